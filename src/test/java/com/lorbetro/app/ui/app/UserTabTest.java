/*
 * Checks the User tab: its favourites and footprint counts come from the server, a refused request
 * shows a login prompt and leaves the counts as they were, and each shortcut starts its screen.
 * Tests seed data through the generated REST clients after signing in, open the tab and read the
 * counts straight from its TextViews. The shortcut check reads the next started intent from
 * Robolectric's shadow and does not follow the activity.
 */
package com.lorbetro.app.ui.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestFavourites_;
import com.lorbetro.app.api.RestGoods_;
import com.lorbetro.app.bean.favourites.FavouriteGoodsReq;
import com.lorbetro.app.bean.favourites.FavouriteShopReq;
import com.lorbetro.app.bean.goods.GetGoodsDetailReq;
import com.lorbetro.app.ui.favourites.Favourites_;
import com.lorbetro.app.ui.footprint.Footprint_;
import com.lorbetro.app.ui.order.OrderListMain;
import com.lorbetro.app.ui.order.OrderListMain_;
import com.lorbetro.app.ui.site.SiteList_;
import com.lorbetro.app.ui.sys.Setup_;
import com.lorbetro.app.ui.user.UserDetail_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.CookieHandler;
import java.net.CookieManager;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

	/** The main screen of a new user, logged in, on the User tab. */
	public static MainActivity_ signedIn(String phone) {
		MainActivity_ main = Host.launch();
		Host.signIn(phone, "secret1");
		main.findViewById(R.id.user).performClick();
		Host.waitUntil(() -> MainTabsTest.shows(main, R.id.user, UserFragment_.class));
		return main;
	}

	private static String text(MainActivity_ main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void userTabShowsCountsOfFavouritesAndFootprints() {
		MainActivity_ main = Host.launch();
		Host.signIn("13800000001", "secret1");
		FavouriteGoodsReq goods = new FavouriteGoodsReq();
		goods.gid = 101;
		goods.isFavourite = 1;
		// One goods and one shop are favourited, and two detail requests leave two footprints, so
		// the tab should read 1, 1 and 2.
		new RestFavourites_(main).goods(goods);
		FavouriteShopReq shop = new FavouriteShopReq();
		shop.sid = 1;
		shop.isFavourite = 1;
		new RestFavourites_(main).shop(shop);
		for (long gid : new long[] { 101, 102 }) {
			GetGoodsDetailReq seen = new GetGoodsDetailReq();
			seen.gid = gid;
			new RestGoods_(main).get(seen);
		}
		main.findViewById(R.id.user).performClick();
		// The null check comes first because the tab's views exist only after its fragment is
		// created.
		Host.waitUntil(() -> main.findViewById(R.id.feets) != null && text(main, R.id.feets).equals("2"));
		assertEquals("1", text(main, R.id.goods));
		assertEquals("1", text(main, R.id.shop));
	}

	@Test
	public void userTabKeepsItsCountsWhenTheServerRefusesThem() {
		MainActivity_ main = Host.launch();
		Host.signIn("13800000001", "secret1");
		// the session ends while the app still holds its login flag
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		main.findViewById(R.id.user).performClick();
		Host.waitUntil(() -> Host.toasts().contains("请先登录"));
		// After the refused load, the goods count still shows 0 and is not replaced.
		assertEquals("0", text(main, R.id.goods));
	}

	/**
	 * The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
	 * removes each intent it returns, so every call sees only what the latest tap started.
	 */
	private static Intent tap(MainActivity_ main, int id) {
		main.findViewById(id).performClick();
		Intent[] next = new Intent[1];
		Host.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void userTabShortcutsOpenTheirScreens() {
		MainActivity_ main = signedIn("13800000001");
		int[] ids = { R.id.userBaseInfo, R.id.goodsLayout, R.id.shopLayout, R.id.feetsLayout, R.id.addr, R.id.feedback, R.id.setUp };
		Class<?>[] screens = { UserDetail_.class, Favourites_.class, Favourites_.class, Footprint_.class, SiteList_.class, Freeback_.class, Setup_.class };
		for (int i = 0; i < ids.length; i++) {
			// The goods and shop shortcuts both open Favourites_, and which tab it shows is not
			// checked here.
			assertEquals(screens[i].getName(), tap(main, ids[i]).getComponent().getClassName());
		}
		int[] orders = { R.id.ontheway, R.id.comment, R.id.complete };
		// The order shortcuts map in order to types 1, 2 and 3 in the OrderListMain.Param extra;
		// for example, the third one, complete, carries type 3.
		for (int type = 1; type <= 3; type++) {
			Intent intent = tap(main, orders[type - 1]);
			assertEquals(OrderListMain_.class.getName(), intent.getComponent().getClassName());
			assertEquals(type, ((OrderListMain.Param) intent.getSerializableExtra("OrderListMain.Param")).type);
		}
	}
}
