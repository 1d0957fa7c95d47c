/*
 * Seeds the inherited picker's site from the customer's delivery address before the parent sets up
 * its views. It then checks each picked place against the shop's range and, when the place is in
 * range, returns it as a Geography that carries the incoming contact's name and mobile. When no
 * shop location was passed, the range check is skipped. A refused place shows a toast and leaves
 * the screen open for another pick.
 */
package com.lorbetro.app.ui.site;

import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.lorbetro.app.R;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.ui.ToastUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The place picker for an order's delivery address: starts from the order's address and hands the
 * picked place back under "i_geography", keeping the contact. A place outside the shop's delivery
 * radius is refused, the same range SiteListSelectForOrder applies to saved sites.
 */
@EActivity(R.layout.site_pickup)
public class SitePickupForOrder extends SitePickup {

	@Extra("i_geography")
	Geography customerGeography;
	@Extra("i_geographyshop")
	Geography shopGeography;
	@Extra("scoverage")
	float scoverage;

	@Override
	protected void afterViews() {
		// The site is filled before super.afterViews() so the parent starts from the order's
		// address. customerGeography must have been passed, since every field is read from it.
		site = new Site();
		site.province = customerGeography.province;
		site.city = customerGeography.city;
		site.district = customerGeography.district;
		site.detail = customerGeography.addressDetail;
		site.latitude = customerGeography.latitude;
		site.longitude = customerGeography.longitude;
		super.afterViews();
	}

	@Override
	void pick(Site picked) {
		// With no shop location passed, every picked place is accepted. scoverage is handed to
		// ShopUtils.isScope unchanged, together with the shop's and the picked place's
		// coordinates.
		if (shopGeography != null && !ShopUtils.isScope(new LatLng(shopGeography.latitude, shopGeography.longitude),
				new LatLng(picked.latitude, picked.longitude), scoverage)) {
			ToastUtils.toastMessage(R.string.e_site_out_of_scope);
			return;
		}
		Geography geography = new Geography(picked.latitude, picked.longitude);
		geography.province = picked.province;
		geography.city = picked.city;
		geography.district = picked.district;
		geography.addressDetail = picked.detail;
		// Name and mobile come from the incoming address, because the picked Site carries only the
		// place.
		geography.fullname = customerGeography.fullname;
		geography.mobile = customerGeography.mobile;
		Intent intent = new Intent();
		intent.putExtra("i_geography", geography);
		setResult(RESULT_OK, intent);
		finish();
	}
}
