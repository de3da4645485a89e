/*
 * Wraps the pay plugin from the plugin list; init must run before pay, which either calls the
 * plugin directly or first gets an order ID from the server.
 */
package com.eu.sdk.plugin;

import com.eu.sdk.EUSDK;
import com.eu.sdk.IPay;
import com.eu.sdk.PayParams;
import com.eu.sdk.base.PluginFactory;
import com.eu.sdk.verify.EUProxy;

public class EUPay {

	private static EUPay instance;
	private IPay payPlugin;

	public static EUPay getInstance() {
		if (instance == null) {
			instance = new EUPay();
		}
		return instance;
	}

	public void init() {
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PAY);
	}

	/**
	 * 配置了下单地址时，先在子线程向EU服务器下单，再在主线程调起渠道支付
	 */
	public void pay(final PayParams params) {
		if (!EUSDK.getInstance().isGetOrder()) {
			payPlugin.pay(params);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call, hence the worker thread; null means no order was
				// obtained.
				final String orderID = EUProxy.getOrder(params);
				EUSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (orderID == null) {
							// Reported as pay failure code 11, which EUPlatform routes to
							// onPayResult.
							EUSDK.getInstance().onResult(11, "get order failed");
							return;
						}
						params.setOrderID(orderID);
						payPlugin.pay(params);
					}
				});
			}
		}).start();
	}
}
