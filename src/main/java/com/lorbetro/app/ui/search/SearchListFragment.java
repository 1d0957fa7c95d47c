/*
 * Loads one page of goods search results at a time through the base auto-load-more list, using the
 * Param passed in its arguments. findData turns that Param and the requested page into a search
 * request. Tapping a result opens its goods detail.
 */
package com.lorbetro.app.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.adapter.goods.GoodsListAdapter;
import com.lorbetro.app.api.RestSearch;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.search.SearchGoodsReq;
import com.lorbetro.app.ui.AbstractListFragmentAutoLoadMore;
import com.lorbetro.app.ui.UIHelper;
import com.lorbetro.app.ui.goods.GoodsDetail;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.listview_loadmore)
public class SearchListFragment extends
		AbstractListFragmentAutoLoadMore<Goods> {

	@RestService
	RestSearch restSearch;

	@Bean
	UIHelper uiHelper;

	/**
	 * Read from the fragment arguments in onCreateView. findData depends on it.
	 */
	SearchMain.Param param;

	@IgnoredWhenDetached
	@ItemClick
	void listView(Goods item) {
		GoodsDetail.Param param = new GoodsDetail.Param();
		param.gid = item.gid;
		// Search results carry no version, so the latest is asked for.
		param.version = BSConstant.GOODS_LAST_VERSION;
		uiHelper.GoodsDetail(getActivity(), param, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Param is read here, before the base class builds the view.
		Bundle bundle = getArguments();
		if (bundle != null) {
			param = (SearchMain.Param) bundle
					.getSerializable(SearchMain.Param.KEY);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public AbstractListAdapter<Goods> getAdapter() {
		// The adapter starts empty. Rows come from the pages that findData returns.
		return new GoodsListAdapter(getActivity(), new ArrayList<Goods>());
	}

	@Override
	public RestRes<PageRes<Goods>> findData(Page page) {
		SearchGoodsReq req = new SearchGoodsReq();
		// Geography is added only when sid is 0. A non-zero sid sends the shop id without
		// location.
		if (param.sid == 0) {
			req.geography = appCommonBean.getSimpleGeography();
		}
		req.orderBy = param.orderBy;
		req.sid = param.sid;
		req.page = page;
		// A keyword search sends kw. Every other type sends the scan result as sn.
		if (param.type == SearchMain.Param.TYPE_KEY)
			req.keyword = param.kw;
		else
			req.sn = param.scanResult;
		return restSearch.searchGoods(req);
	}
}
