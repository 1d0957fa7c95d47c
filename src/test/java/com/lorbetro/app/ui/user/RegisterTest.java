/*
 * Tests of the Register screen. One walks from Login to Register and back, and checks that the new
 * number comes back into Login and can sign in. The other starts Register on its own and checks
 * the client's field checks and the server's taken-number mark.
 */
package com.lorbetro.app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.ui.app.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * The code field is always 1234: the register route refuses only an empty code, so any
	 * non-blank text passes.
	 */
	private static void type(Register_ register, String mobile, String pwd, String pwd2) {
		((EditText) register.findViewById(R.id.mobile)).setText(mobile);
		((EditText) register.findViewById(R.id.pwd)).setText(pwd);
		((EditText) register.findViewById(R.id.pwd2)).setText(pwd2);
		((EditText) register.findViewById(R.id.vcode)).setText("1234");
		register.findViewById(R.id.submit).performClick();
	}

	@Test
	public void registerThenLoginWithTheNumberFilledIn() {
		MainActivity_ main = Host.launch();
		Login_ login = LoginTest.open(main, R.id.user);
		login.findViewById(R.id.register).performClick();
		Register_ register = Host.follow(login, Register_.class);
		type(register, "13800000009", "secret1", "secret1");
		// Hands Register's result to Login, which fills in the number and moves the focus to the
		// password.
		Host.returnResult(register, login);
		assertNotNull(Backend.user("13800000009"));
		assertEquals("13800000009", ((EditText) login.findViewById(R.id.account)).getText().toString());
		assertTrue(login.findViewById(R.id.pwd).hasFocus());
		// The picture code fetched when Login opened was never used, so it is still the session's
		// code.
		LoginTest.type(login, "13800000009", "secret1", Backend.lastCaptcha());
		Host.waitUntil(login::isFinishing);
	}

	@Test
	public void registerRefusesBadNumberMismatchAndTakenNumber() {
		Host.start();
		Backend.addUser("13800000001", "secret1");
		Register_ register = Host.setup(Robolectric.buildActivity(Register_.class));
		EditText mobile = register.findViewById(R.id.mobile);
		// 1380 is four digits, and the server's pattern would want 1 followed by 6 to 10 digits.
		// The error here, though, is read at once, so it comes from the client's check.
		type(register, "1380", "secret1", "secret1");
		assertEquals(register.getString(R.string.e_mobile), String.valueOf(mobile.getError()));
		type(register, "13800000009", "secret1", "secret2");
		assertEquals(register.getString(R.string.e_pwd_confirm), String.valueOf(((EditText) register.findViewById(R.id.pwd2)).getError()));
		// leaving the field checks the number: a free one clears the mark, a registered one sets it
		Host.waitUntil(() -> mobile.getError() == null);
		mobile.setText("13800000001");
		mobile.requestFocus();
		register.findViewById(R.id.pwd).requestFocus();
		Host.waitUntil(() -> "号码已经注册".equals(String.valueOf(mobile.getError())));
		// None of the refused tries registered anyone; the valid number 13800000009 was only sent
		// with passwords that did not match.
		assertNull(Backend.user("13800000009"));
	}
}
