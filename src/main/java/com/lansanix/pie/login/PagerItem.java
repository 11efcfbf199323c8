/*
 * Mutable page entry whose type is fixed at construction, plus optional title and content.
 */
package com.lansanix.pie.login;

public class PagerItem {
    public PagerItem(int type) {
        this.type = type;
    }
    public int type;
    public String title;
    public String content;
}
