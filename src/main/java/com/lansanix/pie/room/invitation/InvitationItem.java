/*
 * Pairs a name with a checked flag; the invitation adapter compares name with each row's key to
 * set that row's radio button.
 */
package com.lansanix.pie.room.invitation;

public class InvitationItem {
    private String name;
    private boolean checked;

    public InvitationItem() {
    }

    public InvitationItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return this.name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
