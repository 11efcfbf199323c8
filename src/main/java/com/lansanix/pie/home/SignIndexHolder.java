/*
 * Wraps a single public, mutable int index.
 */
package com.lansanix.pie.home;

public class SignIndexHolder {
    //下标
    public int index;

    public SignIndexHolder(int index) {
        this.index = index;
    }
}
