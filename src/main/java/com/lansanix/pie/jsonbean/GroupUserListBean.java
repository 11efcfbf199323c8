/*
 * Models a paged list of group members. The paging totals come as Strings, and each list entry is
 * a SectionEntity item that wraps a user bean with profile fields. A header entry is built with
 * the two-argument constructor and carries its title both in the SectionEntity header and in the
 * local head field. Plain entries use the no-argument constructor.
 */
package com.lansanix.pie.jsonbean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class GroupUserListBean {

    /**
     * All four paging values are Strings, so parse them before doing arithmetic such as comparing
     * page with pageCount.
     */
    public String total;
    public String page;
    public String pageSize;
    public String pageCount;
    public List<GroupInfoUserBean> list;

    /**
     * Extends SectionEntity, whose constructor takes an isHeader flag and a header text.
     */
    public static class GroupInfoUserBean extends SectionEntity{

        public String init;
        public GroupUserBean user;
        public String userId;

        /**
         * Example: new GroupInfoUserBean(true, "A") makes a header entry whose getHead returns
         * "A".
         */
        public GroupInfoUserBean(boolean istion , String tag) {
            super(istion,tag);
            this.head = tag;
        }

        /**
         * Builds a non-header entry with an empty header text. head itself stays null, so getHead
         * returns null for these entries.
         */
        public GroupInfoUserBean() {
            super(false,"");
        }

        /**
         * This field is separate from SectionEntity's own header; only the two-argument
         * constructor and setHead write it.
         */
        private String head;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }
    }

    /**
     * Most fields are public and also have accessors, so they can be read or written either way.
     * relationship, languageType and groupUserType are reached only through their public fields.
     */
    public static class GroupUserBean {

        public String distance;
        public String gisX;
        public String gisY;
        public String headPic;
        public String hometown;
        public String languageType;
        public String nickName;
        public String presentAddress;
        public String userDesc;
        public String userId;
        public String userType;
        /**
         * relationshipStatus and relationship are shorts, so values beyond 32767 do not fit.
         */
        public short relationshipStatus;
        public boolean online;

        public int religion;
        public short relationship;

        public String sex;
        /**
         * birthday starts as the text "0" rather than null, so an unset birthday is still a
         * non-null String.
         */
        public String birthday = "0";
        public String groupType;
        public String groupUserType;
        /**
         * school and surfing share one declaration but are separate String fields.
         */
        public String school,surfing;
        public long lastActiveTime;
        /**
         * groupSubType is the only private field here and starts as an empty String, so
         * getGroupSubType returns null only if it is explicitly set to null.
         */
        private String groupSubType = "";
        public String audioIntroduceUrl;

        public String getAudioIntroduceUrl() {
            return audioIntroduceUrl;
        }

        public void setAudioIntroduceUrl(String audioIntroduceUrl) {
            this.audioIntroduceUrl = audioIntroduceUrl;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getGisX() {
            return gisX;
        }

        public void setGisX(String gisX) {
            this.gisX = gisX;
        }

        public String getGisY() {
            return gisY;
        }

        public void setGisY(String gisY) {
            this.gisY = gisY;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getHometown() {
            return hometown;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPresentAddress() {
            return presentAddress;
        }

        public void setPresentAddress(String presentAddress) {
            this.presentAddress = presentAddress;
        }

        public String getUserDesc() {
            return userDesc;
        }

        public void setUserDesc(String userDesc) {
            this.userDesc = userDesc;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getGroupSubType() {
            return groupSubType;
        }

        public void setGroupSubType(String groupSubType) {
            this.groupSubType = groupSubType;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public int getReligion() {
            return religion;
        }

        public void setReligion(int religion) {
            this.religion = religion;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getSurfing() {
            return surfing;
        }

        public void setSurfing(String surfing) {
            this.surfing = surfing;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public short getRelationshipStatus() {
            return relationshipStatus;
        }

        public void setRelationshipStatus(short relationshipStatus) {
            this.relationshipStatus = relationshipStatus;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public long getLastActiveTime() {
            return lastActiveTime;
        }

        public void setLastActiveTime(long lastActiveTime) {
            this.lastActiveTime = lastActiveTime;
        }
    }

}
