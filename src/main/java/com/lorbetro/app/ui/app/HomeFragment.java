/*
 * Home tab: one background request fetches the index data for the user's position, then a UI step
 * shows the advert images and fills the list of promoted shops. Tapping a shop opens its home
 * page, and the search and scan buttons open the search screen, the latter in scanner mode.
 * @IgnoredWhenDetached keeps each of these from running on a detached fragment.
 */
package com.lorbetro.app.ui.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.shop.ChoiceShopListAdapter;
import com.lorbetro.app.api.RestSearch;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.search.AdImgRes;
import com.lorbetro.app.bean.search.IndexRes;
import com.lorbetro.app.bean.search.SearchShopsReq;
import com.lorbetro.app.common.SystemUtils;
import com.lorbetro.app.ui.BaseFragment;
import com.lorbetro.app.ui.custom.MyImageSwitcher;
import com.lorbetro.app.ui.search.SearchMain;
import com.lorbetro.app.ui.shop.ShopHomeMain;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 首页: 广告图片和推荐商家
 */
@EFragment(R.layout.home_fragment)
public class HomeFragment extends BaseFragment {

	@RestService
	RestSearch restSearch;

	@Bean
	SystemUtils systemUtils;

	@ViewById
	MyImageSwitcher adImgs;

	@ViewById
	ListView shopList;

	@Override
	protected void load() {
		super.load();
		// After super.load, so the base loading runs first.
		loadIndex();
	}

	@Background
	@IgnoredWhenDetached
	void loadIndex() {
		try {
			SearchShopsReq req = new SearchShopsReq();
			req.geography = appCommonBean.getSimpleGeography();
			// Page.make asks for page 1 with 15 rows.
			req.page = Page.make();
			RestRes<IndexRes> res = restSearch.index(req);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				loadIndexForUI(res.getData());
			}
		} catch (Exception e) {
			// Passes this fragment instead of null, unlike FindFragment's count request.
			bsErrorUtils.handleException(this, e);
		}
	}

	@UiThread
	@IgnoredWhenDetached
	void loadIndexForUI(IndexRes index) {
		ArrayList<String> imgs = new ArrayList<String>();
		// A null advert list leaves imgs empty, so the switcher keeps its current visibility.
		if (index.adImgs != null) {
			for (AdImgRes ad : index.adImgs) {
				imgs.add(ad.img);
			}
		}
		if (!imgs.isEmpty()) {
			// Adverts fill the screen width at a 5:2 ratio.
			int width = systemUtils.getScreenWidth();
			// A 1080 px wide screen gives a 432 px tall banner; integer division rounds down, and
			// the same height goes to both the layout params and init.
			adImgs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 2 / 5));
			adImgs.init(false, imgs, width, width * 2 / 5);
			adImgs.setVisibility(View.VISIBLE);
		}
		ArrayList<Shop> shops = new ArrayList<Shop>();
		// promShops is a page; its datas are added only when it reports itself non-empty, so a
		// null page or one without rows gives an empty list.
		if (index.promShops != null && !index.promShops.isEmpty()) {
			shops.addAll(index.promShops.datas);
		}
		// A new adapter on each load replaces the old rows instead of appending to them.
		shopList.setAdapter(new ChoiceShopListAdapter(getActivity(), shops));
	}

	@ItemClick
	@IgnoredWhenDetached
	void shopList(Shop shop) {
		ShopHomeMain.Param param = new ShopHomeMain.Param();
		param.sid = shop.sid;
		uiHelper.ShopHomeMain(this, param, null);
	}

	@Click
	@IgnoredWhenDetached
	void search() {
		uiHelper.SearchMain(this, new SearchMain.Param(), null);
	}

	@Click
	@IgnoredWhenDetached
	void scan() {
		// SearchMain opens the scanner at once for TYPE_SCAN.
		SearchMain.Param param = new SearchMain.Param();
		param.type = SearchMain.Param.TYPE_SCAN;
		uiHelper.SearchMain(this, param, null);
	}
}
