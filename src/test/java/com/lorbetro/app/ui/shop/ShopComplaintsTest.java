/*
 * Covers an order's complaint from the order detail screen: filing one, viewing and withdrawing
 * it, and closing an answered one with a satisfaction choice. Orders come from OrderSteps, and
 * results are read back through RestComplaint_ and OrderSteps.order, so each test checks both what
 * the screen did and what the backend stored. The detail's toolbar offers either the file action
 * or the view action, depending on whether the order already has a complaint.
 */
package com.lorbetro.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestComplaint_;
import com.lorbetro.app.bean.complaint.ComplaintRes;
import com.lorbetro.app.bean.complaint.SaveComplaintReq;
import com.lorbetro.app.ui.order.OrderDetailUI_;
import com.lorbetro.app.ui.order.OrderSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopComplaintsTest {

	/**
	 * Reads an item from the screen's toolbar menu, which the tests use to check which actions are
	 * offered.
	 */
	private static MenuItem menu(Activity activity, int id) {
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
	}

	/**
	 * Reads the order's complaint straight from the backend with the app's own client, without
	 * going through any screen.
	 */
	private static ComplaintRes complaint(long oid) {
		return new RestComplaint_(RuntimeEnvironment.getApplication()).get(oid).getData();
	}

	/** The order's complaint screen, opened from its detail, with the complaint shown. */
	private static ShopComplaintsView_ view(long oid, String reason) {
		// An order that already has a complaint must hide the file action, and the view action
		// opens the complaint screen.
		OrderDetailUI_ detail = OrderSteps.detail(oid);
		assertFalse(menu(detail, R.id.menuComplaints).isVisible());
		shadowOf(detail).clickMenuItem(R.id.menuComplaintsView);
		ShopComplaintsView_ view = Host.follow(detail, ShopComplaintsView_.class);
		// Returns only after the reason is on screen, so callers can read a loaded complaint.
		Host.waitUntil(() -> Host.texts(view.getWindow().getDecorView()).contains(reason));
		return view;
	}

	/**
	 * Files a complaint directly through the API on a fresh delivering order, so the view tests
	 * skip the filing screen. The assert stops the test if the save is refused.
	 */
	private static long complainedAbout(byte type, String reason) {
		OrderSteps.signIn();
		long oid = OrderSteps.delivering(102);
		SaveComplaintReq req = new SaveComplaintReq();
		req.oid = oid;
		req.type = type;
		req.reason = reason;
		assertTrue(new RestComplaint_(RuntimeEnvironment.getApplication()).save(req).success());
		return oid;
	}

	@Test
	public void fileAComplaintAboutAnOrdersShop() {
		OrderSteps.signIn();
		long oid = OrderSteps.delivering(102);
		OrderDetailUI_ detail = OrderSteps.detail(oid);
		// A delivering order with no complaint offers the file action.
		assertTrue(menu(detail, R.id.menuComplaints).isVisible());
		shadowOf(detail).clickMenuItem(R.id.menuComplaints);
		ShopComplaints_ complaints = Host.follow(detail, ShopComplaints_.class);
		EditText reason = complaints.findViewById(R.id.reason);

		// a type, then a reason, are asked for before anything is sent
		complaints.findViewById(R.id.submit).performClick();
		// With no type chosen, submit shows a toast asking for one.
		Host.waitUntil(() -> Host.toasts().contains("请选择投诉类型"));
		// Once a type is chosen, the check moves on to the reason, which is flagged as an error on
		// its field.
		complaints.findViewById(R.id.deliveryTimeout).performClick();
		complaints.findViewById(R.id.submit).performClick();
		assertEquals("请填写原因", reason.getError().toString());
		// Neither refused submit has filed anything, so complaintStatus is still 0.
		assertEquals(0, OrderSteps.order(oid).complaintStatus);

		reason.setText("两小时还没送到");
		complaints.findViewById(R.id.submit).performClick();
		// A successful submit finishes the screen with RESULT_OK.
		Host.waitUntil(complaints::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(complaints).getResultCode());
		// Filing sets the order's complaintStatus to 1, and the deliveryTimeout choice is stored
		// as type 2.
		assertEquals(1, OrderSteps.order(oid).complaintStatus);
		assertEquals(2, complaint(oid).type);
		// Robolectric does not deliver the result to the caller by itself, so it is handed to the
		// detail by hand; the detail then swaps in the view action.
		shadowOf(detail).receiveResult(complaints.getIntent(), Activity.RESULT_OK, null);
		Host.waitUntil(() -> menu(detail, R.id.menuComplaintsView).isVisible());
	}

	@Test
	public void viewAComplaintAndWithdrawIt() {
		long oid = complainedAbout((byte) 1, "店家拒绝配送");
		ShopComplaintsView_ view = view(oid, "店家拒绝配送");
		String screen = Host.texts(view.getWindow().getDecorView());
		// Type 1 shows its label together with the in-progress status.
		assertTrue(screen, screen.contains("拒绝配送") && screen.contains("处理中"));
		// An unanswered complaint offers no close action.
		assertFalse(menu(view, R.id.menuClose).isVisible());

		shadowOf(view).clickMenuItem(R.id.menuCancel);
		// Withdrawing asks for confirmation first.
		OrderSteps.confirmDialog();
		Host.waitUntil(view::isFinishing);
		// Withdrawing leaves the order's complaintStatus at 4 and stamps cancelTime.
		assertEquals(4, OrderSteps.order(oid).complaintStatus);
		assertTrue(complaint(oid).cancelTime > 0);
	}

	@Test
	public void closeAnAnsweredComplaintAsPleased() {
		long oid = complainedAbout((byte) 2, "两小时还没送到");
		// Backend.answerComplaint adds a reply, and the screen then shows the complaint as waiting
		// to be closed.
		Backend.answerComplaint(oid, "已催促店家");
		ShopComplaintsView_ view = view(oid, "两小时还没送到");
		assertTrue(Host.texts(view.getWindow().getDecorView()).contains("待关闭"));
		// Once the complaint is answered, the withdraw action is hidden.
		assertFalse(menu(view, R.id.menuCancel).isVisible());
		shadowOf(view).clickMenuItem(R.id.menuClose);
		// Closing asks for a satisfaction choice in a list dialog, and the wait lets both rows be
		// laid out before the first is clicked.
		ListView choices = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
		Host.waitUntil(() -> choices.getChildCount() == 2);
		choices.performItemClick(choices.getChildAt(0), 0, 0);
		Host.waitUntil(view::isFinishing);
		ComplaintRes closed = complaint(oid);
		// Choosing item 0 stores isPleased as 1, and the closed complaint has status 3.
		assertEquals(3, closed.status);
		assertEquals(1, closed.isPleased);
	}
}
