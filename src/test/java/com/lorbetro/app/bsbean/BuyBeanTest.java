/*
 * Drives the goods screen for a signed-in user. openDialog starts GoodsDetail_ for one goods id,
 * waits for its name to show and opens the buy dialog through the addCart button. The test then
 * submits a sold-out item and expects the stock toast with the cart left empty.
 */
package com.lorbetro.app.bsbean;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.ui.app.CartFragmentTest;
import com.lorbetro.app.ui.goods.GoodsDetail;
import com.lorbetro.app.ui.goods.GoodsDetail_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyBeanTest {

	/** A signed-in user on the goods screen, with the buy dialog open. */
	private static GoodsDetail_ openDialog(long gid, String name) {
		Host.start();
		Host.signIn("13800000001", "secret1");
		GoodsDetail.Param param = new GoodsDetail.Param();
		param.gid = gid;
		GoodsDetail_ detail = Host.setup(Robolectric.buildActivity(GoodsDetail_.class, new Intent().putExtra(GoodsDetail.Param.KEY, param)));
		// Waiting for the name ensures the goods details have loaded before the button is pressed.
		Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView()).contains(name));
		detail.findViewById(R.id.addCart).performClick();
		// The submit view belongs to the dialog, so the wait checks both that it exists and that
		// it is shown.
		Host.waitUntil(() -> detail.findViewById(R.id.submit) != null && detail.findViewById(R.id.submit).isShown());
		return detail;
	}

	@Test
	public void refusesMoreThanTheStock() {
		// 旺旺雪饼 is sold out
		GoodsDetail_ soldOut = openDialog(113, "旺旺雪饼");
		soldOut.findViewById(R.id.submit).performClick();
		Host.waitUntil(() -> Host.toasts().contains("库存不足"));
		// The cart is read through CartFragmentTest's helper. The refusal must not have added the
		// item.
		assertTrue(CartFragmentTest.cart().isEmpty());
	}
}
