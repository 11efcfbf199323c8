/*
 * Turns the query string of a url into a map from names to decoded values, using Android's Uri
 * parsing.
 */
package com.lansanix.pie.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlParser {

    /** The query parameters of url, decoded. */
    public static Map<String, String> parse(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter returns the first value of a repeated name, so for "?a=1&a=2" the
            // map holds a=1.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
