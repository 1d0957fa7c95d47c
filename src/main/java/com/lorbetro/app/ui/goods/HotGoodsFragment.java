/*
 * Shows a list of goods loaded page by page by the base class, which calls findData with each
 * Page. findData asks the search service for promotional or hot goods near the user's place,
 * depending on the type in param. Tapping a row opens that goods item's detail.
 */
package com.lorbetro.app.ui.goods;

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

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.rest.RestService;

/**
 * Hot or promotional goods around the user, by the type in the HotGoods.Param argument.
 */
@EFragment(R.layout.listview_loadmore)
public class HotGoodsFragment extends AbstractListFragmentAutoLoadMore<Goods> {

	@RestService
	RestSearch restSearch;

	HotGoods.Param param;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// param is set here because findData reads it without a null check.
		param = (HotGoods.Param) getArguments().getSerializable(HotGoods.Param.KEY);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public AbstractListAdapter<Goods> getAdapter() {
		// The adapter starts with an empty list.
		return new GoodsListAdapter(getActivity(), new ArrayList<Goods>());
	}

	@Override
	public RestRes<PageRes<Goods>> findData(Page page) {
		SearchGoodsReq req = new SearchGoodsReq();
		req.geography = appCommonBean.getSimpleGeography();
		req.page = page;
		// Only TYPE_PROM asks for promotions; any other type gets hot goods.
		if (param.type == HotGoods.Param.TYPE_PROM) {
			return restSearch.findProm(req);
		}
		return restSearch.findHot(req);
	}

	/**
	 * IgnoredWhenDetached skips the click once the fragment is detached, when getActivity would
	 * give null.
	 */
	@IgnoredWhenDetached
	@ItemClick
	void listView(Goods goods) {
		GoodsDetail.Param param = new GoodsDetail.Param();
		param.gid = goods.gid;
		// The detail always opens at the latest goods version.
		param.version = BSConstant.GOODS_LAST_VERSION;
		uiHelper.GoodsDetail(getActivity(), param, null);
	}
}
