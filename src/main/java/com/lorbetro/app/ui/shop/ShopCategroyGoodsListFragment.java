/*
 * Lists one sort order's paged goods for a shop category and opens a goods detail screen on tap.
 * The parent activity passes a ShopCategroyGoodsList.Param in the fragment arguments, and
 * onCreateView stores it. findData turns each requested Page into a shop goods query using that
 * param's sid, cid and orderBy.
 */
package com.lorbetro.app.ui.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.adapter.goods.GoodsListAdapter;
import com.lorbetro.app.api.RestShop;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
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
public class ShopCategroyGoodsListFragment extends AbstractListFragmentAutoLoadMore<Goods> {
    @RestService
    RestShop restShop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The param must be read here, before the list starts loading, because findData
        // dereferences it. Without arguments it stays null.
        Bundle b = getArguments();
        if (b != null) {
            param = (ShopCategroyGoodsList.Param) b.getSerializable(ShopCategroyGoodsList.Param.KEY);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public AbstractListAdapter<Goods> getAdapter() {
        // The adapter starts empty and is filled from findData results.
        return new GoodsListAdapter(getActivity(), new ArrayList<Goods>());
    }

    @Override
    public RestRes<PageRes<Goods>> findData(Page page) {
        FindShopGoodsReq req = new FindShopGoodsReq();
        req.sid = param.sid;
        req.cid = param.cid;
        req.orderBy = param.orderBy;
        req.page = page;
        return restShop.findGoods(req);
    }

    ShopCategroyGoodsList.Param param;

    /**
     * Opens the tapped goods at the latest goods version. The annotation skips the call once the
     * fragment is detached, when getActivity() would have no activity to return.
     */
    @IgnoredWhenDetached
    @ItemClick
    void listView(Goods goodsInfo) {
        GoodsDetail.Param p = new GoodsDetail.Param();
        p.gid = goodsInfo.gid;
        p.version = BSConstant.GOODS_LAST_VERSION;
        uiHelper.GoodsDetail(getActivity(), p, null);
    }
}
