/*
 * Shows one order list chosen by the Param extra. The title is picked by type, and a single
 * OrderListFragment tab receives the same Param in its arguments.
 */
package com.lorbetro.app.ui.order;

import android.os.Bundle;

import com.lorbetro.app.R;
import com.lorbetro.app.common.TabManager;
import com.lorbetro.app.ui.BaseActivity;

import java.io.Serializable;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.res.StringArrayRes;

/**
 * 我的订单：配送中、待评价、已完成
 */
@EActivity(R.layout.order_list_main)
public class OrderListMain extends BaseActivity {

	/**
	 * type: 1 on the way (unfinished orders), 2 to evaluate, 3 completed. The fragment gets it in
	 * its arguments under the same KEY.
	 */
	public static class Param implements Serializable {
		public static final String KEY = "OrderListMain.Param";

		public byte type;
	}

	@Extra(Param.KEY)
	Param param;

	@StringArrayRes(R.array.order_list_titles)
	String[] titles;

	TabManager tabManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabManager = new TabManager(this, R.id.content);
		tabManager.setHide(false);
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		// titles holds the types 1 to 3 in order.
		setTitle(titles[param.type - 1]);
		Bundle args = new Bundle();
		args.putSerializable(Param.KEY, param);
		// The type doubles as the tab id, so setTabSelection on the next line selects this tab.
		tabManager.addTab(param.type, new TabManager.TabInfo(OrderListFragment_.class, args));
		tabManager.setTabSelection(param.type);
	}
}
