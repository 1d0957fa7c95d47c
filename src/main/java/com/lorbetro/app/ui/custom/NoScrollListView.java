/*
 * Lays out every row of a ListAdapter at once inside a vertical LinearLayout, with no scrolling
 * and no view recycling, and optionally puts a coloured divider between rows. setAdapter and
 * notifyDataSetChanged both rebuild all children from the adapter. Each row is tagged with its
 * position and item id, so a single shared click listener can forward clicks in the
 * OnItemClickListener format.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.lorbetro.app.R;

public class NoScrollListView extends LinearLayout {
    private int dividerColor, dividerHeight;

    /**
     * With this constructor the orientation and divider fields are not set, so dividerHeight stays
     * 0 and no dividers are added.
     */
    public NoScrollListView(Context context) {
        super(context);
    }

    /**
     * Default dividers are transparent and dividers_s tall. The dividerColor and dividerHeight XML
     * attributes override these defaults only when they are present.
     */
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dividerColor = context.getResources().getColor(android.R.color.transparent);
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.dividers_s);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.NoScrollListView, 0, 0);
        if (arr != null) {
            if (arr.hasValue(R.styleable.NoScrollListView_dividerColor)) {
                dividerColor = arr.getColor(R.styleable.NoScrollListView_dividerColor, dividerColor);
            }
            if (arr.hasValue(R.styleable.NoScrollListView_dividerHeight)) {
                dividerHeight = arr.getDimensionPixelSize(R.styleable.NoScrollListView_dividerHeight, dividerHeight);
            }
            arr.recycle();
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * A null adapter makes refreshView do nothing, so the rows already on screen stay in place.
     */
    public void setAdapter(@Nullable ListAdapter adapter) {
        this.adapter = adapter;
        refreshView();
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private ListAdapter adapter;

    AdapterView.OnItemClickListener onItemClickListener;


    public void notifyDataSetChanged(){
        refreshView();
    }


    /**
     * Removes every child and asks the adapter for each row with no convertView and no parent.
     * Every refresh therefore inflates new views. A row that comes back null is skipped, but the
     * divider after it is still added. Dividers go after every row except the last: three rows get
     * dividers after rows 0 and 1.
     */
    private void refreshView() {
        if (adapter != null) {
            removeAllViews();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = adapter.getView(i, null, null);
                if (view != null) {
                    addView(view);
                    ViewPosition viewPosition = new ViewPosition(adapter.getItemId(i), i);
                    view.setTag(viewPosition);
                    view.setOnClickListener(onClickListener);
                }
                boolean notAddLine = i == (count - 1);
                if (!notAddLine && dividerHeight > 0) {
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
                    View _view = new View(getContext());
                    _view.setBackgroundColor(dividerColor);
                    addView(_view, layoutParams);
                }
            }
        }
    }

    /**
     * Forwards the click with a null AdapterView, and with the position and id taken from the
     * row's tag. Views with no tag are ignored.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                ViewPosition viewPosition = (ViewPosition) view.getTag();
                if (viewPosition != null) {
                    onItemClickListener.onItemClick(null, view, viewPosition.position, viewPosition.id);
                }
            }
        }
    };

    private class ViewPosition {
        public long id;
        public int position;

        public ViewPosition(long id, int position) {
            this.id = id;
            this.position = position;
        }
    }
}
