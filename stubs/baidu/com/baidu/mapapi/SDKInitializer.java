/*
 * Stand-in for the Baidu map SDK's SDKInitializer: the SDK is not served for the JVM, and the app
 * calls only initialize(Context) (from MApplication.onCreate) and uses no map. This stand-in lets
 * MApplication run; it has nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/**
	 * The body is empty in this stub, unlike Baidu's SDK, which sets up its map engine here.
	 */
	public static void initialize(Context context) {
	}
}
