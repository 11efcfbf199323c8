/*
 * Holds four public int fields, among them a fan count and its limit, with no behaviour.
 */
package com.lansanix.pie.jsonbean.group;

public class GroupCreateConditionBean {
    public int flag;
    public int fans;
    public int groupId;
    public int fansLimit;
}
