/*
 * Resolves named server URLs through an in-memory map backed by a greenDAO table of HostUrlData
 * rows. A lookup checks the map first; on a miss it queries the table by name with a like
 * condition and copies the row it finds into the map. Every method here takes one shared lock
 * around the map, so bulk loads through putAll and lookups do not interleave. The head picture
 * helpers put the URL stored under "resource_head_pic" in front of a relative path, and the
 * thumbnail helper also adds a size suffix to that path.
 */
package com.lansanix.pie.api.url;

import android.text.TextUtils;

import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.jsonbean.database.HostUrlData;
import com.greendao.gen.HostUrlDataDao;

import java.util.HashMap;
import java.util.Map;

public class HostUrlCache {

    /**
     * Maps URL names to URL values; putAll fills it in bulk and the lookups below fill it lazily
     * from the table.
     */
    public static Map<String, String> urlMap = new HashMap<>();
    private static Object lock = new Object();

    public static void putAll(Map<String, String> data){
        synchronized (lock) {
            urlMap.putAll(data);
        }
    }

    public static boolean hasUrls(){
        synchronized (lock) {
            return urlMap.size() > 0;
        }
    }

    /**
     * Inserts "_<size>x<size>" before the last dot, e.g. "a/b.jpg" with 144 gives
     * "a/b_144x144.jpg"; empty input, or input with no dot, comes back unchanged.
     */
    public static String appendSizeSuffix(String baseUrl, int size) {
        if(TextUtils.isEmpty(baseUrl)){
            return baseUrl;
        }
        int pos = baseUrl.lastIndexOf(".");
        if(pos < 0){
            return baseUrl;
        }
        String uRL = baseUrl.substring(0, pos);
        String fileExt = baseUrl.substring(pos);
        StringBuffer sb = new StringBuffer();
        sb.append(uRL).append("_").append(size).append("x").append(size).append(fileExt);
        return sb.toString();
    }

    /**
     * Returns null when neither the map nor the table has the name; a table hit is cached, so the
     * next call for it skips the query.
     */
    public static String getUrl(String url) {
        synchronized (lock) {
            if (urlMap.containsKey(url)) {
                return urlMap.get(url);
            } else {
                HostUrlData urlData = DatabaseManager.getDaoSession().queryBuilder(HostUrlData.class).where(HostUrlDataDao.Properties.UrlName.like(url)).unique();
                if (urlData != null) {
                    urlMap.put(urlData.urlName, urlData.urlValue);
                    return urlData.urlValue;
                }

                return null;
            }
        }
    }

    /**
     * The base is reread from the table when it is not cached or when url is empty; with no row
     * the result is "", a null url gives the base alone, and any other url gives base + url.
     */
    public static String getHeadPicUrl(String url) {
        synchronized (lock) {
            String baseURL = urlMap.get("resource_head_pic");
            if (TextUtils.isEmpty(baseURL) || TextUtils.isEmpty(url)) {
                HostUrlData urlData = DatabaseManager.getDaoSession().queryBuilder(HostUrlData.class).where(HostUrlDataDao.Properties.UrlName.like("resource_head_pic")).unique();
                if(urlData != null) {
                    urlMap.put(urlData.urlName, urlData.urlValue);
                }
                if (urlData == null) {
                    return "";
                }
                baseURL = urlData.urlValue;
            }
            return url == null ? baseURL : baseURL + url;
        }
    }
    public static String getHeadPicThumbUrl(String url) {
        synchronized (lock) {
            String baseURL = urlMap.get("resource_head_pic");
            if (TextUtils.isEmpty(baseURL) || TextUtils.isEmpty(url)) {
                HostUrlData urlData = DatabaseManager.getDaoSession().queryBuilder(HostUrlData.class).where(HostUrlDataDao.Properties.UrlName.like("resource_head_pic")).unique();
                if(urlData != null) {
                    urlMap.put(urlData.urlName, urlData.urlValue);
                }
                if (urlData == null) {
                    return "";
                }
                baseURL = urlData.urlValue;
            }
            // The thumbnail is the base followed by the path with a 144x144 suffix, e.g. base "h/"
            // and "p/1.png" give "h/p/1_144x144.png".
            return TextUtils.isEmpty(url) ? baseURL : baseURL + appendSizeSuffix(url, 144);
        }
    }

    /**
     * Reads the map only and never queries the table; it returns null when the base is not cached
     * yet or url is empty.
     */
    public static String getCachedHeadPicUrl(String url) {
        synchronized (lock) {
            String baseURL = urlMap.get("resource_head_pic");
            if (TextUtils.isEmpty(baseURL) || TextUtils.isEmpty(url)) {
                return null;
            }
            return baseURL + url;
        }
    }
}
