/*
 * Confirms a paid order by polling the pay-check URL once a second on a Timer thread, starting as
 * soon as handleResult sees code 10. On the first reply whose state is 1, it stops that task,
 * hands an EUOrder to the game's init listener on the main thread and then posts the same orderID
 * to the pay-complete URL.
 */
package com.eu.sdk;

import com.eu.sdk.log.Log;
import com.eu.sdk.platform.EUPlatform;
import com.eu.sdk.verify.EUProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 单机模式：支付成功后向EU服务器轮询订单，确认后回调游戏并通知服务器发货完成
 */
public class EUSDKSingle {

	private static final String TAG = "EUSDKSingle";
	private static final long CHECK_PERIOD = 1000;

	private static EUSDKSingle instance;
	private Timer autoTimer;

	public static EUSDKSingle getInstance() {
		if (instance == null) {
			instance = new EUSDKSingle();
		}
		return instance;
	}

	/**
	 * 支付成功时msg为订单号
	 */
	public void handleResult(int code, String msg) {
		if (code == 10) {
			startAutoTask(msg);
		}
	}

	private synchronized void startAutoTask(final String orderID) {
		// Cancels any poll for an earlier order, so at most one Timer is alive.
		stopAutoTask();
		autoTimer = new Timer();
		autoTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("orderID", orderID);
				JSONObject data = EUProxy.data(EUProxy.post(EUSDK.getInstance().getPayCheckURL(), params));
				// A failed request and a state other than 1 both land here, and the task simply
				// runs again one period later.
				if (data == null) {
					Log.d(TAG, "order not confirmed yet:" + orderID);
					return;
				}
				// Cancels only this TimerTask; the Timer object stays referenced until
				// stopAutoTask runs.
				cancel();
				final EUOrder order = new EUOrder(orderID, data.optString("extension"));
				EUSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						EUPlatform.getInstance().getInitListener().onSinglePayResult(10, order);
					}
				});
				EUProxy.post(EUSDK.getInstance().getPayCompleteURL(), params);
			}
		}, 0, CHECK_PERIOD);
	}

	public synchronized void stopAutoTask() {
		if (autoTimer != null) {
			autoTimer.cancel();
			autoTimer = null;
		}
	}
}
