/*
 * Tests of the mobile-change screen opened from the profile. A valid number and code reach the
 * backend and show on the profile. A bad number or an empty code stop at the form.
 */
package com.lorbetro.app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.ui.app.UserTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserModifyMobileTest {

	private static UserModifyMobile_ open(UserDetail_ detail) {
		detail.findViewById(R.id.mobileRow).performClick();
		UserModifyMobile_ modify = Host.follow(detail, UserModifyMobile_.class);
		// The screen opens with the current number filled in.
		assertEquals(UserDetailTest.PHONE, ((EditText) modify.findViewById(R.id.mobile)).getText().toString());
		return modify;
	}

	private static void type(UserModifyMobile_ modify, String mobile, String vcode) {
		((EditText) modify.findViewById(R.id.mobile)).setText(mobile);
		((EditText) modify.findViewById(R.id.vcode)).setText(vcode);
		modify.findViewById(R.id.submit).performClick();
	}

	@Test
	public void mobileNumberChanges() {
		UserDetail_ detail = UserDetailTest.open(UserTabTest.signedIn(UserDetailTest.PHONE));
		UserModifyMobile_ modify = open(detail);
		type(modify, "13900000002", "6666");
		Host.returnResult(modify, detail);
		Host.waitUntil(() -> UserDetailTest.text(detail, R.id.mobile).equals("13900000002"));
		// Backend.user now finds the user under the new number. The route checks only the number's
		// form and that no other user owns it, and it reads no code.
		assertNotNull(Backend.user("13900000002"));
	}

	@Test
	public void mobileChangeRefusesBadNumberAndEmptyCode() {
		UserDetail_ detail = UserDetailTest.open(UserTabTest.signedIn(UserDetailTest.PHONE));
		UserModifyMobile_ modify = open(detail);
		// 12345 has five digits. The error is read straight after the tap, so the check runs on
		// the click.
		type(modify, "12345", "6666");
		assertEquals(modify.getString(R.string.e_mobile), String.valueOf(((EditText) modify.findViewById(R.id.mobile)).getError()));
		type(modify, "13900000002", "");
		assertEquals(modify.getString(R.string.e_sms_empty), String.valueOf(((EditText) modify.findViewById(R.id.vcode)).getError()));
		assertFalse(modify.isFinishing());
	}
}
