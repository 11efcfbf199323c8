/*
 * Holds one group's display data (id, name, avatar, title and description) plus muted and pinned
 * flags, each with a plain getter and setter. The only exception is id, which is set by the
 * one-argument constructor and has no setter.
 */
package com.lansanix.pie.zzz.group.data;

public class GroupProfile {
    /**
     * String fields start as empty strings, so getters return non-null values unless a caller
     * passes null in.
     */
    private String id = "";
    private String name = "";
    private String avatar = "";
    private String title = "";
    private String description = "";
    private boolean muted;
    private boolean pinned;

    public GroupProfile() {
    }

    public GroupProfile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
