/*
 * Wraps one string that is set only at construction; the empty constructor leaves it null.
 */
package com.lansanix.pie.zzz.group;

public class TextItem {

    private String text;

    public TextItem() {
    }

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
