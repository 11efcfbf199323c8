/*
 * Holds one created group's record as public String fields, counts and limits included, with no
 * methods, so callers read and write the fields directly.
 */
package com.lansanix.pie.jsonbean.group;

public class GroupCreateBean {
    public String groupId;
    public String userId;
    public String groupName;
    public String groupImgUrl;
    public String maxAdminNumber;
    public String maxUserNumber;
    public String description;
    public String audioIntroduceUrl;
    public String createTime;
    public String userNumber;
    public String adminUserNumber;
}
