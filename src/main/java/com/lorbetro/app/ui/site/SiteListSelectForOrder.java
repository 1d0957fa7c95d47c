/*
 * Edits the customer Geography passed in as "i_geography" and returns it. The form is filled from
 * that Geography at start, so the extra is required. The shop Geography and the scoverage value
 * filter the user's saved sites, and the button that opens the list appears only when at least one
 * site passes. The address can come from that list, from a map picker or from typing. On
 * successful validation the form text is written into the Geography, which is returned as
 * "i_geography" with RESULT_OK.
 */
package com.lorbetro.app.ui.site;

import android.view.Gravity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.site.SiteListForSelectAdapter;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;

@EActivity(R.layout.site_edit_for_order)
public class SiteListSelectForOrder extends BaseActivity implements Validator.ValidationListener {

	/**
	 * Rules run in ascending order value. city is a TextView rather than an EditText, so its
	 * failure is reported by a toast instead of an inline error.
	 */
	@Required(order = 1, messageResId = R.string.e_site_add_city)
	@ViewById
	TextView city;
	@Required(order = 2, messageResId = R.string.e_site_add_addressDetail)
	@ViewById
	EditText addressDetail;
	@Required(order = 4, trim = true, messageResId = R.string.e_site_add_fullname)
	@ViewById
	EditText fullname;
	/**
	 * For example, "13912345678" passes: 1, 3 and 9 followed by eight digits, within the allowed 4
	 * to 8.
	 */
	@Required(order = 6, messageResId = R.string.e_site_add_mobile)
	@Regex(order = 7, messageResId = R.string.e_site_add_mobile_regx, pattern = "1[3|4|5|8][0-9]\\d{4,8}")
	@ViewById
	EditText mobile;
	@ViewById
	View openSiteList;
	@Extra("i_geography")
	Geography customerGeography;
	@Extra("i_geographyshop")
	Geography shopGeography;
	/**
	 * Forwarded to ShopUtils.isScope for the range test and passed on to the map picker.
	 */
	@Extra("scoverage")
	float scoverage;
	@DimensionPixelSizeRes(R.dimen.activity_padding)
	int commonPadding;

	Validator validator;

	/**
	 * Request code linking mapPickup to mapPickupForResult.
	 */
	private final int RCODE_MAP_PICK = 1;

	SiteListForSelectAdapter siteAdpter;

	/**
	 * Filled only by loadSiteList and never cleared. The dialog adapter is built on this same list
	 * object.
	 */
	List<Site> availableSite = new ArrayList<Site>();

	DialogPlus dialog;

	@Override
	public void onValidationSucceeded() {
		// Province, city, district and coordinates stay as last set by the list dialog or the map
		// picker. Only the three text fields are copied from the form.
		customerGeography.addressDetail = addressDetail.getText().toString();
		customerGeography.fullname = fullname.getText().toString();
		customerGeography.mobile = mobile.getText().toString();

		Intent intent = new Intent();
		intent.putExtra("i_geography", customerGeography);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			// Reached for city, the only view with rules that is not an EditText.
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		validator = new Validator(this);
		validator.setValidationListener(this);
		// showSite reads customerGeography, so the "i_geography" extra must be present.
		showSite();
		loadSiteList();
	}

	@Background
	void loadSiteList() {
		try {
			List<Site> sites = appCommonBean.getSites();
			// With no shop Geography, or no sites, nothing is added and the list button ends up
			// hidden.
			if (shopGeography != null && sites != null && sites.size() > 0) {
				for (Site site : sites) {
					LatLng src = new LatLng(shopGeography.latitude, shopGeography.longitude);
					LatLng dec = new LatLng(site.latitude, site.longitude);
					// Keeps a site only when isScope accepts the shop position, the site position
					// and scoverage.
					if (ShopUtils.isScope(src, dec, scoverage)) {
						availableSite.add(site);
					}
				}
			}
			// Called even when no site passes, so the button visibility is set in every successful
			// run.
			loadSiteListForUI();
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

	@UiThread
	void loadSiteListForUI() {
		if (availableSite.size() > 0) {
			openSiteList.setVisibility(View.VISIBLE);
		} else {
			openSiteList.setVisibility(View.GONE);
		}
	}

	@UiThread
	void showSite() {
		city.setText(customerGeography.getCityDesc());
		addressDetail.setText(customerGeography.addressDetail);
		fullname.setText(customerGeography.fullname);
		mobile.setText(customerGeography.mobile);
	}

	/**
	 * 构建地址选择对话框
	 */
	public DialogPlus bulidDialogForList() {
		// The dialog and its adapter are created on the first open, and later opens show the same
		// dialog.
		if (dialog == null) {
			siteAdpter = new SiteListForSelectAdapter(this, availableSite);
			DialogPlusBuilder builder = DialogPlus.newDialog(this);
			builder.setContentHolder(new ListHolder());
			builder.setAdapter(siteAdpter);
			builder.setBackgroundColorResId(R.color.white);
			builder.setCancelable(true);
			builder.setHeader(R.layout.site_edit_for_order_sites_head);
			builder.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
			builder.setGravity(Gravity.CENTER);
			builder.setInAnimation(R.drawable.dialog_in);
			builder.setOutAnimation(R.drawable.dialog_out);
			builder.setOnItemClickListener(siteOnItemClickListener);
			dialog = builder.create();
		}
		return dialog;
	}

	@Click
	void openSiteList() {
		bulidDialogForList().show();
	}

	@Click
	void mapPickup() {
		Intent intent = new Intent(this, SitePickupForOrder_.class);
		intent.putExtra("i_geography", customerGeography);
		intent.putExtra("i_geographyshop", shopGeography);
		intent.putExtra("scoverage", scoverage);
		startActivityForResult(intent, RCODE_MAP_PICK);
	}

	@OnActivityResult(RCODE_MAP_PICK)
	void mapPickupForResult(int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			// The picker's Geography replaces the whole object, name and mobile included, then all
			// four views are redrawn.
			customerGeography = (Geography) intent.getSerializableExtra("i_geography");
			showSite();
		}
	}

	@Click
	void btnOk() {
		validator.validate();
	}

	OnItemClickListener siteOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(DialogPlus dialogPlus, Object item, View view, int i) {
			// Copies the location plus name and mobile from the chosen site, so any unsaved typed
			// text is overwritten.
			dialogPlus.dismiss();
			Site site = (Site) item;
			customerGeography.province = site.province;
			customerGeography.city = site.city;
			customerGeography.district = site.district;
			customerGeography.addressDetail = site.detail;
			customerGeography.latitude = site.latitude;
			customerGeography.longitude = site.longitude;
			customerGeography.fullname = site.fullname;
			customerGeography.mobile = site.mobile;
			showSite();
		}
	};
}
