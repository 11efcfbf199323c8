/*
 * Wraps a response code, a nested payload of keyed text plus a version string, and a timestamp.
 */
package com.lansanix.pie.jsonbean;

import java.util.Map;

public class UpAppDataBean {
    /**
     * Starts at -1, so an instance that was never filled in differs from one given code 0.
     */
    public int code = -1;
    public DataIndo dataInfo;
    public long timestamp;

    public static class DataIndo {
        public Map<Integer, String> info;
        public String version;
    }
}
