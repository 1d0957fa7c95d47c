/*
 * Subclass of SelectTab that fills in its resource fields and inflates its layout. Each
 * constructor calls init_, which reads both dimension resources and runs SelectTab.init while this
 * view's own change notifier is swapped in. onFinishInflate then inflates common_select into the
 * view once. The static build methods construct an instance and call onFinishInflate directly, so
 * views created in code also get their layout.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.lorbetro.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectTab_
    extends SelectTab
    implements HasViews
{

    /**
     * Guards against inflating the layout twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectTab_(Context context) {
        super(context);
        init_();
    }

    public SelectTab_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SelectTab_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SelectTab build(Context context) {
        SelectTab_ instance_ = new SelectTab_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.common_select, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is put back afterwards, so other views under construction keep
        // their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = this.getContext().getResources();
        commonPadding = resources_.getDimensionPixelSize(R.dimen.activity_padding_small);
        layoutMargin = resources_.getDimensionPixelSize(R.dimen.activity_padding);
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SelectTab build(Context context, AttributeSet attrs, int defStyle) {
        SelectTab_ instance_ = new SelectTab_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SelectTab build(Context context, AttributeSet attrs) {
        SelectTab_ instance_ = new SelectTab_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

}
