/*
 * Adds a LoadingFooter as a footer row that cannot be selected, and listens to the list's own
 * scrolling. When the last row is in view and the footer is Idle, it moves the footer to Loading
 * and calls the listener. The footer state is the only guard against repeated loads. The listener
 * must therefore call setState once its page arrives, or no further load starts. The view
 * registers itself as the scroll listener, so another setOnScrollListener call replaces it.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with a LoadingFooter at its end. When the end comes into view while the footer is
 * Idle, the footer turns to Loading and OnLoadNextListener.onLoadNext is called; the listener sets
 * the next state when its page has arrived.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadNextListener {
        void onLoadNext();
    }

    private LoadingFooter mLoadingFooter;

    private OnLoadNextListener mLoadNextListener;

    public AutoLoadListView(Context context) {
        super(context);
        init();
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLoadingFooter = new LoadingFooter(getContext());
        // Passing false as isSelectable keeps the footer from being selected or clicked like a
        // data row.
        addFooterView(mLoadingFooter.getView(), null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadNextListener(OnLoadNextListener listener) {
        mLoadNextListener = listener;
    }

    public View getLoadingFooter() {
        return mLoadingFooter.getView();
    }

    public void setState(LoadingFooter.State status) {
        mLoadingFooter.setState(status);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only rows of data count: the footer alone is no end to load after.
        if (mLoadNextListener != null && mLoadingFooter.getState() == LoadingFooter.State.Idle
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The footer switches to Loading before the call. onScroll keeps firing while the end
            // stays in view, and those calls now fail the Idle check, so onLoadNext runs once per
            // load. Example: one header, one footer and 10 rows give totalItemCount 12, which is
            // more than 2; with firstVisibleItem 7 and visibleItemCount 5, the sum 12 reaches 12
            // and triggers the load.
            mLoadingFooter.setState(LoadingFooter.State.Loading);
            mLoadNextListener.onLoadNext();
        }
    }
}
