/*
 * Shows keyword strings one per row, using the platform's one-line list layout whose only TextView
 * is text1. Rows are reused through convertView, and the TextView lookup is cached by ViewHolder.
 */
package com.lorbetro.app.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.common.ViewHolder;

import java.util.List;

/**
 * 搜索建议 / 搜索历史: 每行一个关键字
 */
public class SearchSuggestionAdapter extends AbstractListAdapter<String> {

	public SearchSuggestionAdapter(Context context, List<String> datas) {
		super(context, datas);
	}

	@Override
	protected void init() {
	}

	@Override
	public long getItemId(int position) {
		// Plain strings carry no id, so the position serves as one; ids shift whenever the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent but not attached, so the list view adds the row itself.
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text = ViewHolder.get(convertView, android.R.id.text1);
		text.setText(datas.get(position));
		return convertView;
	}
}
