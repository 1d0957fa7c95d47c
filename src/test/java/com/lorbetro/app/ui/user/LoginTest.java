/*
 * UI tests of the Login screen, run under Robolectric against the stubserver backend held in the
 * same JVM. A tab click opens Login, and the test waits until the backend has handed out a picture
 * code. It then types into the form and taps submit. The open and type helpers are reused by the
 * register test. Outcomes are read from the activity's result code, the backend's records, and the
 * field errors and toasts the screen shows, with Host.waitUntil covering the asynchronous calls.
 */
package com.lorbetro.app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestLogin_;
import com.lorbetro.app.bsbean.AppCommonBean_;
import com.lorbetro.app.ui.app.AppStart_;
import com.lorbetro.app.ui.app.MainActivity_;
import com.lorbetro.app.ui.app.UserFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** The login gate of a tab opens Login, which shows a picture code from the backend. */
	public static Login_ open(MainActivity_ main, int tab) {
		main.findViewById(tab).performClick();
		Login_ login = Host.follow(main, Login_.class);
		// the window manager shows the screen on top (Robolectric leaves it hidden: no image would load)
		login.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		// The tests pass Backend.lastCaptcha() as the code, so nothing may be typed until the
		// screen has fetched one.
		Host.waitUntil(() -> Backend.lastCaptcha() != null);
		return login;
	}

	/** Types account, password and code, and taps the login button. */
	public static void type(Login_ login, String account, String pwd, String vcode) {
		((EditText) login.findViewById(R.id.account)).setText(account);
		((EditText) login.findViewById(R.id.pwd)).setText(pwd);
		((EditText) login.findViewById(R.id.vcode)).setText(vcode);
		login.findViewById(R.id.submit).performClick();
	}

	@Test
	public void loginWithAccountPasswordAndPictureCode() {
		MainActivity_ main = Host.launch();
		Backend.addUser("13800000001", "secret1");
		Login_ login = open(main, R.id.user);
		type(login, "13800000001", "secret1", Backend.lastCaptcha());
		Host.waitUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// the backend now knows the app's session as this user's
		assertTrue(new RestLogin_(login).isLogin().success());
	}

	@Test
	public void loginRefusesEmptyFieldsShortPasswordAndWrongCodes() {
		MainActivity_ main = Host.launch();
		Backend.addUser("13800000001", "secret1");
		Login_ login = open(main, R.id.user);
		EditText account = login.findViewById(R.id.account);
		EditText pwd = login.findViewById(R.id.pwd);
		EditText vcode = login.findViewById(R.id.vcode);
		// Each call fixes the field that failed last time and breaks the next one, so the three
		// client checks fail one at a time. Each error is read straight after the tap, with no
		// wait, so the checks run on the click itself. 12345 is five characters, one short of the
		// six that the server's password rule also asks for.
		type(login, "", "secret1", "1");
		assertEquals(login.getString(R.string.e_account_empty), String.valueOf(account.getError()));
		type(login, "13800000001", "12345", "1");
		assertEquals(login.getString(R.string.e_pwd_length), String.valueOf(pwd.getError()));
		type(login, "13800000001", "secret1", "");
		assertEquals(login.getString(R.string.e_vcode_empty), String.valueOf(vcode.getError()));

		// The code is kept because a wrong code does not spend it: the login route throws before
		// it clears the session's code, so the same code is still valid for the wrong-password try
		// below.
		String code = Backend.lastCaptcha();
		type(login, "13800000001", "secret1", code + "0");
		Host.waitUntil(() -> Host.toasts().contains("验证码错误") && vcode.hasFocus());
		// a wrong password: the account field again, and a new picture code (the old one is spent)
		type(login, "13800000001", "secret2", code);
		Host.waitUntil(() -> Host.toasts().contains("账号或密码错误") && account.hasFocus());
		Host.waitUntil(() -> !code.equals(Backend.lastCaptcha()));
		type(login, "13800000001", "secret1", Backend.lastCaptcha());
		Host.waitUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void loginIsKeptAcrossRestart() throws Exception {
		Host.launch();
		Host.signIn("13800000001", "secret1");
		// a new process over the same storage: the app's state starts over, the cookie store is read again
		Field instance = AppCommonBean_.class.getDeclaredField("instance_");
		instance.setAccessible(true);
		instance.set(null, null);
		RuntimeEnvironment.getApplication().onCreate();
		MainActivity_ main = Host.follow(Host.setup(Robolectric.buildActivity(AppStart_.class)), MainActivity_.class);
		main.findViewById(R.id.user).performClick();
		// The User tab shows its fragment and no Login screen is started, which is how a kept
		// sign-in shows.
		Host.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserFragment_);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
