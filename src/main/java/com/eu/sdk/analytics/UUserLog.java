/*
 * String-only snapshot of a player's user, server and role, built by UDAgent.submitUserInfo from
 * UserExtraData and read through UDAgent.getuUserLog.
 */
package com.eu.sdk.analytics;

/**
 * 在线时长上报用的角色信息
 */
public class UUserLog {

	/**
	 * Empty string when no token existed at report time.
	 */
	private String userID;
	/**
	 * Holds the int server ID of UserExtraData as decimal text, so 7 becomes "7".
	 */
	private String serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleLevel;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
}
