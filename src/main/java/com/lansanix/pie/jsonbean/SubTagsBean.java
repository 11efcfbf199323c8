/*
 * Carries a sub-tag's numeric id and display name as two get/set properties; an unset id reads as
 * 0 and an unset name as null.
 */
package com.lansanix.pie.jsonbean;

/**
 * A sub-tag of an audio label.
 */
public class SubTagsBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
