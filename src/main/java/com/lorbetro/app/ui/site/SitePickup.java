/*
 * Shows a place and lets the user edit its detail before returning it. Both a place handed in and
 * a located one go through showSite, which stores it in site and fills the views. btnOk copies the
 * place's fields into a new Site with the edited detail, and pick returns that Site to the caller.
 */
package com.lorbetro.app.ui.site;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.bsbean.AppCommonBean;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Picks the place of an address: shows the place handed in under "site", or the located place when
 * none is given; "locate" switches to the located place. The detail text can be edited, and the
 * place goes back to the caller under "site".
 */
@EActivity(R.layout.site_pickup)
public class SitePickup extends BaseActivity {

	/**
	 * The place shown. Only read here, because it may be the location cached in AppCommonBean.
	 */
	@Extra("site")
	Site site;

	@ViewById
	TextView city;
	@ViewById
	EditText addressDetail;

	@Override
	protected void afterViews() {
		super.afterViews();
		if (site == null) {
			// With no place given, the screen starts by locating.
			loadCurrentSite();
		} else {
			showSite(site);
		}
	}

	/**
	 * 定位到当前位置
	 */
	@Click
	void locate() {
		loadCurrentSite();
	}

	@Background
	void loadCurrentSite() {
		try {
			// Waits for the location; a failed fix is already reported by AppCommonBean.
			appCommonBean.getCurrentSite(new AppCommonBean.MyLocationListener() {
				@Override
				public void onResult(boolean success, Site site) {
					// On failure, the place shown before stays.
					if (success) {
						showSite(site);
					}
				}
			});
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

	@UiThread
	void showSite(Site site) {
		this.site = site;
		city.setText(site.getCityDesc());
		addressDetail.setText(site.detail);
	}

	@Click
	void btnOk() {
		// site stays null until a place has been shown, so OK pressed before locating succeeds
		// reports a failed location.
		if (site == null) {
			ToastUtils.toastMessage(R.string.e_location_failed);
			return;
		}
		// A new Site is returned, so the edited detail never changes the Site held in site.
		Site picked = new Site();
		picked.province = site.province;
		picked.city = site.city;
		picked.district = site.district;
		picked.latitude = site.latitude;
		picked.longitude = site.longitude;
		// The edited text replaces the place's detail; the other fields are copied as they are.
		picked.detail = addressDetail.getText().toString();
		pick(picked);
	}

	void pick(Site picked) {
		Intent intent = new Intent();
		intent.putExtra("site", picked);
		setResult(RESULT_OK, intent);
		finish();
	}
}
