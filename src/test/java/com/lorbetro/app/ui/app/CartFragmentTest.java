/*
 * Drives the cart tab of the main screen under Robolectric against a stub backend. It checks that
 * goods are grouped by shop, that totals and counts add up, that quantities can be changed and
 * lines deleted, that the address can be switched and that checkout works. Each test signs in,
 * fills the server-side cart through the REST client with add, opens the tab with showCart, then
 * reads rows through shop and goods. Assertions read both sides: cart returns the server's copy
 * and text reads views, so a test can tell a redrawn screen from a stored change. Any action
 * guarded by a dialog needs confirm right after the click that opened it.
 */
package com.lorbetro.app.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestCart_;
import com.lorbetro.app.api.RestLogin_;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.cart.AddGoodsIntoCartReq;
import com.lorbetro.app.bean.cart.DeleteCartReq;
import com.lorbetro.app.bean.cart.FindGoodsInCartRes;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.ui.goods.GoodsDetail_;
import com.lorbetro.app.ui.order.OrderConfirm_;
import com.lorbetro.app.ui.order.OrderSteps;
import com.lorbetro.app.ui.shop.ShopHomeMain_;
import com.lorbetro.app.ui.site.SiteList_;
import com.lorbetro.app.ui.site.Sites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

	/**
	 * Every test signs in as this account, and Backend.orders reads the orders created under it.
	 */
	private static final String PHONE = "13800000001";

	/** Puts goods in the signed-in user's cart, as the goods screen does. */
	public static void add(long gid, int count) {
		// Sends one add request through the generated REST client bound to the Robolectric
		// application. It fails the test at once if the server refuses, so later waits never poll
		// a cart that was never filled.
		AddGoodsIntoCartReq req = new AddGoodsIntoCartReq();
		req.gid = gid;
		req.count = count;
		assertTrue(new RestCart_(RuntimeEnvironment.getApplication()).addGoodsIntoCart(req).success());
	}

	/**
	 * Returns the server's cart as a list of shops, each holding its goodsList, so
	 * cart().get(0).goodsList.get(0) is the first line of the first shop in server order.
	 */
	public static List<FindGoodsInCartRes> cart() {
		RestRes<List<FindGoodsInCartRes>> res = new RestCart_(RuntimeEnvironment.getApplication()).find();
		assertTrue(res.success());
		return res.getData();
	}

	/**
	 * Returns the main screen already launched with PHONE signed in; the cart tab is not open yet.
	 */
	private static MainActivity_ signedIn() {
		MainActivity_ main = Host.launch();
		Host.signIn(PHONE, "secret1");
		return main;
	}

	/** Opens the cart tab and waits for its shops. */
	private static void showCart(MainActivity_ main, int shops) {
		// The tab's list can be looked up only once the cart fragment is in place, hence the first
		// wait. The second wait needs exactly shops rows, not merely some, so callers can rely on
		// the row count they pass.
		main.findViewById(R.id.cart).performClick();
		Host.waitUntil(() -> main.findViewById(R.id.goodsList) != null);
		ListView list = main.findViewById(R.id.goodsList);
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == shops);
	}

	/** Signs in with the given goods (gid, count, ...) in the cart and opens the cart tab. */
	private static MainActivity_ openCart(int shops, long... gidCountPairs) {
		// The varargs are read in pairs and must hold an even number of values: openCart(3, 302,
		// 1, 102, 2) adds gid 302 once and gid 102 twice, and the (int) cast narrows each count.
		MainActivity_ main = signedIn();
		for (int i = 0; i < gidCountPairs.length; i += 2) {
			add(gidCountPairs[i], (int) gidCountPairs[i + 1]);
		}
		showCart(main, shops);
		return main;
	}

	/** The i-th shop's row as the list draws it. */
	private static View shop(MainActivity_ main, int i) {
		// Builds a new row from the adapter's current data, with no convertView, instead of
		// returning the drawn child. Reads after an update therefore call it again, which the
		// waits do inside their lambdas.
		ListView list = main.findViewById(R.id.goodsList);
		return list.getAdapter().getView(i, null, list);
	}

	private static View goods(View shop, int i) {
		// A shop row holds its goods in a nested group that also has the id goodsList. Looking it
		// up from the shop row rather than the activity gives the inner group, whose i-th child is
		// the i-th goods line.
		return ((ViewGroup) shop.findViewById(R.id.goodsList)).getChildAt(i);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Presses the positive button of the most recent dialog, cast to MaterialDialog. It must
	 * follow the click that opened the confirmation, or an older dialog would be the latest.
	 */
	private static void confirm() {
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
	}

	@Test
	public void groupsGoodsByShopInRangeFirstAndTotalsTheSelection() {
		// 西溪数码店 is 9 km away, beyond its delivery rules; 车厘子 has a 5 yuan goods fee
		MainActivity_ main = openCart(3, 302, 1, 102, 2, 204, 1);
		assertEquals("文三路便利店", text(shop(main, 0), R.id.shopName));
		assertEquals("30分钟送达", text(shop(main, 0), R.id.time));
		assertEquals("黄龙水果店", text(shop(main, 1), R.id.shopName));
		View far = shop(main, 2);
		assertEquals("西溪数码店", text(far, R.id.shopName));
		// The far shop shows a switch-address control in place of its check box, so it cannot be
		// selected from its row.
		assertEquals(View.VISIBLE, far.findViewById(R.id.switchAddr).getVisibility());
		assertEquals(View.INVISIBLE, far.findViewById(R.id.checkBox).getVisibility());
		assertEquals("购物车(4)", text(main.getWindow().getDecorView(), R.id.countTextView));
		assertEquals("杭州市西湖区文三路1号", text(main.getWindow().getDecorView(), R.id.address));

		// Selecting the second shop alone gives ¥64. 全选 then adds the first shop and raises the
		// total to ¥68, while the far shop stays out.
		shop(main, 1).findViewById(R.id.checkBox).performClick();
		Host.waitUntil(() -> "¥64".equals(text(main.getWindow().getDecorView(), R.id.total)));
		main.findViewById(R.id.selectAll).performClick();
		Host.waitUntil(() -> "¥68".equals(text(main.getWindow().getDecorView(), R.id.total)));
		assertEquals("¥5", text(main.getWindow().getDecorView(), R.id.fare));
		assertEquals(View.VISIBLE, main.findViewById(R.id.fareLayout).getVisibility());
		// 结算 counts the quantities of the selected lines. The two in-range lines, with counts 2
		// and 1, give 3, and the far shop's single line is left out.
		assertEquals("结算(3)", text(main.getWindow().getDecorView(), R.id.clearing));
	}

	@Test
	public void changesQuantityAndDeletesGoodsShopAndAll() {
		// Five lines of count 1 sit across three shops, so the badge starts at 5 and one tap on
		// _add raises it to 6.
		MainActivity_ main = openCart(3, 102, 1, 103, 1, 202, 1, 204, 1, 303, 1);
		goods(shop(main, 0), 0).findViewById(R.id._add).performClick();
		// The server's copy is checked before the badge, so the stepper must have stored the
		// change, not just redrawn it.
		Host.waitUntil(() -> cart().get(0).goodsList.get(0).count == 2);
		Host.waitUntil(() -> "购物车(6)".equals(text(main.getWindow().getDecorView(), R.id.countTextView)));

		// Deleting single lines needs edit mode, and the same button reads 完成 while it is on.
		main.findViewById(R.id.doEdit).performClick();
		assertEquals("完成", text(main.getWindow().getDecorView(), R.id.doEdit));
		// The first shop's second line has count 1, so deleting it takes the badge from 6 to 5 and
		// the shop keeps one line.
		goods(shop(main, 0), 1).findViewById(R.id.del).performClick();
		confirm();
		Host.waitUntil(() -> cart().get(0).goodsList.size() == 1);
		Host.waitUntil(() -> Host.toasts().contains("操作成功"));
		Host.waitUntil(() -> "购物车(5)".equals(text(main.getWindow().getDecorView(), R.id.countTextView)));

		// Deleting the whole first shop leaves two shops on the server, which keep their order:
		// the former second shop is now first.
		shop(main, 0).findViewById(R.id.del).performClick();
		confirm();
		Host.waitUntil(() -> cart().size() == 2);
		assertEquals(202, cart().get(0).goodsList.get(0).goodsInfo.gid);
		assertEquals(303, cart().get(1).goodsList.get(0).goodsInfo.gid);
		// the list's row that showed one line now shows both of 黄龙水果店
		Host.waitUntil(() -> Host.texts(main.findViewById(R.id.goodsList)).contains("智利车厘子 500g"));

		// The clear action empties the cart on the server after confirmation, and the list then
		// shows no rows.
		main.findViewById(R.id.clear).performClick();
		confirm();
		Host.waitUntil(() -> cart().isEmpty());
		ListView list = main.findViewById(R.id.goodsList);
		Host.waitUntil(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void deletingGoodsGoneMeanwhileSaysWhy() {
		MainActivity_ main = openCart(1, 102, 1);
		// the cart is emptied on another device
		DeleteCartReq clear = new DeleteCartReq();
		clear.type = 3;
		assertTrue(new RestCart_(RuntimeEnvironment.getApplication()).delete(clear).success());
		// The stale row is deleted from edit mode. The refusal shows as a toast, and the row count
		// stays 1 after the failure.
		main.findViewById(R.id.doEdit).performClick();
		goods(shop(main, 0), 0).findViewById(R.id.del).performClick();
		confirm();
		Host.waitUntil(() -> Host.toasts().contains("购物车中没有该商品"));
		assertEquals(1, ((ListView) main.findViewById(R.id.goodsList)).getAdapter().getCount());
	}

	@Test
	public void switchesAddressAndOpensShopAndGoods() {
		MainActivity_ main = signedIn();
		// This address is saved with isDefault 0 before any goods are added, and choosing it later
		// sets isDefault to 1.
		Sites.save("西溪路99号", "张三", PHONE, (byte) 0, 30.26, 120.065);
		add(302, 1);
		showCart(main, 1);
		// The switch-address control opens the site list. Picking its first row makes that site
		// the default and sets RESULT_OK, and the test waits for both before finishing the list.
		shop(main, 0).findViewById(R.id.switchAddr).performClick();
		SiteList_ sites = Host.follow(main, SiteList_.class);
		Host.waitUntil(() -> Host.texts(sites.getWindow().getDecorView()).contains("西溪路99号"));
		View row = sites.findViewById(R.id.listView);
		((ViewGroup) row).getChildAt(0).performClick();
		Host.waitUntil(() -> Sites.saved().get(0).isDefault == 1 && shadowOf(sites).getResultCode() == Activity.RESULT_OK);
		sites.finish();
		// Passing the site list's result back makes the main screen show the new address. The shop
		// is then in range, so its check box shows and the switch control is gone.
		Host.returnResult(sites, main);
		Host.waitUntil(() -> "杭州市西湖区西溪路99号".equals(text(main.getWindow().getDecorView(), R.id.address)));
		assertEquals(View.VISIBLE, shop(main, 0).findViewById(R.id.checkBox).getVisibility());
		assertEquals(View.GONE, shop(main, 0).findViewById(R.id.switchAddr).getVisibility());

		// Tapping the shop name opens the shop's home page, and tapping a goods line's picture
		// opens that goods' detail.
		shop(main, 0).findViewById(R.id.shopName).performClick();
		Host.follow(main, ShopHomeMain_.class);
		goods(shop(main, 0), 0).findViewById(R.id.img).performClick();
		GoodsDetail_ detail = Host.follow(main, GoodsDetail_.class);
		Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView()).contains("USB-C 数据线 1m"));
	}

	@Test
	public void checksOutTheSelectedShopIntoAnOrderToConfirm() {
		MainActivity_ main = signedIn();
		// Saved with isDefault 1, so this address is used for the cart from the start and both
		// shops can be selected.
		Sites.save("文三路2号", "张三", PHONE, (byte) 1, 30.275, 120.154);
		add(102, 2);
		add(202, 1);
		showCart(main, 2);
		ListView list = main.findViewById(R.id.goodsList);
		// Settling with nothing selected only shows a toast.
		main.findViewById(R.id.clearing).performClick();
		Host.waitUntil(() -> Host.toasts().contains("请选择商品"));

		shop(main, 1).findViewById(R.id.checkBox).performClick();
		// 黄龙水果店 charges its fee of 5 under 20 yuan
		Host.waitUntil(() -> "¥11.8".equals(text(main.getWindow().getDecorView(), R.id.total)));
		// With one shop selected, the confirm screen opens and the order already exists on the
		// server with status 1 and the ¥11.8 total. The checked-out shop leaves both the server
		// cart and the list.
		main.findViewById(R.id.clearing).performClick();
		OrderConfirm_ confirm = Host.follow(main, OrderConfirm_.class);
		List<OrderDetail> orders = Backend.orders(PHONE);
		assertEquals(1, orders.size());
		assertEquals(1, orders.get(0).status);
		assertEquals(11.8f, orders.get(0).totalPrice, 0.001f);
		assertEquals("张三", orders.get(0).customerGeography.fullname);
		assertEquals(1, cart().size());
		assertEquals(102, cart().get(0).goodsList.get(0).goodsInfo.gid);
		Host.waitUntil(() -> list.getAdapter().getCount() == 1);
		Host.waitUntil(() -> Host.texts(confirm.getWindow().getDecorView()).contains("黄龙水果店"));
		// 黄龙水果店 is back in the cart when the confirm screen closes: 全选 takes both shops
		add(202, 1);
		confirm.finish();
		Host.returnResult(confirm, main);
		Host.waitUntil(() -> list.getAdapter().getCount() == 2);
		main.findViewById(R.id.selectAll).performClick();
		Host.waitUntil(() -> "结算(3)".equals(text(main.getWindow().getDecorView(), R.id.clearing)));
	}

	@Test
	public void goodsShortOfStockAtCheckoutStayInTheCart() {
		MainActivity_ main = signedIn();
		Sites.save("文三路2号", "张三", PHONE, (byte) 1, 30.275, 120.154);
		add(104, 40);
		add(202, 1);
		// meanwhile another user buys one of the 40 left
		Host.signIn("13800000009", "secret9");
		OrderSteps.confirmed(104);
		Host.logIn(PHONE, "secret1");
		showCart(main, 2);
		// Both shops are checked out, but only the shop whose stock covers the cart gets an order,
		// as the single order's first goods being 202 shows.
		main.findViewById(R.id.selectAll).performClick();
		main.findViewById(R.id.clearing).performClick();
		Host.follow(main, OrderConfirm_.class);
		assertEquals(202, Backend.orders(PHONE).get(0).goods.get(0).gid);
		// the shop that got no order stays in the list
		ListView list = main.findViewById(R.id.goodsList);
		Host.waitUntil(() -> list.getAdapter().getCount() == 1 && Host.texts(shop(main, 0)).contains("汇源100%橙汁 1L"));
	}

	@Test
	public void checkingOutTwoShopsMakesTwoOrdersWithoutTheConfirmScreen() {
		// With two shops selected, the confirm screen is skipped: both orders are submitted at
		// once, the list empties and no activity is started.
		MainActivity_ main = openCart(2, 102, 1, 202, 1);
		main.findViewById(R.id.selectAll).performClick();
		main.findViewById(R.id.clearing).performClick();
		Host.waitUntil(() -> Backend.orders(PHONE).size() == 2 && Host.toasts().contains("提交成功"));
		ListView list = main.findViewById(R.id.goodsList);
		Host.waitUntil(() -> list.getAdapter().getCount() == 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(cart().isEmpty());
	}

	@Test
	public void aCartThatFailedToLoadHasNothingToSelectOrSettle() {
		// Once the session has ended, loading the cart fails with a login toast. 全选 then has no
		// rows to select, and 结算 reports that nothing is chosen.
		MainActivity_ main = signedIn();
		// the session ends on the server: the cart does not load
		new RestLogin_(main).doLogout();
		main.findViewById(R.id.cart).performClick();
		Host.waitUntil(() -> Host.toasts().contains("请先登录"));
		main.findViewById(R.id.selectAll).performClick();
		main.findViewById(R.id.clearing).performClick();
		Host.waitUntil(() -> Host.toasts().contains("请选择商品"));
	}
}
