/*
 * Carries the outcome of an exchange as five text fields (an amount, a picture, a type and two
 * totals), exposed through plain getters and setters with no conversion.
 */
package com.lansanix.pie.jsonbean;

public class TaskExchangeResult {
    private String exchangeNum;
    private String exchangePic;
    private String exchangeType;
    /**
     * Every field here, the totals included, is a String, so numeric use needs parsing by the
     * caller, and a value never set reads as null.
     */
    private String totalGold5Num;
    private String totalNum;

    public String getExchangeNum() {
        return this.exchangeNum;
    }

    public String getExchangePic() {
        return this.exchangePic;
    }

    public String getExchangeType() {
        return this.exchangeType;
    }

    public String getTotalGold5Num() {
        return this.totalGold5Num;
    }

    public String getTotalNum() {
        return this.totalNum;
    }

    public void setExchangeNum(String exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public void setExchangePic(String exchangePic) {
        this.exchangePic = exchangePic;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setTotalGold5Num(String totalGold5Num) {
        this.totalGold5Num = totalGold5Num;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
