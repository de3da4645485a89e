/*
 * Holds the optional push plugin built from the plugin list; null when unconfigured or when
 * creation fails.
 */
package com.eu.sdk.plugin;

import com.eu.sdk.base.PluginFactory;

public class EUPush {

	private static EUPush instance;
	private Object pushPlugin;

	public static EUPush getInstance() {
		if (instance == null) {
			instance = new EUPush();
		}
		return instance;
	}

	/**
	 * 插件列表配置了push插件时加载它
	 */
	public void init() {
		pushPlugin = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PUSH);
	}
}
