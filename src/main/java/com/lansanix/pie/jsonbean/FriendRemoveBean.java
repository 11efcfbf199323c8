/*
 * Public-field holder that pairs a long time value with a list of user id strings.
 */
package com.lansanix.pie.jsonbean;

import java.util.List;

public class FriendRemoveBean {
    public long time;
    public List<String> users;
}
