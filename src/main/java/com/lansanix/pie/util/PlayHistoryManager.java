package com.lansanix.pie.util;

import com.lansanix.pie.jsonbean.ChannelDataBean;
import com.lansanix.pie.jsonbean.database.MediaHistoryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the channel player played, per room (audio) id, and the loaded program list of each room.
 * The last saved entry is the current one; getPrevious/getNext move it along its room's list.
 */
public class PlayHistoryManager {

    private static final PlayHistoryManager INSTANCE = new PlayHistoryManager();

    private final Map<String, MediaHistoryData> histories = new HashMap<>();
    private final Map<String, List<ChannelDataBean.ChannelItemData>> caches = new HashMap<>();
    private MediaHistoryData current;

    public static PlayHistoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveHistory(MediaHistoryData data) {
        histories.put(String.valueOf(data.roomId), data);
        current = data;
    }

    public synchronized MediaHistoryData queryHistory(String roomId) {
        return histories.get(roomId);
    }

    public MediaHistoryData findHistory(String roomId) {
        return queryHistory(roomId);
    }

    /** The item id of the current entry, null when nothing has played. */
    public synchronized String getItemId() {
        return current == null ? null : current.projectID;
    }

    /** A copy of the room's loaded programs (empty when none are cached). */
    public synchronized List<ChannelDataBean.ChannelItemData> getCache(String roomId) {
        List<ChannelDataBean.ChannelItemData> list = caches.get(roomId);
        return list == null ? new ArrayList<ChannelDataBean.ChannelItemData>() : new ArrayList<>(list);
    }

    public synchronized void putCache(String roomId, List<ChannelDataBean.ChannelItemData> items) {
        caches.put(roomId, new ArrayList<>(items));
    }

    public synchronized void appendCache(String roomId, List<ChannelDataBean.ChannelItemData> items) {
        List<ChannelDataBean.ChannelItemData> list = caches.get(roomId);
        if (list == null) {
            caches.put(roomId, list = new ArrayList<>());
        }
        list.addAll(items);
    }

    public MediaHistoryData getPrevious() {
        return step(-1);
    }

    public MediaHistoryData getNext() {
        return step(1);
    }

    /** Makes the program delta places from the current one current; null at either end. */
    private synchronized MediaHistoryData step(int delta) {
        if (current == null) {
            return null;
        }
        List<ChannelDataBean.ChannelItemData> list = caches.get(String.valueOf(current.roomId));
        int position = current.projectPosition + delta;
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        ChannelDataBean.ChannelItemData item = list.get(position);
        MediaHistoryData data = new MediaHistoryData(current.roomId, item.getRecordItemName(), item.getItemId(),
                item.getVoiceUrl(), position, 0L, item.getTimeLength() * 1000L);
        saveHistory(data);
        return data;
    }
}
