package com.lansanix.pie.jsonbean;

import java.util.List;

/**
 * A profile tag, or a tag group with its tags in sub (assets user_tag/*.json).
 */
public class UserTagBean {
    private String id;
    private String name;
    private List<UserTagBean> sub;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UserTagBean> getSub() {
        return sub;
    }

    public void setSub(List<UserTagBean> sub) {
        this.sub = sub;
    }
}
