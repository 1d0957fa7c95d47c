/*
 * Covers the user's address list, the add, edit and delete screens it opens, and the
 * current-location row. Tests seed addresses through Sites and read them back the same way, so
 * each one checks both the screen and the stored list. open() waits until the adapter reports the
 * expected count, and row() picks address rows out of the list's children. Results between screens
 * are passed back with Host.returnResult, and the list sets RESULT_OK when its caller should read
 * the default again.
 */
package com.lorbetro.app.ui.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.bean.site.SiteVO;
import com.lorbetro.app.ui.app.MainActivity_;
import com.lorbetro.app.ui.custom.NoScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SiteListTest {

	private static SiteList_ open(int rows) {
		SiteList_ list = Robolectric.buildActivity(SiteList_.class).setup().get();
		// The adapter can still be null right after setup, so it is checked before its count, and
		// open(0) waits for an empty load rather than just a built screen.
		Host.waitUntil(() -> list.adapter != null && list.adapter.getCount() == rows);
		return list;
	}

	/** The i-th address row (the list puts dividers between rows). */
	private static View row(Activity list, int i) {
		NoScrollListView rows = list.findViewById(R.id.listView);
		for (int child = 0; child < rows.getChildCount(); child++) {
			// Only children holding a fullname view count, and the && skips the decrement for the
			// others. For example, with children row, divider, row and i = 1: the first row fails
			// 1 == 0 and leaves i at 0, the divider is skipped, and the second row matches.
			if (rows.getChildAt(child).findViewById(R.id.fullname) != null && i-- == 0) {
				return rows.getChildAt(child);
			}
		}
		// By this point i has been lowered once per row seen, so asking for 3 when there are 2
		// rows reports "no row 1".
		throw new AssertionError("no row " + i);
	}

	private static String texts(Activity activity) {
		return Host.texts(activity.getWindow().getDecorView());
	}

	@Test
	public void listsMyAddressesAndCurrentLocation() {
		// Launching the main screen first lets the list be reached the way a user would, through
		// the user tab.
		MainActivity_ main = Host.launch();
		Host.signIn("13800000001", "secret1");
		// The first address is saved as the default (1) and the second is not.
		Sites.save("文一路2号", "张三", "13800000001", (byte) 1, 30.28, 120.15);
		Sites.save("黄龙路9号", "李四", "13800000002", (byte) 0, 30.27, 120.14);
		main.findViewById(R.id.user).performClick();
		// The address entry exists only once the user tab is drawn, hence the wait.
		Host.waitUntil(() -> main.findViewById(R.id.addr) != null);
		main.findViewById(R.id.addr).performClick();
		SiteList_ list = Host.follow(main, SiteList_.class);
		// Besides the saved addresses, the screen shows the current location's address.
		Host.waitUntil(() -> texts(list).contains("浙江省杭州市西湖区黄龙路9号") && texts(list).contains("杭州市西湖区文三路1号"));
		int orange = list.getResources().getColor(R.color.orange);
		// The default row's name is drawn orange, and the other uses the default text colour.
		assertEquals(orange, ((TextView) row(list, 0).findViewById(R.id.fullname)).getCurrentTextColor());
		assertEquals(list.getResources().getColor(R.color.default_text_color), ((TextView) row(list, 1).findViewById(R.id.fullname)).getCurrentTextColor());
		// a saved default is used, so the location row is not highlighted
		assertEquals(list.getResources().getColor(R.color.default_text_color), ((TextView) list.findViewById(R.id.address)).getCurrentTextColor());
	}

	@Test
	public void tapMakesAnAddressDefaultAndLocationRowUsesTheLocation() {
		Host.start();
		Host.signIn("13800000001", "secret1");
		Sites.save("文一路2号", "张三", "13800000001", (byte) 0, 30.28, 120.15);
		Sites.save("黄龙路9号", "李四", "13800000002", (byte) 0, 30.27, 120.14);
		SiteList_ list = open(2);
		row(list, 1).performClick();
		// Tapping a row makes it the stored default and sets RESULT_OK for the caller, and the
		// orange highlight then moves to it.
		Host.waitUntil(() -> Sites.saved().get(1).isDefault == 1 && shadowOf(list).getResultCode() == Activity.RESULT_OK);
		int orange = list.getResources().getColor(R.color.orange);
		Host.waitUntil(() -> ((TextView) row(list, 1).findViewById(R.id.fullname)).getCurrentTextColor() == orange);

		// Picking the current location clears the saved default and turns the location row orange.
		list.findViewById(R.id.currentSite).performClick();
		Host.waitUntil(() -> Sites.saved().get(1).isDefault == 0);
		TextView address = list.findViewById(R.id.address);
		Host.waitUntil(() -> address.getCurrentTextColor() == orange);
		// The first address was never chosen, so it stays non-default.
		assertEquals(0, Sites.saved().get(0).isDefault);
	}

	@Test
	public void addsAnAddressWithItsPlacePickedOnTheMap() {
		Host.start();
		Host.signIn("13800000001", "secret1");
		SiteList_ list = open(0);
		shadowOf(list).clickMenuItem(R.id.menuAdd);
		SiteAdd_ add = Host.follow(list, SiteAdd_.class);
		TextView city = add.findViewById(R.id.city);
		// The add form fills its region from the current location before the map is used.
		Host.waitUntil(() -> "浙江省杭州市西湖区".equals(city.getText().toString()));

		add.findViewById(R.id.mapIcon).performClick();
		SitePickup_ pickup = Host.follow(add, SitePickup_.class);
		// The pickup is started with a Site whose detail is the located address.
		assertEquals("文三路1号", ((Site) pickup.getIntent().getSerializableExtra("site")).detail);
		EditText detail = pickup.findViewById(R.id.addressDetail);
		Host.waitUntil(() -> "文三路1号".equals(detail.getText().toString()));
		detail.setText("文三路1号3幢");
		// Confirming with an edited detail returns RESULT_OK, and Host.returnResult passes it back
		// into the add form.
		pickup.findViewById(R.id.btnOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pickup).getResultCode());
		Host.returnResult(pickup, add);
		assertEquals("文三路1号3幢", ((TextView) add.findViewById(R.id.addressDetail)).getText().toString());

		((EditText) add.findViewById(R.id.fullname)).setText("王五");
		((EditText) add.findViewById(R.id.mobile)).setText("13912345678");
		// Saving returns to the list, and the stored latitude 30.2741 comes from the picked place.
		add.findViewById(R.id.btnOk).performClick();
		Host.returnResult(add, list);
		List<SiteVO> saved = Sites.saved();
		assertEquals(1, saved.size());
		assertEquals("文三路1号3幢", saved.get(0).addressDetail);
		assertEquals(30.2741, saved.get(0).latitude, 1e-6);
		Host.waitUntil(() -> texts(list).contains("浙江省杭州市西湖区文三路1号3幢") && texts(list).contains("王五"));
	}

	@Test
	public void addChecksNameAndMobile() {
		Host.start();
		Host.signIn("13800000001", "secret1");
		// The form is built directly, without the list, since only its checks are under test, and
		// the wait lets the region fill first.
		SiteAdd_ add = Robolectric.buildActivity(SiteAdd_.class).setup().get();
		Host.waitUntil(() -> ((TextView) add.findViewById(R.id.city)).length() > 0);
		EditText fullname = add.findViewById(R.id.fullname);
		EditText mobile = add.findViewById(R.id.mobile);
		// The empty name is flagged first. Once a name is set, the 8-digit mobile fails the
		// pattern check, and nothing is saved.
		add.findViewById(R.id.btnOk).performClick();
		assertEquals(add.getString(R.string.e_site_add_fullname), String.valueOf(fullname.getError()));
		fullname.setText("王五");
		mobile.setText("12345678");
		add.findViewById(R.id.btnOk).performClick();
		assertEquals(add.getString(R.string.e_site_add_mobile_regx), String.valueOf(mobile.getError()));
		assertEquals(0, Sites.saved().size());
	}

	@Test
	public void editsContactAndDeletesAnAddress() {
		Host.start();
		Host.signIn("13800000001", "secret1");
		Sites.save("文一路2号", "张三", "13800000001", (byte) 0, 30.28, 120.15);
		SiteList_ list = open(1);
		shadowOf(list).clickMenuItem(R.id.menuEdit);
		// Edit mode shows the finish control and the per-row edit and delete controls.
		assertEquals(View.VISIBLE, list.findViewById(R.id.completeEdit).getVisibility());
		row(list, 0).findViewById(R.id.edit).performClick();
		SiteEdit_ edit = Host.follow(list, SiteEdit_.class);
		EditText fullname = edit.findViewById(R.id.fullname);
		assertEquals("张三", fullname.getText().toString());
		fullname.setText("赵六");
		((EditText) edit.findViewById(R.id.mobile)).setText("13911112222");
		// The change is stored before the screen returns, and the list shows it once the result is
		// delivered.
		edit.findViewById(R.id.btnOk).performClick();
		Host.waitUntil(() -> "赵六".equals(Sites.saved().get(0).fullname));
		assertEquals("13911112222", Sites.saved().get(0).mobile);
		Host.returnResult(edit, list);
		Host.waitUntil(() -> texts(list).contains("赵六"));

		// Delete asks for confirmation in a dialog, and its positive button removes the address
		// from the server and from the adapter.
		row(list, 0).findViewById(R.id.del).performClick();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		Host.waitUntil(() -> Sites.saved().isEmpty() && list.adapter.getCount() == 0);
		Host.waitUntil(() -> Host.toasts().contains("删除成功"));
		// the screen that opened the list reads the default again
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
	}

	@Test
	public void editChecksNameLength() {
		Host.start();
		Site site = new Site();
		site.fullname = "张三";
		site.mobile = "13800000001";
		// SiteEdit_ reads the address to edit from the "site" extra. No sign-in is done, since the
		// check under test is on the name field.
		SiteEdit_ edit = Robolectric.buildActivity(SiteEdit_.class, new Intent().putExtra("site", site)).setup().get();
		EditText fullname = edit.findViewById(R.id.fullname);
		// A one-character name breaks the name rule, which gives an error different from the
		// empty-name one.
		fullname.setText("赵");
		edit.findViewById(R.id.btnOk).performClick();
		assertEquals(edit.getString(R.string.e_site_add_fullname_rule), String.valueOf(fullname.getError()));
		assertEquals(false, edit.isFinishing());
	}

	@Test
	public void addingPastTheLimitShowsTheLimit() {
		Host.start();
		Host.signIn("13800000001", "secret1");
		// The limit comes from the site_max integer resource, so the test follows whatever value
		// it holds.
		int max = org.robolectric.RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.site_max);
		for (int i = 0; i < max; i++) {
			Sites.save("文一路" + i + "号", "张三", "13800000001", (byte) 0, 30.28, 120.15);
		}
		SiteList_ list = open(max);
		shadowOf(list).clickMenuItem(R.id.menuAdd);
		// At the limit, the add action shows a toast naming the limit and starts no screen.
		Host.waitUntil(() -> Host.toasts().contains("最多只能添加" + max + "个地址"));
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void addOpensWhenTheListFailedToLoad() {
		// not signed in: the list does not load, and the server keeps the limit
		Host.start();
		SiteList_ list = Robolectric.buildActivity(SiteList_.class).setup().get();
		Host.waitUntil(() -> Host.toasts().contains("请先登录"));
		shadowOf(list).clickMenuItem(R.id.menuAdd);
		// The add form is started even though the list never learned how many addresses exist.
		assertEquals(SiteAdd_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
