package com.lansanix.pie.room.invitation;

/**
 * Check state for one invitee. The adapter matches name against IndexedItem.key.
 */
public class InvitationItem {
    private String name;
    private boolean checked;

    public InvitationItem() {
    }

    public InvitationItem(String str, boolean z) {
        this.name = str;
        this.checked = z;
    }

    public String getName() {
        return this.name;
    }

    public void setChecked(boolean z) {
        this.checked = z;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
