/*
 * Lists the user's favourite goods as an auto-loading list for the goods tab of Favourites.
 * getAdapter supplies a goods list adapter that starts empty, and findData loads one page by
 * forwarding the given Page unchanged to the favourites REST service. Tapping a row opens goods
 * detail for that row's gid.
 */
package com.lorbetro.app.ui.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.adapter.goods.GoodsListAdapter;
import com.lorbetro.app.api.RestFavourites;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.ui.AbstractListFragmentAutoLoadMore;
import com.lorbetro.app.ui.goods.GoodsDetail;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.rest.RestService;

/**
 * 收藏的商品
 */
@EFragment(R.layout.listview_loadmore)
public class FavouritesGoodsFragment extends AbstractListFragmentAutoLoadMore<Goods> {

    @RestService
    RestFavourites restFavourites;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public AbstractListAdapter<Goods> getAdapter() {
        return new GoodsListAdapter(getActivity(), new ArrayList<Goods>());
    }

    @Override
    public RestRes<PageRes<Goods>> findData(Page page) {
        // The response, including its flag and paging data, is returned as is, with no checks
        // here.
        return restFavourites.findGoods(page);
    }

    /**
     * IgnoredWhenDetached skips the click once the fragment is detached, because getActivity()
     * would then have no activity to start from.
     */
    @IgnoredWhenDetached
    @ItemClick
    void listView(Goods goodsInfo) {
        GoodsDetail.Param param = new GoodsDetail.Param();
        param.gid = goodsInfo.gid;
        // The latest version is also Param's default; it is set here explicitly.
        param.version = BSConstant.GOODS_LAST_VERSION;
        // The third argument is passed as null, as in the other screens that open goods detail.
        uiHelper.GoodsDetail(getActivity(), param, null);
    }

}
