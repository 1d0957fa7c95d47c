/*
 * Shows the pictures passed under "imgs" in a MyImageSwitcher sized to the screen, then moves it
 * to the one passed under "img".
 */
package com.lorbetro.app.ui.goods;

import com.lorbetro.app.R;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.custom.MyImageSwitcher;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 查看图片详情: all the goods pictures full screen, opened at the tapped one.
 */
@EActivity(R.layout.goods_detail_imgs)
public class GoodsDetailImgs extends BaseActivity {

	@Extra("imgs")
	ArrayList<String> imgs;

	@Extra("img")
	String img;

	@ViewById
	MyImageSwitcher goodsImgs;

	@Override
	protected void afterViews() {
		super.afterViews();
		goodsImgs.init(false, imgs, systemUtils.getScreenWidth(), systemUtils.getScreenHeight());
		// This runs after init, so the switcher already holds the list that img is looked up in.
		goodsImgs.setCurrentImg(img);
	}
}
