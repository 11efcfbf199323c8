/*
 * Returns a name's first character, uppercased after trimming, e.g. " paris" gives "P"; null or
 * blank names give null.
 */
package com.lansanix.pie.ui.widget.city;

public class SortLetterFormatter {
    public String formatSortLetter(String name) {
        if(name != null && !"".equals(name.trim())){
            String sortLetterStr = name.trim().substring(0, 1).toUpperCase();
            if(sortLetterStr.matches("[A-Z]"))
                sortLetterStr = sortLetterStr.toUpperCase();
            return sortLetterStr;
        }
        return null;
    }
}
