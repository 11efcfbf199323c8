/*
 * Builds the shared parameter list that every request adds. common is copied into params once, on
 * the first call that finds common set and params empty. Until then the empty list is returned,
 * and later changes to common are not picked up.
 */
package com.evdeno.sdks.libpayment.api.server;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerAPI {
    public static Map<String, String> common;
    private static List<Map.Entry<String, String>> params = new ArrayList<>();

    public static List<Map.Entry<String, String>> params() {
        if (common == null) {
            return params;
        }

        if (params.size() < 1) {
            for (Map.Entry<String, String> s : common.entrySet()) {
                params.add(new AbstractMap.SimpleEntry<>(s.getKey(), s.getValue()));
            }
        }

        return params;
    }
}
