/*
 * Checks the favourites screen: a goods and a shop favourited on the server appear in their tabs,
 * and a row opens the goods detail or the shop home with the matching id. The screen is reached
 * from the User tab in two ways. One is the goods entry followed by a switch to the shops tab, and
 * the other is the shop entry, which opens straight on the shops.
 */
package com.lorbetro.app.ui.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestFavourites_;
import com.lorbetro.app.bean.favourites.FavouriteGoodsReq;
import com.lorbetro.app.bean.favourites.FavouriteShopReq;
import com.lorbetro.app.ui.app.MainActivity_;
import com.lorbetro.app.ui.goods.GoodsDetail;
import com.lorbetro.app.ui.goods.GoodsDetail_;
import com.lorbetro.app.ui.shop.ShopHomeMain;
import com.lorbetro.app.ui.shop.ShopHomeMain_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/** The list of the tab showing now, once it shows the given text. */
	private static ListView list(Favourites_ favourites, String text) {
		// Waits for the given text inside R.id.content, so the rows have loaded, then returns
		// whichever tab's listView is found.
		Host.waitUntil(() -> Host.texts(favourites.findViewById(R.id.content)).contains(text));
		return favourites.findViewById(R.id.listView);
	}

	@Test
	public void myFavouriteGoodsAndShopsOpenOne() {
		MainActivity_ main = Host.launch();
		Host.signIn("13800000001", "secret1");
		RestFavourites_ rest = new RestFavourites_(main);
		FavouriteGoodsReq goods = new FavouriteGoodsReq();
		goods.gid = 102;
		goods.isFavourite = 1;
		// Both favourites are set on the server first and must succeed, so the screen has
		// something to load.
		assertTrue(rest.goods(goods).success());
		FavouriteShopReq shop = new FavouriteShopReq();
		shop.sid = 2;
		shop.isFavourite = 1;
		assertTrue(rest.shop(shop).success());
		main.findViewById(R.id.user).performClick();
		Host.waitUntil(() -> main.findViewById(R.id.goodsLayout) != null);

		main.findViewById(R.id.goodsLayout).performClick();
		Favourites_ favourites = Host.follow(main, Favourites_.class);
		ListView rows = list(favourites, "怡宝纯净水 555ml");
		rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
		GoodsDetail_ detail = Host.follow(favourites, GoodsDetail_.class);
		// The goods row passes gid 102 in GoodsDetail.Param, the same goods favourited above.
		assertEquals(102, ((GoodsDetail.Param) detail.getIntent().getSerializableExtra(GoodsDetail.Param.KEY)).gid);

		// the shops tab, chosen on the screen or opened from the user's page
		favourites.findViewById(R.id.shops).performClick();
		ListView shops = list(favourites, "黄龙水果店");
		shops.performItemClick(shops.getChildAt(0), 0, shops.getItemIdAtPosition(0));
		ShopHomeMain_ home = Host.follow(favourites, ShopHomeMain_.class);
		// The shop row passes sid 2, the shop favourited above.
		assertEquals(2, ((ShopHomeMain.Param) home.getIntent().getSerializableExtra(ShopHomeMain.Param.KEY)).sid);
		// The User tab's shop entry opens a new favourites screen that shows the same shop.
		main.findViewById(R.id.shopLayout).performClick();
		list(Host.follow(main, Favourites_.class), "黄龙水果店");
	}
}
