/*
 * Shows one shop's evaluations in a list that loads further pages as needed, and opens a read-only
 * detail screen for a tapped entry. The shop id arrives in the fragment arguments and is read in
 * onCreateView, before the base class builds its view. The base class calls getAdapter for the
 * list's adapter and findData for each page, so findData depends on param having been read first.
 */
package com.lorbetro.app.ui.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.adapter.evaluate.ShopEvaluateListAdapter;
import com.lorbetro.app.api.RestEvaluate;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.evaluate.ShopEvaluateRes;
import com.lorbetro.app.bean.shop.FindShopEvaluateReq;
import com.lorbetro.app.ui.AbstractListFragmentAutoLoadMore;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.listview_loadmore)
public class ShopEvaluateListFragment extends AbstractListFragmentAutoLoadMore<ShopEvaluateRes> {

    @RestService
    RestEvaluate restEvaluate;

    @DimensionPixelSizeRes(R.dimen.activity_margin)
    int dividerHeight;

    /**
     * Read from the arguments in onCreateView; it stays null if the arguments lack the
     * "ShopEvaluateList.Param" key.
     */
    ShopEvaluateList.Param param;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("ShopEvaluateList.Param")) {
            param = (ShopEvaluateList.Param) bundle.getSerializable("ShopEvaluateList.Param");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // The activity_margin dimension, in pixels, becomes the gap between rows.
        listView.setDividerHeight(dividerHeight);
    }

    @Override
    public AbstractListAdapter<ShopEvaluateRes> getAdapter() {
        // Each call builds a new adapter over a new empty list.
        return new ShopEvaluateListAdapter(getActivity(), new ArrayList<ShopEvaluateRes>());
    }

    @IgnoredWhenDetached
    @ItemClick
    void listView(ShopEvaluateRes evaluateRes) {
        ShopEvaluateView.Param param = new ShopEvaluateView.Param();
        param.evaluate = evaluateRes;
        uiHelper.ShopEvaluateView(this, param, null);
    }

    @Override
    public RestRes<PageRes<ShopEvaluateRes>> findData(Page page) {
        FindShopEvaluateReq req = new FindShopEvaluateReq();
        req.page = page;
        req.sid = param.sid;
        return restEvaluate.find(req);
    }
}
