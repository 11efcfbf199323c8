// Plain stand-in for the DanmakuFlameMaster renderer (master.flame.danmaku), written from the app's calls:
// one danmaku item: its text, look, show time and the caller's tag.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;
    /** How long an item stays on screen. */
    public static final long DURATION = 3800;

    public final int type;
    public CharSequence text;
    public Object tag;
    public int padding;
    public int priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public boolean isTimeOut() {
        return isTimeOut(System.currentTimeMillis());
    }

    public boolean isTimeOut(long now) {
        return now - time > DURATION;
    }
}
