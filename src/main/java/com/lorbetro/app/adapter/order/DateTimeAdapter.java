/*
 * Feeds a list of BussTimeUtils.DateItem to a wheel view, one centred TextView per item showing
 * its name. setItems swaps the whole list and notifies every registered DataSetObserver through
 * one shared DataSetObservable, so the wheel redraws. The count and lookups always read the
 * current list, and a null list counts as empty.
 */
package com.lorbetro.app.adapter.order;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetro.app.common.BussTimeUtils;
import com.lorbetro.app.ui.custom.wheel.adapters.WheelViewAdapter;

import java.util.List;

/**
 * 预约时间的 日 / 时 / 分 滚动条, 每项显示 DateItem 的 name
 */
public class DateTimeAdapter implements WheelViewAdapter {
	private Context context;
	private List<BussTimeUtils.DateItem> items;
	/**
	 * Holds the observers the wheel registers; notifyChanged in setItems is how they learn of a
	 * new list.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	public DateTimeAdapter(Context context, List<BussTimeUtils.DateItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List<BussTimeUtils.DateItem> items) {
		this.items = items;
		observable.notifyChanged();
	}

	/**
	 * 没有这一项时返回 null
	 */
	public BussTimeUtils.DateItem getItemById(int index) {
		// An index outside 0..size-1, or a null list, returns null instead of throwing; with three
		// items, index 3 gives null.
		return items != null && index >= 0 && index < items.size() ? items.get(index) : null;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = (TextView) getEmptyItem(convertView, parent);
		// Unlike getItemById there is no bounds check here, so index must be below getItemsCount.
		view.setText(items.get(index).name);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			TextView view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(18);
			// TextView takes the text size in sp and the padding in pixels.
			view.setPadding(0, 12, 0, 12);
			convertView = view;
		}
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}
}
