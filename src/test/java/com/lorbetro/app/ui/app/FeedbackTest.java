/*
 * Checks the feedback screen: text that is typed and submitted reaches the stub backend and closes
 * the screen, while blank input is rejected on the field and nothing is sent.
 */
package com.lorbetro.app.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void feedbackIsSent() {
		// The screen is reached from the User tab of a signed-in account, and it finishes only
		// after the send, which is what the wait watches.
		MainActivity_ main = UserTabTest.signedIn("13800000001");
		main.findViewById(R.id.feedback).performClick();
		Freeback_ feedback = Host.follow(main, Freeback_.class);
		((EditText) feedback.findViewById(R.id.content)).setText("送货很快，谢谢");
		feedback.findViewById(R.id.submit).performClick();
		Host.waitUntil(feedback::isFinishing);
		assertEquals(Collections.singletonList("送货很快，谢谢"), Backend.feedbacks());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		// The screen is built directly, without signing in. Whitespace alone counts as empty, so
		// the field gets the not-null error, the screen stays open and the backend records
		// nothing.
		Host.start();
		Freeback_ feedback = Host.setup(Robolectric.buildActivity(Freeback_.class));
		EditText content = feedback.findViewById(R.id.content);
		content.setText("  ");
		feedback.findViewById(R.id.submit).performClick();
		assertEquals(feedback.getString(R.string.e_not_null), String.valueOf(content.getError()));
		assertFalse(feedback.isFinishing());
		assertTrue(Backend.feedbacks().isEmpty());
	}
}
