/*
 * Wraps a status code, a timestamp and a map from string keys to lists of Product. The setter
 * stores the map and the getter returns that same reference, so changes made through either side
 * are shared.
 */
package com.evdeno.sdks.libpayment.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PaymentChannel implements Serializable {
    private int code;
    private Map<String, List<Product>> dataInfo;
    private long timestmap;

    public int getCode() {
        return code;
    }

    public Map<String, List<Product>> getDataInfo() {
        return dataInfo;
    }

    public long getTimestmap() {
        return timestmap;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDataInfo(Map<String, List<Product>> dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setTimestmap(long timestmap) {
        this.timestmap = timestmap;
    }
}
