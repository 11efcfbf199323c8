package com.lansanix.pie.jsonbean;

/**
 * A phone contact offered for import: its contact id and name.
 */
public class MaillistFriend {
    private String id;
    private String name;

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
}
