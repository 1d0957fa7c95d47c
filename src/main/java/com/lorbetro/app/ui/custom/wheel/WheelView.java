/*
 * Keeps a current index into a WheelViewAdapter and shows it by rebuilding all child views on
 * every change. The children are visibleItems rows of equal height with the current item in the
 * middle. Touches go to a GestureDetector, which turns drags and flings into new indices through
 * setCurrentItem. setCurrentItem clamps the index, rebuilds and then tells the listeners. Data
 * changes in the adapter reach rebuild through the registered observer.
 */
package com.lorbetro.app.ui.custom.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorbetro.app.ui.custom.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel to pick one item: the current item sits in the middle of the visible items, those
 * before and after it above and below. Dragging moves one item per item height, a fling moves
 * several; each change of the current item is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

    /**
     * This is the number of rows shown. An odd count puts the current item exactly in the middle;
     * with 4, it is the third row.
     */
    private int visibleItems = 5;

    private int currentItem = 0;

    private WheelViewAdapter viewAdapter;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /**
     * This is the drag distance not yet turned into whole item steps. onDown resets it, so each
     * gesture starts from zero.
     */
    private float scrolled;

    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrolled = 0;
                // Returning true claims the gesture. Without it, onTouchEvent could return false
                // and the view would stop receiving the move and up events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Moving the finger up brings the following items up.
                scrolled += distanceY;
                // Only whole item heights move the wheel, and the remainder stays in scrolled; the
                // cast truncates toward zero in both directions. Example: the view is 500 px high
                // with 5 items, so an item is 100 px. A 250 px upward drag gives 2 steps, moves
                // two items on and keeps 50 px.
                int steps = (int) (scrolled / getItemHeight());
                if (steps != 0) {
                    scrolled -= steps * getItemHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling moves one item per ten item heights of velocity per second, rounded. An
                // upward fling has a negative velocityY and moves forward. Example: item height
                // 100 and velocityY -3000 give round(-3) = -3, so the current item advances by 3.
                setCurrentItem(currentItem - Math.round(velocityY / (getItemHeight() * 10)));
                return true;
            }
        });
    }

    private float getItemHeight() {
        // Before layout the height is 0. Returning 1 avoids dividing by zero, but a drag then
        // moves one item per pixel.
        return getHeight() > 0 ? (float) getHeight() / visibleItems : 1;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // This stops the old adapter's data changes from rebuilding this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The index is kept within the adapter's items.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // With no adapter or no items, count - 1 is -1 and the index becomes 0. Example: with 10
        // items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        // Listeners hear only real changes. An index equal to the current one, or clamped to it,
        // does nothing.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The rows are rebuilt before the listeners run, so they already show the new current
            // item.
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event; super handles an event only when the detector declines
        // it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Shows the visible items around the current one; places before the first item and after the
     * last are empty items. Items other than the current one are dimmed.
     */
    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Example: with visibleItems 5 and current 0, first is -2. The top two rows are empty
        // items and item 0 sits in the middle.
        int first = currentItem - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++) {
            // A null convert view offers no old row for reuse, so every rebuild asks the adapter
            // for new views.
            View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            // Height 0 with weight 1 splits the wheel's height evenly among the rows, which is
            // what getItemHeight assumes.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
