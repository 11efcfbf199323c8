package com.lansanix.pie.zzz.home.fragment;

import java.util.Comparator;

/**
 * indexed item's sort comparator
 *
 */
public class SortComparator implements Comparator{

    /**
     * "@" ranks first and "#" last; other letters compare ignoring case, e.g. "@" < "a" = "A" <
     * "b" < "#". A null item or letter ranks before all others.
     */
    public int compareItems(IndexedItem item1, IndexedItem item2) {
        //要返回int型，-1表示排前，1表示排后，0表示不变

        boolean null1 = item1 == null || item1.letter == null;
        boolean null2 = item2 == null || item2.letter == null;
        if (null1 || null2)
            return null1 == null2 ? 0 : (null1 ? -1 : 1);

        if (item1.letter.equals(item2.letter))
            return 0;

        if ("@".equals(item1.letter) || "#".equals(item2.letter))
            return -1;

        //索引排后
        if ("#".equals(item1.letter) || "@".equals(item2.letter))
            return 1;

        return item1.letter.compareToIgnoreCase(item2.letter);
    }

    @Override
    public int compare(Object v1, Object v2) {
        // Raw Comparator: a non-IndexedItem argument throws ClassCastException.
        return compareItems((IndexedItem) v1, (IndexedItem) v2);
    }
}
