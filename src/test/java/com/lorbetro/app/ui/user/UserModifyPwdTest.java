/*
 * Tests of the password-change screen opened from the profile. A matching change closes the
 * screen, and the new password then signs in. A mismatch or a wrong old password keeps the screen
 * open.
 */
package com.lorbetro.app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.ui.app.UserTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserModifyPwdTest {

	/**
	 * Opens a fresh password screen from the profile on each call, fills the three fields and
	 * submits; the screen is returned so its errors and state can be read.
	 */
	private static UserModifyPwd_ change(UserDetail_ detail, String oldPwd, String newPwd, String confirmPwd) {
		detail.findViewById(R.id.pwdRow).performClick();
		UserModifyPwd_ modify = Host.follow(detail, UserModifyPwd_.class);
		((EditText) modify.findViewById(R.id.oldPwd)).setText(oldPwd);
		((EditText) modify.findViewById(R.id.newPwd)).setText(newPwd);
		((EditText) modify.findViewById(R.id.confirmPwd)).setText(confirmPwd);
		modify.findViewById(R.id.submit).performClick();
		return modify;
	}

	@Test
	public void passwordChanges() {
		UserDetail_ detail = UserDetailTest.open(UserTabTest.signedIn(UserDetailTest.PHONE));
		UserModifyPwd_ modify = change(detail, "secret1", "secret2", "secret2");
		Host.waitUntil(modify::isFinishing);
		Host.waitUntil(() -> Host.toasts().contains("密码修改成功!"));
		// After the change the server holds secret2 as the password, so this login is the check
		// that the change took.
		Host.logIn(UserDetailTest.PHONE, "secret2");
	}

	@Test
	public void passwordChangeRefusesMismatchAndWrongOldPassword() {
		UserDetail_ detail = UserDetailTest.open(UserTabTest.signedIn(UserDetailTest.PHONE));
		UserModifyPwd_ modify = change(detail, "secret1", "secret2", "secret3");
		assertEquals(modify.getString(R.string.e_pwd_confirm), String.valueOf(((EditText) modify.findViewById(R.id.confirmPwd)).getError()));
		modify = change(detail, "secret9", "secret2", "secret2");
		// The mismatch above shows as a field error at once. The wrong old password needs the
		// server's U_OLD_PWD_ERROR answer, hence the wait for the toast.
		Host.waitUntil(() -> Host.toasts().contains("原密码错误"));
		assertFalse(modify.isFinishing());
	}
}
