package com.lorbetro.app.common;

public class APPConstant {
	
	/**
	 * Broadcast senders and receivers must use exactly this action string.
	 */
	public final static String ACTION_UPDATE = "com.lorbetro.app.update";
		
}
