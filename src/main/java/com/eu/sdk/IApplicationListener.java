/*
 * Callbacks an application proxy receives for the host Application's attach, create,
 * configuration-change and terminate events.
 */
package com.eu.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏或渠道的Application代理，由EUApplication经EUSDK转发生命周期
 */
public interface IApplicationListener {

	void onProxyCreate();

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration config);

	void onProxyTerminate();
}
