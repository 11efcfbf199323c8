/*
 * Holds an int id paired with a display name, both set once by the constructor.
 */
package com.lansanix.pie.zzz.userCenter;

public class IdName {
    private int id;
    private String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
