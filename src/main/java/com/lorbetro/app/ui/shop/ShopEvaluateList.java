/*
 * Puts one tab with id 0, holding ShopEvaluateListFragment_, into R.id.content and selects it,
 * passing the Param extra on in the tab's arguments.
 */
package com.lorbetro.app.ui.shop;

import android.os.Bundle;

import com.lorbetro.app.R;
import com.lorbetro.app.common.TabManager;
import com.lorbetro.app.ui.BaseActivity;

import java.io.Serializable;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * A shop's evaluations: hosts ShopEvaluateListFragment, which reads the same Param from its
 * arguments under the same key.
 */
@EActivity(R.layout.shop_evaluate_list)
public class ShopEvaluateList extends BaseActivity {

	public static class Param implements Serializable {
		public static final String KEY = "ShopEvaluateList.Param";

		public long sid;
	}

	@Extra(Param.KEY)
	Param param;

	TabManager tabManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It is created in onCreate so it exists before afterViews adds the tab.
		tabManager = new TabManager(this, R.id.content);
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		Bundle args = new Bundle();
		// The same Param object is passed on, so the fragment sees the sid this screen was opened
		// with.
		args.putSerializable(Param.KEY, param);
		tabManager.addTab(0, new TabManager.TabInfo(ShopEvaluateListFragment_.class, args));
		tabManager.setTabSelection(0);
	}
}
