/*
 * Shows a shop's categories as a two-level list and opens a goods list for the one tapped. load
 * starts a background fetch of the shop's flat category list for param.sid, which is stored in
 * categroys and then rendered on the UI thread. Each top-level entry (pid 0) becomes a table row,
 * and its direct children (pid equal to its id) become bordered TextViews inside that row's
 * FlowLayout. Every category view carries a String[]{id, name} tag that the shared onClickListener
 * parses into a ShopCategroyGoodsList.Param. The "all" view instead opens ShopGoodsList for the
 * whole shop in default order.
 */
package com.lorbetro.app.ui.shop;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestCategory;
import com.lorbetro.app.api.RestShop;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.shop.ShopCategoryRes;
import com.lorbetro.app.common.SystemUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.custom.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.shop_categroy)
@SuppressLint("InflateParams")
public class ShopCategrys extends BaseActivity {


    public static class Param implements Serializable {
        public static final String KEY = "ShopCategrys.param";
        public long sid;
    }

    @Extra(Param.KEY)
    Param param;
    @DimensionPixelSizeRes(R.dimen.activity_margin_small)
    int commonMargin;
    @DimensionPixelSizeRes(R.dimen.activity_horizontal_padding)
    int commonPadding;
    @ColorRes(R.color.default_text_color)
    int textColor;

    @RestService
    RestCategory restCategory;
    @RestService
    RestShop restShop;
    /**
     * Written on the background thread in loadData, then read only by loadDataForUI, which is
     * called after the assignment.
     */
    ArrayList<ShopCategoryRes> categroys;
    @Bean
    SystemUtils systemUtils;
    @StringRes(R.string.shop_category_all)
    String shopCategoryAll;

    @ViewById
    TextView all;
    @ViewById
    TableLayout categroyList;

    /**
     * Runs the base load first, then starts the category fetch.
     */
    @Override
    protected void load() {
        super.load();
        loadData();
    }

    @Background
    void loadData() {
        // If the request or inspect throws, the error goes to handleException and loadDataForUI is
        // never called, so the list stays empty.
        try {
            RestRes<ArrayList<ShopCategoryRes>> res = restCategory.find(param.sid);
            bsErrorUtils.inspect(res);
            categroys = res.getData();
            loadDataForUI();
        } catch (Exception e) {
            bsErrorUtils.handleException(this, e);
        }
    }

    @UiThread
    void loadDataForUI() {

        all.setTag(new String[]{"0", shopCategoryAll});
        // The "all" view gets its own listener, so it navigates by shop only, not by category.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHomeMain.GoodsNavigation n = new ShopHomeMain.GoodsNavigation();
                n.sid = param.sid;
                n.orderBy = BSConstant.GoodsOrderBy.DEFAULT;
                ShopGoodsList.Param p = new ShopGoodsList.Param();
                p.navigation = n;
                uiHelper.ShopGoodsList(ShopCategrys.this, p, null);
            }
        });

        // The outer loop keeps only top-level entries, and the inner loop rescans the whole list
        // for each one. Only two levels appear: with {id 1, pid 0}, {id 2, pid 1} and {id 3, pid
        // 2}, category 1 becomes a row, 2 becomes its chip, and 3 is never shown.
        for (ShopCategoryRes first : categroys) { // loop all first
            if (first.pid != 0) {
                continue;
            }

            // Inflated without a parent, which is why the class suppresses the InflateParams lint
            // warning.
            View v = LayoutInflater.from(this).inflate(R.layout.shop_categroy_item, null);
            TextView categroyName = (TextView) v.findViewById(R.id.categroyName);
            categroyName.setText(first.name);
            // The id is stored as a string so the shared listener can parse it back with
            // Long.parseLong.
            categroyName.setTag(new String[]{"" + first.id, first.name});
            categroyName.setOnClickListener(onClickListener);

            FlowLayout container = (FlowLayout) v.findViewById(R.id.container);
            for (ShopCategoryRes sub : categroys) { // loop for all sub
                if (first.id != sub.pid) {
                    continue;
                }

                TextView subItem = new TextView(this);
                subItem.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
                subItem.setBackgroundResource(R.drawable.buttom_frame_bg_gray);
                subItem.setTextColor(textColor);
                subItem.setTextSize(systemUtils.px2sp(R.dimen.title_text_size));
                subItem.setText(sub.name);

                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(commonMargin, commonMargin, commonMargin, commonMargin);
                container.addView(subItem, lp);

                subItem.setTag(new String[]{"" + sub.id, sub.name});
                subItem.setOnClickListener(onClickListener);
            }
            // A top-level category with no children hides its empty container rather than leaving
            // a blank area.
            if (container.getChildCount() == 0) {
                container.setVisibility(View.GONE);
            }

            categroyList.addView(v);
        }
    }

    /**
     * Shared by all category rows and chips. It reads the {id, name} tag written when the view was
     * built and opens that category's goods list for this shop.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] s = (String[]) v.getTag();
            ShopCategroyGoodsList.Param p = new ShopCategroyGoodsList.Param();
            p.sid = param.sid;
            p.cid = Long.parseLong(s[0]);
            p.cname = s[1];
            uiHelper.ShopCategroyGoodsList(ShopCategrys.this, p, null);
        }
    };
}
