package com.lansanix.pie.jsonbean;

import java.io.Serializable;

/**
 * Where a video room is: the coordinates its creator sent with the room (VideoRequest's
 * longitude/latitude). Parsed from the "location" object of a VideoDataInfoBean.
 */
public class VideoLocation implements Serializable {
    private double longitude;
    private double latitude;

    @Override
    public String toString() {
        return "VideoLocation{longitude=" + this.longitude + ", latitude=" + this.latitude + '}';
    }
}
