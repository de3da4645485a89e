/*
 * Holds a login result from the EU server. The message-only constructor leaves suc false. The
 * success constructor also stores the activation switch and page domain, which the UToken copy
 * constructor does not carry over.
 */
package com.eu.sdk.verify;

/**
 * EU服务器的认证结果，带激活码开关和激活页地址
 */
public class InternalUToken extends UToken {

	private int activateSwitch;
	private String domain;

	public InternalUToken(String msg) {
		setMsg(msg);
	}

	public InternalUToken(String userID, String sdkUserID, int activateSwitch, String domain) {
		this.suc = true;
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.activateSwitch = activateSwitch;
		this.domain = domain;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	public int getActivateSwitch() {
		return activateSwitch;
	}

	public String getDomain() {
		return domain;
	}
}
