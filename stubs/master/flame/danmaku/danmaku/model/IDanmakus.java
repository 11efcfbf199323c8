// Plain stand-in for the DanmakuFlameMaster renderer (master.flame.danmaku), written from the app's calls:
// a collection of danmaku items.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    int size();

    BaseDanmaku last();
}
