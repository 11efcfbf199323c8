/*
 * Serializable record of a game room: group id, language, game id, a short customerSdk value,
 * creation time and a match flag, with plain accessors and no checks.
 */
package com.lansanix.pie.jsonbean;

import java.io.Serializable;

public class GameRoomInfo implements Serializable {
	private String groupId;
	private int language;

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	private int gameId;
	/**
	 * Kept as a short, so setCustomerSdk accepts only values from -32768 to 32767, and an int must
	 * be cast before it is passed in.
	 */
	private short customerSdk;

	private long createTime;// 房间创建时间
	private boolean match;

	public long getCreateTime() {
		return createTime;
	}

	public short getCustomerSdk() {
		return customerSdk;
	}

	public int getGameId() {
		return gameId;
	}

	public String getGroupId() {
		return groupId;
	}

	public boolean isMatch() {
		return match;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCustomerSdk(short customerSdk) {
		this.customerSdk = customerSdk;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setMatch(boolean match) {
		this.match = match;
	}
}
