/*
 * Implements the SDK application listener with all four proxy callbacks empty, so creation,
 * base-context attach, termination and configuration changes do nothing here.
 */
package com.dorvilix.yxm.app;

import android.content.Context;
import android.content.res.Configuration;

import com.eu.sdk.IApplicationListener;

public class WscqApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyTerminate() {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }
}
