/*
 * Makes every scroll started through it last one stored duration, 1000 ms unless setDuration
 * changes it, overriding whatever length the caller asks for.
 */
package com.lansanix.pie.home.voice.hotViews;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    private int duration = 1000; // 期望的动画时间
    public FixedDurationScroller(Context context) {
        super(context);
    }

    /**
     * 设置动画平滑播放的时间
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The short overload is routed through the stored duration as well, instead of the
        // Scroller default.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    // 忽略传入的时长，始终使用设定的时间
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
