/*
 * Contract for a channel login plugin: start login and take role reports.
 */
package com.eu.sdk;

/**
 * 渠道登录插件，类名配置在插件列表中，构造参数为Activity
 */
public interface IUser {

	void login();

	void submitExtraData(UserExtraData data);
}
