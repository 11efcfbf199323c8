// Plain stand-in for the DanmakuFlameMaster renderer (master.flame.danmaku), written from the app's calls:
// the play clock of a danmaku view.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
