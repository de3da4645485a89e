/*
 * Keeps the most recent role report as a UUserLog and, once init has been called, also posts each
 * report to the analytics URL on a new thread. The user ID comes from the SDK's current token, or
 * is an empty string when there is none yet.
 */
package com.eu.sdk.analytics;

import android.app.Activity;

import com.eu.sdk.EUSDK;
import com.eu.sdk.UserExtraData;
import com.eu.sdk.verify.EUProxy;
import com.eu.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录当前登录用户的角色，开启统计后把角色数据上报到EU服务器
 */
public class UDAgent {

	private static UDAgent instance;
	private boolean inited;
	private UUserLog uUserLog;

	public static UDAgent getInstance() {
		if (instance == null) {
			instance = new UDAgent();
		}
		return instance;
	}

	public void init(Activity activity) {
		inited = true;
	}

	public UUserLog getuUserLog() {
		return uUserLog;
	}

	public void submitUserInfo(UserExtraData data) {
		UToken token = EUSDK.getInstance().getUToken();
		UUserLog userLog = new UUserLog();
		userLog.setUserID(token == null ? "" : token.getUserID());
		userLog.setServerID(String.valueOf(data.getServerID()));
		userLog.setServerName(data.getServerName());
		userLog.setRoleID(data.getRoleID());
		userLog.setRoleName(data.getRoleName());
		userLog.setRoleLevel(data.getRoleLevel());
		// Stored before the inited check, so the latest role is kept even when nothing is posted.
		uUserLog = userLog;
		if (!inited) {
			return;
		}
		final Map<String, String> params = new HashMap<String, String>();
		params.put("userID", userLog.getUserID());
		params.put("opType", String.valueOf(data.getDataType()));
		params.put("serverID", userLog.getServerID());
		params.put("serverName", userLog.getServerName());
		params.put("roleID", userLog.getRoleID());
		params.put("roleName", userLog.getRoleName());
		params.put("roleLevel", userLog.getRoleLevel());
		params.put("money", String.valueOf(data.getMoneyNum()));
		// The post is blocking network I/O, so it runs off the calling thread; its reply is
		// ignored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				EUProxy.post(EUSDK.getInstance().getAnalyticsURL(), params);
			}
		}).start();
	}
}
