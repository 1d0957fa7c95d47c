/*
 * Lists the user's favourite shops as an auto-loading list for the shops tab of Favourites.
 * findData puts each requested Page together with the app's current simple geography into a
 * FindFavouriteShopReq, so every page request also carries the location, and returns the
 * favourites service response unchanged. Rows use the shop-choice list adapter, which starts
 * empty, and tapping a row opens that shop's home screen by sid.
 */
package com.lorbetro.app.ui.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.adapter.shop.ChoiceShopListAdapter;
import com.lorbetro.app.api.RestFavourites;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.favourites.FindFavouriteShopReq;
import com.lorbetro.app.ui.AbstractListFragmentAutoLoadMore;
import com.lorbetro.app.ui.shop.ShopHomeMain;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.rest.RestService;

/**
 * 收藏的店铺
 */
@EFragment(R.layout.listview_loadmore)
public class FavouritesShopFragment extends AbstractListFragmentAutoLoadMore<Shop> {

    @RestService
    RestFavourites restFavourites;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public AbstractListAdapter<Shop> getAdapter() {
        return new ChoiceShopListAdapter(getActivity(), new ArrayList<Shop>());
    }

    @Override
    public RestRes<PageRes<Shop>> findData(Page page) {
        FindFavouriteShopReq req = new FindFavouriteShopReq();
        // Geography is read again on each call, so a location change between pages shows up in
        // later page requests.
        req.geography = appCommonBean.getSimpleGeography();
        req.page = page;

        return restFavourites.findShops(req);
    }

    /**
     * IgnoredWhenDetached drops the click once the fragment is detached, so getActivity() is only
     * used while attached.
     */
    @IgnoredWhenDetached
    @ItemClick
    void listView(Shop shop) {
        ShopHomeMain.Param param = new ShopHomeMain.Param();
        // Only the sid is passed; the shop home screen works from that id alone.
        param.sid = shop.sid;

        uiHelper.ShopHomeMain(getActivity(), param, null);
    }

}
