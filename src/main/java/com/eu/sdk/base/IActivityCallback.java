/*
 * Lifecycle and input events of the game's Activity that a channel plugin can receive, one method
 * per Activity callback of the same name, including permission results and window focus changes.
 */
package com.eu.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道插件接收游戏Activity生命周期的回调，由插件通过EUSDK.setActivityCallback注册
 */
public interface IActivityCallback {

	void attachBaseContext(Context base);

	void onCreate();

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onBackPressed();

	void onNewIntent(Intent intent);

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Receives the request code with the permission and grant arrays from the permission result.
	 */
	void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

	void onWindowFocusChanged(boolean hasFocus);
}
