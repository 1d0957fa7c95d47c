/*
 * Checks the app start: after launch the home tab is highlighted and its content loads from the
 * stub backend.
 */
package com.lorbetro.app.ui.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLeadsToMainWithHomeTabLoadedFromBackend() {
		MainActivity_ main = Host.launch();
		TextView home = main.findViewById(R.id.home);
		// Home is the selected tab from the start, as its orange text shows.
		assertEquals(main.getResources().getColor(R.color.orange), home.getCurrentTextColor());
		// the index's promoted shops, as the backend replacement's catalogue holds them
		Host.waitUntil(() -> Host.texts(main.getWindow().getDecorView()).contains("文三路便利店"));
	}
}
