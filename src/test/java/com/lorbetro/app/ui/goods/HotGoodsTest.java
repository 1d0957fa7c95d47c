/*
 * Checks the hot-goods screen end to end under Robolectric: it opens HotGoods_ with a default
 * HotGoods.Param, waits for the best-seller list, checks that 可口可乐 is ranked above 雪碧, then
 * switches to the promotional tab and checks that the promotional list has replaced the best
 * sellers.
 */
package com.lorbetro.app.ui.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotGoodsTest {

	@Test
	public void hotGoodsBySalesThenPromotionalGoods() {
		Host.start();
		HotGoods.Param param = new HotGoods.Param();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotGoods_.class).putExtra(HotGoods.Param.KEY, param);
		HotGoods_ hot = Host.setup(Robolectric.buildActivity(HotGoods_.class, intent));
		View screen = hot.getWindow().getDecorView();
		// best sellers around the user first
		Host.waitUntil(() -> Host.texts(screen).contains("可口可乐 330ml"));
		// Compares positions in the screen's collected text. If 雪碧 were missing, indexOf would
		// return -1, so the comparison would be false and the test would fail.
		assertEquals(true, Host.texts(screen).indexOf("可口可乐 330ml") < Host.texts(screen).indexOf("雪碧 330ml"));

		hot.findViewById(R.id.promGoods).performClick();
		Host.waitUntil(() -> Host.texts(screen).contains("怡宝纯净水 555ml"));
		// The best-seller entry must be gone, not just pushed down, once the promotional list
		// shows.
		assertEquals(false, Host.texts(screen).contains("可口可乐 330ml"));
	}
}
