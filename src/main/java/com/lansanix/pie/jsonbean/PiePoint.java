package com.lansanix.pie.jsonbean;

/**
 * One analytics point: where it happened and what; content is the line PiePointLogger writes.
 */
public class PiePoint {
    public String channel;
    public String impression;
    public String content;

    public PiePoint(String channel, String impression) {
        this.channel = channel;
        this.impression = impression;
        this.content = channel + ": " + impression;
    }
}
