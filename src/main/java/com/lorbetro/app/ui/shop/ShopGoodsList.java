/*
 * Lists one shop's goods under six sort orders, each shown in its own ShopGoodsListFragment_ tab.
 * Three spinners act as the tab bar: "all" holds the default, sales, ascending-price and
 * descending-price orders, while grounding and promotion each hold a single order. afterViews
 * registers one tab per order in TabManager, keyed by the order byte. It then marks the spinner
 * that holds the starting order and selects that tab. Each later spinner change highlights only
 * that spinner and switches TabManager to the chosen item's order. param must carry a navigation
 * with the shop id and the starting order.
 */
package com.lorbetro.app.ui.shop;

import android.os.Bundle;
import android.view.View;

import com.lorbetro.app.R;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.common.TabManager;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.custom.MySpinner;

import java.io.Serializable;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.shop_goods_list)
public class ShopGoodsList extends BaseActivity {

    @Extra(Param.KEY)
    Param param;

    @ViewById
    MySpinner all;
    @ViewById
    MySpinner grounding;
    @ViewById
    MySpinner promotion;

    /**
     * Built in onCreate, which runs before afterViews registers the tabs on it.
     */
    TabManager tabManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabManager = new TabManager(this, R.id.content);
    }

    @Override
    protected void afterViews() {
        super.afterViews();


        // Each item pairs an order id with a label and with icons for its normal and selected
        // states.
        MySpinner.Item defItem = new MySpinner.Item();
        defItem.normalIco = R.drawable.auto;
        defItem.selectIco = R.drawable.auto_on;
        defItem.id = BSConstant.GoodsOrderBy.DEFAULT;
        defItem.name = getResources().getString(R.string.sort_lable_default);

        MySpinner.Item saleItem = new MySpinner.Item();
        saleItem.normalIco = R.drawable.sale_up;
        saleItem.selectIco = R.drawable.sale_up_on;
        saleItem.id = BSConstant.GoodsOrderBy.SALE;
        saleItem.name = getResources().getString(R.string.sort_lable_sale);

        MySpinner.Item priceAscItem = new MySpinner.Item();
        priceAscItem.normalIco = R.drawable.price_up;
        priceAscItem.selectIco = R.drawable.price_up_on;
        priceAscItem.id = BSConstant.GoodsOrderBy.PRICE_ASC;
        priceAscItem.name = getResources().getString(R.string.sort_lable_price_asc);

        MySpinner.Item priceDescItem = new MySpinner.Item();
        priceDescItem.normalIco = R.drawable.price_down;
        priceDescItem.selectIco = R.drawable.price_down_on;
        priceDescItem.id = BSConstant.GoodsOrderBy.PRICE_DESC;
        priceDescItem.name = getResources().getString(R.string.sort_lable_price_desc);

        // The same listener is set on all three spinners and tells them apart by view id.
        all.setItems(new MySpinner.Item[]{defItem, saleItem, priceAscItem, priceDescItem});
        all.setOnItemChange(onItemChange);

        MySpinner.Item groundingItem = new MySpinner.Item();
        groundingItem.id = BSConstant.GoodsOrderBy.GROUNDING;
        groundingItem.name = getResources().getString(R.string.sort_lable_grounding);
        grounding.setItems(new MySpinner.Item[]{groundingItem});
        grounding.setOnItemChange(onItemChange);

        MySpinner.Item promotionItem = new MySpinner.Item();
        promotionItem.id = BSConstant.GoodsOrderBy.PROMOTION;
        promotionItem.name = getResources().getString(R.string.sort_lable_promotion);
        promotion.setItems(new MySpinner.Item[]{promotionItem});
        promotion.setOnItemChange(onItemChange);

        // Each order that any spinner item can choose gets a tab here, so setTabSelection finds a
        // tab for every item.id the listener passes on.
        addTabInfo(BSConstant.GoodsOrderBy.DEFAULT);
        addTabInfo(BSConstant.GoodsOrderBy.SALE);
        addTabInfo(BSConstant.GoodsOrderBy.PRICE_ASC);
        addTabInfo(BSConstant.GoodsOrderBy.PRICE_DESC);
        addTabInfo(BSConstant.GoodsOrderBy.PROMOTION);
        addTabInfo(BSConstant.GoodsOrderBy.GROUNDING);


        // The starting order decides which spinner is marked. PROMOTION and GROUNDING have their
        // own spinners, and any other value, such as SALE, marks the first item of "all". The tab
        // for the exact starting order is selected afterwards.
        if (param.navigation.orderBy == BSConstant.GoodsOrderBy.PROMOTION) {
            promotion.setSelectFrist();
        } else if (param.navigation.orderBy == BSConstant.GoodsOrderBy.GROUNDING) {
            grounding.setSelectFrist();
        } else {
            all.setSelectFrist();
        }
        tabManager.setTabSelection(param.navigation.orderBy);
    }

    MySpinner.OnItemChange onItemChange = new MySpinner.OnItemChange() {
        @Override
        public void onItemChange(View view, MySpinner.Item item) {
            // The spinner that fired is shown as selected and the other two are not.
            if (view.getId() == R.id.all) {
                all.setSelectView(true);
                grounding.setSelectView(false);
                promotion.setSelectView(false);
            } else if (view.getId() == R.id.grounding) {
                all.setSelectView(false);
                grounding.setSelectView(true);
                promotion.setSelectView(false);
            } else if (view.getId() == R.id.promotion) {
                all.setSelectView(false);
                grounding.setSelectView(false);
                promotion.setSelectView(true);
            }
            // The item's order id is the same byte addTabInfo used as the tab key.
            tabManager.setTabSelection(item.id);
        }
    };

    /**
     * Each tab gets its own bundle: a new GoodsNavigation that copies the shop id and takes this
     * tab's order, plus the geography under "i_geography". These are the keys
     * ShopGoodsListFragment reads in onCreateView.
     */
    private void addTabInfo(byte orderBy) {
        Bundle args = new Bundle();
        ShopHomeMain.GoodsNavigation gn = new ShopHomeMain.GoodsNavigation();
        gn.sid = param.navigation.sid;
        gn.orderBy = orderBy;

        args.putSerializable(ShopHomeMain.GoodsNavigation.KEY, gn);
        args.putSerializable("i_geography", param.geography);
        TabManager.TabInfo tabInfo = new TabManager.TabInfo(ShopGoodsListFragment_.class, args);
        tabManager.addTab(orderBy, tabInfo);
    }

    public static class Param implements Serializable {
        public static final String KEY = "ShopGoodsList";

        public Geography geography;
        /**
         * Its orderBy picks the starting tab, and its sid is copied into every tab's arguments.
         */
        public ShopHomeMain.GoodsNavigation navigation;
    }
}
