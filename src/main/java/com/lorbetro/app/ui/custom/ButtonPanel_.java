/*
 * Subclass of ButtonPanel that adds a view-change notifier. Its static build factories construct
 * an instance and call onFinishInflate on it, so a panel created in code gets the same finish step
 * that layout inflation gives.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ButtonPanel_
    extends ButtonPanel
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ButtonPanel_(Context context) {
        super(context);
        init_();
    }

    public ButtonPanel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ButtonPanel build(Context context, AttributeSet attrs) {
        ButtonPanel_ instance = new ButtonPanel_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag ensures the notification is sent only once, even if onFinishInflate is called
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in and straight back out, which leaves the previous
        // notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ButtonPanel build(Context context) {
        ButtonPanel_ instance = new ButtonPanel_(context);
        instance.onFinishInflate();
        return instance;
    }

}
