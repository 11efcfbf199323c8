/*
 * Public-field holder pairing a map of text by integer key with a url and a version code and name.
 */
package com.lansanix.pie.jsonbean;

import java.util.HashMap;
import java.util.Map;

public class UpAppBean {
    /**
     * Starts as an empty HashMap, so it is non-null unless something replaces it.
     */
    public Map<Integer, String> content = new HashMap<>();
    public String url;
    public String versionCode;
    public String versionName;
}
