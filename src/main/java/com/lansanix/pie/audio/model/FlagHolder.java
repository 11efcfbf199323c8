/*
 * Holds one boolean, set only at construction and false by default.
 */
package com.lansanix.pie.audio.model;

public class FlagHolder {
    private boolean value;
    public FlagHolder() {}
    public FlagHolder(boolean value) {this.value = value;}
    public boolean getValue() {return value;}
}
