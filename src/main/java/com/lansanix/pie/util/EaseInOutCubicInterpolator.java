package com.lansanix.pie.util;

import android.view.animation.Interpolator;

public class EaseInOutCubicInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return easeInOutCubic(input);
    }

    /**
     * Maps 0 to 0, 0.5 to 0.5 and 1 to 1. The slope is 0 at both ends and 3 at the midpoint.
     */
    private float easeInOutCubic(float t) {
        if (t < 0.5f) {
            return 4 * t * t * t;
        }
        float x = 2 * t - 2;
        return 0.5f * x * x * x + 1;
    }
}
