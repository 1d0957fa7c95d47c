package com.lorbetro.app.common;

public class APPConstant {
	
	/**
	 * Broadcast senders and receivers must use exactly this action string.
	 */
	public final static String ACTION_UPDATE = "com.lorbetro.app.update";

	/**
	 * The app's notification channel, made at start; since Android 8.0 a notification needs one to show.
	 */
	public final static String NOTIFICATION_CHANNEL = "default";
		
}
