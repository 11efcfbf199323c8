package com.evdeno.sdks.libpayment.util;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/**
 * Keeps the one server order created before a Google purchase, in the private preference file
 * "share_order_info". Without a context nothing is stored.
 */
public class OrderInfoStore {
    private static final String FILE = "share_order_info";

    public static boolean save(Context context, String key, String json) {
        return context != null && context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }

    public static boolean delete(Context context) {
        return context != null && context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static Map<String, ?> load(Context context) {
        if (context == null) {
            return Collections.emptyMap();
        }
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getAll();
    }
}
