/*
 * Keeps string values, such as version strings from responses, in a private SharedPreferences
 * file. It offers single and bulk reads and writes, plus a clear that empties the whole file.
 * Writes use apply, so they reach disk asynchronously while later reads in the same process
 * already see them.
 */
package com.lansanix.pie.requests;

import android.content.Context;

import com.lansanix.pie.PiE;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 保存请求返回的version信息
 */
public class DataVersion {
    private static final String CACHE_NAME = "http_data_cache";

    public static void clearCache(){
        PiE.Companion.getPieContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    /**
     * A missing key reads as "", so callers cannot tell an unset key from one saved as "".
     */
    public static String getCache(String key) {
        return PiE.Companion.getPieContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    /**
     * There is one entry per key, so duplicate keys in the list collapse into a single entry.
     */
    public static Map<String, String> getCaches(List<String> keys) {
        Map<String, String> versions = new HashMap<>();
        for(String key : keys) {
            versions.put(key, getCache(key));
        }
        return versions;
    }

    public static void saveCache(String key, String version) {
        PiE.Companion.getPieContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, version)
                .apply();
    }

    public static void saveCache(Map<String, String> versions) {
        // A null or empty map writes nothing.
        if(versions == null || versions.isEmpty()){
            return;
        }
        for(String key : versions.keySet()) {
            saveCache(key, versions.get(key));
        }
    }
}
