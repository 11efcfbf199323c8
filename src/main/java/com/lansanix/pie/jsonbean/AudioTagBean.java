package com.lansanix.pie.jsonbean;

/**
 * A voice-room topic tag of the home tag lists, per language.
 */
public class AudioTagBean {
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
