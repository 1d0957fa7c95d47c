/*
 * Shows a list of areas by name, one TextView per row, and uses each area's code as the row id.
 */
package com.lorbetro.app.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.areas.FindAreasDetail;
import com.lorbetro.app.common.ViewHolder;

import java.util.List;

public class MySiteRegionAdapter extends AbstractListAdapter<FindAreasDetail> {

	public MySiteRegionAdapter(Context context, List<FindAreasDetail> datas) {
		super(context, datas);
	}

	@Override
	protected void init() {
	}

	/**
	 * Row ids come from the area code, so item click listeners receive the code rather than the
	 * position.
	 */
	@Override
	public long getItemId(int position) {
		return datas.get(position).getCode();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.site_region_item, null);
		}
		// Only the name is displayed; the code is used for the id alone.
		FindAreasDetail area = datas.get(position);
		TextView title = ViewHolder.get(convertView, R.id.content);
		title.setText(area.getName());
		return convertView;
	}

}
