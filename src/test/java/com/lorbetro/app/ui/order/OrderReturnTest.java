/*
 * Tests applying for and following a return. The first test sends the application through
 * OrderReturn_, checking that missing goods and a missing reason are refused before anything is
 * sent. The second builds a refused application, a second application and a pickup on Backend,
 * then reads both records in OrderReturnView_, opens a record's goods and confirms receipt,
 * returning the result to the detail.
 */
package com.lorbetro.app.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.ui.custom.NoScrollListView;
import com.lorbetro.app.ui.goods.GoodsDetail_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderReturnTest {

	@Test
	public void applyForAReturnOfChosenGoods() {
		OrderSteps.signIn();
		// An order with two goods lines, so the return can pick among them.
		long oid = OrderSteps.received(102, 103);
		OrderDetailUI_ detail = OrderSteps.detail(oid);
		assertTrue(detail.menuRefunded.isVisible());
		shadowOf(detail).clickMenuItem(R.id.menuRefunded);
		OrderReturn_ apply = Host.follow(detail, OrderReturn_.class);
		NoScrollListView goods = apply.findViewById(R.id.goodsListView);
		assertEquals(2, goods.getAdapter().getCount());
		EditText reason = apply.findViewById(R.id.reason);

		// no goods chosen, then no reason: nothing is sent
		apply.findViewById(R.id.submit).performClick();
		// With nothing ticked, a toast asks for goods and nothing is sent.
		Host.waitUntil(() -> Host.toasts().contains("请选择商品"));
		goods.getChildAt(2).findViewById(R.id.checkBox).performClick();
		apply.findViewById(R.id.submit).performClick();
		// A missing reason is shown as an error on the field, not as a toast.
		assertEquals("请填写原因", reason.getError().toString());
		// The order is still received (status 5), so no application was sent.
		assertEquals(5, OrderSteps.order(oid).status);

		reason.setText("瓶子漏水");
		apply.findViewById(R.id.submit).performClick();
		Host.waitUntil(apply::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		OrderDetail order = OrderSteps.order(oid);
		// Status 8 with return status 1 is a newly applied return.
		assertEquals(8, order.status);
		assertEquals(1, order.returnStatus);
		shadowOf(detail).receiveResult(apply.getIntent(), Activity.RESULT_OK, null);
		Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView()).contains("申请退货"));
		// After reloading, the detail shows the return and offers viewing it.
		assertTrue(detail.menuRefundedView.isVisible());
	}

	@Test
	public void followAReturnWithItsTwoRecordsAndConfirmReceipt() {
		OrderSteps.signIn();
		long oid = OrderSteps.returning(102, 103);
		// The first application is refused with a reason, and then a second one is made and picked
		// up, giving two records.
		Backend.rejectReturn(oid, "商品已拆封");
		OrderSteps.applyReturn(oid);
		Backend.pickUpReturn(oid, "王五", "13700000003");
		OrderDetailUI_ detail = OrderSteps.detail(oid);
		shadowOf(detail).clickMenuItem(R.id.menuRefundedView);
		OrderReturnView_ returns = Host.follow(detail, OrderReturnView_.class);
		ViewGroup records = returns.findViewById(R.id.content);
		// Records load asynchronously; the wait is for both.
		Host.waitUntil(() -> records.getChildCount() == 2);
		// newest first: picked up, then the refused one, each with its own log
		String picked = Host.texts(records.getChildAt(0));
		assertTrue(picked, picked.contains("上门取件") && picked.contains("王五") && picked.contains("已安排人员上门取件"));
		String refused = Host.texts(records.getChildAt(1));
		assertTrue(refused, refused.contains("已拒绝") && refused.contains("商品已拆封") && refused.contains("退货申请被拒绝"));

		// Tapping a record's goods opens the list of that record's goods.
		records.getChildAt(1).findViewById(R.id.goodsListView).performClick();
		OrderReturnViewGoods_ goods = Host.follow(returns, OrderReturnViewGoods_.class);
		NoScrollListView rows = goods.findViewById(R.id.goodsListView);
		assertEquals(2, rows.getAdapter().getCount());
		rows.getChildAt(0).performClick();
		// Fails unless tapping the goods row started the goods screen.
		Host.follow(goods, GoodsDetail_.class);

		assertEquals(View.VISIBLE, returns.findViewById(R.id.sign).getVisibility());
		returns.findViewById(R.id.sign).performClick();
		OrderSteps.confirmDialog();
		Host.waitUntil(returns::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(returns).getResultCode());
		assertEquals(9, OrderSteps.order(oid).status);
		// Receipt of a picked-up return ends in status 9 and return status 4, the same as from the
		// detail.
		assertEquals(4, OrderSteps.order(oid).returnStatus);
		// back on the detail, reloaded
		Host.returnResult(returns, detail);
		// The reloaded detail no longer offers confirming receipt.
		Host.waitUntil(() -> detail.findViewById(R.id.btnRefundedOk).getVisibility() == View.GONE);
	}
}
