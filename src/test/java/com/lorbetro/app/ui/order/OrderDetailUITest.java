/*
 * Opens an order's detail through OrderSteps, which builds the order's state on Backend first. The
 * first test signs for a delivered order, then follows its goods row and shop name. The second
 * confirms receipt of a return once the backend has sent someone to pick it up. Each action is
 * checked both on screen and in the order the backend holds.
 */
package com.lorbetro.app.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.ui.goods.GoodsDetail;
import com.lorbetro.app.ui.goods.GoodsDetail_;
import com.lorbetro.app.ui.shop.ShopHomeMain;
import com.lorbetro.app.ui.shop.ShopHomeMain_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailUITest {

	@Test
	public void orderDetailConfirmsReceiptAndOpensGoodsAndShop() {
		OrderSteps.signIn();
		long oid = OrderSteps.delivering(102);
		OrderDetailUI_ detail = OrderSteps.detail(oid);
		String screen = Host.texts(detail.getWindow().getDecorView());
		// The customer from OrderSteps.confirmed and the courier from Backend.deliverOrder are
		// both shown.
		assertTrue(screen, screen.contains("配送中") && screen.contains("张三 13800000001") && screen.contains("李四 13900000002"));
		// This is the address OrderSteps.confirmed put on the order.
		assertEquals("文一路1号", ((TextView) detail.findViewById(R.id.address)).getText().toString());

		detail.findViewById(R.id.btnSign).performClick();
		OrderSteps.confirmDialog();
		Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView()).contains("已签收"));
		// Status 5 means received. The result tells the opener to reload.
		assertEquals(5, OrderSteps.order(oid).status);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(View.GONE, detail.findViewById(R.id.btnSign).getVisibility());
		// Once received, the sign button gives way to the evaluation button.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnComment).getVisibility());

		((ViewGroup) detail.findViewById(R.id.goodsListView)).getChildAt(0).performClick();
		GoodsDetail_ goods = Host.follow(detail, GoodsDetail_.class);
		// Goods 102 is the one line of this order.
		assertEquals(102, ((GoodsDetail.Param) goods.getIntent().getSerializableExtra(GoodsDetail.Param.KEY)).gid);
		detail.findViewById(R.id.shopName).performClick();
		ShopHomeMain_ shop = Host.follow(detail, ShopHomeMain_.class);
		// All OrderSteps orders are from shop 1.
		assertEquals(1, ((ShopHomeMain.Param) shop.getIntent().getSerializableExtra(ShopHomeMain.Param.KEY)).sid);
	}

	@Test
	public void orderDetailConfirmsReceiptOfAReturn() {
		OrderSteps.signIn();
		long oid = OrderSteps.returning(102);
		OrderDetailUI_ detail = OrderSteps.detail(oid);
		// the return goes on only once the shop has sent someone to pick the goods up
		assertEquals(View.GONE, detail.findViewById(R.id.btnRefundedOk).getVisibility());
		// Marks the return as picked up on the backend.
		Backend.pickUpReturn(oid, "王五", "13700000003");
		// The detail is reopened because the first screen loaded the order before the pickup and
		// still hides the button.
		detail = OrderSteps.detail(oid);
		detail.findViewById(R.id.btnRefundedOk).performClick();
		OrderSteps.confirmDialog();
		// An effectively final copy, since detail is reassigned and a lambda cannot capture it.
		OrderDetailUI_ shown = detail;
		Host.waitUntil(() -> Host.texts(shown.getWindow().getDecorView()).contains("申请换货"));
		// Status 9 with return status 4 is where confirming a picked-up return leaves the order.
		assertEquals(9, OrderSteps.order(oid).status);
		assertEquals(4, OrderSteps.order(oid).returnStatus);
		assertEquals(View.GONE, detail.findViewById(R.id.btnRefundedOk).getVisibility());
	}
}
