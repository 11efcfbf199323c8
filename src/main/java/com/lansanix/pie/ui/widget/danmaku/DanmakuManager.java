/*
 * Drives a DanmakuFlameMaster view that scrolls user messages from right to left. The constructor
 * builds a DanmakuContext, registers callbacks and prepares the view with an empty parser; the
 * prepared callback starts playback, and sendItem then adds items one at a time. Each danmaku
 * carries its DanmakuItem as its tag, which the active ViewCacheStuffer reads to fill a row layout
 * and the click handler reads to report the sender. Avatars come only from a URL-keyed cache of
 * soft references that callers fill through cacheDrawable.
 */
package com.lansanix.pie.ui.widget.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.lansanix.pie.R;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.EmojiHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuManager {
    private DanmakuContext danmakuContext;
    /**
     * Initial renderer: one text row with the sender name, a full-width colon, then the message.
     */
    public ViewCacheStuffer textStuffer = new ViewCacheStuffer() {
        @Override
        public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.isTimeOut())
                return;
        }

        @Override
        public void onBindViewHolder(int type, ViewHolder viewHolder, BaseDanmaku danmaku,
                                     AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
            bindHolder(type, (DanmakuTextHolder) viewHolder, danmaku, displayerConfig, paint);
        }

        public void bindHolder(int type, DanmakuTextHolder holder, BaseDanmaku danmaku
                , AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
            DanmakuItem item = (DanmakuItem) danmaku.tag;
            if (item == null) {
                return;
            }
            holder.textView.setText(item.userName + "：" + danmaku.text);
        }

        @Override
        public ViewHolder onCreateViewHolder(int type) {
            return createHolder(type);
        }

        public DanmakuTextHolder createHolder(int type) {
            View view = View.inflate(context, R.layout.layout_danmu, null);
            DanmakuTextHolder holder = new DanmakuTextHolder(view);
            return holder;
        }

        @Override
        public int getItemViewType(int type, BaseDanmaku danmaku) {
            return super.getItemViewType(type, danmaku);
        }

        @Override
        public void releaseResource(BaseDanmaku baseDanmaku) {
            // Drops the row's cached render and its DanmakuItem when the library releases the
            // danmaku.
            super.clearCache(baseDanmaku);
            baseDanmaku.setTag(null);
        }
    };
    /**
     * Voice-room renderer: an avatar plus the message with emoji converted, without the sender
     * name.
     */
    public ViewCacheStuffer voiceRoomStuffer = new ViewCacheStuffer() {
        @Override
        public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.isTimeOut())
                return;
        }

        @Override
        public void onBindViewHolder(int type, ViewHolder viewHolder, BaseDanmaku danmaku,
                                     AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
            bindHolder(type, (VoiceRoomDanmakuHolder) viewHolder, danmaku, displayerConfig, paint);
        }

        public void bindHolder(int type, VoiceRoomDanmakuHolder holder, BaseDanmaku danmaku
                , AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
            DanmakuItem item = (DanmakuItem) danmaku.tag;
            if (item == null) {
                return;
            }
            // The avatar is looked up only in drawableCache, so an uncached or reclaimed URL
            // yields null and the image is left empty.
            String url = item.getAvatarUrl();
            Drawable drawable = getCachedDrawable(url);
            holder.headImage.setImageDrawable(drawable);

            holder.messageView.setText(EmojiHelper.getInstance()
                    .toEmojiSpannable(context, danmaku.text + ""));
        }

        @Override
        public ViewHolder onCreateViewHolder(int type) {
            return createHolder(type);
        }

        public VoiceRoomDanmakuHolder createHolder(int type) {
            View view = View.inflate(context, R.layout.item_danmu_voiceroom, null);
            return new VoiceRoomDanmakuHolder(view);
        }

        @Override
        public void releaseResource(BaseDanmaku baseDanmaku) {
            super.clearCache(baseDanmaku);
            baseDanmaku.setTag(null);
        }
    };
    private ViewCacheStuffer cacheStuffer;

    /**
     * Avatars are held softly, so memory pressure may reclaim them; a reclaimed entry stays in the
     * map and reads as a miss.
     */
    private Map<String, SoftReference<Drawable>> drawableCache = new HashMap<>();

    /**
     * Returns null for an empty URL, an unknown URL, or a URL whose drawable has been reclaimed.
     */
    public Drawable getCachedDrawable(String url) {
        if (!TextUtils.isEmpty(url) && drawableCache.containsKey(url)) {
            SoftReference<Drawable> softReference = drawableCache.get(url);
            if (softReference.get() != null) {
                return softReference.get();
            }
        }
        return null;
    }

    /**
     * Empty URLs and null drawables are ignored; a second call with the same URL replaces the
     * entry.
     */
    public void cacheDrawable(String url, Drawable drawable) {
        if (!TextUtils.isEmpty(url) && drawable != null) {
            drawableCache.put(url, new SoftReference<Drawable>(drawable));
        }
    }

    /**
     * Clears every reference, then empties the map.
     */
    public void clearDrawableCache() {
        for (String key : drawableCache.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                if (drawableCache.containsKey(key)) {
                    SoftReference<Drawable> s = drawableCache.get(key);
                    s.clear();
                }
            }
        }
        drawableCache.clear();
    }

    private IDanmakuView danmakuView;
    private Context context;
    /**
     * 32 dp converted to pixels for the current display density, once, in the constructor.
     */
    int margin;
    private DanmakuClickListener clickListener;

    /**
     * initDanmaku runs here, so the view is prepared as soon as the manager exists.
     */
    public DanmakuManager(Context context, IDanmakuView danmakuView, DanmakuClickListener listener) {
        this.context = context;
        this.danmakuView = danmakuView;
        margin = DensityUtil.dpToPx(context, MARGIN_DP);
        this.clickListener = listener;
        initDanmaku();
    }

    private static final float MARGIN_DP = 32.0F;

    private void initDanmaku() {
        // Right-to-left scrolling items are limited to 5 rows at once.
        int maxLinesPair = 5;
        HashMap<Integer, Integer> maxLinesPairs = new HashMap<Integer, Integer>(1);
        maxLinesPairs.put(BaseDanmaku.TYPE_SCROLL_RL, maxLinesPair); // 滚动弹幕最大显示5行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>(2);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // Duplicate merging is off, so repeated messages each appear. textStuffer stays the
        // renderer until setCacheStuffer swaps it.
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(0)
                .setDuplicateMergingEnabled(false).setScrollSpeedFactor(2f).setScaleTextSize(1.5f)
                .setCacheStuffer(textStuffer, null)
                .setMaximumLines(maxLinesPairs)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(64);

        bindViewCallbacks();
    }

    private void bindViewCallbacks() {
        // With no view, no callbacks are set and the view is never prepared.
        if (danmakuView != null) {
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    // Playback starts only after the library reports the view ready.
                    danmakuView.start();
                }
            });

            danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    // Of the danmakus under the click, only the last one is reported.
                    BaseDanmaku latest = danmakus.last();
                    if (null != latest) {
                        DanmakuItem item = ((DanmakuItem) latest.tag);
                        if (clickListener != null && item != null) {
                            clickListener.onItemClick(item.userId, item.userName);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onDanmakuLongClick(IDanmakus danmakus) {
                    return false;
                }

                @Override
                public boolean onViewClick(IDanmakuView view) {
                    return false;
                }
            });

            // The parser supplies an empty Danmakus collection, so the view starts with no content
            // and every item arrives through sendItem.
            danmakuView.prepare(new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return createDanmakus();
                }

                protected Danmakus createDanmakus() {
                    return new Danmakus();
                }
            }, danmakuContext);
            danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    public void sendItem(DanmakuItem item) {
        // A null from the factory ends the call without adding anything.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.setTag(item);
        danmaku.text = (item.getContent());
        danmaku.padding = (0);
        danmaku.priority = 1;
        danmaku.isLive = false;
        danmaku.textSize = 25;
        // Items are scheduled 1200 past the view's current time, e.g. 5000 becomes 6200, so each
        // one enters after that gap rather than at once.
        danmaku.setTime(danmakuView.getCurrentTime() + 1200);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.TRANSPARENT;
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * null is ignored; otherwise the renderer is installed on the shared context.
     */
    public void setCacheStuffer(ViewCacheStuffer cacheStuffer) {
        if (cacheStuffer == null) return;
        this.cacheStuffer = cacheStuffer;
        danmakuContext.setCacheStuffer(cacheStuffer, null);
    }

    public interface DanmakuClickListener {
        void onItemClick(String userId, String userName);
    }

    /**
     * Non-static, so each item is created through a manager instance; userId and userName have no
     * getters and are read directly by the text renderer and the click handler.
     */
    public class DanmakuItem {
        private String userId;
        private String userName;
        private String avatarUrl;
        public String content;

        public DanmakuItem(String userId, String userName, String avatarUrl, String content) {
            this.userId = userId;
            this.userName = userName;
            this.avatarUrl = avatarUrl;
            this.content = content;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getContent() {
            return content;
        }
    }

}
