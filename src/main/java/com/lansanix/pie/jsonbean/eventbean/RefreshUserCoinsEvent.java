/*
 * Holds a serial id string and two double amounts, balance and returnBalance, all set by one
 * constructor and each replaceable through its setter.
 */
package com.lansanix.pie.jsonbean.eventbean;

public class RefreshUserCoinsEvent {
    private double balance;
    private double returnBalance;
    private String serialId;

    /**
     * Parameters run serialId, balance, returnBalance; the two doubles share a type, so swapping
     * them still compiles.
     */
    public RefreshUserCoinsEvent(String serialId, double balance, double returnBalance) {
        this.serialId = serialId;
        this.balance = balance;
        this.returnBalance = returnBalance;
    }

    public double getBalance() {
        return balance;
    }

    public double getReturnBalance() {
        return returnBalance;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setReturnBalance(double returnBalance) {
        this.returnBalance = returnBalance;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }
}
