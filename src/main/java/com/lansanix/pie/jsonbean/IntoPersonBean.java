package com.lansanix.pie.jsonbean;

/**
 * One "X entered" line of the room marquee.
 */
public class IntoPersonBean {
    private String name;
    private String userId;

    public IntoPersonBean(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
