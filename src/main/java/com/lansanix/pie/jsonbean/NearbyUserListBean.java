package com.lansanix.pie.jsonbean;

import java.util.List;

/**
 * A page of users near the viewer.
 */
public class NearbyUserListBean {
    public List<NearbyUserBean> list;
    /** Paging: the index to send for the next page, and how many users there are. */
    public String index;
    public String total;

    public static class NearbyUserBean {
        public String userId;
        public String nickName;
        public String headPic;
        public String sex;
        public String birthday;
        public String distance;
        public String gisX;
        public String gisY;
        public boolean online;
        public long lastActiveTime;
        public String userDesc;
        public int religion;
        public int relationshipStatus;
        public String presentAddress;
        public String hometown;
        public String school;
        public String audioIntroduceUrl;
        public String groupType;
        public String groupSubType;

        public String getGroupSubType() {
            return groupSubType;
        }
    }
}
