/*
 * Wraps the login plugin from the plugin list and forwards login and role reports to it; with no
 * plugin loaded, login does nothing.
 */
package com.eu.sdk.plugin;

import com.eu.sdk.EUSDK;
import com.eu.sdk.IUser;
import com.eu.sdk.UserExtraData;
import com.eu.sdk.analytics.UDAgent;
import com.eu.sdk.base.PluginFactory;

public class EUUser {

	private static EUUser instance;
	private IUser userPlugin;

	public static EUUser getInstance() {
		if (instance == null) {
			instance = new EUUser();
		}
		return instance;
	}

	/**
	 * 加载登录插件，并以此报告初始化结果
	 */
	public void init() {
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_USER);
		if (userPlugin == null) {
			EUSDK.getInstance().onResult(2, "no user plugin");
		} else {
			EUSDK.getInstance().onResult(1, "init success");
		}
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	public void submitExtraData(UserExtraData data) {
		// UDAgent gets the report first, even when no plugin is loaded.
		UDAgent.getInstance().submitUserInfo(data);
		if (userPlugin != null) {
			userPlugin.submitExtraData(data);
		}
	}
}
