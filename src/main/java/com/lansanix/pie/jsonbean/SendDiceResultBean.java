/*
 * Holds a double balance and an int value. fastjson's @JSONField maps each one to the JSON key of
 * the same name.
 */
package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

public class SendDiceResultBean {

    /**
     * balance : 789015.7
     * value : 5
     */

    @JSONField(name = "balance")
    private double balance;
    @JSONField(name = "value")
    private int value;

    public double getBalance() {
        return balance;
    }

    public int getValue() {
        return value;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
