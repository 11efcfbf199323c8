/*
 * Holds four counters for gifts and eggs, sent and received, each read and written through plain
 * accessors. fastjson's @JSONField maps them to the JSON keys "1" to "4" instead of the field
 * names.
 */
package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

public class PieUserStatistics {

    /**
     * "1" is sendGift, "2" recGift, "3" sendEgg and "4" recEgg; a missing key leaves its counter
     * at 0.
     */
    @JSONField(name = "1")
    private int sendGift;
    @JSONField(name = "2")
    private int recGift;
    @JSONField(name = "3")
    private int sendEgg;
    @JSONField(name = "4")
    private int recEgg;

    public int getRecEgg() {
        return recEgg;
    }

    public int getRecGift() {
        return recGift;
    }

    public int getSendEgg() {
        return sendEgg;
    }

    public int getSendGift() {
        return sendGift;
    }

    public void setSendGift(int sendGift) {
        this.sendGift = sendGift;
    }

    public void setRecGift(int recGift) {
        this.recGift = recGift;
    }

    public void setSendEgg(int sendEgg) {
        this.sendEgg = sendEgg;
    }

    public void setRecEgg(int recEgg) {
        this.recEgg = recEgg;
    }
}
