/*
 * Holds a public int group type plus group id and muted user id strings, all set by the
 * constructor.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class VideoMuteLocalEvent {
    public int groupType;
    public String groupId;
    public String muteUserId;

    public VideoMuteLocalEvent(int groupType, String groupId, String muteUserId) {
        this.groupType = groupType;
        this.groupId = groupId;
        this.muteUserId = muteUserId;
    }
}
