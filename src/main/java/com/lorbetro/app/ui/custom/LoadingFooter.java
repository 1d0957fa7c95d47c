/*
 * A plain wrapper that inflates the same footer layout and drives it through a State enum instead
 * of separate callbacks. setState records the state and updates the spinner, the message and the
 * visibility, and skips the work when the state has not changed. The overload with a delay posts
 * that same call through the footer view. Callers add getView, or getLoadingFooter, which returns
 * the same view, to their list.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbetro.app.R;

public class LoadingFooter {

    /**
     * Idle hides the footer, the other four states show it with their own text, and only Loading
     * shows the spinner.
     */
    public static enum State {
        Idle, TheEnd, Loading, Error, Empty
    }

    private View mLoadingFooter;

    private TextView mTextView;

    private ProgressBar mProgressBar;

    /**
     * The last state applied; it stays null until the constructor's first setState call.
     */
    private State mState;

    private String load_more_next_no_more;

    private String load_more_next;

    private String load_more_next_try;

    private String load_more_next_empty;

    public LoadingFooter(Context context) {
        // The view is inflated without a parent, so the caller must attach it.
        mLoadingFooter = LayoutInflater.from(context).inflate(R.layout.load_more_footer_view, null);
        mLoadingFooter.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // consumes clicks on the footer
            }
        });
        this.mTextView = (TextView)mLoadingFooter.findViewById(R.id.mTextView);
        this.mProgressBar = (ProgressBar)mLoadingFooter.findViewById(R.id.mProgressBar);
        this.load_more_next_no_more = context.getResources().getString(R.string.load_more_next_no_more);
        this.load_more_next = context.getResources().getString(R.string.load_more_next);
        this.load_more_next_try = context.getResources().getString(R.string.load_more_next_try);
        this.load_more_next_empty = context.getResources().getString(R.string.load_more_next_empty);
        // mState starts unset, so this call hides the footer until a load shows it.
        setState(State.Idle);
    }

    public View getView() {
        return mLoadingFooter;
    }

    public State getState() {
        return mState;
    }

    public void setState(State status) {
        // Setting the current state again returns early, so a second Loading call does not re-read
        // the tag or reset the text.
        if (mState == status) {
            return;
        }
        mState = status;
        switch (status) {
            case Loading:
                mLoadingFooter.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                // The footer view's tag supplies the format arguments for the loading message and
                // must be an Object[] when it is set.
                Object[] args = (Object[])mLoadingFooter.getTag();
                mTextView.setText(String.format(load_more_next,args));
                break;
            case Error:
                mProgressBar.setVisibility(View.GONE);
                mTextView.setText(load_more_next_try);
                mLoadingFooter.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                mProgressBar.setVisibility(View.GONE);
                mTextView.setText(load_more_next_no_more);
                mLoadingFooter.setVisibility(View.VISIBLE);
                break;
            case Empty:
                mProgressBar.setVisibility(View.GONE);
                mTextView.setText(load_more_next_empty);
                mLoadingFooter.setVisibility(View.VISIBLE);
                break;
            default:
                mLoadingFooter.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Changes only the visibility and leaves mState as it was, so a later setState with that same
     * state returns early and the footer stays gone.
     */
    public void setGone() {
        mLoadingFooter.setVisibility(View.GONE);
    }

    /**
     * Posts the change through the footer view after delay milliseconds; the state is only applied
     * when the task runs, so a setState to the same value made in between turns it into a no-op.
     */
    public void setState(final State status, long delay) {
        mLoadingFooter.postDelayed(new Runnable() {
            @Override public void run() {
                setState(status);
            }
        }, delay);
    }

    public View getLoadingFooter() {
        return mLoadingFooter;
    }
}
