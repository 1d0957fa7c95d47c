/*
 * Shows the goods the user has viewed, as a list in the Footprint screen. findData ignores the
 * requested Page, fetches the footprint list in one call and repackages the FootprintsGoodsRes
 * result as a single PageRes with pageCount 1 and pageIndex 1, so the load-more list gets the
 * paged shape it expects. Tapping a row opens goods detail for that gid.
 */
package com.lorbetro.app.ui.footprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.adapter.goods.GoodsListAdapter;
import com.lorbetro.app.api.RestFootprint;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.footprint.FootprintsGoodsRes;
import com.lorbetro.app.ui.AbstractListFragmentAutoLoadMore;
import com.lorbetro.app.ui.goods.GoodsDetail;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.rest.RestService;

/**
 * 足迹的商品
 */
@EFragment(R.layout.listview_loadmore)
public class FootprintFragment extends AbstractListFragmentAutoLoadMore<Goods> {

    @RestService
    RestFootprint restFootprint;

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
        // The page argument is never passed to the service, so every call makes the same request.
        RestRes<FootprintsGoodsRes> res = restFootprint.findGoods();
        // Stays null when the service returns null, and that null is what findData then returns.
        RestRes<PageRes<Goods>> ret = null;
        if (res != null) {
            // the footprint list is not paged: wrap it as a single page
            PageRes<Goods> goodsPageRes = new PageRes<Goods>();
            goodsPageRes.pageCount = 1;
            goodsPageRes.pageIndex = 1;
            // A response without data gives a page whose datas is null rather than an empty list.
            goodsPageRes.datas = res.getData() == null ? null : res.getData().goodsList;
            // The original response flag is carried over, so success or failure passes through the
            // wrapping unchanged.
            ret = new RestRes<PageRes<Goods>>(res.getFlag());
            ret.setData(goodsPageRes);
        }
        return ret;
    }

    @IgnoredWhenDetached
    @ItemClick
    void listView(Goods goods) {
        GoodsDetail.Param param = new GoodsDetail.Param();
        param.gid = goods.gid;
        // version is left at Param's default, BSConstant.GOODS_LAST_VERSION.
        uiHelper.GoodsDetail(getActivity(), param, null);
    }

}
