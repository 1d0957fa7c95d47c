/*
 * Loads the shop given by the "sid" extra and fills its views. load, called by BaseActivity,
 * starts loadData on a background thread. loadData fetches the shop while a waiting dialog shows,
 * then passes a successful result to loadDataForUI on the UI thread. Missing text fields show as
 * empty, and a missing name shows as "-".
 */
package com.lorbetro.app.ui.shop;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestShop;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.custom.StarsView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

/**
 * 商家信息详情
 */
@EActivity(R.layout.shop_detail_info)
public class ShopDetailInfo extends BaseActivity {

	@Extra("sid")
	long sid;

	@RestService
	RestShop restShop;

	@ViewById
	SimpleDraweeView ico;
	@ViewById
	StarsView level;
	@ViewById
	TextView shopName, introduction, time, addr, mobile, email, goodsCount, favouriteCount;

	/**
	 * This is the logo size in pixels, requested from the image URI as both width and height.
	 */
	@DimensionPixelSizeRes(R.dimen.shop_logo_size)
	int shopIcoSize;

	@Override
	protected void load() {
		super.load();
		loadData();
	}

	@Background
	void loadData() {
		showDialog();
		try {
			RestRes<Shop> res = restShop.get(sid);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				loadDataForUI(res.getData());
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(this, e);
		} finally {
			dismissDialog();
		}
	}

	@UiThread
	void loadDataForUI(Shop shop) {
		// A blank icon leaves the view's default image.
		if (StringUtils.isNotBlank(shop.ico)) {
			ico.setImageURI(FileUtils.imgUri(shop.ico, shopIcoSize, shopIcoSize));
		}
		shopName.setText(StringUtils.defaultString(shop.name, "-"));
		level.setStarNum(shop.level);
		introduction.setText(StringUtils.defaultString(shop.introduction));
		// Business hours show only when both ends are present, as the two strings getBussTime
		// returns, joined by " - ".
		if (StringUtils.isNotBlank(shop.businessStart) && StringUtils.isNotBlank(shop.businessEnd)) {
			String[] btime = ShopUtils.getBussTime(shop.businessStart, shop.businessEnd);
			time.setText(btime[0] + " - " + btime[1]);
		}
		// Without a place, the address view keeps its current text.
		if (shop.geography != null) {
			addr.setText(shop.geography.getSimpleDesc());
		}
		mobile.setText(StringUtils.defaultString(shop.mobile));
		email.setText(StringUtils.defaultString(shop.email));
		// Concatenation turns the counts into text. setText with a bare int would be read as a
		// string resource id.
		goodsCount.setText("" + shop.goodsCount);
		favouriteCount.setText("" + shop.favouriteCount);
	}
}
