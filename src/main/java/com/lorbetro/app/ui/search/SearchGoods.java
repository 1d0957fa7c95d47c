/*
 * Shows goods search results with one tab per sort order: default, sales, price ascending and
 * price descending. Each tab is a SearchListFragment_ that gets its own copy of the incoming
 * search Param with a different orderBy. The spinner's item ids equal the tab keys, so choosing an
 * item switches to the matching tab. tabManager is created in onCreate because afterViews and the
 * spinner listener both use it.
 */
package com.lorbetro.app.ui.search;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.common.TabManager;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.custom.MySpinner;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.search_main_goods)
public class SearchGoods extends BaseActivity {

	@Extra(SearchMain.Param.KEY)
	SearchMain.Param param;
	TabManager tabManager;

	@ViewById
	TextView key;

	@ViewById
	MySpinner all;

	MySpinner.OnItemChange onItemChange = new MySpinner.OnItemChange() {

		@Override
		public void onItemChange(View v, MySpinner.Item currItem) {
			// Marks the spinner as selected, then shows the tab registered under the chosen item's
			// id.
			all.setSelectView(true);
			tabManager.setTabSelection(currItem.id);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before afterViews runs, so the tabs can be registered there.
		tabManager = new TabManager(this, R.id.content);
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		// The search text is shown only for keyword searches. A scan search leaves the key view
		// unchanged.
		if (param.type == SearchMain.Param.TYPE_KEY) {
			key.setText(param.kw);
		}
		Resources resources = this.getResources();

		MySpinner.Item defItem = new MySpinner.Item();
		defItem.normalIco = R.drawable.auto;
		defItem.selectIco = R.drawable.auto_on;
		defItem.id = BSConstant.GoodsOrderBy.DEFAULT;
		defItem.name = resources.getString(R.string.sort_lable_default);

		MySpinner.Item saleItem = new MySpinner.Item();
		saleItem.normalIco = R.drawable.sale_up;
		saleItem.selectIco = R.drawable.sale_up_on;
		saleItem.id = BSConstant.GoodsOrderBy.SALE;
		saleItem.name = resources.getString(R.string.sort_lable_sale);

		MySpinner.Item priceAscItem = new MySpinner.Item();
		priceAscItem.normalIco = R.drawable.price_up;
		priceAscItem.selectIco = R.drawable.price_up_on;
		priceAscItem.id = BSConstant.GoodsOrderBy.PRICE_ASC;
		priceAscItem.name = resources.getString(R.string.sort_lable_price_asc);

		MySpinner.Item priceDescItem = new MySpinner.Item();
		priceDescItem.normalIco = R.drawable.price_down;
		priceDescItem.selectIco = R.drawable.price_down_on;
		priceDescItem.id = BSConstant.GoodsOrderBy.PRICE_DESC;
		priceDescItem.name = resources
				.getString(R.string.sort_lable_price_desc);

		// Each item id is one of the same orderBy values passed to addTabInfo below, which links
		// an item to its tab.
		all.setItems(new MySpinner.Item[]{defItem, saleItem, priceAscItem, priceDescItem});
		all.setOnItemChange(onItemChange);

		// 默认、销量、价格升序、价格降序
		addTabInfo(BSConstant.GoodsOrderBy.DEFAULT);
		addTabInfo(BSConstant.GoodsOrderBy.SALE);
		addTabInfo(BSConstant.GoodsOrderBy.PRICE_ASC);
		addTabInfo(BSConstant.GoodsOrderBy.PRICE_DESC);

		// The first spinner item and the DEFAULT tab are both selected, keeping the spinner and
		// the visible list in step.
		all.setSelectFrist();
		tabManager.setTabSelection(BSConstant.GoodsOrderBy.DEFAULT);
	}

	private void addTabInfo(Byte orderBy) {
		Bundle args = new Bundle();
		// Each tab gets a fresh Param so that orderBy differs per tab. The other fields are copied
		// from the incoming search.
		SearchMain.Param param = new SearchMain.Param();
		param.type = this.param.type;
		param.kw = this.param.kw;
		param.scanResult = this.param.scanResult;
		param.sid = this.param.sid;
		param.orderBy = orderBy;
		args.putSerializable(SearchMain.Param.KEY, param);
		TabManager.TabInfo tabInfo = new TabManager.TabInfo(SearchListFragment_.class, args);
		// The tab is keyed by the orderBy byte, which is also the id that onItemChange uses to
		// select it.
		tabManager.addTab(orderBy.byteValue(), tabInfo);
	}

	@Click
	void key() {
		// Tapping the search text closes this screen and returns to the search entry screen.
		finish();
	}
}
