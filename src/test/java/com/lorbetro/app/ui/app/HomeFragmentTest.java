/*
 * Checks the Home tab after launch: the banner and the promoted-shop list load and a row opens
 * that shop. The search and scan buttons both open the search screen, and scan goes on to the
 * capture screen. Last, it checks that the shop adapter clears a recycled row when a shop lacks an
 * icon or an address.
 */
package com.lorbetro.app.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.shop.ChoiceShopListAdapter;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.ui.search.SearchMain;
import com.lorbetro.app.ui.search.SearchMain_;
import com.lorbetro.app.ui.shop.ShopHomeMain_;
import com.lorbetro.app.ui.zxing.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Test
	public void homeShowsIndexAndOpensShopSearchAndScan() {
		MainActivity_ main = Host.launch();
		View screen = main.getWindow().getDecorView();
		Host.waitUntil(() -> Host.texts(screen).contains("文三路便利店"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adImgs).getVisibility());
		ListView shops = main.findViewById(R.id.shopList);
		// the backend's two promoted shops around the user, nearest first
		assertEquals(2, shops.getCount());
		shops.performItemClick(shops.getChildAt(0), 0, shops.getItemIdAtPosition(0));
		ShopHomeMain_ shop = Host.follow(main, ShopHomeMain_.class);
		Host.waitUntil(() -> Host.texts(shop.getWindow().getDecorView()).contains("文三路便利店"));

		main.findViewById(R.id.search).performClick();
		SearchMain_ search = Host.follow(main, SearchMain_.class);
		// Search opens in TYPE_KEY mode. The scan button also starts the search screen, which then
		// starts the capture screen.
		assertEquals(SearchMain.Param.TYPE_KEY, ((SearchMain.Param) search.getIntent().getSerializableExtra(SearchMain.Param.KEY)).type);

		main.findViewById(R.id.scan).performClick();
		SearchMain_ scan = Host.follow(main, SearchMain_.class);
		Host.follow(scan, MipcaActivityCapture.class);

		// a shop without an icon or an address shows neither in a recycled row
		ChoiceShopListAdapter adapter = (ChoiceShopListAdapter) shops.getAdapter();
		// A fresh row first proves the picture is set. The data is then changed in place and the
		// same row passed back as convertView, so values left over from recycling would be caught.
		View row = adapter.getView(0, null, shops);
		assertNotNull(Host.picture(row.findViewById(R.id.img)));
		Shop first = adapter.getDatas().get(0);
		first.ico = null;
		// A Geography built only from the old coordinates keeps the position, and the row's
		// address field then shows an empty string.
		first.geography = new Geography(first.geography.latitude, first.geography.longitude);
		row = adapter.getView(0, row, shops);
		assertNull(Host.picture(row.findViewById(R.id.img)));
		assertEquals("", ((TextView) row.findViewById(R.id.addr)).getText().toString());
	}
}
