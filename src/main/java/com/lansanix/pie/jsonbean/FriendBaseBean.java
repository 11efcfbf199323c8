/*
 * Public-field holder for a user id, a long time value and a list of UserInfo entries, each of
 * which wraps a FriendBean.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class FriendBaseBean {
    public long time;
    public String userId;
    public List<UserInfo> users;

    public static class UserInfo {
        public boolean init;
        public FriendBean user;
        public String userId;
    }
}
