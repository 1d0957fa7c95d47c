/*
 * Pages through one shop's goods in a single sort order and opens the goods detail screen when an
 * item is tapped. onCreateView reads the navigation and geography from the arguments ShopGoodsList
 * sets for each tab, before the base class builds the view. findData then turns each page request
 * into a shop goods query with that shop id and order.
 */
package com.lorbetro.app.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.adapter.goods.GoodsListAdapter;
import com.lorbetro.app.api.RestShop;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.shop.FindShopGoodsReq;
import com.lorbetro.app.ui.AbstractListFragmentAutoLoadMore;
import com.lorbetro.app.ui.goods.GoodsDetail;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.listview_loadmore)
public class ShopGoodsListFragment extends AbstractListFragmentAutoLoadMore<Goods> {

    @RestService
    RestShop restShop;

    private ShopHomeMain.GoodsNavigation nav;
    private Geography geography;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required here; without them this line throws.
        this.nav = (ShopHomeMain.GoodsNavigation) this.getArguments().get(ShopHomeMain.GoodsNavigation.KEY);
        this.geography = (Geography) this.getArguments().get("i_geography");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public AbstractListAdapter<Goods> getAdapter() {
        return new GoodsListAdapter(getActivity(), new ArrayList<Goods>());
    }

    @Override
    public RestRes<PageRes<Goods>> findData(Page page) {
        FindShopGoodsReq req = new FindShopGoodsReq();
        req.sid = nav.sid;
        // The order byte fixed for this tab goes to the server, so each tab fetches its own
        // sorting.
        req.orderBy = nav.orderBy;
        req.page = page;
        return restShop.findGoods(req);
    }

    @IgnoredWhenDetached
    @ItemClick
    void listView(Goods goodsInfo) {
        GoodsDetail.Param param = new GoodsDetail.Param();
        param.gid = goodsInfo.gid;
        // Details are requested by goods id at GOODS_LAST_VERSION, with the hosting activity as
        // the context.
        param.version = BSConstant.GOODS_LAST_VERSION;
        uiHelper.GoodsDetail(getActivity(), param, null);
    }
}
