/*
 * Holds a cost, a current amount, a type code and a balance; all are doubles except the int type.
 * In the sample, balance equals current minus cost: 695980.1 − 10.0 = 695970.1.
 */
package com.lansanix.pie.jsonbean;

public class SugarCostBean {

    /**
     * cost : 10.0
     * current : 695980.1
     * type : 1
     * balance : 695970.1
     */

    private double cost;
    private double current;
    private int type;
    private double balance;

    public double getBalance() {
        return balance;
    }

    public double getCost() {
        return cost;
    }

    public double getCurrent() {
        return current;
    }

    public int getType() {
        return type;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public void setType(int type) {
        this.type = type;
    }
}
