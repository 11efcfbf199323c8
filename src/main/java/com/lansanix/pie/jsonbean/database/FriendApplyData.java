/*
 * Stores one friend-application record tied to a local user: the applicant's id and profile
 * fields, a pass status, a resource code, sex and two timestamps. Birthday and distance have no
 * fields of their own; they are packed as JSON into the extra string with fastjson. setExtraInfo
 * writes that JSON, and getExtraInfo parses it into a new ExtraInfo on each call. The long
 * constructor sets every field including id, and the empty constructor leaves them all at
 * defaults.
 */
package com.lansanix.pie.jsonbean.database;

import com.alibaba.fastjson.JSON;

public class FriendApplyData {
    /**
     * A boxed Long that stays null until it is set through the constructor or setId.
     */
    private Long id;
    public String userId;
    public String selfUserId;
    public String nickName;
    public String headPic;
    public String desc;
    public int isPass;
    public int resource;
    public int sex;
    public long updateTimeStmap;
    public long timeStmap;
    public String extra;

    /**
     * The JSON shape stored in extra; its field names become the JSON keys, so renaming one would
     * break parsing of strings that were already stored.
     */
    public static class ExtraInfo {
        public long birthday;
        public double distance;
    }


    /**
     * The parameter order is not the field order: desc comes after sex, and isPass, resource and
     * sex come before it, so callers must follow this signature.
     */
    public FriendApplyData(Long id, String userId, String selfUserId,
            String nickName, String headPic, int isPass, int resource, int sex,
            String desc, long updateTimeStmap, long timeStmap, String extra) {
        this.id = id;
        this.userId = userId;
        this.selfUserId = selfUserId;
        this.nickName = nickName;
        this.headPic = headPic;
        this.isPass = isPass;
        this.resource = resource;
        this.sex = sex;
        this.desc = desc;
        this.updateTimeStmap = updateTimeStmap;
        this.timeStmap = timeStmap;
        this.extra = extra;
    }

    public FriendApplyData() {
    }

    public String getDesc() {
        return this.desc;
    }

    public String getExtra() {
        return this.extra;
    }

    /**
     * Parses extra anew on every call and returns a fresh object; changing that object does not
     * update extra, so callers must write changes back with setExtraInfo.
     */
    public ExtraInfo getExtraInfo() {
        return JSON.parseObject(extra, ExtraInfo.class);
    }

    public String getHeadPic() {
        return this.headPic;
    }

    public Long getId() {
        return this.id;
    }

    public int getIsPass() {
        return this.isPass;
    }

    public String getNickName() {
        return this.nickName;
    }

    public int getResource() {
        return this.resource;
    }

    public String getSelfUserId() {
        return this.selfUserId;
    }

    public int getSex() {
        return this.sex;
    }

    public long getTimeStmap() {
        return this.timeStmap;
    }

    public long getUpdateTimeStmap() {
        return this.updateTimeStmap;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Replaces all of extra: birthday 0 and distance 1.5 become JSON holding just those two keys,
     * and any other keys extra held before are lost.
     */
    public void setExtraInfo(long birthday, double distance) {
        ExtraInfo info = new ExtraInfo();
        info.birthday = birthday;
        info.distance = distance;
        extra = JSON.toJSONString(info);
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setSelfUserId(String selfUserId) {
        this.selfUserId = selfUserId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTimeStmap(long timeStmap) {
        this.timeStmap = timeStmap;
    }

    public void setUpdateTimeStmap(long updateTimeStmap) {
        this.updateTimeStmap = updateTimeStmap;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

  
}
