/*
 * Renders a list of saved sites (name, mobile number and a joined address) and switches between a
 * read mode and an edit mode set through setStatus. init loads the two icon sets and the two text
 * colors once, and getView chooses between them for each row. A row gets the orange color and the
 * "on" icons only when its isDefault is 1 while the adapter is in read mode. In edit mode every
 * row uses the plain style and shows edit and delete controls that call back into the hosting
 * SiteList.
 */
package com.lorbetro.app.adapter.site;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.common.ViewHolder;
import com.lorbetro.app.ui.site.SiteList;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SiteListAdapter extends AbstractListAdapter<Site> {

	/**
	 * Status in which default rows are highlighted and the edit and delete controls are hidden; it
	 * is also the starting status.
	 */
	public static final String MODEL_READ = "read";

	/**
	 * getView treats any status other than MODEL_READ as edit mode, including this one.
	 */
	public static final String MODEL_EDIT = "edit";

	private Drawable defaultFullName;

	private Drawable defaultMobile;

	private Drawable defaultDetail;

	private Drawable themeFullName;

	private Drawable themeMobile;

	private Drawable themeDetail;

	/**
	 * Color for a default row shown in read mode.
	 */
	private int textColor;

	/**
	 * Color for every other row, and for all rows in edit mode.
	 */
	private int defaultTextColro;

	/**
	 * getView reads this on each call, so rows already on screen keep their old look until they
	 * are drawn again.
	 */
	private String status = MODEL_READ;

	public SiteListAdapter(Context context, List<Site> datas) {
		super(context, datas);
	}

	@Override
	protected void init() {
		// Loaded once here so that getView only assigns shared Drawable and color values per row.
		Resources resources = context.getResources();
		defaultFullName = resources.getDrawable(R.drawable.receiver_off);
		defaultTextColro = resources.getColor(R.color.default_text_color);
		textColor = resources.getColor(R.color.orange);
		themeFullName = resources.getDrawable(R.drawable.receiver_on);
		themeMobile = resources.getDrawable(R.drawable.phone_on);
		defaultMobile = resources.getDrawable(R.drawable.phone_off);
		themeDetail = resources.getDrawable(R.drawable.place_big_on);
		defaultDetail = resources.getDrawable(R.drawable.place_big_off);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.site_list_item, parent, false);
		}
		// Declared final because the click listeners below capture it.
		final Site site = datas.get(position);
		boolean isDefault = site.isDefault == 1 ? true : false;
		boolean optionalMode = MODEL_READ.equals(status) ? true : false;
		// This local hides the field of the same name. For example, a row with isDefault 1 in edit
		// mode still gets defaultTextColro.
		int textColor = (isDefault && optionalMode) ? this.textColor : this.defaultTextColro;
		// The parts are joined with no separator and a null part adds nothing. For example,
		// province "A", a null city, district "B" and detail "C" give "ABC".
		StringBuffer detail = new StringBuffer();
		detail.append(StringUtils.defaultString(site.province)).append(StringUtils.defaultString(site.city))
				.append(StringUtils.defaultString(site.district)).append(StringUtils.defaultString(site.detail));
		TextView addressDetail = ViewHolder.get(convertView, R.id.addressDetail);
		addressDetail.setTextColor(textColor);
		if (isDefault && optionalMode) {
			addressDetail.setText(StringUtils.defaultString(detail.toString()));
			addressDetail.setCompoundDrawablesWithIntrinsicBounds(themeDetail, null, null, null);
		} else {
			addressDetail.setText(StringUtils.defaultString(detail.toString()));
			addressDetail.setCompoundDrawablesWithIntrinsicBounds(defaultDetail, null, null, null);
		}
		TextView fullname = ViewHolder.get(convertView, R.id.fullname);
		fullname.setText(StringUtils.defaultString(site.fullname));
		fullname.setTextColor(textColor);
		if (isDefault && optionalMode) {
			fullname.setCompoundDrawablesWithIntrinsicBounds(themeFullName, null, null, null);
		} else {
			fullname.setCompoundDrawablesWithIntrinsicBounds(defaultFullName, null, null, null);
		}
		TextView mobile = ViewHolder.get(convertView, R.id.mobile);
		mobile.setText(StringUtils.defaultString(site.mobile));
		mobile.setTextColor(textColor);
		if (isDefault && optionalMode) {
			mobile.setCompoundDrawablesWithIntrinsicBounds(themeMobile, null, null, null);
		} else {
			mobile.setCompoundDrawablesWithIntrinsicBounds(defaultMobile, null, null, null);
		}
		TextView edit = ViewHolder.get(convertView, R.id.edit);
		TextView del = ViewHolder.get(convertView, R.id.del);
		// Listeners are attached only in edit mode. A recycled view keeps any listeners it already
		// had, but in read mode the controls are gone.
		if (!optionalMode) {
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Precondition: the adapter's context must be a SiteList, or this cast throws
					// ClassCastException when the control is clicked.
					SiteList siteList = (SiteList) context;
					siteList.edit(site);
				}
			});
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SiteList siteList = (SiteList) context;
					siteList.del(site.siteId);
				}
			});
			edit.setVisibility(View.VISIBLE);
			del.setVisibility(View.VISIBLE);
		} else {
			edit.setVisibility(View.GONE);
			del.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Row ids are site ids rather than positions.
	 */
	@Override
	public long getItemId(int position) {
		return datas.get(position).siteId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
