/*
 * Stand-in for the Baidu map SDK's initializer (the SDK is not served by any registry): the map
 * service needs no set-up here, so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * The context argument is never read, so passing null also works.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}

}
