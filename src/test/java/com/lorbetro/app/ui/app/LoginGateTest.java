/*
 * Checks the login gate on protected tabs: logging in after tapping the cart tab lands on the
 * cart, while backing out of login keeps the home tab and leaves nothing pending.
 */
package com.lorbetro.app.ui.app;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.ui.user.LoginTest;
import com.lorbetro.app.ui.user.Login_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

	@Test
	public void cartTabOpensAfterLoggingIn() {
		MainActivity_ main = Host.launch();
		Backend.addUser("13800000001", "secret1");
		Login_ login = LoginTest.open(main, R.id.cart);
		// The user is added after launch and logs in through the login screen with the captcha the
		// backend issued last.
		LoginTest.type(login, "13800000001", "secret1", Backend.lastCaptcha());
		Host.returnResult(login, main);
		Host.waitUntil(() -> MainTabsTest.shows(main, R.id.cart, CartFragment_.class));
	}

	@Test
	public void backingOutOfLoginStaysWhereTheUserWas() {
		MainActivity_ main = Host.launch();
		main.findViewById(R.id.user).performClick();
		Login_ login = Host.follow(main, Login_.class);
		// Finishing the login screen without logging in returns to the main screen, which keeps
		// the home tab.
		login.finish();
		Host.returnResult(login, main);
		Host.waitUntil(() -> MainTabsTest.shows(main, R.id.home, HomeFragment_.class));
		// nothing was left waiting: the next protected tap asks again
		main.findViewById(R.id.cart).performClick();
		Host.follow(main, Login_.class);
	}
}
