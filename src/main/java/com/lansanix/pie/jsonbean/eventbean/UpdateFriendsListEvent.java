/*
 * Bundles a long timestamp, a delete flag and a FriendBean, all set by the one constructor and
 * each replaceable through a setter.
 */
package com.lansanix.pie.jsonbean.eventbean;

import com.lansanix.pie.jsonbean.FriendBean;

public class UpdateFriendsListEvent {
    private long timestamp  ;
    private boolean isDelete;
    private FriendBean friendBean;

    public UpdateFriendsListEvent(long timestamp, boolean isDelete, FriendBean friendBean) {
        this.timestamp = timestamp;
        this.isDelete = isDelete;
        this.friendBean = friendBean;
    }

    public FriendBean getFriendBean() {
        return friendBean;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Accessors follow boolean bean naming, isDelete and setDelete, for the isDelete field.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setFriendBean(FriendBean friendBean) {
        this.friendBean = friendBean;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
