/*
 * Handles back presses: the first shows a toast, and a second one within 2000 ms finishes the
 * activity.
 */
package com.eu.sdk.browser;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 第一次按返回键提示，2秒内再按一次关闭页面
 */
public class DoubleClickExitHelper {

	private static final long INTERVAL = 2000;

	private final Activity activity;
	private long lastPressTime;

	public DoubleClickExitHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean onKeyDown(int keyCode) {
		long now = SystemClock.uptimeMillis();
		// uptimeMillis does not jump with wall-clock changes; presses at 1000 and 2500 ms finish,
		// while 1000 and 3200 just restart the window.
		if (lastPressTime != 0 && now - lastPressTime < INTERVAL) {
			activity.finish();
		} else {
			lastPressTime = now;
			Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
		}
		// Always consumes the key, so the default back handling never runs.
		return true;
	}
}
