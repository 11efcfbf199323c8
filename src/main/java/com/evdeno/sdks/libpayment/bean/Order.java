/*
 * Carries a status code, a timestamp and one order's money details, with the details kept in a
 * nested DataInfoBean. Both classes hold only fields with getters and setters. Both implement
 * Serializable, so an Order can be serialized whole, together with its details.
 */
package com.evdeno.sdks.libpayment.bean;

import java.io.Serializable;

public class Order implements Serializable {
    private int code;
    private DataInfoBean dataInfo;
    /**
     * Spelled timestmap in the field and its accessors, so the JavaBean property name is timestmap
     * and anything that maps by property name must use that spelling.
     */
    private long timestmap;

    public int getCode() {
        return code;
    }

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public long getTimestmap() {
        return timestmap;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDataInfo(DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setTimestmap(long timestmap) {
        this.timestmap = timestmap;
    }

    /**
     * Static nested and itself Serializable. Without that, serializing an Order whose dataInfo is
     * non-null would throw NotSerializableException.
     */
    public static class DataInfoBean implements Serializable {
        private int balance;
        private String currency;
        private int localProductId;
        /**
         * A whole-number amount; this class applies no unit or scale to it.
         */
        private int money;
        private int orderId;
        private String rechargeSerialId;
        private int returnBalance;

        public int getBalance() {
            return balance;
        }

        public String getCurrency() {
            return currency;
        }

        public int getLocalProductId() {
            return localProductId;
        }

        public int getMoney() {
            return money;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getRechargeSerialId() {
            return rechargeSerialId;
        }

        public int getReturnBalance() {
            return returnBalance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setLocalProductId(int localProductId) {
            this.localProductId = localProductId;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setRechargeSerialId(String rechargeSerialId) {
            this.rechargeSerialId = rechargeSerialId;
        }

        public void setReturnBalance(int returnBalance) {
            this.returnBalance = returnBalance;
        }
    }
}
