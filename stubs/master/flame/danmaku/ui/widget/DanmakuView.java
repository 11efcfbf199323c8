// Plain stand-in for the DanmakuFlameMaster renderer (master.flame.danmaku), written from the app's
// calls: a view that keeps the items added to it and, while playing, draws the text of those on
// screen as plain lines; a tap reports the items shown.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext config;
    private boolean prepared, started, paused;
    private long startedAt, pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        IDanmakus initial = parser.getDanmakus();
        if (initial instanceof Danmakus) {
            items.addAll(((Danmakus) initial).items);
        }
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) callback.prepared();
            }
        });
    }

    /**
     * Does nothing in this stub, while DanmakuFlameMaster stores whether its drawing cache is
     * used.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void pause() {
        if (!paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        if (paused) {
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    @Override
    public void release() {
        started = false;
        prepared = false;
        items.clear();
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        if (!started) return 0;
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        items.add(item);
        if (config != null && config.cacheStuffer != null) {
            config.cacheStuffer.prepare(item, false);
        }
        invalidate();
    }

    /** Items whose show time has come and not yet passed. */
    private Danmakus shown() {
        Danmakus shown = new Danmakus();
        long now = getCurrentTime();
        for (BaseDanmaku item : items) {
            if (item.getTime() <= now && !item.isTimeOut(now)) shown.addItem(item);
        }
        return shown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) return;
        timer.currMillisecond = getCurrentTime();
        if (callback != null) callback.updateTimer(timer);
        Danmakus shown = shown();
        // Items are drawn as still text lines stacked down from the top, each line one text size
        // plus a quarter of danmakuMargin lower; for example, with text size 0 (drawn as 25) and a
        // margin of 8, the lines sit at y 27, 54 and so on. DanmakuFlameMaster instead scrolls or
        // pins items by their type.
        float y = 0;
        for (int i = 0; i < shown.size(); i++) {
            BaseDanmaku item = shown.items.get(i);
            paint.setColor(item.textColor);
            paint.setTextSize(item.textSize > 0 ? item.textSize : 25);
            y += paint.getTextSize() + (config != null ? config.danmakuMargin / 4f : 0);
            canvas.drawText(String.valueOf(item.text), 0, y, paint);
        }
        if (!paused && (shown.size() > 0 || hasPending())) {
            postInvalidateOnAnimation();
        }
    }

    private boolean hasPending() {
        long now = getCurrentTime();
        for (BaseDanmaku item : items) {
            if (item.getTime() > now) return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Every item now on screen is reported, wherever the tap lands, while
            // DanmakuFlameMaster reports only the items under the touch point.
            Danmakus shown = shown();
            if (shown.size() > 0) {
                clickListener.onDanmakuClick(shown);
            } else {
                clickListener.onViewClick(this);
            }
        }
        return true;
    }
}
