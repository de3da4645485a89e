/*
 * Singleton the game drives. init stores the game's listener, registers an internal IEUSDKListener
 * with EUSDK and then starts EUSDK, so it must run before anything that can produce a callback.
 * The internal listener turns SDK callbacks into EUInitListener calls by result code, while login,
 * role reports and pay are delegated to the EUUser and EUPay wrappers.
 */
package com.eu.sdk.platform;

import android.app.Activity;

import com.eu.sdk.EUSDK;
import com.eu.sdk.PayParams;
import com.eu.sdk.ProductQueryResult;
import com.eu.sdk.UserExtraData;
import com.eu.sdk.base.IEUSDKListener;
import com.eu.sdk.plugin.EUPay;
import com.eu.sdk.plugin.EUUser;
import com.eu.sdk.verify.UToken;

import java.util.List;

/**
 * 游戏调用SDK的入口。结果码：1初始化成功 2初始化失败 4登录成功 5登录失败 10支付成功 11支付失败
 * 33支付取消 34未知错误
 */
public class EUPlatform {

	private static EUPlatform instance;
	private EUInitListener initListener;

	private final IEUSDKListener sdkListener = new IEUSDKListener() {

		@Override
		public void onResult(int code, String msg) {
			// For example, code 11 goes to onPayResult, while code 4 falls through to onResult.
			switch (code) {
			case 1:
			case 2:
				initListener.onInitResult(code, msg);
				break;
			case 10:
			case 11:
			case 33:
			case 34:
				initListener.onPayResult(code, msg);
				break;
			default:
				initListener.onResult(code, msg);
			}
		}

		@Override
		public void onLoginResult(String data) {
		}

		@Override
		public void onAuthResult(UToken token) {
			// A successful token maps to 4 and a failed one to 5, with the token passed either
			// way.
			initListener.onLoginResult(token.isSuc() ? 4 : 5, token);
		}

		@Override
		public void onLogout() {
			initListener.onLogout();
		}

		@Override
		public void onSwitchAccount() {
			initListener.onSwitchAccount(EUSDK.getInstance().getUToken());
		}

		@Override
		public void onSwitchAccount(String data) {
		}

		@Override
		public void onProductQueryResult(List<ProductQueryResult> list) {
			initListener.onProductQueryResult(list);
		}
	};

	public static EUPlatform getInstance() {
		if (instance == null) {
			instance = new EUPlatform();
		}
		return instance;
	}

	public EUInitListener getInitListener() {
		return initListener;
	}

	public void init(Activity activity, EUInitListener listener) {
		this.initListener = listener;
		// The listener is registered before EUSDK.init, so results reported while initialising can
		// reach the game.
		EUSDK.getInstance().setSDKListener(sdkListener);
		EUSDK.getInstance().init(activity);
	}

	public void login(Activity activity) {
		EUUser.getInstance().login();
	}

	public void submitExtraData(UserExtraData data) {
		EUUser.getInstance().submitExtraData(data);
	}

	public void pay(Activity activity, PayParams params) {
		EUPay.getInstance().pay(params);
	}

	public void exitSDK(EUExitListener listener) {
		// Calls the listener straight away, on the caller's thread.
		listener.onGameExit();
	}
}
