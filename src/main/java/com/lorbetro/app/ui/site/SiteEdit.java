/*
 * Edits the contact part of an existing site passed in under the "site" extra. City and address
 * are shown for reference, while only name and mobile are validated and sent. A successful update
 * clears the shared bean's sites, then returns RESULT_OK and closes through a UI-thread call, and
 * shows a toast.
 */
package com.lorbetro.app.ui.site;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestSite;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.bean.site.SiteUpdate;
import com.lorbetro.app.common.LocationUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

@EActivity(R.layout.site_edit)
public class SiteEdit extends BaseActivity implements Validator.ValidationListener {

	/**
	 * The name must be present and 2 to 32 characters long. Orders 1 to 4 make the name rules run
	 * before the mobile rules.
	 */
	@Required(order = 1, messageResId = R.string.e_site_add_fullname)
	@TextRule(order = 2, minLength = 2, maxLength = 32, messageResId = R.string.e_site_add_fullname_rule)
	@ViewById
	EditText fullname;
	@Required(order = 3, messageResId = R.string.e_site_add_mobile)
	@Regex(order = 4, messageResId = R.string.e_site_add_mobile_regx, pattern = "1[3|4|5|8][0-9]\\d{4,8}")
	@ViewById
	EditText mobile;

	/**
	 * These two views carry no rules, so validation ignores them, and their values are never sent.
	 */
	@ViewById
	EditText addressDetail;
	@ViewById
	TextView city;

	@RestService
	RestSite restMySite;

	@Bean
	LocationUtils locationUtils;
	@Extra("site")
	Site site;

	Validator validator;

	@Override
	protected void afterViews() {
		super.afterViews();
		validator = new Validator(this);
		validator.setValidationListener(this);
		// Without the extra, the form stays blank.
		if (site != null) {
			// defaultString turns each missing part into an empty string, so a missing part simply
			// drops out. For example, province null, city "A" and district "B" give "AB".
			String cityText = StringUtils.defaultString(site.province);
			cityText += StringUtils.defaultString(site.city);
			cityText += StringUtils.defaultString(site.district);
			city.setText(StringUtils.defaultString(cityText));
			addressDetail.setText(site.detail);
			fullname.setText(StringUtils.defaultString(site.fullname));
			mobile.setText(StringUtils.defaultString(site.mobile));
		}
	}

	@Click
	void btnOk() {
		validator.validate();
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		// Only EditText fields carry rules here, so every failure gets focus and an inline error.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		}
	}

	@Override
	public void onValidationSucceeded() {
		// This local shadows the field. this.site is the extra that supplies the id, and the
		// request carries only id, name and mobile.
		SiteUpdate site = new SiteUpdate();
		site.id = this.site.siteId;
		site.fullname = fullname.getText().toString();
		site.mobile = mobile.getText().toString();
		updateSite(site);
	}

	@UiThread
	void setResult() {
		setResult(RESULT_OK);
		finish();
	}

	@Background
	void updateSite(SiteUpdate siteUpdate) {
		try {
			RestRes<Object> res = restMySite.update(siteUpdate);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				appCommonBean.clearSites();
				setResult();
				ToastUtils.toastMessage("修改成功");
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}
}
