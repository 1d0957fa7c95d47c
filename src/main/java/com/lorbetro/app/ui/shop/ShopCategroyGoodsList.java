/*
 * Shows one shop category's goods as four tabs, one per sort order, switched through a spinner.
 * The activity receives a Param extra (shop id, category id, category name) and titles the action
 * bar with the name. It fills the spinner with four items whose ids are the GoodsOrderBy
 * constants. It then registers one ShopCategroyGoodsListFragment tab per constant in the
 * TabManager, keyed by that same byte. Picking a spinner item selects the tab whose key equals the
 * item's id, so spinner ids and tab keys must stay identical.
 */
package com.lorbetro.app.ui.shop;

import android.os.Bundle;
import android.view.View;

import com.lorbetro.app.R;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.common.TabManager;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.custom.MySpinner;

import java.io.Serializable;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.shop_categroy_goods_list)
public class ShopCategroyGoodsList extends BaseActivity {
    /**
     * Serves both as this activity's extra and, copied once per tab, as each fragment's argument.
     * cname is read only here, and orderBy only in the fragment copies.
     */
    public static class Param implements Serializable {
        public static final String KEY = "ShopCategroyGoodsList.param";

        public long sid;
        public long cid;
        public String cname;
        public byte orderBy;
    }

    /**
     * Must arrive non-null: afterViews reads cname and addTabInfo copies sid and cid from it.
     */
    @Extra(Param.KEY)
    Param param;
    @ViewById
    MySpinner all;
    TabManager tabManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before tabs can be added; addTabInfo and the spinner listener both depend on
        // this instance.
        tabManager = new TabManager(this, R.id.content);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        getSupportActionBar().setTitle(param.cname);

        //初始化的排序方式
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

        // The array order is the order the four choices appear in the spinner.
        all.setItems(new MySpinner.Item[]{defItem, saleItem, priceAscItem, priceDescItem});
        all.setOnItemChange(onItemChange);

        // Each constant passed here must match the id of one spinner item, or selecting that item
        // finds no tab.
        addTabInfo(BSConstant.GoodsOrderBy.DEFAULT);
        addTabInfo(BSConstant.GoodsOrderBy.SALE);
        addTabInfo(BSConstant.GoodsOrderBy.PRICE_ASC);
        addTabInfo(BSConstant.GoodsOrderBy.PRICE_DESC);

        // The screen opens on the DEFAULT-ordered tab.
        tabManager.setTabSelection(BSConstant.GoodsOrderBy.DEFAULT);

    }

    /**
     * Builds a fresh Param per tab carrying sid, cid and this tab's orderBy, so each fragment
     * queries its own sort order. The same byte becomes the tab key; a null orderBy would throw
     * when unboxed.
     */
    private void addTabInfo(Byte orderBy) {
        Bundle args = new Bundle();
        Param p = new Param();
        p.sid = param.sid;
        p.cid = param.cid;
        p.orderBy = orderBy;
        args.putSerializable(Param.KEY, p);
        TabManager.TabInfo tabInfo = new TabManager.TabInfo(ShopCategroyGoodsListFragment_.class, args);
        tabManager.addTab(orderBy.byteValue(), tabInfo);
    }

    /**
     * Switches the visible tab to the one keyed by the chosen item's id.
     */
    MySpinner.OnItemChange onItemChange = new MySpinner.OnItemChange() {
        @Override
        public void onItemChange(View v, MySpinner.Item item) {
            all.setSelectView(true);
            tabManager.setTabSelection(item.id);
        }
    };
}
