/*
 * Reads admin and owner flags given as Strings and derives booleans from them.
 */
package com.lansanix.pie.jsonbean;

public class IsAdminBean {

    private String admin;
    private String owner;
    private boolean isAdmin;
    private boolean isHost;

    public String getAdmin() {
        return admin;
    }

    public boolean getIsAdmin() {
        return "1".equals(admin);
    }

    public boolean getIsHost() {
        // Host status needs both flags equal to "1". An owner of "1" with admin "0" gives false.
        return "1".equals(admin) && "1".equals(owner);
    }

    public String getOwner() {
        return owner;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
