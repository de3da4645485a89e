/*
 * Read-only view of the developer config properties.
 */
package com.eu.sdk;

import java.util.Properties;

/**
 * assets中的SDK配置
 */
public class SDKParams {

	private final Properties configs;

	public SDKParams(Properties configs) {
		this.configs = configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getString(String key) {
		return configs.getProperty(key);
	}

	public int getInt(String key) {
		// Trims first, so " 12 " gives 12; an absent key throws NullPointerException and text like
		// "12a" throws NumberFormatException.
		return Integer.parseInt(configs.getProperty(key).trim());
	}

	public boolean getBoolean(String key) {
		// Any value other than true, ignoring case, gives false.
		return Boolean.parseBoolean(configs.getProperty(key).trim());
	}
}
