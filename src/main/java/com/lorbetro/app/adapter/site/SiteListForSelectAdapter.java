/*
 * Renders sites in a simpler row layout used for picking one. It has no mode, no highlighting and
 * no edit controls. Each row shows the joined address, the full name and the mobile number, and
 * init has nothing to prepare because no resources are cached.
 */
package com.lorbetro.app.adapter.site;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.common.ViewHolder;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SiteListForSelectAdapter extends AbstractListAdapter<Site> {

	public SiteListForSelectAdapter(Context context, List<Site> datas) {
		super(context, datas);
	}

	@Override
	protected void init() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.site_list_item_for_order, parent, false);
		}
		final Site site = datas.get(position);
		// Same joining as the editable site list: no separator, and a null part adds nothing.
		StringBuffer detail = new StringBuffer();
		detail.append(StringUtils.defaultString(site.province)).append(StringUtils.defaultString(site.city))
				.append(StringUtils.defaultString(site.district)).append(StringUtils.defaultString(site.detail));
		TextView addressDetail = ViewHolder.get(convertView, R.id.addressDetail);
		addressDetail.setText(detail);
		TextView fullname = ViewHolder.get(convertView, R.id.fullname);
		fullname.setText(StringUtils.defaultString(site.fullname));
		TextView mobile = ViewHolder.get(convertView, R.id.mobile);
		mobile.setText(StringUtils.defaultString(site.mobile));
		return convertView;
	}

	/**
	 * Ids are site ids, so the id an AdapterView hands to its click listeners is the clicked row's
	 * siteId.
	 */
	@Override
	public long getItemId(int position) {
		return datas.get(position).siteId;
	}
}
