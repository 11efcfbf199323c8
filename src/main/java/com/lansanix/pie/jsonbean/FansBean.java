/*
 * Holds one page of a fan list: total, pageCount, pageSize and page describe the paging, and list
 * holds the entries. Each ListBean pairs a userId and an init string with a UserBean profile, and
 * the profile may hold a GroupBean. Every class here implements Serializable, so the whole tree
 * can be written with Java serialization. That holds only while each field type stays
 * serializable; a field of a non-serializable type would make writing throw
 * NotSerializableException.
 */
package com.lansanix.pie.jsonbean;

import java.io.Serializable;
import java.util.List;

public class FansBean implements Serializable {

    /**
     * total and the three page ints default to 0 when unset; nothing here checks that page lies
     * within pageCount or that list holds pageSize entries.
     */
    private int total;
    private int pageCount;
    private int pageSize;
    private int page;
    /**
     * Stays null unless set, so callers should check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so it can be created without a FansBean instance, which deserialisers need.
     */
    public static class ListBean implements Serializable {

        /**
         * This userId is stored apart from user.userId, and nothing keeps the two equal.
         */
        private String userId;
        private String init;
        /**
         * user may be null, so reading user.nickName needs a null check.
         */
        private UserBean user;

        public String getInit() {
            return init;
        }

        public UserBean getUser() {
            return user;
        }

        public String getUserId() {
            return userId;
        }

        public void setInit(String init) {
            this.init = init;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * UserBean exposes public fields alongside its getters and setters, so callers can read or
         * write a field directly without going through an accessor.
         */
        public static class UserBean implements Serializable {

            /**
             * gisY and gisX are Strings, so coordinates need parsing before any math;
             * Double.parseDouble throws on null or non-numeric text.
             */
            public String gisY;
            public String birthday;
            public String presentAddress;
            public String hometown;
            public String gisX;
            public String nickName;
            public String surfing;
            public String headPic;
            public String audioIntroduceUrl;
            /**
             * relationshipStatus and religion are primitive ints, default 0, with no named
             * constants here.
             */
            public int relationshipStatus;
            public String userId;
            public String objective;
            /**
             * lastActiveTime is a boxed Long and may be null; unboxing a null into a long, as in
             * long t = getLastActiveTime(), throws NullPointerException.
             */
            public Long lastActiveTime;
            public String school;
            /**
             * online is a boxed Boolean with three states: true, false and null; if (getOnline())
             * throws NullPointerException when it is null, so Boolean.TRUE.equals(getOnline()) is
             * the form that tolerates null.
             */
            public Boolean online;
            public String videoIntroduceUrl;
            public int religion;
            /**
             * userLike is a primitive boolean defaulting to false, and its getter is isUserLike(),
             * unlike online's getOnline().
             */
            public boolean userLike;
            /**
             * sex is a String, so checks on it compare text.
             */
            public String sex;
            public String professional;
            public String userDesc;
            /**
             * group may be null when the user belongs to no group.
             */
            public GroupBean group;
            /**
             * userType is a String, so comparisons on it are textual.
             */
            public String userType;

            public String getAudioIntroduceUrl() {
                return audioIntroduceUrl;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getGisX() {
                return gisX;
            }

            public String getGisY() {
                return gisY;
            }

            public GroupBean getGroup() {
                return group;
            }

            public String getHeadPic() {
                return headPic;
            }

            public String getHometown() {
                return hometown;
            }

            /**
             * Returns the boxed value as it is, so null reaches callers unchanged.
             */
            public Long getLastActiveTime() {
                return lastActiveTime;
            }

            public String getNickName() {
                return nickName;
            }

            public String getObjective() {
                return objective;
            }

            /**
             * Passes null through as well; callers decide how to treat an unknown state.
             */
            public Boolean getOnline() {
                return online;
            }

            public String getPresentAddress() {
                return presentAddress;
            }

            public String getProfessional() {
                return professional;
            }

            public int getRelationshipStatus() {
                return relationshipStatus;
            }

            public int getReligion() {
                return religion;
            }

            public String getSchool() {
                return school;
            }

            public String getSex() {
                return sex;
            }

            public String getSurfing() {
                return surfing;
            }

            public String getUserDesc() {
                return userDesc;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserType() {
                return userType;
            }

            public String getVideoIntroduceUrl() {
                return videoIntroduceUrl;
            }

            public boolean isUserLike() {
                return userLike;
            }

            public void setAudioIntroduceUrl(String audioIntroduceUrl) {
                this.audioIntroduceUrl = audioIntroduceUrl;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setGisX(String gisX) {
                this.gisX = gisX;
            }

            public void setGisY(String gisY) {
                this.gisY = gisY;
            }

            public void setGroup(GroupBean group) {
                this.group = group;
            }

            public void setHeadPic(String headPic) {
                this.headPic = headPic;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            /**
             * Accepts null, which clears the time rather than setting it to 0.
             */
            public void setLastActiveTime(Long lastActiveTime) {
                this.lastActiveTime = lastActiveTime;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setObjective(String objective) {
                this.objective = objective;
            }

            public void setOnline(Boolean online) {
                this.online = online;
            }

            public void setPresentAddress(String presentAddress) {
                this.presentAddress = presentAddress;
            }

            public void setProfessional(String professional) {
                this.professional = professional;
            }

            public void setRelationshipStatus(int relationshipStatus) {
                this.relationshipStatus = relationshipStatus;
            }

            public void setReligion(int religion) {
                this.religion = religion;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setSurfing(String surfing) {
                this.surfing = surfing;
            }

            public void setUserDesc(String userDesc) {
                this.userDesc = userDesc;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserLike(boolean userLike) {
                this.userLike = userLike;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public void setVideoIntroduceUrl(String videoIntroduceUrl) {
                this.videoIntroduceUrl = videoIntroduceUrl;
            }

            /**
             * GroupBean keeps groupId, groupType and groupName, all as private Strings behind
             * accessors, unlike UserBean's public fields.
             */
            public static class GroupBean implements Serializable {

                private String groupId;
                /**
                 * groupType is a String, so it can't be compared directly against int constants.
                 */
                private String groupType;
                private String groupName;

                public String getGroupId() {
                    return groupId;
                }

                public String getGroupName() {
                    return groupName;
                }

                public String getGroupType() {
                    return groupType;
                }

                public void setGroupId(String groupId) {
                    this.groupId = groupId;
                }

                public void setGroupName(String groupName) {
                    this.groupName = groupName;
                }

                public void setGroupType(String groupType) {
                    this.groupType = groupType;
                }
            }
        }
    }
}
