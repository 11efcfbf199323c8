/*
 * Plain data item for an indexed list: a key, a group letter, titles, a count, a position, a sort
 * order and a private selection flag. Equality and hashing use only the key and the letter, so the
 * same key under two letters makes two distinct items. SortComparator orders items by letter.
 */
package com.lansanix.pie.zzz.home.fragment;

public class IndexedItem {

    public String key;     //list key
    public boolean pinned;  //索引行
    public String letter; //标记所属索引
    public String title;
    public String subtitle;
    public int count;   //sub item数量,索引为sub item个数
    /**
     * The only private state; it is set and read only through setSelected and isSelected.
     */
    private boolean selected;
    public int position;
    /**
     * Stays 0 unless the full constructor sets it.
     */
    public int sortOrder = 0;

    public void setSelected(boolean sel) {
        this.selected = sel;
    }

    public boolean isSelected() {
        return selected;
    }


    public IndexedItem(String uid) {
        this.key = uid;
    }

    public IndexedItem() {
    }

    public IndexedItem(String key, String title, boolean pinned, String letter, int count, int position, int sortOrder) {
        this.key = key;
        this.title = title;
        this.pinned = pinned;
        this.letter = letter;
        this.count = count;
        this.position = position;
        this.sortOrder = sortOrder;
    }


    @Override
    public boolean equals(Object o) {
        // Casts without a type check, so another type throws ClassCastException; null keys or
        // letters compare equal only to null.
        if (o == null) return false;
        IndexedItem u = (IndexedItem) o;
        return (key == null ? u.key == null : key.equals(u.key))
                && (letter == null ? u.letter == null : letter.equals(u.letter));
    }

    @Override
    public int hashCode() {
        // Concatenation turns a null field into the text "null", so hashing never throws. Items
        // with equal key and letter give the same string and therefore the same hash, which keeps
        // hashCode consistent with equals.
        return (letter + key).hashCode();
    }

}
