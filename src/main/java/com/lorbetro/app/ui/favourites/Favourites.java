/*
 * Shows favourite goods and favourite shops as two tabs, each headed by a one-item MySpinner, over
 * a TabManager that swaps fragments into R.id.content. onCreate builds the TabManager; afterViews
 * then fills the spinners, registers both tabs and selects the one named by the Param extra. A
 * shared listener highlights the spinner that fired, clears the other and switches to the tab
 * whose id matches the item's id. The extra is also kept as instance state, so the requested type
 * survives recreation.
 */
package com.lorbetro.app.ui.favourites;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.lorbetro.app.R;
import com.lorbetro.app.common.TabManager;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.custom.MySpinner;

import java.io.Serializable;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.favourites_main)
public class Favourites extends BaseActivity {

    /**
     * Passed as an intent extra under KEY; type picks the opening tab and must be TYPE_GOODS or
     * TYPE_SHOPS to match a registered tab.
     */
    public static class Param implements Serializable {
        public static final String KEY = "Favourites.Param";

        public static final byte TYPE_GOODS = 2;
        public static final byte TYPE_SHOPS = 1;

        /**
         * 2 TYPE_GOODS
         * 1 TYPE_SHOPS
         */
        public byte type;
    }

    @ViewById
    MySpinner shops, goods;

    /**
     * afterViews reads param.type without a null check, so the activity has to be started with
     * this extra.
     */
    @Extra(Param.KEY)
    @InstanceState
    Param param;

    TabManager tabManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabManager = new TabManager(this, R.id.content);
        tabManager.setHide(false);
    }

    MySpinner.OnItemChange onItemChange = new MySpinner.OnItemChange() {

        @Override
        public void onItemChange(View view, MySpinner.Item item) {
            // The two spinners are told apart by view id; the highlight is exclusive, so selecting
            // one always clears the other.
            if (view.getId() == R.id.goods) {
                goods.setSelectView(true);
                shops.setSelectView(false);
            } else if (view.getId() == R.id.shops) {
                shops.setSelectView(true);
                goods.setSelectView(false);
            }
            // item.id was set in afterViews to the same constant used as the tab id, so this opens
            // the matching fragment.
            tabManager.setTabSelection(item.id);
        }
    };

    @Override
    protected void afterViews() {
        super.afterViews();

        Resources resources = getResources();

        MySpinner.Item ig = new MySpinner.Item();
        ig.id = Param.TYPE_GOODS;
        ig.name = resources.getString(R.string.favourites_lable_goods);
        // Each spinner holds exactly one item whose id equals its tab id, e.g. goods holds id 2
        // and tab 2 shows the goods fragment.
        goods.setItems(new MySpinner.Item[]{ig});
        goods.setOnItemChange(onItemChange);
        tabManager.addTab(Param.TYPE_GOODS, new TabManager.TabInfo(FavouritesGoodsFragment_.class, null));

        MySpinner.Item is = new MySpinner.Item();
        is.id = Param.TYPE_SHOPS;
        is.name = resources.getString(R.string.favourites_lable_shop);
        shops.setItems(new MySpinner.Item[]{is});
        shops.setOnItemChange(onItemChange);
        tabManager.addTab(Param.TYPE_SHOPS, new TabManager.TabInfo(FavouritesShopFragment_.class, null));

        // Highlights the spinner that matches the requested type; any other type value highlights
        // neither spinner.
        if (Param.TYPE_GOODS == param.type) {
            goods.setSelectFrist();
        } else if (Param.TYPE_SHOPS == param.type) {
            shops.setSelectFrist();
        }

        tabManager.setTabSelection(param.type);
    }
}
