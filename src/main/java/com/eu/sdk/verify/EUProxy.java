/*
 * Builds the requests the SDK sends to the EU server. Each call goes through post, which adds a
 * sign field computed over the unsigned parameters and parses the reply as JSON; data then unwraps
 * the data object of a successful reply. auth, checkUpdate and getOrder start from the appID and
 * channelID pair, add their own fields and read results from that data object. All calls block on
 * the network.
 */
package com.eu.sdk.verify;

import android.content.Context;
import android.content.pm.PackageManager;

import com.eu.sdk.EUSDK;
import com.eu.sdk.PayParams;
import com.eu.sdk.utils.EUHttpUtils;
import com.eu.sdk.utils.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与EU服务器的请求。应答为{"state":1,"msg":..,"data":{..}}，state为1表示成功
 */
public class EUProxy {

	/**
	 * 加上签名后提交，返回应答，无应答时返回null
	 */
	public static JSONObject post(String url, Map<String, String> params) {
		Map<String, String> signed = new HashMap<String, String>(params);
		// The sign is computed from params before the copy gains the sign key, so sign never
		// covers itself, and the caller's map is not modified.
		signed.put("sign", EncryptUtils.md5Sign(params));
		String result = EUHttpUtils.httpPost(url, signed);
		if (result == null) {
			return null;
		}
		try {
			return new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 成功应答的data，失败或无应答时为null
	 */
	public static JSONObject data(JSONObject result) {
		// A state other than 1, a missing state (optInt gives 0) or a missing data object all give
		// null.
		return result != null && result.optInt("state") == 1 ? result.optJSONObject("data") : null;
	}

	private static Map<String, String> appParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appID", String.valueOf(EUSDK.getInstance().getAppID()));
		params.put("channelID", String.valueOf(EUSDK.getInstance().getCurrChannel()));
		return params;
	}

	/**
	 * 登录认证，不返回null：失败时suc为false，msg为原因
	 */
	public static InternalUToken auth(String loginData) {
		Map<String, String> params = appParams();
		params.put("extension", loginData);
		JSONObject result = post(EUSDK.getInstance().getAuthURL(), params);
		JSONObject data = data(result);
		if (data == null) {
			// A reply that arrived but failed carries the server's msg; no usable reply at all
			// uses the fixed failure text.
			return new InternalUToken(result == null ? "登录认证失败" : result.optString("msg"));
		}
		return new InternalUToken(data.optString("userID"), data.optString("sdkUserID"),
				data.optInt("activateSwitch"), data.optString("domain"));
	}

	public static UpdateEntity checkUpdate() {
		Context context = EUSDK.getInstance().getContext();
		Map<String, String> params = appParams();
		try {
			// Sends the installed app's versionCode; if the package lookup fails, the check
			// returns null without any request.
			params.put("versionCode", String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		JSONObject data = data(post(EUSDK.getInstance().getUpdateURL(), params));
		return data == null ? null : new UpdateEntity(data);
	}

	/**
	 * 下单，返回EU订单号，失败时返回null
	 */
	public static String getOrder(PayParams payParams) {
		Map<String, String> params = appParams();
		UToken token = EUSDK.getInstance().getUToken();
		// With no token yet, an empty userID is sent.
		params.put("userID", token == null ? "" : token.getUserID());
		params.put("productID", payParams.getProductId());
		params.put("productName", payParams.getProductName());
		params.put("productDesc", payParams.getProductDesc());
		params.put("money", String.valueOf(payParams.getPrice()));
		params.put("buyNum", String.valueOf(payParams.getBuyNum()));
		params.put("coinNum", String.valueOf(payParams.getCoinNum()));
		params.put("serverID", payParams.getServerId());
		params.put("serverName", payParams.getServerName());
		params.put("roleID", payParams.getRoleId());
		params.put("roleName", payParams.getRoleName());
		params.put("roleLevel", String.valueOf(payParams.getRoleLevel()));
		params.put("vip", payParams.getVip());
		params.put("extension", payParams.getExtension());
		params.put("notifyUrl", payParams.getPayNotifyUrl());
		JSONObject data = data(post(EUSDK.getInstance().getOrderURL(), params));
		// The null fallback keeps a missing orderID as null, which EUPay reports as failure code
		// 11.
		return data == null ? null : data.optString("orderID", null);
	}
}
