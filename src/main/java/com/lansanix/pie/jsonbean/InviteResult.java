/*
 * Carries a group invite's group id and type, plus an int time.
 */
package com.lansanix.pie.jsonbean;

import java.io.Serializable;

public class InviteResult implements Serializable {

    public String groupId;
    public int time;
    public String groupType;

    public InviteResult() {
    }

    /**
     * Leaves time at 0.
     */
    public InviteResult(String groupId, String groupType) {
        this.groupId = groupId;
        this.groupType = groupType;
    }
}
