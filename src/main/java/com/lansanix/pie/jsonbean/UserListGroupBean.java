/*
 * Links a user id to a group id with an int group type, as public fields.
 */
package com.lansanix.pie.jsonbean;

public class UserListGroupBean {
    public String groupId;
    public int groupType;
    public String userId;
}
