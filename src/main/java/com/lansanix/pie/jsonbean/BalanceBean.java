/*
 * Balance response whose fields are bound by fastjson name, with returnBalance folded into the
 * reported balance.
 */
package com.lansanix.pie.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

public class BalanceBean {

    /**
     * balance : 余额
     * diamond : 该用户钻石
     */
    @JSONField(name = "balance")
    private double balance;
    @JSONField(name = "diamond")
    public double diamond;
    @JSONField(name = "returnBalance")
    private double returnBalance;

    /**
     * Private accessors, so outside code reads returnBalance only through getBalance.
     */
    private double getReturnBalance() {
        return returnBalance;
    }

    private void setReturnBalance(final double returnBalance) {
        this.returnBalance = returnBalance;
    }

    /**
     * Returns the sum of both parts: balance 10.5 and returnBalance 2.0 give 12.5. setBalance
     * replaces only the first part.
     */
    public double getBalance() {
        return balance + returnBalance;
    }

    public double getDiamond() {
        return diamond;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setDiamond(double diamond) {
        this.diamond = diamond;
    }
}
