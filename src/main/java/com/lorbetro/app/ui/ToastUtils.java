/*
 * Shows SuperToast messages with the application context and one shared black style, posting each
 * to the main looper so any thread may call it.
 */
package com.lorbetro.app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.lorbetro.app.app.MyApplication;

import org.apache.commons.lang.StringUtils;

public class ToastUtils {
	static Handler handler = new Handler(Looper.getMainLooper());
	private static Style style=  Style.getStyle(Style.BLACK);
	private static void toastMessage(final Context context, final int duration, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				SuperToast.create(context, msg,
						duration, ToastUtils.style)
						.show();
			}
		});
	}

	public static void toastMessage(String msg,int duration) {
		// A null msg becomes an empty string through defaultString.
		toastMessage(getAppContext(),duration, StringUtils.defaultString(msg));
	}
	
	public static void toastMessage(int msgResId,int duration) {
		toastMessage(getAppContext(),duration,getAppContext().getResources().getString(msgResId));
	}
	
	public static void toastMessage(String msg) {
		toastMessage(msg,SuperToast.Duration.SHORT);
	}

	public static void toastMessage(int msgResId) {
		toastMessage(msgResId,SuperToast.Duration.SHORT);
	}

	public static void toastMessage(int msgResId, Object... args) {
		String s = getAppContext().getResources().getString(msgResId);
		// The resource string is a format pattern, e.g. "%d items" with 3 gives "3 items", shown
		// for the short duration.
		toastMessage(String.format(s, args));
	}

	private static Context getAppContext() {
		return MyApplication.getContext();
	}
}
