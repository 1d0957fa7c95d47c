/*
 * Builds a new site from two sources: province, city, district and coordinates come from a Site
 * object, and address detail, name and mobile come from the form. At start, appCommonBean is asked
 * for the current site, which pre-fills city and detail. The map picker can replace that Site at
 * any time. The OK button starts validation. On success a SiteVO is saved on a background thread,
 * and after a successful save the activity returns RESULT_OK and closes.
 */
package com.lorbetro.app.ui.site;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestSite;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.bean.site.SiteVO;
import com.lorbetro.app.bsbean.AppCommonBean;
import com.lorbetro.app.common.LocationUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.site_add)
public class SiteAdd extends BaseActivity {

	/**
	 * Rules run in ascending order value, so city is checked first and the mobile pattern last.
	 * Gaps in the numbering have no effect.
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
	 * Example: "13912345678" passes as 1, 3 and 9 followed by eight digits. The pattern allows 4
	 * to 8 trailing digits, so 7 to 11 characters in all.
	 */
	@Required(order = 6, messageResId = R.string.e_site_add_mobile)
	@Regex(order = 7, messageResId = R.string.e_site_add_mobile_regx, pattern = "1[3|4|5|8][0-9]\\d{4,8}")
	@ViewById
	EditText mobile;

	@RestService
	RestSite restMySite;

	@Bean
	LocationUtils locationUtils;

	Validator validator;

	/**
	 * Holds the location that will be saved. It is null until the current-site lookup or the map
	 * picker supplies one.
	 */
	Site site = null;

	@Click
	void btnOk() {
		validate();
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		validator = new Validator(this);
		validator.setValidationListener(this);
		// Runs in the background, and the views are filled later through loadCurrentSiteForUI.
		loadCurrentSite();
	}

	@UiThread
	void loadCurrentSiteForUI(Site site) {
		if (site != null) {
			this.site = site;
			city.setText(site.getCityDesc());
			addressDetail.setText(site.detail);
		}
	}

	@Background
	void loadCurrentSite() {
		try {
			appCommonBean
					.getCurrentSite(new AppCommonBean.MyLocationListener() {
						// Views are not touched here; the @UiThread method posts the update to the
						// main thread. An unsuccessful lookup leaves the form as it is.
						@Override
						public void onResult(boolean success, Site site) {
							if (success) {
								loadCurrentSiteForUI(site);
							}
						}
					});
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

	@Click({ R.id.mapIcon, R.id.cityRow })
	void mapPickup() {
		Intent intent = new Intent(this, SitePickup_.class);
		// Passes the current Site, possibly still null, under the "site" key. Request code 1
		// routes the answer to mapSelectResult.
		intent.putExtra("site", site);
		startActivityForResult(intent, 1);
	}

	@OnActivityResult(1)
	void mapSelectResult(int resultCode, @OnActivityResult.Extra("site") Site site) {
		// On cancel the earlier site and text stay. On RESULT_OK the returned Site replaces the
		// location and also overwrites any address detail already typed.
		if (resultCode == RESULT_OK) {
			this.site = site;
			city.setText(site.getCityDesc());
			addressDetail.setText(site.detail);
		}
	}

	@Override
	public void onValidationSucceeded() {
		// The location fields are copied from site, so this relies on site having been set by the
		// lookup or the picker. Only detail, name and mobile come from the form.
		SiteVO vo = new SiteVO();
		vo.province = site.province;
		vo.city = site.city;
		vo.district = site.district;
		vo.addressDetail = addressDetail.getText().toString();
		vo.fullname = fullname.getText().toString();
		vo.mobile = mobile.getText().toString();
		vo.latitude = site.latitude;
		vo.longitude = site.longitude;
		addSite(vo);
	}

	@Background
	void addSite(SiteVO newMySite) {
		try {
			RestRes<Object> res = restMySite.save(newMySite);
			// The finishing steps run only when the response reports success. Any exception from
			// the call or the check goes to handleException, and the screen stays open.
			bsErrorUtils.inspect(res);
			if (res.success()) {
				// The shared bean's sites are cleared after a successful save, as the edit, delete
				// and default-changing paths also do.
				appCommonBean.clearSites();
				ToastUtils.toastMessage(R.string.i_site_add_success);
				setResult(RESULT_OK);
				finish();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}
}
