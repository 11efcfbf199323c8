/*
 * Holds one playback record per room: roomId, the project's name, id, URL and position, plus the
 * two time values projectTime and allTime. The seven-argument constructor sets every field, and
 * the empty one keeps roomId at 0L and the rest at their defaults. Every method is a plain getter
 * or setter with no checks, so values come back exactly as they were stored.
 */
package com.lansanix.pie.jsonbean.database;

public class MediaHistoryData {
    /**
     * Starts as 0L, so getRoomId returns null only if setRoomId or the constructor was given null.
     */
    public Long roomId = 0L;
    public String projectName;
    public String projectID;
    public String projectUrl;
    /**
     * An int, while projectTime and allTime are long, so a position needs no more than int range.
     */
    public int projectPosition;
    public long projectTime;
    public long allTime;

    /**
     * The arguments follow the field order: roomId, name, ID, URL, position, then projectTime and
     * allTime.
     */
    public MediaHistoryData(Long roomId, String projectName, String projectID, String projectUrl, int projectPosition, long projectTime, long allTime) {
        this.roomId = roomId;
        this.projectName = projectName;
        this.projectID = projectID;
        this.projectUrl = projectUrl;
        this.projectPosition = projectPosition;
        this.projectTime = projectTime;
        this.allTime = allTime;
    }

    public MediaHistoryData() {
    }

    public long getAllTime() {
        return this.allTime;
    }

    public String getProjectID() {
        return this.projectID;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public int getProjectPosition() {
        return this.projectPosition;
    }

    public long getProjectTime() {
        return this.projectTime;
    }

    public String getProjectUrl() {
        return this.projectUrl;
    }

    public Long getRoomId() {
        return this.roomId;
    }

    public void setAllTime(long allTime) {
        this.allTime = allTime;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectPosition(int projectPosition) {
        this.projectPosition = projectPosition;
    }

    public void setProjectTime(long projectTime) {
        this.projectTime = projectTime;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }


}
