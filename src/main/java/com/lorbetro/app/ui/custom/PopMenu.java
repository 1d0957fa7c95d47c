/*
 * Wraps a fixed-width PopupWindow that holds a ListView of menu entries. Each entry has an
 * optional icon and text, given as resource ids. Items are kept in itemList, and the inner
 * PopAdapter reads from it directly. Add items before the menu is shown, because adding them does
 * not notify the adapter. Clicks go straight to the ListView's OnItemClickListener, which can map
 * a position back to an entry with getItem.
 */
package com.lorbetro.app.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.common.ViewHolder;

import java.util.ArrayList;

public class PopMenu {

    private PopupWindow popupWindow;
    private Context context;
    private ArrayList<MItem> itemList;
    private ListView listView;

    public PopMenu(Context context) {
        this.context = context;
        // The window width comes from the pop_menu dimension, and its height wraps the list.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.pop_menu, null);
        itemList = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());
        int width = context.getResources().getDimensionPixelSize(R.dimen.pop_menu);
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Appends the items in array order, and duplicates are kept.
     */
    public void addItems(MItem[] items) {
        for (MItem s : items) {
            itemList.add(s);
        }
    }

    public void addItem(MItem item) {
        itemList.add(item);
    }

    public Object getItem(int i) {
        return itemList.get(i);
    }

    /**
     * Shows the menu 3 pixels above the anchor's bottom edge. Focusable and outside-touch are set
     * after the window is showing, and update() applies those changes to it.
     */
    public void showAsDropDown(View view) {
        popupWindow.showAsDropDown(view, 0, -3);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Both ids are nullable Integers, and null means the icon or text is left out.
     */
    public static class MItem {
        private Integer icoId, textId;

        public MItem(Integer icoId, Integer textId) {
            this.icoId = icoId;
            this.textId = textId;
        }

        public Integer getIcoId() {
            return icoId;
        }

        public void setIcoId(Integer icoId) {
            this.icoId = icoId;
        }

        public Integer getTextId() {
            return textId;
        }

        public void setTextId(Integer textId) {
            this.textId = textId;
        }
    }

    private final class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int i) {
            return itemList.get(i);
        }

        /**
         * Uses the position as the id, so the id passed to OnItemClickListener equals the row
         * index.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.pop_menu_item, null);
            }
            MItem item = (MItem) getItem(i);
            ImageView ico = ViewHolder.get(view, R.id.ico);
            if (item.getIcoId() != null) {
                ico.setImageResource(item.icoId);
                ico.setVisibility(View.VISIBLE);
            } else {
                ico.setVisibility(View.GONE);
            }
            TextView text = (TextView) view.findViewById(R.id.text);
            if (item.getTextId() != null) {
                text.setText(context.getResources().getString(item.textId));
            } else {
                text.setText("");
            }
            return view;
        }
    }
}
