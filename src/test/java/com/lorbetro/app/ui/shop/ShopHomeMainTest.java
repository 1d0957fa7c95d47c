/*
 * Exercises a shop's home screen and the screens it opens: shop details, favourite toggling, goods
 * lists with sorting and a promotion filter, categories, in-shop search and evaluations. Each test
 * starts Host first and opens the home through open(), which waits for the all-goods text so later
 * reads see a built screen. Data comes from shops 1 and 2 on the Backend. evaluate() builds a
 * reviewed order through the same REST clients the app uses, and before() checks the order of rows
 * in a screen's joined text.
 */
package com.lorbetro.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.evaluate.ShopEvaluateListAdapter;
import com.lorbetro.app.api.RestCart_;
import com.lorbetro.app.api.RestEvaluate_;
import com.lorbetro.app.api.RestOrderOperation_;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.cart.AddGoodsIntoCartReq;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.evaluate.SaveShopEvaluateReq;
import com.lorbetro.app.bean.order.ConfirmOrdersReq;
import com.lorbetro.app.bean.order.CreateOrderReq;
import com.lorbetro.app.ui.custom.AutoLoadListView;
import com.lorbetro.app.ui.custom.MySpinner;
import com.lorbetro.app.ui.search.SearchMain;
import com.lorbetro.app.ui.search.SearchMain_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopHomeMainTest {

	/**
	 * Wraps the shop id in ShopHomeMain.Param under its KEY extra, and the wait keeps callers from
	 * reading a half-built screen.
	 */
	private static ShopHomeMain_ open(long sid) {
		ShopHomeMain.Param param = new ShopHomeMain.Param();
		param.sid = sid;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopHomeMain_.class).putExtra(ShopHomeMain.Param.KEY, param);
		ShopHomeMain_ shop = Host.setup(Robolectric.buildActivity(ShopHomeMain_.class, intent));
		Host.waitUntil(() -> Host.texts(shop.getWindow().getDecorView()).contains("全部商品"));
		return shop;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void shopHomeShowsInfoAndFavouriteToggles() {
		Host.start();
		// logged out: the refused favourite leaves the label; the fifth recommended goods has a row
		ShopHomeMain_ fruit = open(2);
		// While signed out, a favourite is refused with a login toast and must not change the
		// label.
		fruit.findViewById(R.id.favorite).performClick();
		Host.waitUntil(() -> Host.toasts().contains("请先登录"));
		assertEquals("收藏", text(fruit, R.id.favorite));
		assertTrue(Host.texts(fruit.getWindow().getDecorView()).contains("智利车厘子 500g"));

		// Signing in before opening shop 1 makes the favourite state this user's own.
		Host.signIn("13800000001", "secret1");
		ShopHomeMain_ shop = open(1);
		String texts = Host.texts(shop.getWindow().getDecorView());
		assertTrue(texts, texts.contains("文三路便利店"));
		// 17 goods of the shop's 18 are on the shelf, 5 of them on promotion
		assertEquals("全部商品(17)", text(shop, R.id.allGoods));
		assertEquals("促销(5)", text(shop, R.id.promGoods));
		// recommended: the best sellers, two to a row
		assertTrue(texts, texts.contains("可口可乐 330ml") && texts.contains("雪碧 330ml"));
		// goods without pictures show none in a recycled row
		View row = shop.recommendGoodsAdapter.getView(0, null, shop.recommendGoodsList);
		assertNotNull(Host.picture(row.findViewById(R.id.img1)));
		assertNotNull(Host.picture(row.findViewById(R.id.img2)));
		// Each adapter item is one row's list of goods. Clearing img1 on both and rebinding the
		// same row checks that neither old picture survives.
		for (Goods goods : shop.recommendGoodsAdapter.getDatas().get(0)) {
			goods.img1 = null;
		}
		row = shop.recommendGoodsAdapter.getView(0, row, shop.recommendGoodsList);
		assertNull(Host.picture(row.findViewById(R.id.img1)));
		assertNull(Host.picture(row.findViewById(R.id.img2)));
		// Shop 1 starts out not favourited for this user.
		assertEquals("收藏", text(shop, R.id.favorite));

		shop.findViewById(R.id.favorite).performClick();
		// The label changes only after the request completes, hence the wait, and a freshly opened
		// home shows the state was stored and not just drawn.
		Host.waitUntil(() -> "已收藏".equals(text(shop, R.id.favorite)));
		assertEquals("已收藏", text(open(1), R.id.favorite));
		// A second tap removes the favourite, checked the same way.
		shop.findViewById(R.id.favorite).performClick();
		Host.waitUntil(() -> "收藏".equals(text(shop, R.id.favorite)));
		assertEquals("收藏", text(open(1), R.id.favorite));
	}

	@Test
	public void shopMenuSearchesInTheShopAndOpensCategories() {
		Host.start();
		ShopHomeMain_ shop = open(2);
		shadowOf(shop).clickMenuItem(R.id.search);
		SearchMain_ search = Host.follow(shop, SearchMain_.class);
		// In-shop search opens SearchMain with the shop's id carried in its Param.
		assertEquals(2, ((SearchMain.Param) search.getIntent().getSerializableExtra(SearchMain.Param.KEY)).sid);

		// The category item opens the shop's categories, which load asynchronously.
		shadowOf(shop).clickMenuItem(R.id.menuCategroy);
		ShopCategrys_ categories = Host.follow(shop, ShopCategrys_.class);
		Host.waitUntil(() -> Host.texts(categories.getWindow().getDecorView()).contains("进口水果"));
	}

	@Test
	public void shopDetailInfoShowsTheShop() {
		Host.start();
		ShopHomeMain_ shop = open(1);
		// Tapping the shop name opens the detail screen, which shows the description, contact
		// details and the on-shelf count.
		shop.findViewById(R.id.shopName).performClick();
		ShopDetailInfo_ info = Host.follow(shop, ShopDetailInfo_.class);
		Host.waitUntil(() -> Host.texts(info.getWindow().getDecorView()).contains("24小时营业的社区便利店"));
		String texts = Host.texts(info.getWindow().getDecorView());
		assertTrue(texts, texts.contains("057100000001") && texts.contains("shop1@example.com") && texts.contains("17"));
	}

	@Test
	public void shopGoodsSortedAndByCategory() {
		Host.start();
		ShopHomeMain_ shop = open(1);
		// The all-goods label opens the shop's full goods list.
		shop.findViewById(R.id.allGoods).performClick();
		ShopGoodsList_ goods = Host.follow(shop, ShopGoodsList_.class);
		View screen = goods.getWindow().getDecorView();
		Host.waitUntil(() -> Host.texts(screen).contains("农夫山泉天然水"));
		// 15 of 17 on the first page: the footer stays hidden until the next page loads
		assertEquals(View.GONE, ((AutoLoadListView) goods.findViewById(R.id.listView)).getLoadingFooter().getVisibility());
		// sorted by price, highest first: the nuts at the top
		MySpinner all = goods.findViewById(R.id.all);
		all.setSelect(all.getItems()[3]);
		Host.waitUntil(() -> before(screen, "三只松鼠每日坚果", "高露洁牙膏 120g"));
		// The promotion filter keeps the price order checked by before() and drops goods that are
		// not on promotion.
		goods.findViewById(R.id.promotion).performClick();
		Host.waitUntil(() -> before(screen, "怡宝纯净水 555ml", "汇源100%橙汁 1L"));
		assertEquals(false, Host.texts(screen).contains("农夫山泉天然水"));

		// Categories are opened from the home's menu while the goods list is still open.
		shadowOf(shop).clickMenuItem(R.id.menuCategroy);
		ShopCategrys_ categories = Host.follow(shop, ShopCategrys_.class);
		Host.waitUntil(() -> Host.texts(categories.getWindow().getDecorView()).contains("果汁"));
		// Host.withText finds the view showing the category name, so the tap lands on that
		// category.
		Host.withText(categories.getWindow().getDecorView(), "果汁").performClick();
		ShopCategroyGoodsList_ juices = Host.follow(categories, ShopCategroyGoodsList_.class);
		Host.waitUntil(() -> Host.texts(juices.getWindow().getDecorView()).contains("汇源100%橙汁 1L"));
		// The category list holds only that category's goods.
		assertEquals(false, Host.texts(juices.getWindow().getDecorView()).contains("农夫山泉天然水"));
	}

	@Test
	public void shopEvaluationsListedAndOneOpened() {
		Host.start();
		// Signing in comes first because evaluate() buys through the user's cart and orders.
		Host.signIn("13800000001", "secret1");
		evaluate(1, 102, "送货很快");
		ShopHomeMain_ shop = open(1);
		// The one review written above shows as an excellent count of 1.
		assertEquals("好评(1)", text(shop, R.id.excellentCount));
		shop.findViewById(R.id.evaluateList).performClick();
		ShopEvaluateList_ list = Host.follow(shop, ShopEvaluateList_.class);
		Host.waitUntil(() -> Host.texts(list.getWindow().getDecorView()).contains("送货很快"));
		ListView rows = list.findViewById(R.id.listView);
		// a reviewer's picture is not left on a recycled row for an anonymous review
		ShopEvaluateListAdapter reviews = (ShopEvaluateListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		// A head path gives the fresh row a picture. Marking the review anonymous and rebinding
		// the same row must then remove it.
		reviews.getDatas().get(0).head = "head/u1.jpg";
		View row = reviews.getView(0, null, rows);
		assertNotNull(Host.picture(row.findViewById(R.id.head)));
		reviews.getDatas().get(0).isAnonymity = 1;
		assertNull(Host.picture(reviews.getView(0, row, rows).findViewById(R.id.head)));
		// Clicking the first row opens that single review with the same content.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ShopEvaluateView_ one = Host.follow(list, ShopEvaluateView_.class);
		assertEquals("送货很快", text(one, R.id.content));
	}

	/** A bought, delivered and evaluated order of one goods, through the app's own calls. */
	private static void evaluate(long sid, long gid, String content) {
		// One unit of the goods goes into the cart, and an order is created for this shop's cart
		// items.
		AddGoodsIntoCartReq add = new AddGoodsIntoCartReq();
		add.gid = gid;
		add.count = 1;
		new RestCart_(RuntimeEnvironment.getApplication()).addGoodsIntoCart(add);
		CreateOrderReq create = new CreateOrderReq();
		create.sidList = Collections.singletonList(sid);
		RestOrderOperation_ orders = new RestOrderOperation_(RuntimeEnvironment.getApplication());
		// Only the first successful order id is used.
		long oid = orders.create(create).getData().getSuccessOrderIds().get(0);
		ConfirmOrdersReq confirm = new ConfirmOrdersReq();
		confirm.oid = oid;
		// Confirming, then delivery and completion on the Backend, bring the order to a state
		// where it can be evaluated.
		orders.confirm(confirm);
		Backend.deliverOrder(oid, "送货员", "13900000000");
		Backend.completeOrder(oid);
		SaveShopEvaluateReq evaluation = new SaveShopEvaluateReq();
		evaluation.oid = oid;
		evaluation.speed = 1;
		evaluation.quality = 1;
		evaluation.attitude = 0;
		evaluation.content = content;
		RestRes<Object> saved = new RestEvaluate_(RuntimeEnvironment.getApplication()).saveEvaluate(evaluation);
		// The flag and message make up the failure text, so a refused save says why.
		assertTrue(saved.getFlag() + saved.getMessage(), saved.success());
	}

	/** Both rows shown on the screen, the first above the second. */
	private static boolean before(View screen, String first, String second) {
		// If second is absent, the result rests on first alone. For example, texts "AB" gives at 1
		// and indexOf("A") 0, so true; "BA" gives at 0 and 1, so false; "A" gives at -1, so true.
		String texts = Host.texts(screen);
		int at = texts.indexOf(second);
		return texts.contains(first) && (at < 0 || texts.indexOf(first) < at);
	}
}
