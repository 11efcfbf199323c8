/*
 * Makes a SwipeRefreshLayout act as its own refresh listener and pass each pull-to-refresh on to a
 * single RefreshCallback. Callers end the spinner with stopRefreshing.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.lansanix.pie.R;

public class RefreshView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private RefreshCallback refreshListener;

    public RefreshView(Context context) {
        super(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour scheme is set only in this constructor, which is the one used when the view
        // is inflated from layout XML.
        setColorSchemeColors(getResources().getColor(R.color.color_domain));
    }

    public void stopRefreshing() {
        if (isRefreshing()) {
            setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefreshRequest();
        }
    }

    public void setRefreshListener(RefreshCallback callback) {
        // A null callback is ignored, so an installed callback cannot be cleared this way. The
        // view registers itself as listener only once a callback exists.
        if (callback != null) {
            refreshListener = callback;
            this.setOnRefreshListener(this);
        }
    }

    public interface RefreshCallback {
        void onRefreshRequest();
    }
}
