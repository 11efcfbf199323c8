/*
 * Pairs a DanmakuManager.DanmakuItem with a Drawable so both travel as one object; the constructor
 * sets both and each has a getter and setter.
 */
package com.lansanix.pie.jsonbean.eventbean;

import android.graphics.drawable.Drawable;

import com.lansanix.pie.ui.widget.danmaku.DanmakuManager;

public class DanmuBean {

    private DanmakuManager.DanmakuItem danmuData;

    private Drawable drawable;

    /**
     * Stores both references as given with no null check, so either may be null.
     */
    public  DanmuBean(DanmakuManager.DanmakuItem danmuData,Drawable drawable){
        this.danmuData = danmuData;
        this.drawable = drawable;
    }

    public DanmakuManager.DanmakuItem getDanmuData() {
        return danmuData;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDanmuData(DanmakuManager.DanmakuItem danmuData) {
        this.danmuData = danmuData;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
