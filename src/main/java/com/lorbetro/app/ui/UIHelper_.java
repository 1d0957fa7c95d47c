/*
 * Holds the single shared UIHelper, created on first request from the application context and
 * returned unchanged on every later call.
 */
package com.lorbetro.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class UIHelper_ extends UIHelper {

	private Context context_;
	private static UIHelper_ instance_;

	private UIHelper_(Context context) {
		context_ = context;
	}

	public static UIHelper_ getInstance_(Context context) {
		if (instance_ == null) {
			// The view-change notifier is cleared while the instance is built and then put back.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new UIHelper_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private void init_() {
	}

}
