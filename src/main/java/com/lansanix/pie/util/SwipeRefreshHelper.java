/*
 * setup, init and setupSwipeRefresh all do the same thing: they give the refresh spinner the
 * single colour color_domain.
 */
package com.lansanix.pie.util;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lansanix.pie.R;

/** The app's look for pull-to-refresh. */
public class SwipeRefreshHelper {

    public static void setup(SwipeRefreshLayout layout) {
        layout.setColorSchemeResources(R.color.color_domain);
    }

    public static void init(SwipeRefreshLayout layout) {
        setup(layout);
    }

    public static void setupSwipeRefresh(SwipeRefreshLayout layout) {
        setup(layout);
    }
}
