/*
 * Holds a gift-box record bound through fastjson: private fields behind getters and setters, with
 * @JSONField names that match the field names.
 */
package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

public class BoxGiftBean {
    @JSONField(name = "receiveCount" )
    private int receiveCount;
    @JSONField(name = "giftCount")
    private int giftCount;

    /**
     * currentCount is a double, while receiveCount and giftCount are ints, so fractional values
     * survive only in this field.
     */
    @JSONField(name = "currentCount" )
    private double currentCount;


    @JSONField( name = "time" )
    private long time;
    /**
     * giftType is a short, the narrowest numeric field in the class; its values carry no named
     * constants here.
     */
    @JSONField( name = "giftType")
    private short giftType;


    public double getCurrentCount() {
        return currentCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public short getGiftType() {
        return giftType;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public long getTime() {
        return time;
    }

    public void setCurrentCount(double currentCount) {
        this.currentCount = currentCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftType(short giftType) {
        this.giftType = giftType;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
