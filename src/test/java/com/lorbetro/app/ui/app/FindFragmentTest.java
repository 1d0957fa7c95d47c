/*
 * Opens the Find tab and checks that it reports and lists the nearby shops, that a row opens that
 * shop's home, and that the promotion button starts the hot-goods screen in its promotion mode.
 */
package com.lorbetro.app.ui.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.ui.goods.HotGoods;
import com.lorbetro.app.ui.goods.HotGoods_;
import com.lorbetro.app.ui.shop.ShopHomeMain_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

	@Test
	public void findCountsNearbyShopsListsThemAndOpensHotGoods() {
		MainActivity_ main = Host.launch();
		main.findViewById(R.id.find).performClick();
		View screen = main.getWindow().getDecorView();
		// two of the backend's three shops deliver to the user's position, nearest first
		Host.waitUntil(() -> Host.texts(screen).contains("附近共有2家商家") && Host.texts(screen).contains("文三路便利店"));
		ListView shops = main.findViewById(R.id.listView);
		// The list carries footer views, so they are subtracted to count only the shop rows.
		assertEquals(2, shops.getCount() - shops.getFooterViewsCount());
		shops.performItemClick(shops.getChildAt(0), 0, shops.getItemIdAtPosition(0));
		ShopHomeMain_ shop = Host.follow(main, ShopHomeMain_.class);
		Host.waitUntil(() -> Host.texts(shop.getWindow().getDecorView()).contains("文三路便利店"));

		main.findViewById(R.id.promGoods).performClick();
		HotGoods_ prom = Host.follow(main, HotGoods_.class);
		// The promotion button passes a HotGoods.Param whose type is TYPE_PROM under
		// HotGoods.Param.KEY.
		assertEquals(HotGoods.Param.TYPE_PROM, ((HotGoods.Param) prom.getIntent().getSerializableExtra(HotGoods.Param.KEY)).type);
	}
}
