/*
 * These are null-tolerant wrappers over org.json reads and writes. Each catches
 * NullPointerException, and those whose call can throw JSONException catch that too. A null
 * container, a missing key or a wrong type therefore yields an empty string or null, and a failed
 * put does nothing.
 */
package com.lansanix.pie.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonUtils {
    public static String getStringSafe( JSONObject object, String key) {
        String ret = "";
        try {
            ret = object.getString(key);
            // org.json returns a JSON null as the text null, which is mapped to an empty string as
            // well.
            if (ret.equals("null")) {
                ret = "";
            }
        } catch (NullPointerException e) {
        } catch (JSONException e) {
        }
        return ret;
    }

    public static JSONObject getJsonObjectSafe( JSONArray array, int index) {

        JSONObject ret = null;
        try {
            // An index out of range also throws JSONException and gives null.
            ret = array.getJSONObject(index);
        } catch (NullPointerException e) {

        } catch (JSONException e) {

        }
        return ret;
    }

    public static void putSafe (JSONArray array, Object object) {
        try {
            array.put(object);
        } catch (NullPointerException e) {

        }
    }

    public static void putStringSafe(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (NullPointerException e) {

        } catch (JSONException e) {

        }
    }

    public static JSONArray getJsonArraySafe(JSONObject object, String key) {
        JSONArray ret = null;
        try {
            ret = object.getJSONArray(key);
        } catch (NullPointerException e) {

        } catch (JSONException e) {

        }
        return ret;
    }
}
