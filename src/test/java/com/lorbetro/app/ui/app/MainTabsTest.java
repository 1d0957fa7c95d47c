/*
 * Checks that each bottom tab turns orange and puts its fragment in the content area, and that
 * Back must be pressed twice to leave the app.
 */
package com.lorbetro.app.ui.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/** The tab is highlighted and its fragment fills the content. */
	static boolean shows(MainActivity_ main, int tab, Class<? extends Fragment> fragment) {
		// Both conditions must hold: the tab's text colour equals R.color.orange and the fragment
		// in R.id.content is an instance of the given class.
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content);
		return ((TextView) main.findViewById(tab)).getCurrentTextColor() == main.getResources().getColor(R.color.orange)
				&& fragment.isInstance(shown);
	}

	@Test
	public void tabsSwitchAndBackTwiceLeaves() {
		MainActivity_ main = Host.launch();
		Host.signIn("13800000001", "secret1");
		int[] tabs = { R.id.find, R.id.cart, R.id.user, R.id.home };
		Class<?>[] fragments = { FindFragment_.class, CartFragment_.class, UserFragment_.class, HomeFragment_.class };
		for (int i = 0; i < tabs.length; i++) {
			// The index is copied to an effectively final local so the lambda can read it.
			int tab = i;
			main.findViewById(tabs[tab]).performClick();
			Host.waitUntil(() -> shows(main, tabs[tab], fragments[tab].asSubclass(Fragment.class)));
		}
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back only shows the i_exit toast and keeps the activity; the second one
		// finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Host.waitUntil(() -> Host.toasts().contains(main.getString(R.string.i_exit)));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
