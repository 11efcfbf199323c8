/*
 * Each setter returns the entry itself, so an entry can be built in one chained expression.
 */
package com.lansanix.pie.jsonbean;

/**
 * One way to import friends (Facebook, phone contacts): icon, name, type and the screen it opens.
 */
public class LeadinginFriendsEntry {
    /**
     * A drawable resource id.
     */
    private int imageResource;
    private String name;
    private int type;
    /**
     * The screen class to start for this way of importing; the field accepts any class.
     */
    private Class<?> intentClass;

    public int getImageResource() {
        return imageResource;
    }

    public LeadinginFriendsEntry setImageResource(int imageResource) {
        this.imageResource = imageResource;
        return this;
    }

    public String getName() {
        return name;
    }

    public LeadinginFriendsEntry setName(String name) {
        this.name = name;
        return this;
    }

    public int getType() {
        return type;
    }

    public LeadinginFriendsEntry setType(int type) {
        this.type = type;
        return this;
    }

    public Class<?> getIntentClass() {
        return intentClass;
    }

    public LeadinginFriendsEntry setIntentClass(Class<?> intentClass) {
        this.intentClass = intentClass;
        return this;
    }
}
