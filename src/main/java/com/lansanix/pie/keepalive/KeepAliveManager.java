/*
 * Keeps track of one room to keep alive and drives PiE's keep-alive handler with message what
 * -9727, which carries that room. startKeepAlive removes any queued -9727 message before sending a
 * new one. stopKeepAlive clears the room, removes the message and calls PiE.restIndex.
 */
package com.lansanix.pie.keepalive;

import android.os.Message;

import com.lansanix.pie.PiE;
import com.lansanix.pie.room.RoomData;
import com.lansanix.pie.util.LogUtils2;

public class KeepAliveManager {
    private static RoomData currentRoom = null;

    /**
     * 清除保活的房间并移除保活消息
     */
    public static void stopKeepAlive() {
        if (currentRoom != null) {
            LogUtils2.logError("roomkeepAlive  exit " + currentRoom.toString());
            currentRoom = null;
        }
        PiE.Companion.getKeepAlive().removeMessages(-9727);
        PiE.Companion.restIndex();
    }

    /**
     * 开始保活指定房间
     */
    public static void startKeepAlive(RoomData roomData) {
        // A null room is ignored, which leaves any earlier room and its queued message in place.
        if (roomData == null) {
            LogUtils2.logError("keepalive roomdata is null");
            return;
        }
        LogUtils2.logError("KPT  keepalive 开始包活");
        currentRoom = roomData;
        PiE.Companion.getKeepAlive().removeMessages(-9727);
        Message msg = PiE.Companion.getKeepAlive().obtainMessage(-9727, currentRoom);
        PiE.Companion.getKeepAlive().sendMessage(msg);
    }
}
