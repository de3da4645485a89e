/*
 * Game-side callbacks: EUPlatform routes codes 1 and 2 to onInitResult, pay codes to onPayResult,
 * other codes to onResult, and login outcomes as 4 or 5.
 */
package com.eu.sdk.platform;

import com.eu.sdk.EUOrder;
import com.eu.sdk.ProductQueryResult;
import com.eu.sdk.verify.UToken;

import java.util.List;

/**
 * 游戏接收SDK结果的回调，结果码见EUPlatform
 */
public interface EUInitListener {

	void onInitResult(int result, String msg);

	void onLoginResult(int result, UToken uToken);

	void onResult(int responseCode, String msg);

	void onPayResult(int result, String msg);

	void onSwitchAccount(UToken uToken);

	void onSinglePayResult(int result, EUOrder order);

	void onProductQueryResult(List<ProductQueryResult> list);

	void onDestroy();

	void onLogout();
}
