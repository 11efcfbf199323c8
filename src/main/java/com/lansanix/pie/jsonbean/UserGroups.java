/*
 * Holds a list of group records plus a separate size count. The nested GroupInfo is a public-field
 * record for one group, with its ids, names, images, member counts, limits and a joined flag.
 */
package com.lansanix.pie.jsonbean;

import java.util.ArrayList;
import java.util.List;

public class UserGroups {
    /**
     * Starts as an empty list, but setGroupInfos stores whatever it is given, including null.
     */
    private List<GroupInfo> groupInfos = new ArrayList<>();
    /**
     * Kept apart from the list, so nothing here keeps it equal to groupInfos.size().
     */
    private int size;

    public List<GroupInfo> getGroupInfos() {
        return this.groupInfos;
    }

    public int getSize() {
        return this.size;
    }

    public void setGroupInfos(List<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public static class GroupInfo {
        public int adminUserNumber;
        public String audioIntroduceUrl;
        public long createTime;
        public String description;
        public long groupId;
        public String groupImgUrl;
        public String groupName;
        /**
         * Stays false until something sets it.
         */
        public boolean isJoined = false;
        public int maxAdminNumber;
        public int maxUserNumber;
        public String nickName;
        public int userId;
        public int userNumber;
    }
}
