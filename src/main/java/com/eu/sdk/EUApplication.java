/*
 * Forwards each Application lifecycle callback to the EUSDK singleton, always after the
 * framework's own super call, so the SDK only sees a context that is already attached.
 */
package com.eu.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 清单中的Application，把生命周期交给EUSDK，由它加载配置并创建代理Application
 */
public class EUApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		EUSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EUSDK.getInstance().onAppCreate(this);
		// Runs after onAppCreate, so the second create pass follows the first.
		EUSDK.getInstance().onAppCreateAll(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		EUSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		EUSDK.getInstance().onTerminate();
	}
}
