/*
 * Hosts two HotGoodsFragment tabs in R.id.content, one per type, each switched by a spinner with a
 * single item. Choosing either spinner's item runs onItemChange. That marks the chosen spinner,
 * unmarks the other and shows the tab whose id is the item's id. The starting tab comes from the
 * Param extra, which is also kept across recreation.
 */
package com.lorbetro.app.ui.goods;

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

/**
 * 热销和促销商品, one tab each, chosen by two spinners.
 */
@EActivity(R.layout.hot_goods)
public class HotGoods extends BaseActivity {

	/**
	 * type picks the starting tab; it is also the tab id and the spinner item id.
	 */
	public static class Param implements Serializable {
		public static final String KEY = "HotGoods.Param";

		public static final byte TYPE_HOT = 1;
		public static final byte TYPE_PROM = 2;

		public byte type = TYPE_HOT;
	}

	@ViewById
	MySpinner promGoods, hotGoods;

	@Extra(Param.KEY)
	@InstanceState
	Param param;

	TabManager tabManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It is created in onCreate so it exists before afterViews adds the tabs.
		tabManager = new TabManager(this, R.id.content);
	}

	MySpinner.OnItemChange onItemChange = new MySpinner.OnItemChange() {

		@Override
		public void onItemChange(View view, MySpinner.Item item) {
			// The view id decides which spinner is marked selected, so exactly one of the two is.
			hotGoods.setSelectView(view.getId() == R.id.hotGoods);
			promGoods.setSelectView(view.getId() == R.id.promGoods);
			// item.id holds the same type that addTab used as the tab id.
			tabManager.setTabSelection(item.id);
		}
	};

	@Override
	protected void afterViews() {
		super.afterViews();
		addTab(hotGoods, Param.TYPE_HOT, R.string.hot_goods_lable_hot);
		addTab(promGoods, Param.TYPE_PROM, R.string.hot_goods_lable_prom);

		// Any type other than TYPE_PROM opens the hot tab.
		if (Param.TYPE_PROM == param.type) {
			promGoods.setSelectFrist();
		} else {
			hotGoods.setSelectFrist();
		}
	}

	/**
	 * The spinner's single item reports its type to onItemChange, which opens the tab.
	 */
	private void addTab(MySpinner spinner, byte type, int nameId) {
		MySpinner.Item item = new MySpinner.Item();
		item.id = type;
		item.name = getResources().getString(nameId);
		spinner.setItems(new MySpinner.Item[]{item});
		spinner.setOnItemChange(onItemChange);

		// Each tab gets its own Param carrying its type; HotGoodsFragment reads it back from the
		// arguments.
		Param tabParam = new Param();
		tabParam.type = type;
		Bundle args = new Bundle();
		args.putSerializable(Param.KEY, tabParam);
		tabManager.addTab(type, new TabManager.TabInfo(HotGoodsFragment_.class, args));
	}
}
