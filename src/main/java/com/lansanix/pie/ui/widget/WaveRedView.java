/*
 * Loading indicator that always uses the line-scale pulse-out animation in the app's color_domain
 * colour. Every constructor applies this after the base constructor, so views inflated from XML
 * and views created in code look the same.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lansanix.pie.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.indicators.LineScalePulseOutIndicator;

public class WaveRedView extends AVLoadingIndicatorView {
    public WaveRedView(Context context) {
        super(context);
        initIndicator();
    }

    public WaveRedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndicator();
    }

    public WaveRedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIndicator();
    }

    public WaveRedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initIndicator();
    }

    /**
     * Runs after super, so it replaces any indicator or colour the base constructor applied.
     */
    private void initIndicator() {
        setIndicator(new LineScalePulseOutIndicator());
        setIndicatorColor(getContext().getResources().getColor(R.color.color_domain));
    }
}
