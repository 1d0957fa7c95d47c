/*
 * Each state builds on the one before: confirmed puts the goods in the cart and creates and
 * confirms the order, delivering and received then call Backend, and returning sends a return
 * application. Every step needs signIn() first, because the REST clients act as the signed-in
 * PHONE user. order() and detail() read the order back by id after each step, and confirmDialog()
 * answers the yes/no dialogs that sign and return actions open.
 */
package com.lorbetro.app.ui.order;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorbetro.app.Host;

import com.lorbetro.app.api.RestCart_;
import com.lorbetro.app.api.RestOrderOperation_;
import com.lorbetro.app.api.RestReturns_;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.cart.AddGoodsIntoCartReq;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.bean.order.ApplyReturnReplaceReq;
import com.lorbetro.app.bean.order.ConfirmOrdersReq;
import com.lorbetro.app.bean.order.CreateOrderReq;
import com.lorbetro.app.bean.order.CreateOrdersRes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.Backend;

/**
 * Orders of the signed-in user in a given state: goods put in the cart and the order created and
 * confirmed through the app's own REST clients (as the cart and OrderConfirm screens call them),
 * then moved on by the shop's side on the backend replacement. Goods of shop 1 (文三路便利店).
 */
public final class OrderSteps {

	/**
	 * Also the customer mobile on every order confirmed() creates.
	 */
	public static final String PHONE = "13800000001";

	private OrderSteps() {
	}

	/** A new process with the user signed in. */
	public static void signIn() {
		Host.start();
		Host.signIn(PHONE, "secret1");
	}

	/** The order as the backend replacement holds it now. */
	public static OrderDetail order(long oid) {
		// get() throws if the user has no order with this id, which fails the calling test.
		return Backend.orders(PHONE).stream().filter(o -> o.id == oid).findFirst().get();
	}

	/** The order's detail screen, as the order list opens it, with the order shown. */
	public static OrderDetailUI_ detail(long oid) {
		OrderDetailUI.Param param = new OrderDetailUI.Param();
		param.oid = oid;
		// The current status is passed as the order list does, so the screen opens as it would
		// from there.
		param.status = order(oid).status;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailUI_.class).putExtra(OrderDetailUI.Param.KEY, param);
		OrderDetailUI_ detail = Robolectric.buildActivity(OrderDetailUI_.class, intent).setup().get();
		// The order's code appears only once the detail has loaded the order.
		Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView()).contains(order(oid).code));
		return detail;
	}

	/** The MaterialDialog showing now, confirmed. */
	public static void confirmDialog() {
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
	}

	/** A confirmed order (status 3) of one each of the goods. */
	public static long confirmed(long... gids) {
		Context context = RuntimeEnvironment.getApplication();
		// One of each goods id, each add checked to have succeeded. A repeated id is added twice.
		for (long gid : gids) {
			AddGoodsIntoCartReq add = new AddGoodsIntoCartReq();
			add.gid = gid;
			add.count = 1;
			assertTrue(new RestCart_(context).addGoodsIntoCart(add).success());
		}
		CreateOrderReq create = new CreateOrderReq();
		// A complete address with name and mobile, unlike the located place, so confirming is not
		// refused.
		create.geography = new Geography(30.28, 120.15);
		create.geography.addressDetail = "文一路1号";
		create.geography.fullname = "张三";
		create.geography.mobile = "13800000001";
		// Only shop 1's cart is ordered, giving one order.
		create.sidList = Collections.singletonList(1L);
		RestOrderOperation_ orders = new RestOrderOperation_(context);
		RestRes<CreateOrdersRes> created = orders.create(create);
		long oid = created.getData().getSuccessOrderIds().get(0);
		ConfirmOrdersReq confirm = new ConfirmOrdersReq();
		confirm.oid = oid;
		// Confirming sends the same address that created the order.
		confirm.geography = create.geography;
		assertTrue(orders.confirm(confirm).success());
		return oid;
	}

	/** An order on its way (status 4). */
	public static long delivering(long... gids) {
		long oid = confirmed(gids);
		// The courier's name and phone appear on the detail screen.
		Backend.deliverOrder(oid, "李四", "13900000002");
		return oid;
	}

	/** A received order (status 5). */
	public static long received(long... gids) {
		long oid = delivering(gids);
		Backend.completeOrder(oid);
		return oid;
	}

	/** A received order whose goods the user asked to return (status 8, return in progress). */
	public static long returning(long... gids) {
		long oid = received(gids);
		// Returns every goods line of the order, with a fixed reason.
		applyReturn(oid);
		return oid;
	}

	/** The user asks to return all goods of a received order. */
	public static void applyReturn(long oid) {
		ApplyReturnReplaceReq req = new ApplyReturnReplaceReq();
		req.oid = oid;
		req.applyReason = "包装破损";
		req.orderGids = new ArrayList<>();
		// Line ids are read from the backend's order, so the call needs the order to exist.
		for (OrderDetail.Goods line : order(oid).goods) {
			req.orderGids.add(line.orderGid);
		}
		assertTrue(new RestReturns_(RuntimeEnvironment.getApplication()).apply(req).success());
	}
}
