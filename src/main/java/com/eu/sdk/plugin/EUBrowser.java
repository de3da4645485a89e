/*
 * Opens a URL in EUCommonWebActivity, passing the close, landscape and external-data options as
 * intent extras.
 */
package com.eu.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.eu.sdk.EUSDK;
import com.eu.sdk.browser.EUCommonWebActivity;

public class EUBrowser {

	private static EUBrowser instance;

	public static EUBrowser getInstance() {
		if (instance == null) {
			instance = new EUBrowser();
		}
		return instance;
	}

	/**
	 * 网页由SDK自带的EUCommonWebActivity打开，没有插件要加载
	 */
	public void init() {
	}

	public void openBrowserPage(String url, boolean hasClose, boolean hasLandscape, String externalData) {
		// Uses EUSDK's current Activity to launch, so the new page joins that activity's task.
		Activity activity = EUSDK.getInstance().getContext();
		Intent intent = new Intent(activity, EUCommonWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("hasClose", hasClose);
		intent.putExtra("hasLandscape", hasLandscape);
		intent.putExtra("externalData", externalData);
		activity.startActivity(intent);
	}
}
