/*
 * Each public recorder passes an event name and its values to log, which writes one line: the
 * name, the user id last given to setUserId, then each value after a space. For example,
 * record(12, "hot", 7) with user 99 logs "channel user=99 12 hot 7".
 */
package com.lansanix.pie.util;

import android.content.Context;
import android.util.Log;

/**
 * Page and click statistics. No statistics service is reachable here, so each record is written
 * to the log (tag "PieStats") with the user it belongs to.
 */
public class PageStatsUtil {

    private static final String TAG = "PieStats";
    private static Context appContext;
    /**
     * Shared by all records; until setUserId runs, lines read "user=" with nothing after it.
     */
    private static String userId = "";

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setUserId(Context context, Object id) {
        // String.valueOf turns a null id into the text "null", so later lines show user=null.
        userId = String.valueOf(id);
    }

    private static void log(String event, Object... values) {
        // StringBuilder.append(Object) prints a null value as "null"; with no values, the line
        // holds only the event and the user.
        StringBuilder sb = new StringBuilder(event).append(" user=").append(userId);
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        Log.i(TAG, sb.toString());
    }

    public static void recordPage(Object page) {
        log("page", page);
    }

    public static void recordEvent(String event) {
        log("event", event);
    }

    public static void recordLink(String link) {
        log("link", link);
    }

    public static void record(Object roomId, Object tab, Object itemId) {
        log("channel", roomId, tab, itemId);
    }

    public static void trackTag(Object tag) {
        log("tag", tag);
    }

    public static void trackRecharge(Object product, Object rechargeType) {
        log("recharge", product, rechargeType);
    }

    public static void onRecordTabSelected(Object tab) {
        log("record_tab", tab);
    }

    public static void onLiveTabSelected(Object tab) {
        log("live_tab", tab);
    }

    public static void reportBannerClick(Object audioId, String type) {
        log("banner_click", audioId, type);
    }

    public static void reportRadioRoomClick(Object audioId) {
        log("radio_room_click", audioId);
    }

    public static void reportRecordClick(Object audioId) {
        log("record_click", audioId);
    }

    public static void reportLiveRoomClick(Object audioId) {
        log("live_room_click", audioId);
    }

    public static void onRoomClick(Object audioId, String tag) {
        log("room_click", audioId, tag);
    }

    public static void logRoomClick(Object audioId, String tag) {
        log("fm_room_click", audioId, tag);
    }

    public static void logRecordClick(Object audioId, String tag) {
        log("record_room_click", audioId, tag);
    }
}
