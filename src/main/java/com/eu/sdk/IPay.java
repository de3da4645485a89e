/*
 * Contract for a channel payment plugin, called with the filled pay parameters.
 */
package com.eu.sdk;

/**
 * 渠道支付插件，类名配置在插件列表中，构造参数为Activity
 */
public interface IPay {

	void pay(PayParams params);
}
