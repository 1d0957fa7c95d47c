package com.lorbetro.app.bsbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.bean.cart.GoodsInCart;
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
		Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView()).contains(name));
		detail.findViewById(R.id.addCart).performClick();
		Host.waitUntil(() -> detail.findViewById(R.id.submit) != null && detail.findViewById(R.id.submit).isShown());
		return detail;
	}

	/** The buy dialog's content (the goods screen behind it has views with the same ids). */
	private static View dialog(GoodsDetail_ detail) {
		View view = detail.findViewById(R.id.sukList);
		while (view.findViewById(R.id.stock) == null) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The button of a specification value in the dialog. */
	private static View value(View panels, String value) {
		if (panels instanceof TextView && value.equals(((TextView) panels).getText().toString())) {
			return panels;
		}
		for (int i = 0; panels instanceof ViewGroup && i < ((ViewGroup) panels).getChildCount(); i++) {
			View found = value(((ViewGroup) panels).getChildAt(i), value);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void addsTheChosenSpecificationAndQuantityToTheCart() {
		GoodsDetail_ detail = openDialog(101, "农夫山泉天然水");
		value(detail.findViewById(R.id.sukList), "1.5L").performClick();
		assertEquals("80", ((TextView) dialog(detail).findViewById(R.id.stock)).getText().toString());
		detail.findViewById(R.id.selectNum).findViewById(R.id._add).performClick();
		detail.findViewById(R.id.submit).performClick();
		Host.waitUntil(() -> !CartFragmentTest.cart().isEmpty());
		GoodsInCart line = CartFragmentTest.cart().get(0).goodsList.get(0);
		assertEquals(101, line.goodsInfo.gid);
		assertEquals(2, line.count);
		assertEquals(5f, line.goodsInfo.price, 0f);
		Host.waitUntil(() -> Host.toasts().contains("操作成功"));
		Host.waitUntil(() -> detail.findViewById(R.id.submit) == null || !detail.findViewById(R.id.submit).isShown());
	}

	@Test
	public void refusesWithoutASpecification() {
		GoodsDetail_ detail = openDialog(101, "农夫山泉天然水");
		detail.findViewById(R.id.submit).performClick();
		Host.waitUntil(() -> Host.toasts().contains("请选择商品规格"));
		assertTrue(CartFragmentTest.cart().isEmpty());
	}

	@Test
	public void refusesMoreThanTheStock() {
		// 旺旺雪饼 is sold out
		GoodsDetail_ soldOut = openDialog(113, "旺旺雪饼");
		soldOut.findViewById(R.id.submit).performClick();
		Host.waitUntil(() -> Host.toasts().contains("库存不足"));
		assertTrue(CartFragmentTest.cart().isEmpty());
	}
}
