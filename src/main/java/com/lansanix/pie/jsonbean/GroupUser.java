/*
 * Extends PieUserInfo with a member's friend state, identity marker within the group, and whether
 * they have been liked.
 */
package com.lansanix.pie.jsonbean;

public class GroupUser extends PieUserInfo {

	/**
	 * 好友关系状态
	 */
	private String friendState;
	/**
	 * 身份标示
	 */
	private String groupUserType;

	/**
	 * 是否已经点赞
	 */
	private boolean userLike;

	/**
	 * userLike defaults to false and both Strings to null until set.
	 */
	public GroupUser() {
		super();
	}

	/**获取用户的关系
	 */
	public String getFriendState() {
		return friendState;
	}

	public String getGroupUserType() {
		return groupUserType;
	}

	public boolean isUserLike() {
		return userLike;
	}

	public void setFriendState(String friendState) {
		this.friendState = friendState;
	}

	public void setGroupUserType(String groupUserType) {
		this.groupUserType = groupUserType;
	}

	public void setUserLike(boolean userLike) {
		this.userLike = userLike;
	}
}
