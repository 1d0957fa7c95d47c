/*
 * Test helpers that play the device's part. start resets the backend replacement and the app's
 * static singletons so each test begins fresh, and launch runs the splash through to the main
 * screen. follow, setup and returnResult move between screens using the intents the app sent, as
 * recorded by Robolectric's shadows. Every helper that waits goes through waitUntil, which drives
 * the main looper while background threads work. The remaining methods read the screen: visible
 * texts, toast windows, a Fresco view's picture address and a view found by its text.
 */
package com.lorbetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lorbetro.app.api.APIURL;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bsbean.APPBean;
import com.lorbetro.app.bsbean.AppCommonBean_;
import com.lorbetro.app.common.bserrors.BSErrorUtils_;
import com.lorbetro.app.model.UserInfo;
import com.lorbetro.app.ui.UIHelper_;
import com.lorbetro.app.ui.app.AppStart_;
import com.lorbetro.app.ui.app.MainActivity_;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Security;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * The host's part, as Android does it on a device: the backend replacement answering before the
 * app's first request, the "BC" provider the platform has, screens started from the intents the
 * app sends, and the main looper run while the app's background work goes on.
 */
public final class Host {

	/**
	 * Weak keys let activities be collected once no test holds them. An activity that was built
	 * without setup has no entry.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

	private Host() {
	}

	/** Each test is a new process on a device with a new backend: statics start over. */
	public static void start() {
		try {
			Backend.start();
			Backend.reset();
			// Clearing each generated singleton's instance_ field makes the next getInstance_
			// build a new one against the current application.
			for (Class<?> singleton : new Class<?>[] { AppCommonBean_.class, UIHelper_.class, BSErrorUtils_.class }) {
				setStatic(singleton, "instance_", null);
			}
			// Set back to false and null so nothing cached by an earlier test carries over.
			setStatic(APPBean.class, "CHECKED_UPDATE", false);
			setStatic(APPBean.class, "UPDATE_RES", null);
			// a toast left showing by the last test would hold back every toast after it
			setStatic(Class.forName("com.github.johnpersano.supertoasts.ManagerSuperToast"), "mManagerSuperToast", null);
		} catch (Exception e) {
			// A missing field or class becomes a test failure instead of a checked exception.
			throw new AssertionError(e);
		}
		// The check keeps repeated starts in one JVM from registering the provider again.
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * A registered user, logged in through the app's own login call (as the Login screen does it):
	 * the captcha fetched with the app's cookie handler, its code read on the backend replacement.
	 */
	public static void signIn(String phone, String password) {
		Backend.addUser(phone, password);
		logIn(phone, password);
	}

	/** A registered user logs in again, as {@link #signIn} does. */
	public static void logIn(String phone, String password) {
		try {
			// The body is never read. Opening the stream sends the request, and closing it
			// releases the connection.
			HttpURLConnection captcha = (HttpURLConnection) new URL(APIURL.common.VCODE_IMG).openConnection();
			captcha.getInputStream().close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		RestRes<UserInfo> res = AppCommonBean_.getInstance_(RuntimeEnvironment.getApplication())
				.doLogin(phone, password, Backend.lastCaptcha());
		// A refused login fails the test here, not later on a screen that expects a signed-in
		// user.
		assertTrue(res.success());
	}

	/** Runs the main looper (and its delayed posts) until the condition holds, or fails after 20 s. */
	public static void waitUntil(BooleanSupplier condition) {
		// The deadline is wall-clock time, 20000 ms from the call, not looper time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Each round moves the looper's clock forward 50 ms and runs the posts due in that
			// span. It then sleeps 20 ms so background threads can progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle runs whatever the final round left queued. waitUntil(() -> true) performs
		// only this step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen that {@code from} asked for, as Android would, and checks it is the expected one. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent[] next = new Intent[1];
		// The lambda stores the intent it polls, because getNextStartedActivity removes each
		// intent it returns.
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		ActivityController<?> finished = controllers.get(from);
		// Only a screen that has finished is ended. One still open stays alive beneath the new
		// one.
		if (from.isFinishing() && finished != null) {
			finished.pause().stop().destroy();
		}
		// The new screen gets the exact intent the app sent, so its extras arrive as the app set
		// them.
		return setup(Robolectric.buildActivity(expected, next[0]));
	}

	/** Android's start of a screen: created, started and resumed; kept so the host can end it when it finishes. */
	public static <T extends Activity> T setup(ActivityController<T> controller) {
		T activity = controller.setup().get();
		// Recorded so that follow can destroy this screen once it finishes.
		controllers.put(activity, controller);
		return activity;
	}

	/** The screen {@code from} closes; its result goes back to {@code to}, which started it for a result. */
	public static void returnResult(Activity from, Activity to) {
		waitUntil(from::isFinishing);
		// from's own starting intent identifies the request, so to must have started it for a
		// result. The result code and data then reach to's onActivityResult.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		// Runs the looper once so the work posted by the result handler happens before returning.
		waitUntil(() -> true);
	}

	/** The launcher's start: AppStart_ shows its splash and hands on to MainActivity_. */
	public static MainActivity_ launch() {
		start();
		AppStart_ splash = setup(Robolectric.buildActivity(AppStart_.class));
		MainActivity_ main = follow(splash, MainActivity_.class);
		assertNotNull(main);
		return main;
	}

	/** The texts of the toasts showing now (SuperToast shows each as a window of its own). */
	public static String toasts() {
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		StringBuilder out = new StringBuilder();
		// Each window root is walked with collect, so hidden views and empty texts are left out.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			collect(view, out);
		}
		return out.toString();
	}

	/** The texts a user sees on the screen, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	/** The address of the picture a Fresco view asked for, or null when it shows none. */
	public static String picture(View view) {
		try {
			DraweeController controller = ((SimpleDraweeView) view).getController();
			if (controller == null) {
				return null;
			}
			// Fresco offers no getter for the request, so private fields are read by name. If a
			// field is renamed, the test fails through the catch below.
			Field supplierField = controller.getClass().getDeclaredField("mDataSourceSupplier");
			supplierField.setAccessible(true);
			Object supplier = supplierField.get(controller);
			// a request's supplier keeps it; with no request Fresco hands a failing supplier
			for (Field field : supplier.getClass().getDeclaredFields()) {
				// The first field typed Object whose name contains imageRequest is taken.
				if (field.getType() == Object.class && field.getName().contains("imageRequest")) {
					field.setAccessible(true);
					Object request = field.get(supplier);
					return request == null ? null : String.valueOf(((ImageRequest) request).getSourceUri());
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The view showing exactly this text under root, or null. */
	public static View withText(View root, String text) {
		// Searches depth-first with children in order and returns the first whole-text match.
		// Unlike collect, it also searches hidden views.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not visible hides its whole subtree, so nothing under it is collected.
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
