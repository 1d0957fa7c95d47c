/*
 * Walks the user tab's three order lists (on the way, to evaluate, completed) in MainActivity_,
 * with orders built by OrderSteps. Each list is reopened through openList, which waits for its
 * rows. The tests sign from a row, evaluate from a detail and come back, confirm receipt of a
 * picked-up return from a row, and open a detail both from a row and through UIHelper_.
 */
package com.lorbetro.app.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestEvaluate_;
import com.lorbetro.app.bean.evaluate.SaveShopEvaluateReq;
import com.lorbetro.app.ui.UIHelper_;
import com.lorbetro.app.ui.app.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

	/**
	 * Shared with OrderSteps so order() and the lists see the same user.
	 */
	private static final String PHONE = OrderSteps.PHONE;

	/** The user tab's order entry (ontheway, comment or complete), followed to its list with rows loaded. */
	private static OrderListMain_ openList(MainActivity_ main, int entry) {
		main.findViewById(R.id.user).performClick();
		// The entry only exists once the user tab has been built, so the code waits for it before
		// clicking.
		Host.waitUntil(() -> main.findViewById(entry) != null);
		main.findViewById(entry).performClick();
		OrderListMain_ list = Host.follow(main, OrderListMain_.class);
		// Waits for data rows; the footer alone does not count.
		Host.waitUntil(() -> rows(list.findViewById(R.id.listView)) > 0);
		return list;
	}

	/** The rows of a list, its loading footer left out. */
	private static int rows(ListView list) {
		// For example, two orders with a loading footer give a count of 3, and 3 - 1 = 2 rows.
		return list.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void myOrdersOnTheWayToEvaluateAndCompleted() {
		MainActivity_ main = Host.launch();
		Host.signIn(PHONE, "secret1");
		long received = OrderSteps.received(103);
		// Created after the received one, so it is the newer of the two orders.
		long onTheWay = OrderSteps.delivering(102);

		OrderListMain_ ontheway = openList(main, R.id.ontheway);
		ListView rows = ontheway.findViewById(R.id.listView);
		assertEquals("配送中", ontheway.getTitle().toString());
		assertEquals(1, rows(rows));
		// A row's item id is the order id.
		assertEquals(onTheWay, rows.getItemIdAtPosition(0));
		assertTrue(Host.texts(rows).contains("文三路便利店\n配送中"));
		// the row's sign button, confirmed, signs the order and the list reloads without it
		rows.getChildAt(0).findViewById(R.id.btnSign).performClick();
		OrderSteps.confirmDialog();
		// The sign reloads the list, and the only delivering order has left it.
		Host.waitUntil(() -> rows(rows) == 0);
		assertEquals(5, OrderSteps.order(onTheWay).status);

		OrderListMain_ toEvaluate = openList(main, R.id.comment);
		assertEquals("待评价", toEvaluate.getTitle().toString());
		ListView evaluable = toEvaluate.findViewById(R.id.listView);
		// Both orders are now received and unevaluated: the one signed above and the one created
		// received.
		assertEquals(2, rows(evaluable));
		// an order evaluated from its detail leaves the list once the user is back
		evaluable.getChildAt(0).findViewById(R.id.goodsLayout).performClick();
		OrderDetailUI_ detail = Host.follow(toEvaluate, OrderDetailUI_.class);
		SaveShopEvaluateReq evaluation = new SaveShopEvaluateReq();
		evaluation.oid = evaluable.getItemIdAtPosition(0);
		evaluation.content = "好";
		// The evaluation is saved through the REST client while the detail is open, standing for
		// evaluating from it.
		assertTrue(new RestEvaluate_(detail).saveEvaluate(evaluation).success());
		detail.finish();
		Host.returnResult(detail, toEvaluate);
		// Coming back with a result reloads the list, leaving one order to evaluate.
		Host.waitUntil(() -> rows(evaluable) == 1);
		OrderListMain_ completed = openList(main, R.id.complete);
		ListView done = completed.findViewById(R.id.listView);
		assertEquals(2, rows(done));
		// The order created first sits second in the completed list.
		assertEquals(received, done.getItemIdAtPosition(1));
		assertTrue(Host.texts(done).contains("已签收"));
		// Completed rows carry no sign button text.
		assertFalse(Host.texts(done).contains("确认签收"));
	}

	@Test
	public void signsForTheRefundOnceTheReturnIsPickedUp() {
		MainActivity_ main = Host.launch();
		Host.signIn(PHONE, "secret1");
		long oid = OrderSteps.returning(103);
		ListView applied = openList(main, R.id.ontheway).findViewById(R.id.listView);
		// Before pickup the row offers no receipt confirmation.
		assertEquals(View.GONE, applied.getChildAt(0).findViewById(R.id.btnRefundedOk).getVisibility());

		Backend.pickUpReturn(oid, "王五", "13700000003");
		// The list is opened again so it reloads with the picked-up return.
		ListView pickedUp = openList(main, R.id.ontheway).findViewById(R.id.listView);
		pickedUp.getChildAt(0).findViewById(R.id.btnRefundedOk).performClick();
		OrderSteps.confirmDialog();
		Host.waitUntil(() -> rows(pickedUp) == 0);
		// Confirming receipt from the row moves the order to status 9, and the list drops it.
		assertEquals(9, OrderSteps.order(oid).status);
	}

	@Test
	public void openAnOrdersDetailFromTheList() {
		MainActivity_ main = Host.launch();
		Host.signIn(PHONE, "secret1");
		long oid = OrderSteps.delivering(102);
		// The order's code shows up on the detail only once it has loaded.
		String code = Backend.orders(PHONE).get(0).code;

		OrderListMain_ list = openList(main, R.id.ontheway);
		((ListView) list.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.goodsLayout).performClick();
		OrderDetailUI_ detail = Host.follow(list, OrderDetailUI_.class);
		Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView()).contains(code));
		assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("怡宝纯净水 555ml"));

		// UIHelper's short form, with the order's id and status, opens the same order
		UIHelper_.getInstance_(main).OrderDetailUI(main, oid, (byte) 4);
		OrderDetailUI_ again = Host.follow(main, OrderDetailUI_.class);
		Host.waitUntil(() -> Host.texts(again.getWindow().getDecorView()).contains(code));
		assertEquals(View.VISIBLE, again.findViewById(R.id.btnSign).getVisibility());
	}
}
