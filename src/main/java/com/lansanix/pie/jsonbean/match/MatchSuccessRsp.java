/*
 * Holds a match result as a group-type String and a long time; the explicit no-argument
 * constructor leaves them at null and 0 until the setters run.
 */
package com.lansanix.pie.jsonbean.match;

public class MatchSuccessRsp {
    private String groupType;

    private long time;

    public MatchSuccessRsp() {
    }

    public long getTime() {
        return time;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
