/*
 * Orders rows by sortLetter ignoring case, with "@" before and "#" after the other letters. E.g.
 * B, #, @, A sorts to @, A, B, #.
 */
package com.lansanix.pie.ui.widget.city;

import com.lansanix.pie.jsonbean.CityOfWorld;

import java.util.Comparator;

public class SortLetterComparator implements Comparator<CityOfWorld> {
    @Override
    public int compare(CityOfWorld lhs, CityOfWorld rhs) {
        return compareSortLetter(lhs, rhs);
    }

    public int compareSortLetter(CityOfWorld lhs, CityOfWorld rhs) {
        if (lhs != null && rhs != null && lhs.sortLetter != null && lhs.sortLetter.equals(rhs.sortLetter)) {
            return 0;
        }
        // A null row or letter on either side puts the left one first.
        if (lhs == null || rhs == null || lhs.sortLetter == null || rhs.sortLetter == null
                || "@".equals(lhs.sortLetter) || "#".equals(rhs.sortLetter)) {
            return -1;
        }

        if (!"#".equals(lhs.sortLetter) && !"@".equals(rhs.sortLetter)) {
            return lhs.sortLetter.compareToIgnoreCase(rhs.sortLetter);
        }
        return 1;
    }
}
