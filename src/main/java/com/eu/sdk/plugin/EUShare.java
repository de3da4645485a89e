/*
 * Holds the optional share plugin built from the plugin list; null when unconfigured or when
 * creation fails.
 */
package com.eu.sdk.plugin;

import com.eu.sdk.base.PluginFactory;

public class EUShare {

	private static EUShare instance;
	private Object sharePlugin;

	public static EUShare getInstance() {
		if (instance == null) {
			instance = new EUShare();
		}
		return instance;
	}

	/**
	 * 插件列表配置了share插件时加载它
	 */
	public void init() {
		sharePlugin = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_SHARE);
	}
}
