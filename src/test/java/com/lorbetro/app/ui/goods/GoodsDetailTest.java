/*
 * Checks the goods detail screen: the goods shows with its shop, the favourite state toggles and
 * the server keeps it, goods go into the cart with a chosen SKU value and quantity, and a tapped
 * picture opens the full-screen gallery at that picture. open builds the screen from an Intent
 * carrying GoodsDetail.Param and waits for the goods name, so every test starts from a loaded
 * screen.
 */
package com.lorbetro.app.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestCart_;
import com.lorbetro.app.bean.cart.FindGoodsInCartRes;
import com.lorbetro.app.bean.cart.GoodsInCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	private static GoodsDetail_ open(long gid) {
		GoodsDetail.Param param = new GoodsDetail.Param();
		param.gid = gid;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetail_.class).putExtra(GoodsDetail.Param.KEY, param);
		GoodsDetail_ detail = Host.setup(Robolectric.buildActivity(GoodsDetail_.class, intent));
		// The text waited for is goods 101's name, and open is only ever called with 101 here.
		Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView()).contains("农夫山泉天然水"));
		return detail;
	}

	@Test
	public void goodsDetailShowsGoodsAndFavouriteToggles() {
		Host.start();
		Host.signIn("13800000001", "secret1");
		GoodsDetail_ detail = open(101);
		View screen = detail.getWindow().getDecorView();
		assertEquals("收藏", ((TextView) detail.findViewById(R.id.favorites)).getText().toString());
		assertNotNull(Host.withText(screen, "文三路便利店"));

		// The favourite button switches between 收藏 and 已收藏 only after the server answers, hence
		// the wait.
		detail.findViewById(R.id.favorites).performClick();
		Host.waitUntil(() -> "已收藏".equals(((TextView) detail.findViewById(R.id.favorites)).getText().toString()));
		// the backend keeps it: the goods opened again shows it favoured
		GoodsDetail_ again = open(101);
		assertEquals("已收藏", ((TextView) again.findViewById(R.id.favorites)).getText().toString());
		again.findViewById(R.id.favorites).performClick();
		Host.waitUntil(() -> "收藏".equals(((TextView) again.findViewById(R.id.favorites)).getText().toString()));
	}

	@Test
	public void addCartWithChosenSkuAndQuantity() {
		Host.start();
		Host.signIn("13800000001", "secret1");
		GoodsDetail_ detail = open(101);
		View screen = detail.getWindow().getDecorView();
		// addCart shows the SKU choices, and submitting before a value is picked only shows a
		// toast.
		detail.findViewById(R.id.addCart).performClick();
		Host.waitUntil(() -> Host.withText(screen, "1.5L") != null);

		// no SKU value chosen yet
		detail.findViewById(R.id.submit).performClick();
		Host.waitUntil(() -> Host.toasts().contains("请选择商品规格"));

		Host.withText(screen, "1.5L").performClick();
		// One tap on _add raises the quantity to 2, which the stored line's count confirms.
		detail.findViewById(R.id._add).performClick();
		detail.findViewById(R.id.submit).performClick();
		RestCart_ carts = new RestCart_(detail);
		// The add completes in the background, so the test polls the server cart until it is
		// non-empty before reading its single line.
		Host.waitUntil(() -> !carts.find().getData().isEmpty());

		List<FindGoodsInCartRes> cart = carts.find().getData();
		GoodsInCart line = cart.get(0).goodsList.get(0);
		assertEquals(101, line.goodsInfo.gid);
		assertEquals(2, line.count);
		// The chosen value is stored as the first value of the first SKU entry.
		assertEquals("1.5L", line.skuInfo.get(0).values[0]);
	}

	@Test
	public void tappedPictureOpensFullScreenAtIt() {
		Host.start();
		GoodsDetail_ detail = open(101);
		ViewPager pager = detail.findViewById(R.id._viewPager);
		// swiped to the second picture
		pager.setCurrentItem(1, false);
		Host.waitUntil(() -> pager.getChildCount() > 1 && pager.getScrollX() > 0);
		View page = null;
		// The page on screen is the child whose left edge equals the pager's scroll offset,
		// because a ViewPager's child order need not match its page order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				page = pager.getChildAt(i);
			}
		}
		page.performClick();
		GoodsDetailImgs_ imgs = Host.follow(detail, GoodsDetailImgs_.class);
		// The gallery opens at index 1, the tapped page, and holds both pictures of the goods.
		assertEquals(1, ((ViewPager) imgs.findViewById(R.id._viewPager)).getCurrentItem());
		assertEquals(2, ((ViewPager) imgs.findViewById(R.id._viewPager)).getAdapter().getCount());
	}
}
