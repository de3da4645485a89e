/*
 * Loads two property files from assets: the developer config, wrapped as SDKParams, and the plugin
 * list, which maps a type key such as user or pay to a class name. initPlugin reads that list, so
 * loadPluginInfo must run first; before then the list is empty and every plugin comes back null.
 */
package com.eu.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.eu.sdk.EUSDK;
import com.eu.sdk.SDKParams;
import com.eu.sdk.SDKTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取assets中的SDK配置和插件列表，按类名创建渠道插件
 */
public class PluginFactory {

	public static final String TYPE_USER = "user";
	public static final String TYPE_PAY = "pay";
	public static final String TYPE_PUSH = "push";
	public static final String TYPE_SHARE = "share";
	public static final String TYPE_ANALYTICS = "analytics";

	private static final String DEVELOPER_CONFIG = "eu_developer_config.properties";
	private static final String PLUGIN_CONFIG = "eu_plugin_config.properties";

	private static PluginFactory instance;
	private Properties plugins = new Properties();

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	public void loadPluginInfo(Context context) {
		// Replaces the whole list on each call; a missing file yields an empty list instead of an
		// exception.
		plugins = loadAsset(context, PLUGIN_CONFIG);
	}

	public SDKParams getSDKParams(Context context) {
		return new SDKParams(loadAsset(context, DEVELOPER_CONFIG));
	}

	public Bundle getMetaData(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				return metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty Bundle instead of null lets callers read keys without a null check.
		return new Bundle();
	}

	/**
	 * 以EUSDK当前的Activity创建插件列表中该类型的插件，未配置时返回null
	 */
	public Object initPlugin(String type) {
		String className = plugins.getProperty(type);
		if (SDKTools.isNullOrEmpty(className)) {
			return null;
		}
		try {
			// Needs a public constructor taking an Activity. Any failure, such as an unknown class
			// or no such constructor, is printed and returns null, the same as an unconfigured
			// type.
			return Class.forName(className.trim()).getConstructor(Activity.class)
					.newInstance(EUSDK.getInstance().getContext());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Properties loadAsset(Context context, String fileName) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(fileName);
			// Read through a UTF-8 reader so non-ASCII values load intact, unlike Properties.load
			// on a raw stream, which uses ISO-8859-1.
			properties.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
}
