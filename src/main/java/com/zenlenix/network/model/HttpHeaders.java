/*
 * Serializable header collection backed by an insertion-ordered map, so headers keep the order
 * they were added in.
 */
package com.zenlenix.network.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.TimeZone;

public class HttpHeaders implements Serializable {
    private static final long serialVersionUID = 8458647755751403873L;
    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    /**
     * put skips null keys or values; a repeated key replaces the earlier value but keeps its first
     * position.
     */
    public LinkedHashMap<String, String> headersMap;

    public HttpHeaders() {
        initMap();
    }

    private void initMap() {
        headersMap = new LinkedHashMap<>();
    }


    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "HttpHeaders{" +
                "headersMap=" + headersMap +
                '}';
    }
}
