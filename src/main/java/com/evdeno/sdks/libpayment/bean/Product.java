/*
 * Describes one purchasable product through public fields, with an amount conversion and a
 * one-line text dump.
 */
package com.evdeno.sdks.libpayment.bean;

import java.io.Serializable;

public class Product implements Serializable {

    public int balance;
    public String currency;
    public int localProductId;
    public int money;
    public String paymentProductId;
    public int returnBalance;

    public Product() {

    }

    public Product(int balance, String currency, int localProductId, int money, String paymentProductId, int returnBalance) {
        this.balance = balance;
        this.currency = currency;
        this.localProductId = localProductId;
        this.money = money;
        this.paymentProductId = paymentProductId;
        this.returnBalance = returnBalance;
    }

    /**
     * Divides by 100.0 so the division is floating-point: money 499 gives 4.99, where money/100
     * would give 4.
     */
    public double getDollar() {
        return money/100.0;
    }

    @Override
    public String toString() {
        // Builds pipe-separated key:value pairs; a default-built Product starts
        // balance:0|currency:null|localProductId:0.
        return "balance:"+balance
                +"|currency:"+currency
                +"|localProductId:"+localProductId
                +"|money:"+money
                +"|paymentProductId:"+paymentProductId
                +"|returnBalance:"+returnBalance;
    }
}
