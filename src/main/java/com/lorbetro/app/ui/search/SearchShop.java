/*
 * Lists shops that match the keyword passed in the kw extra, using the first page of results and
 * the current geography. The request runs on a background thread, and the UI thread then sets a
 * new adapter for the returned shops.
 */
package com.lorbetro.app.ui.search;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.shop.ShopListAdapter;
import com.lorbetro.app.api.RestSearch;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.search.SearchShopsReq;
import com.lorbetro.app.ui.BaseActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.search_main_shop)
public class SearchShop extends BaseActivity {

	@RestService
	RestSearch restSearch;

	@ViewById(R.id.keyWord)
	EditText keyWord;

	@ViewById(android.R.id.list)
	ListView listView;

	@Extra("kw")
	String kw;

	ShopListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Click(R.id.back)
	public void titleOnClick() {
		this.finish();
	}

	@Override
	protected void load() {
		super.load();
		keyWord.setText(kw);
		// Only the first page is requested, and no further pages are loaded.
		loadData(Page.make());
	}

	@UiThread
	void freshUI(PageRes<Shop> pager) {
		// Each load makes a new adapter, so the list is replaced rather than extended.
		adapter = new ShopListAdapter(pager.datas, this);
		listView.setAdapter(adapter);
	}

	@Background
	public void loadData(Page page) {
		SearchShopsReq req = new SearchShopsReq();
		req.keyword = kw;
		req.page = page;
		// Geography is always sent, so results depend on the current location.
		req.geography = appCommonBean.getSimpleGeography();
		RestRes<PageRes<Shop>> res = restSearch.searchShop(req);
		bsErrorUtils.inspect(res);
		// On a failed response the list keeps its previous contents.
		if (res.success()) {
			freshUI(res.getData());
		}
	}
}
