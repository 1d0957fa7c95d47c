/*
 * Drives OrderConfirm_ against Backend. open() signs in, optionally saves two addresses, puts two
 * bottles of goods 102 in the cart, creates the order through RestOrderOperation_ and opens the
 * confirm screen on it. The tests then pick an arrival time, switch address, commit, refuse an
 * address with no contact, cancel, or load an order that does not exist. order() reads back what
 * the backend stored after each action. One test calls BussTimeUtils directly to check how an
 * overnight shop's hours are split across days.
 */
package com.lorbetro.app.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestOrderOperation_;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.bean.order.CreateOrderReq;
import com.lorbetro.app.bsbean.AppCommonBean_;
import com.lorbetro.app.common.BussTimeUtils;
import com.lorbetro.app.ui.app.CartFragmentTest;
import com.lorbetro.app.ui.custom.wheel.WheelView;
import com.lorbetro.app.ui.site.SiteListSelectForOrder_;
import com.lorbetro.app.ui.site.Sites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

	/**
	 * The signed-in user and the contact of the first saved address. order() looks orders up under
	 * this number.
	 */
	private static final String PHONE = "13800000001";

	/** A new order for two bottles of water from 文三路便利店, as checking out the cart makes it, opened for confirmation. */
	private static OrderConfirm_ open(boolean savedAddress) {
		Host.start();
		Host.signIn(PHONE, "secret1");
		if (savedAddress) {
			// This address is the one the screen shows at first, as the first test expects 文三路2号;
			// the second address gives the address-change test something to switch to.
			Sites.save("文三路2号", "张三", PHONE, (byte) 1, 30.275, 120.154);
			Sites.save("文三路6号", "李四", "13900000002", (byte) 0, 30.276, 120.152);
		}
		// Two of goods 102, which is why the money shown is ¥4.0.
		CartFragmentTest.add(102, 2);
		CreateOrderReq req = new CreateOrderReq();
		// Only the located place is sent, with no name or phone; open(false) relies on this to
		// have the commit refused.
		req.geography = AppCommonBean_.getInstance_(RuntimeEnvironment.getApplication()).getGeography();
		req.sidList = Arrays.asList(1L);
		OrderDetailUI.Param param = new OrderDetailUI.Param();
		// Only shop 1 is listed, so the first successful id is the single new order.
		param.oid = new RestOrderOperation_(RuntimeEnvironment.getApplication()).create(req).getData().getSuccessOrderIds().get(0);
		// setup() takes the activity through create, start and resume; the wait below then lets
		// the order load.
		OrderConfirm_ confirm = Robolectric.buildActivity(OrderConfirm_.class, new Intent().putExtra("OrderDetailUI.Param", param)).setup().get();
		// The shop name appears only once the order has loaded.
		Host.waitUntil(() -> Host.texts(confirm.getWindow().getDecorView()).contains("文三路便利店"));
		return confirm;
	}

	/** The list in the dialog that opens over the screen. */
	private static ListView list(View view) {
		// Depth-first search that returns the first ListView met, or null if the tree holds none.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		// The instanceof test sits in the loop condition, so a leaf view that is not a ListView
		// ends the search at once with null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static OrderDetail order() {
		// Each test creates exactly one order for PHONE, so the first entry is that order.
		return Backend.orders(PHONE).get(0);
	}

	@Test
	public void confirmsWithAnAppointmentTimeAndRemark() {
		OrderConfirm_ confirm = open(true);
		assertEquals("杭州市西湖区文三路2号", ((TextView) confirm.findViewById(R.id.address)).getText().toString());
		assertEquals("¥4.0", ((TextView) confirm.findViewById(R.id.money)).getText().toString());
		confirm.findViewById(R.id.modifyTime).performClick();
		WheelView day = confirm.findViewById(R.id.day);
		WheelView minute = confirm.findViewById(R.id.minute);
		// The minute wheel is already filled as soon as the time picker opens.
		assertTrue(minute.getChildCount() > 0);
		// Index 1 is the next day, which for a shop open all day has no hours cut off by the
		// current time.
		day.setCurrentItem(1);
		// the shop is open all day: the next day offers every hour
		assertEquals(24, confirm.hourAdapter.getItemsCount());
		// each minute once, inside 00:00-00:29 and 00:30-24:00: hour 0 leaves out :00 and :30
		assertEquals(10, confirm.minuteAdapter.getItemsCount());
		((WheelView) confirm.findViewById(R.id.hour)).setCurrentItem(5);
		// Hour 5 gets all 12 five-minute slots, 60 / 5 = 12. Hour 0 had 12 - 2 = 10.
		assertEquals(12, confirm.minuteAdapter.getItemsCount());
		// Closing the picker writes the chosen time, marked 预约, into arrival and keeps the Date as
		// its tag.
		confirm.findViewById(R.id.ok).performClick();
		TextView arrival = confirm.findViewById(R.id.arrival);
		assertTrue(arrival.getText().toString().startsWith("预约"));
		((TextView) confirm.findViewById(R.id.content)).setText("放门口");
		confirm.findViewById(R.id.commitOrders).performClick();
		// Status 3 means confirmed. The wait also needs the screen to finish, so the result code
		// below is already set.
		Host.waitUntil(() -> order().status == 3 && confirm.isFinishing());
		assertEquals(1, order().isAppointment);
		// The time sent must be exactly the Date kept on the view, down to the millisecond.
		assertEquals(((Date) arrival.getTag()).getTime(), order().arriveTime);
		assertEquals("放门口", order().remark);
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
	}

	@Test
	public void changesTheAddressToAnotherSavedOne() {
		OrderConfirm_ confirm = open(true);
		// The id is spelt modfiyAddress in the layout.
		confirm.findViewById(R.id.modfiyAddress).performClick();
		// Takes over the activity that the tap started so the test can drive it.
		SiteListSelectForOrder_ select = Host.follow(confirm, SiteListSelectForOrder_.class);
		// The open-list button shows only once the saved sites have loaded.
		Host.waitUntil(() -> select.findViewById(R.id.openSiteList).getVisibility() == View.VISIBLE);
		select.findViewById(R.id.openSiteList).performClick();
		// The sites appear in a dialog list, found by walking the select screen's window.
		ListView sites = list(select.getWindow().getDecorView());
		for (int i = 0; i < sites.getAdapter().getCount(); i++) {
			// The adapter can hold rows that are not Site, so each row is type-checked before its
			// name is compared.
			if (sites.getAdapter().getItem(i) instanceof Site && "李四".equals(((Site) sites.getAdapter().getItem(i)).fullname)) {
				sites.performItemClick(sites.getAdapter().getView(i, null, sites), i, i);
			}
		}
		// Picking a site fills the form; 李四 in fullname shows the pick took effect.
		Host.waitUntil(() -> "李四".equals(((EditText) select.findViewById(R.id.fullname)).getText().toString()));
		select.findViewById(R.id.btnOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// Hands the select screen's result back to confirm, as the system would on return.
		Host.returnResult(select, confirm);
		assertEquals("杭州市西湖区文三路6号", ((TextView) confirm.findViewById(R.id.address)).getText().toString());
		confirm.findViewById(R.id.commitOrders).performClick();
		Host.waitUntil(() -> order().status == 3);
		assertEquals("李四", order().customerGeography.fullname);
		assertEquals("13900000002", order().customerGeography.mobile);
	}

	@Test
	public void anOvernightShopOffersTheDayItOpensAndNothingAfterClosing() {
		// open 18:00-02:00, arriving at 03:00: today from 18:00, the next night up to 02:00, on a
		// device west of UTC too
		TimeZone before = TimeZone.getDefault();
		// The default time zone is set west of UTC and restored in finally, so later tests see the
		// zone they started with.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			Calendar at = Calendar.getInstance();
			// 03:00 is after the 02:00 closing, so the night that began yesterday is over and
			// today's first slot is 18:00.
			at.set(Calendar.HOUR_OF_DAY, 3);
			at.set(Calendar.MINUTE, 0);
			BussTimeUtils times = new BussTimeUtils("1800", "0200", at.getTimeInMillis(), 0, "%d月%d日");
			// Same date key as the day wheel uses: year * 10000 + month * 100 + day, with month +
			// 1 because Calendar months start at 0.
			int today = at.get(Calendar.YEAR) * 10000 + (at.get(Calendar.MONTH) + 1) * 100 + at.get(Calendar.DATE);
			assertEquals(today, times.dates.get(0).value);
			// Hours are keyed by the date value as a string.
			assertEquals(18, times.hoursMap.get("" + today).get(0).value);
			// Minutes are keyed "<date>_<hour>". Hour 2 of the next day holds one slot, 02:00, the
			// closing time itself.
			assertEquals(1, times.minuteMap.get(times.dates.get(1).value + "_2").size());
		} finally {
			TimeZone.setDefault(before);
		}
	}

	@Test
	public void anOrderThatFailedToLoadOffersNoTimeOrShop() {
		Host.start();
		Host.signIn(PHONE, "secret1");
		OrderDetailUI.Param param = new OrderDetailUI.Param();
		// No order has been created, so id 1 makes the backend answer 订单不存在.
		param.oid = 1;
		OrderConfirm_ confirm = Robolectric.buildActivity(OrderConfirm_.class, new Intent().putExtra("OrderDetailUI.Param", param)).setup().get();
		Host.waitUntil(() -> Host.toasts().contains("订单不存在"));
		// With no order loaded, both taps must do nothing: the time picker never builds its minute
		// adapter and no shop screen starts.
		confirm.findViewById(R.id.modifyTime).performClick();
		confirm.findViewById(R.id.shopName).performClick();
		assertNull(confirm.minuteAdapter);
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	@Test
	public void anAddressWithoutContactIsRefused() {
		// no saved address: the order goes to the located place, which has no name or phone
		OrderConfirm_ confirm = open(false);
		confirm.findViewById(R.id.commitOrders).performClick();
		Host.waitUntil(() -> Host.toasts().contains("请填写收货地址"));
		// Status 1 means the order was created but never confirmed, because the refusal happens
		// before anything is sent.
		assertEquals(1, order().status);
	}

	@Test
	public void cancelsTheOrder() {
		OrderConfirm_ confirm = open(true);
		// Cancel asks first. Confirming the dialog sends the cancellation, which is why status 6
		// is awaited.
		shadowOf(confirm).clickMenuItem(R.id.menuCancel);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		Host.waitUntil(() -> order().status == 6 && confirm.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
	}
}
