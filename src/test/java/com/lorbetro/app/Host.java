package com.lorbetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetro.app.ui.app.AppStart_;
import com.lorbetro.app.ui.app.MainActivity_;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;

import java.security.Security;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * The host's part, as Android does it on a device: the backend replacement answering before the
 * app's first request, the "BC" provider the platform has, screens started from the intents the
 * app sends, and the main looper run while the app's background work goes on.
 */
public final class Host {

	private Host() {
	}

	public static void start() {
		try {
			Backend.start();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	/** Runs the main looper (and its delayed posts) until the condition holds, or fails after 20 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen that {@code from} asked for, as Android would, and checks it is the expected one. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, next[0]).setup().get();
	}

	/** The launcher's start: AppStart_ shows its splash and hands on to MainActivity_. */
	public static MainActivity_ launch() {
		start();
		AppStart_ splash = Robolectric.buildActivity(AppStart_.class).setup().get();
		MainActivity_ main = follow(splash, MainActivity_.class);
		assertNotNull(main);
		return main;
	}

	/** The texts a user sees on the screen, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
