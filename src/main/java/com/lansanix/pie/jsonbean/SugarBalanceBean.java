/*
 * Holds a double balance and a picture string. Implementing Serializable lets the object be
 * written with Java serialization.
 */
package com.lansanix.pie.jsonbean;

import java.io.Serializable;

public class SugarBalanceBean implements Serializable{

    /**
     * balance : 991.5
     */

    private double balance;
    private String pic;

    public double getBalance() {
        return balance;
    }

    public String getPic() {
        return pic;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
