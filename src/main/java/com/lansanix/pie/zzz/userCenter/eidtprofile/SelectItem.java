package com.lansanix.pie.zzz.userCenter.eidtprofile;

/**
 * One choice of EditProfileSelectActivity's lists: the code sent to the server, its label, and
 * whether the row is ticked.
 */
public class SelectItem {
    private int id;
    private String name;
    private boolean selected;

    public SelectItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
