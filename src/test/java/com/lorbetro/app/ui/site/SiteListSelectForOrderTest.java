/*
 * Tests the address screen used by order confirmation: it edits one order's delivery address, lets
 * the user move the address on a map, and refuses a place outside the shop's delivery range.
 * open() builds the intent by hand with the customer address, the shop's location and the range,
 * under the extra keys the screen reads. The chosen address comes back in the activity result as a
 * Geography.
 */
package com.lorbetro.app.ui.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.bean.common.Geography;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiteListSelectForOrderTest {

	/** The screen as the order confirmation opens it: the order's address, the shop's place and its range in km. */
	private static SiteListSelectForOrder_ open(String fullname, double shopLat, double shopLng, float scoverage) {
		// The customer's point is fixed, so each test sets the distance to the shop only through
		// shopLat and shopLng.
		Host.start();
		Geography customer = new Geography(30.275, 120.154);
		customer.city = "杭州市";
		customer.district = "西湖区";
		customer.addressDetail = "文三路2号";
		customer.fullname = fullname;
		customer.mobile = "13800000001";
		Intent intent = new Intent().putExtra("i_geography", customer).putExtra("i_geographyshop", new Geography(shopLat, shopLng))
				.putExtra("scoverage", scoverage);
		return Host.setup(Robolectric.buildActivity(SiteListSelectForOrder_.class, intent));
	}

	@Test
	public void picksThePlaceOnTheMapKeepingTheContact() {
		// 文三路便利店, delivering within 3 km
		SiteListSelectForOrder_ select = open("张三", 30.277, 120.153, 3);
		assertEquals("杭州市西湖区", ((TextView) select.findViewById(R.id.city)).getText().toString());
		// The map pickup opens with the address detail already filled in, and locate replaces it
		// with the located place.
		select.findViewById(R.id.mapPickup).performClick();
		SitePickupForOrder_ pickup = Host.follow(select, SitePickupForOrder_.class);
		EditText detail = pickup.findViewById(R.id.addressDetail);
		assertEquals("文三路2号", detail.getText().toString());
		pickup.findViewById(R.id.locate).performClick();
		Host.waitUntil(() -> "文三路1号".equals(detail.getText().toString()));
		pickup.findViewById(R.id.btnOk).performClick();
		// Host.returnResult hands the pickup's result back, and the select screen copies the new
		// detail into its own field.
		Host.returnResult(pickup, select);
		assertEquals("文三路1号", ((EditText) select.findViewById(R.id.addressDetail)).getText().toString());

		// Confirming returns RESULT_OK with a Geography whose latitude is the located 30.2741
		// rather than the starting 30.275, while the contact name is kept.
		select.findViewById(R.id.btnOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Geography chosen = (Geography) shadowOf(select).getResultIntent().getSerializableExtra("i_geography");
		assertEquals(30.2741, chosen.latitude, 1e-6);
		assertEquals("文三路1号", chosen.addressDetail);
		assertEquals("张三", chosen.fullname);
	}

	@Test
	public void refusesAPlaceOutsideTheShopsRange() {
		// 西溪数码店, 9 km away, delivering within 5 km
		SiteListSelectForOrder_ select = open("张三", 30.259, 120.063, 5);
		select.findViewById(R.id.mapPickup).performClick();
		SitePickupForOrder_ pickup = Host.follow(select, SitePickupForOrder_.class);
		// Confirming the starting place, which lies beyond the range, shows the out-of-scope toast
		// and keeps the pickup open.
		pickup.findViewById(R.id.btnOk).performClick();
		Host.waitUntil(() -> Host.toasts().contains(pickup.getString(R.string.e_site_out_of_scope)));
		assertFalse(pickup.isFinishing());
	}

	@Test
	public void checksTheContact() {
		// A null name fails the contact check on confirm: the error is shown on the name field and
		// the screen stays open.
		SiteListSelectForOrder_ select = open(null, 30.277, 120.153, 3);
		select.findViewById(R.id.btnOk).performClick();
		EditText fullname = select.findViewById(R.id.fullname);
		assertEquals(select.getString(R.string.e_site_add_fullname), String.valueOf(fullname.getError()));
		assertFalse(select.isFinishing());
	}
}
