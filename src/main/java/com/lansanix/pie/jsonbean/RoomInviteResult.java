/*
 * Holds the againId and groupId strings, as in the sample.
 */
package com.lansanix.pie.jsonbean;

public class RoomInviteResult {
    public String againId;
    public String groupId;
    /**
     * againId : 123
     * groupId : 123
     */
}
