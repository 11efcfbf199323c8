/*
 * A mutable record of one exchange entry that pairs a coin type, amount and picture with the
 * matching exchange type, amount and picture, plus an id, a creation time and a state code. Every
 * member is a plain field accessor with no checks, so any value a caller or deserializer sets is
 * returned unchanged.
 */
package com.lansanix.pie.jsonbean;

public class TaskExchangeItem {
    /**
     * The amount is kept as text rather than a number, so callers must parse it before any
     * arithmetic; exchangeNum is stored the same way.
     */
    private String coinNum;
    private String coinPic;
    private int coinType;
    /**
     * Held as a long, so it fits epoch-millisecond style values without overflow.
     */
    private long createTime;
    private String exchangeCoinPic;
    private int exchangeCoinType;
    private int exchangeId;
    private String exchangeNum;
    /**
     * An int code whose meanings are not defined here; it stays 0 until set.
     */
    private int state;

    public String getCoinNum() {
        return this.coinNum;
    }

    public String getCoinPic() {
        return this.coinPic;
    }

    public int getCoinType() {
        return this.coinType;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getExchangeCoinPic() {
        return this.exchangeCoinPic;
    }

    public int getExchangeCoinType() {
        return this.exchangeCoinType;
    }

    public int getExchangeId() {
        return this.exchangeId;
    }

    public String getExchangeNum() {
        return this.exchangeNum;
    }

    public int getState() {
        return this.state;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setCoinPic(String coinPic) {
        this.coinPic = coinPic;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExchangeCoinPic(String exchangeCoinPic) {
        this.exchangeCoinPic = exchangeCoinPic;
    }

    public void setExchangeCoinType(int exchangeCoinType) {
        this.exchangeCoinType = exchangeCoinType;
    }

    public void setExchangeId(int exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setExchangeNum(String exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public void setState(int state) {
        this.state = state;
    }
}
