/*
 * Turns a JSON object of channel keys to product arrays into a map from each key to a Product list
 * kept in array order.
 */
package com.evdeno.sdks.libpayment.util;

import com.evdeno.sdks.libpayment.bean.Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads recharge_list's dataInfo: channel id ("1" Google, "6" PayTM) to that channel's products.
 */
public class DataInfoParser {

    public static Map<String, List<Product>> parse(JSONObject dataInfo) throws JSONException {
        Map<String, List<Product>> channels = new HashMap<>();
        Iterator<String> keys = dataInfo.keys();
        while (keys.hasNext()) {
            String channel = keys.next();
            // A value that is not an array, or an element that is not an object, throws
            // JSONException and the whole parse fails.
            JSONArray array = dataInfo.getJSONArray(channel);
            List<Product> products = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Missing fields become 0 or an empty string rather than errors.
                products.add(new Product(item.optInt("balance"), item.optString("currency"),
                        item.optInt("localProductId"), item.optInt("money"),
                        item.optString("paymentProductId"), item.optInt("returnBalance")));
            }
            // An empty array still adds its key with an empty list.
            channels.put(channel, products);
        }
        return channels;
    }
}
