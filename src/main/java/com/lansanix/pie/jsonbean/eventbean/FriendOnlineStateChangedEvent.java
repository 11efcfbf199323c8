/*
 * Immutable event value: the constructor fixes the user id and the online flag, and only getters
 * read them back.
 */
package com.lansanix.pie.jsonbean.eventbean;

/**
 * A friend went online or offline.
 */
public class FriendOnlineStateChangedEvent {
    private String userId;
    private boolean online;

    public FriendOnlineStateChangedEvent(String userId, boolean online) {
        this.userId = userId;
        this.online = online;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOnline() {
        return online;
    }
}
