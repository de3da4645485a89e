/*
 * Holds a static flag read once from the application's debuggable bit in init; before init the
 * flag is false.
 */
package com.eu.sdk.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * SDK日志：d只在可调试的应用中输出，e总是输出
 */
public class Log {

	private static boolean debug;

	public static void init(Context context) {
		debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * After this, d prints nothing until init runs again; e is unaffected.
	 */
	public static void destory() {
		debug = false;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
