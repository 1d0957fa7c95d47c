/*
 * Tests the evaluation screens opened from a received order's detail. The first test fills
 * OrderEvaluate_ through the UI, and evaluation() reads what the backend saved. The second saves
 * an evaluation through RestEvaluate_, views it read-only in OrderEvaluateView_, then changes it
 * once through the modify menu.
 */
package com.lorbetro.app.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestEvaluate_;
import com.lorbetro.app.bean.evaluate.SaveShopEvaluateReq;
import com.lorbetro.app.bean.evaluate.ShopEvaluateRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderEvaluateTest {

	/**
	 * Reads the saved evaluation straight through the app's REST client, not through any screen.
	 */
	private static ShopEvaluateRes evaluation(long oid) {
		return new RestEvaluate_(RuntimeEnvironment.getApplication()).getShopEvaluate(oid).getData();
	}

	@Test
	public void evaluateAReceivedOrder() {
		OrderSteps.signIn();
		long oid = OrderSteps.received(102);
		OrderDetailUI_ detail = OrderSteps.detail(oid);
		detail.findViewById(R.id.btnComment).performClick();
		OrderEvaluate_ evaluate = Host.follow(detail, OrderEvaluate_.class);

		// the ratings are asked for before anything is sent
		evaluate.findViewById(R.id.submit).performClick();
		Host.waitUntil(() -> Host.toasts().contains("请为配送速度打分"));
		// Evaluate status 1 shows the order stayed unevaluated after the refused submit.
		assertEquals(1, OrderSteps.order(oid).evaluateStatus);

		// The three scores map to saved values as _score3 → 1, _score2 → 0 and _score1 → -1, as
		// the assertions below show.
		evaluate.speed.findViewById(R.id._score3).performClick();
		evaluate.attitude.findViewById(R.id._score2).performClick();
		evaluate.product.findViewById(R.id._score1).performClick();
		// Ticking anonymous is saved as isAnonymity 1.
		evaluate.anonymous.performClick();
		assertTrue(evaluate.anonymous.isChecked());
		((EditText) evaluate.findViewById(R.id.content)).setText("送得很快");
		evaluate.findViewById(R.id.submit).performClick();
		Host.waitUntil(evaluate::isFinishing);
		ShopEvaluateRes saved = evaluation(oid);
		assertEquals(1, saved.speed);
		assertEquals(0, saved.attitude);
		assertEquals(-1, saved.quality);
		assertEquals(1, saved.isAnonymity);
		assertEquals("送得很快", saved.content);
		// Feeds the finished evaluation's result back to the detail, which reloads the order.
		shadowOf(detail).receiveResult(evaluate.getIntent(), Activity.RESULT_OK, null);
		Host.waitUntil(() -> detail.findViewById(R.id.btnComment).getVisibility() == View.GONE);
		// After the reload the detail offers viewing the evaluation in place of writing one.
		assertTrue(detail.menuEvaluateView.isVisible());
	}

	@Test
	public void viewAndChangeMyEvaluation() {
		OrderSteps.signIn();
		long oid = OrderSteps.received(102);
		SaveShopEvaluateReq req = new SaveShopEvaluateReq();
		req.oid = oid;
		req.speed = 1;
		req.attitude = 1;
		req.quality = 0;
		req.content = "不错";
		// Saved directly so the view screen has an existing evaluation to show.
		new RestEvaluate_(RuntimeEnvironment.getApplication()).saveEvaluate(req);
		OrderDetailUI_ detail = OrderSteps.detail(oid);
		assertTrue(detail.menuEvaluateView.isVisible());
		shadowOf(detail).clickMenuItem(R.id.menuEvaluateView);
		OrderEvaluateView_ view = Host.follow(detail, OrderEvaluateView_.class);
		EditText content = view.findViewById(R.id.content);
		Host.waitUntil(() -> "不错".equals(content.getText().toString()));
		// Quality 0 from the request appears as the product score 0.
		assertEquals(0, view.product.getScore());
		// In view mode the text cannot be edited and there is no submit.
		assertFalse(content.isEnabled());
		assertEquals(View.GONE, view.findViewById(R.id.submit).getVisibility());

		assertTrue(view.menuModify.isVisible());
		// Modify switches the screen to editing and shows submit.
		shadowOf(view).clickMenuItem(R.id.menuModify);
		view.product.findViewById(R.id._score1).performClick();
		content.setText("有一瓶漏了");
		view.findViewById(R.id.submit).performClick();
		Host.waitUntil(view::isFinishing);
		ShopEvaluateRes changed = evaluation(oid);
		assertEquals(-1, changed.quality);
		assertEquals("有一瓶漏了", changed.content);
		// After one change the backend no longer allows modification.
		assertEquals(0, changed.isAllowModify);
	}
}
