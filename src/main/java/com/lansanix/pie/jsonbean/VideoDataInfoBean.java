/*
 * Serializable description of a video room: group id, introduction, distance, location, owner,
 * user count, an SDK code and two lists of VideoConnectUsers. The accessors are plain, and
 * toString nests the owner, location and list entries by calling their own toString.
 */
package com.lansanix.pie.jsonbean;

import java.io.Serializable;
import java.util.List;

public class VideoDataInfoBean implements Serializable {
    /**
     * connectUsers and users are separate lists of the same type, and neither setter copies its
     * argument, so the caller's list is the one stored.
     */
    private List<VideoConnectUsers> connectUsers;
    private int customerSdk;
    private double distance;
    private String groupId;
    private String introduce;
    private VideoLocation location;
    private VideoOwner owner;
    /**
     * Kept apart from the lists, so nothing here ties it to users.size().
     */
    private int userNumber;
    private List<VideoConnectUsers> users;

    public List<VideoConnectUsers> getConnectUsers() {
        return this.connectUsers;
    }

    public int getCustomerSdk() {
        return this.customerSdk;
    }

    public double getDistance() {
        return this.distance;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getIntroduce() {
        return this.introduce;
    }

    public VideoLocation getLocation() {
        return this.location;
    }

    public VideoOwner getOwner() {
        return this.owner;
    }

    public int getUserNumber() {
        return this.userNumber;
    }

    public List<VideoConnectUsers> getUsers() {
        return this.users;
    }

    public void setConnectUsers(List<VideoConnectUsers> connectUsers) {
        this.connectUsers = connectUsers;
    }

    public void setCustomerSdk(int customerSdk) {
        this.customerSdk = customerSdk;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLocation(VideoLocation location) {
        this.location = location;
    }

    public void setOwner(VideoOwner owner) {
        this.owner = owner;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setUsers(List<VideoConnectUsers> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        // Building this text walks both lists through VideoConnectUsers.toString, so its length
        // grows with the number of users.
        return "VideoDataInfoBean{distance=" + this.distance + ", groupId='" + this.groupId + '\'' + ", location=" + this.location + ", introduce='" + this.introduce + '\'' + ", userNumber=" + this.userNumber + ", owner=" + this.owner + ", connectUsers=" + this.connectUsers + ", users=" + this.users + '}';
    }
}
