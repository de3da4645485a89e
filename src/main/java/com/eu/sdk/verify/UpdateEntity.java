/*
 * Wraps the server's update JSON and reads each field on demand through opt getters. A missing key
 * gives false or an empty string instead of throwing.
 */
package com.eu.sdk.verify;

import org.json.JSONObject;

/**
 * EU服务器返回的版本更新信息
 */
public class UpdateEntity {

	private final JSONObject data;

	public UpdateEntity(JSONObject data) {
		this.data = data;
	}

	public boolean isNeedUpdate() {
		return data.optBoolean("needUpdate");
	}

	public boolean isForceUpdate() {
		return data.optBoolean("forceUpdate");
	}

	public String getDownloadAddress() {
		return data.optString("downloadAddress");
	}

	public String getTitle() {
		return data.optString("title");
	}

	public String getVersionName() {
		return data.optString("versionName");
	}

	public String getVersionExplain() {
		return data.optString("versionExplain");
	}
}
