/*
 * Checks the settings screen end to end: it shows the cache folder's size, clears the cache, and
 * logs out back to the main screen. The user starts signed in through UserTabTest.signedIn. Logout
 * is then confirmed both on the server through RestLogin_ and in the app's AppCommonBean_.
 */
package com.lorbetro.app.ui.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestLogin_;
import com.lorbetro.app.app.GlobalConfig;
import com.lorbetro.app.bsbean.AppCommonBean_;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.ui.app.MainActivity_;
import com.lorbetro.app.ui.app.UserTabTest;
import com.lorbetro.app.ui.user.Login_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	@Test
	public void setupShowsAndClearsTheCacheAndLogsOut() throws Exception {
		MainActivity_ main = UserTabTest.signedIn("13800000001");
		// A 300 KB file in the cache folder gives the size something to count and gives clearing
		// something to delete.
		File cached = new File(GlobalConfig.CACHE_DIR, "cached.bin");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[300 * 1024]);
		}
		main.findViewById(R.id.setUp).performClick();
		Setup_ setup = Host.follow(main, Setup_.class);
		TextView size = setup.findViewById(R.id.cacheSize);
		// whatever else the cache holds in this process, the size shown is the folder's
		Host.waitUntil(() -> size.getText().toString().equals(FileUtils.formatFileSize(FileUtils.getDirSize(GlobalConfig.CACHE_DIR))));

		setup.findViewById(R.id.clearCache).performClick();
		// After clearing, the file is gone and the size shown is worked out again from the folder,
		// which other files may keep above zero.
		Host.waitUntil(() -> !cached.exists() && size.getText().toString().equals(FileUtils.formatFileSize(FileUtils.getDirSize(GlobalConfig.CACHE_DIR))));

		setup.findViewById(R.id.logout).performClick();
		Host.waitUntil(setup::isFinishing);
		// The server no longer sees a signed-in session, and the app's own flag is off.
		assertEquals("U_NOT_LOGIN", new RestLogin_(setup).isLogin().getFlag());
		assertFalse(AppCommonBean_.getInstance_(setup).isLogin());
		// back on the main screen as a logged-out user: the User tab asks for login again
		MainActivity_ home = Host.follow(setup, MainActivity_.class);
		home.findViewById(R.id.user).performClick();
		// The user tab now leads to the login screen.
		Host.follow(home, Login_.class);
	}
}
