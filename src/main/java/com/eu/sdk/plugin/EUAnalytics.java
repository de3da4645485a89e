/*
 * Holds the optional analytics plugin built from the plugin list; it stays null when none is
 * configured or creation fails.
 */
package com.eu.sdk.plugin;

import com.eu.sdk.base.PluginFactory;

public class EUAnalytics {

	private static EUAnalytics instance;
	private Object analyticsPlugin;

	public static EUAnalytics getInstance() {
		if (instance == null) {
			instance = new EUAnalytics();
		}
		return instance;
	}

	/**
	 * 插件列表配置了analytics插件时加载它
	 */
	public void init() {
		analyticsPlugin = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_ANALYTICS);
	}
}
