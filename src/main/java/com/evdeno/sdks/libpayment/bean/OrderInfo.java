/*
 * Holds one order's state in a single flat object: the first-order flag, a status code and
 * timestamp, the balances, the product and amount, the two order ids and the user id. Unlike
 * Order, it keeps these at one level rather than in a nested bean, and it does not implement
 * Serializable. It is either built empty and filled through setters, or built all at once through
 * the eleven-argument constructor.
 */
package com.evdeno.sdks.libpayment.bean;

public class OrderInfo
{
    private boolean isFirst;   //是否是第一次下单
    private int  code;
    private long timestmap;
    private int balance;   //平台当前账户余额
    private String currency;   //货币类型
    private int  localProductId;  //产品ID
    private int money;  //充值金额
    private int  orderId;  //充值订单号
    private int returnBalance; //返回给平台的余额
    private String rechargeSerialId; //平台充值流水订单号
    /**
     * Set only through the eleven-argument constructor; no getter or setter for it appears in this
     * class.
     */
    private String userId;


    /**
     * Leaves every field at its default: false, 0, 0L or null.
     */
    public OrderInfo() {
    }

    /**
     * Arguments follow the field declaration order. Several of them (balance, localProductId,
     * money, orderId, returnBalance) are ints, so passing them in the wrong order still compiles.
     */
    public OrderInfo(boolean isFirst, int code, long timestmap, int balance, String currency, int localProductId, int money, int orderId, int returnBalance, String rechargeSerialId, String userId) {
        this.isFirst = isFirst;
        this.code = code;
        this.timestmap = timestmap;
        this.balance = balance;
        this.currency = currency;
        this.localProductId = localProductId;
        this.money = money;
        this.orderId = orderId;
        this.returnBalance = returnBalance;
        this.rechargeSerialId = rechargeSerialId;
        this.userId = userId;
    }

    public int getBalance()
    {
        return balance;
    }

    public int getCode()
    {
        return code;
    }

    public String getCurrency()
    {
        return currency;
    }

    public int getLocalProductId()
    {
        return localProductId;
    }

    public int getMoney()
    {
        return money;
    }

    public int getOrderId()
    {
        return orderId;
    }

    public String getRechargeSerialId()
    {
        return rechargeSerialId;
    }

    public int getReturnBalance()
    {
        return returnBalance;
    }

    public long getTimestmap()
    {
        return timestmap;
    }

    /**
     * Uses the is-prefix for a boolean, so the bean property is named first, matching setFirst.
     */
    public boolean isFirst()
    {
        return isFirst;
    }

    public void setBalance(int balance)
    {
        this.balance = balance;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public void setFirst(boolean first)
    {
        isFirst = first;
    }

    public void setLocalProductId(int localProductId)
    {
        this.localProductId = localProductId;
    }

    public void setMoney(int money)
    {
        this.money = money;
    }

    public void setOrderId(int orderId)
    {
        this.orderId = orderId;
    }

    public void setRechargeSerialId(String rechargeSerialId)
    {
        this.rechargeSerialId = rechargeSerialId;
    }

    public void setReturnBalance(int returnBalance)
    {
        this.returnBalance = returnBalance;
    }

    public void setTimestmap(long timestmap)
    {
        this.timestmap = timestmap;
    }
}
