/*
 * Groups a user profile with a flower count and a friend flag, plus a timestamp that has no
 * accessor.
 */
package com.lansanix.pie.jsonbean;

public class UserCardBean {
    private int flower;
    private boolean friend;
    /**
     * Unlike the other fields this one is public with no getter or setter, so it is read and
     * written directly.
     */
    public long timestamp;
    private PieUserInfo user;

    public int getFlower() {
        return this.flower;
    }

    public PieUserInfo getUser() {
        return this.user;
    }

    public boolean isFriend() {
        return this.friend;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setUser(PieUserInfo user) {
        this.user = user;
    }
}
