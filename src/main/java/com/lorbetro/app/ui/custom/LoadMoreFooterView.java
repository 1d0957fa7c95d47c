/*
 * A list footer that shows load-more progress and its end states. It starts invisible. onLoading
 * shows a spinner with a formatted message; onLoadFinish either hides the footer when more pages
 * remain or shows the empty or no-more text; onLoadError shows the retry text. All four messages
 * are read from string resources once in init.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetro.app.R;

public class LoadMoreFooterView extends RelativeLayout {

    private TextView mTextView;

    private ProgressBar mProgressBar;

    private String load_more_next_no_more;

    private String load_more_next;

    private String load_more_next_try;

    private String load_more_next_empty;

    public LoadMoreFooterView(Context context) {
        super(context);
        init(null, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer_view, this);
        this.mTextView = (TextView)findViewById(R.id.mTextView);
        this.mProgressBar = (ProgressBar)findViewById(R.id.mProgressBar);
        this.load_more_next_no_more = getContext().getResources().getString(R.string.load_more_next_no_more);
        this.load_more_next = getContext().getResources().getString(R.string.load_more_next);
        this.load_more_next_try = getContext().getResources().getString(R.string.load_more_next_try);
        this.load_more_next_empty = getContext().getResources().getString(R.string.load_more_next_empty);
        // INVISIBLE rather than GONE keeps the footer's space in the layout while it is hidden.
        setVisibility(INVISIBLE);
    }

    public void onLoading() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        // The view's tag must hold an Object[] of arguments for the load_more_next format; a tag
        // of any other type throws ClassCastException here.
        Object[] args = (Object[])getTag();
        mTextView.setText(String.format(load_more_next,args));
    }

    /**
     * hasMore takes precedence over isEmpty: when hasMore is true the footer is hidden whatever
     * isEmpty says, and only when it is false does isEmpty choose the empty text over the no-more
     * text.
     */
    public void onLoadFinish(boolean isEmpty,boolean hasMore) {
        if(!hasMore) {
            setVisibility(VISIBLE); //必须要设置viewgroup是可视的
            if(isEmpty) {
                mProgressBar.setVisibility(GONE);
                mTextView.setText(load_more_next_empty);
            }else {
                mProgressBar.setVisibility(GONE);
                mTextView.setText(load_more_next_no_more);
            }
        }else {
            setVisibility(INVISIBLE);
        }
    }

    public void onLoadError() {
        mTextView.setText(load_more_next_try);
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

}
