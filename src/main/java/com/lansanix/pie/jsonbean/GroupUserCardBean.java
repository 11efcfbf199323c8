/*
 * Wraps a single GroupUser, exposed through getUser and setUser.
 */
package com.lansanix.pie.jsonbean;

public class GroupUserCardBean {

	private GroupUser user;

	public GroupUser getUser() {
		return user;
	}

	public void setUser(GroupUser user) {
		this.user = user;
	}
}
