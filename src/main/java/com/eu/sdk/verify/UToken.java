/*
 * Holds the login result handed to the game. The public constructor copies the success flag and
 * both IDs from an InternalUToken, but not its message, so msg stays null.
 */
package com.eu.sdk.verify;

/**
 * 登录认证结果，交给游戏
 */
public class UToken {

	protected boolean suc;
	protected String userID;
	protected String sdkUserID;
	private String msg;

	protected UToken() {
	}

	public UToken(InternalUToken token) {
		this.suc = token.suc;
		this.userID = token.userID;
		this.sdkUserID = token.sdkUserID;
	}

	public boolean isSuc() {
		return suc;
	}

	public String getUserID() {
		return userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
