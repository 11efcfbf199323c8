package com.lansanix.pie.jsonbean;

/**
 * What sending a gift returns: the sender's balance after it.
 */
public class SendGiftResultBean {
    private double balance;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
