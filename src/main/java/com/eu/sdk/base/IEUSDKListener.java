/*
 * Results the SDK core reports upward; EUPlatform implements it and maps each one onto the game's
 * EUInitListener.
 */
package com.eu.sdk.base;

import com.eu.sdk.ProductQueryResult;
import com.eu.sdk.verify.UToken;

import java.util.List;

public interface IEUSDKListener {

	void onResult(int code, String msg);

	void onLoginResult(String data);

	void onAuthResult(UToken token);

	void onLogout();

	void onSwitchAccount();

	void onSwitchAccount(String data);

	void onProductQueryResult(List<ProductQueryResult> list);
}
