package com.lansanix.pie.util;

/**
 * A part of a screen that may take the back press before its activity does. Implementations
 * override either name; neither takes the press by default.
 */
public interface BackPressHandler {

    /** True when the back press was taken here. */
    default boolean interceptBackPress() {
        return onBackPressed();
    }

    default boolean onBackPressed() {
        return false;
    }
}
