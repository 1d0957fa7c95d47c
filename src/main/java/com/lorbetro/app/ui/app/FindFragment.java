/*
 * Discovery tab: a list of shops near the user's position, a header with the count of nearby
 * shops, and buttons that open hot or promoted goods. getAdapter and findData are the overrides
 * that supply the list adapter and fetch one page of shops, while load adds a separate background
 * count request. Background results reach the views through @UiThread methods, and each entry
 * point is skipped once the fragment is detached.
 */
package com.lorbetro.app.ui.app;

import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.adapter.NearByShopAdapter;
import com.lorbetro.app.api.RestSearch;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.search.SearchShopsReq;
import com.lorbetro.app.ui.AbstractListFragmentAutoLoadMore;
import com.lorbetro.app.ui.goods.HotGoods;
import com.lorbetro.app.ui.shop.ShopHomeMain;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

/**
 * 发现: 附近商家, 热销和促销商品
 */
@EFragment(R.layout.find_fragment)
public class FindFragment extends AbstractListFragmentAutoLoadMore<Shop> {

	@RestService
	RestSearch restSearch;

	@ViewById
	TextView shopCount;

	@StringRes(R.string.find_lable_shop_count)
	String formatShopCount;

	@DimensionPixelSizeRes(R.dimen.shop_img_size_small)
	int imgSize;

	@Override
	protected void load() {
		super.load();
		// After super.load, so the count request runs alongside whatever the base class loads.
		countShops();
	}

	@Background
	@IgnoredWhenDetached
	void countShops() {
		// Only a success flag updates the count; every result first goes to bsErrorUtils.inspect
		// and exceptions go to handleException, so nothing escapes the background call.
		try {
			RestRes<Integer> res = restSearch.countShops(appCommonBean.getSimpleGeography());
			bsErrorUtils.inspect(res);
			if (res.success()) {
				countShopsForUI(res.getData());
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

	@UiThread
	@IgnoredWhenDetached
	void countShopsForUI(int count) {
		// formatShopCount is a string resource used as a format pattern, with the count as its one
		// argument.
		shopCount.setText(String.format(formatShopCount, count));
	}

	@Override
	public AbstractListAdapter<Shop> getAdapter() {
		// Starts with an empty list; imgSize is the small shop image size in pixels from the
		// dimension resources.
		return new NearByShopAdapter(getActivity(), new ArrayList<Shop>(), imgSize);
	}

	@Override
	public RestRes<PageRes<Shop>> findData(Page page) {
		// No keyword: the shops around the user's position.
		SearchShopsReq req = new SearchShopsReq();
		req.geography = appCommonBean.getSimpleGeography();
		req.page = page;
		// req.page is the caller's Page, so pageIndex 2 with pageSize 15 asks for rows 16 to 30.
		return restSearch.searchShop(req);
	}

	@ItemClick
	@IgnoredWhenDetached
	void listView(Shop shop) {
		ShopHomeMain.Param param = new ShopHomeMain.Param();
		// Only the shop id is passed on.
		param.sid = shop.sid;
		uiHelper.ShopHomeMain(this, param, null);
	}

	@Click
	@IgnoredWhenDetached
	void hotGoods() {
		HotGoods.Param param = new HotGoods.Param();
		// Both buttons open the same HotGoods screen; only param.type chooses hot or promoted
		// items.
		param.type = HotGoods.Param.TYPE_HOT;
		uiHelper.HotGoods(this, param, null);
	}

	@Click
	@IgnoredWhenDetached
	void promGoods() {
		HotGoods.Param param = new HotGoods.Param();
		param.type = HotGoods.Param.TYPE_PROM;
		uiHelper.HotGoods(this, param, null);
	}
}
