package com.eu.sdk.utils;

import com.eu.sdk.EUSDK;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters for EU server calls.
 */
public class EncryptUtils {

	/**
	 * 参数按键排序拼成k=v&k=v，再接上AppKey，取MD5的十六进制小写
	 */
	public static String md5Sign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorting makes the sign independent of HashMap order: {b=2, a=1} signs "a=1&b=2"
		// plus the AppKey. A null value appears as the text null.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		sb.append(EUSDK.getInstance().getAppKey());
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
				// Masking gives 0-255, so each byte prints as exactly two hex digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
