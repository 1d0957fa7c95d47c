/*
 * Stand-in for LitePal's LitePalApplication (LitePal is not served by any registry): an Application
 * that keeps itself as the process-wide context the database layer (DataSupport) opens its
 * database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Each constructed instance replaces the stored context.
 */
public class LitePalApplication extends Application {

	private static Context sContext;

	public LitePalApplication() {
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

}
