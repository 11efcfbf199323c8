/*
 * Wraps a DanmakuManager for one screen: bindView creates a manager for the given view, and the
 * other calls forward to it or to the view, doing nothing before a view is bound. The first
 * sendItem switches rendering to the voice-room layout, so items drawn from then on show avatars
 * and emoji text. release frees the view and empties the avatar cache, while releaseView frees
 * only the view.
 */
package com.lansanix.pie.ui.widget.danmaku;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import master.flame.danmaku.controller.IDanmakuView;

public class DanmakuController {
    private DanmakuManager danmakuManager;
    private IDanmakuView danmakuView;
    private Activity activity;
    /**
     * started becomes true on the first sendItem, and notStarted is kept as its inverse.
     */
    private boolean started = false, notStarted = true;

    public DanmakuController(Activity activity) {
        this.activity = activity;
    }

    public DanmakuController(Activity activity, IDanmakuView danmakuView, DanmakuManager.DanmakuClickListener listener) {
        this(activity);
        bindView(danmakuView, listener);
    }

    /**
     * Returns null before bindView, because items are inner instances of the manager.
     */
    public DanmakuManager.DanmakuItem createItem(String userId, String userName, String avatarUrl, String content) {
        if (danmakuManager != null) {
            return danmakuManager.new DanmakuItem(userId, userName, avatarUrl, content);
        }
        return null;
    }

    public void resume() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            if (danmakuView.isPaused()) {
                danmakuView.resume();
            }
        }
    }

    public void pause() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void sendItem(DanmakuManager.DanmakuItem item) {
        if (danmakuManager != null) {
            if (!started) {
                danmakuManager.setCacheStuffer(danmakuManager.voiceRoomStuffer);
                started = true;
                notStarted = !started;
            }
            danmakuManager.sendItem(item);
        }
    }

    public void cacheDrawable(String url, Drawable drawable) {
        if (danmakuManager != null) {
            danmakuManager.cacheDrawable(url, drawable);
        }
    }

    /**
     * Each call replaces the previous manager along with its avatar cache.
     */
    public void bindView(IDanmakuView danmakuView, DanmakuManager.DanmakuClickListener listener) {
        this.danmakuView = danmakuView;
        danmakuManager = new DanmakuManager(activity, danmakuView, listener);
    }

    public void release() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        if (danmakuManager != null) {
            danmakuManager.clearDrawableCache();
        }
    }

    public void releaseView() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }
}
