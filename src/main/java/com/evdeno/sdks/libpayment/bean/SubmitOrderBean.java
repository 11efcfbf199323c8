/*
 * Models the result of submitting an order as three levels of beans. The top level holds a status
 * code and timestamp. Below it, a DataInfoBean holds the purchase id, recharge serial id and user
 * id. Under that sit two beans, CurrentBean and RechargeBean, each with a balance, a diamond count
 * and a returnBalance. CurrentBean stores its amounts as double and RechargeBean stores them as
 * int. None of these classes implement Serializable, and nested beans stay null until set.
 */
package com.evdeno.sdks.libpayment.bean;

public class SubmitOrderBean {

    private int code;
    private DataInfoBean dataInfo;
    /**
     * Spelled timestamp here, so its property name differs from the timestmap property of Order
     * and OrderInfo.
     */
    private long timestamp;

    public int getCode() {
        return code;
    }

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDataInfo(DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static class DataInfoBean {

        private CurrentBean current;
        private String purchaseId;
        private RechargeBean recharge;
        private String rechargeSerialId;
        /**
         * Held as an int, while OrderInfo holds its userId as a String.
         */
        private int userId;

        public CurrentBean getCurrent() {
            return current;
        }

        public String getPurchaseId() {
            return purchaseId;
        }

        public RechargeBean getRecharge() {
            return recharge;
        }

        public String getRechargeSerialId() {
            return rechargeSerialId;
        }

        public int getUserId() {
            return userId;
        }

        public void setCurrent(CurrentBean current) {
            this.current = current;
        }

        public void setPurchaseId(String purchaseId) {
            this.purchaseId = purchaseId;
        }

        public void setRecharge(RechargeBean recharge) {
            this.recharge = recharge;
        }

        public void setRechargeSerialId(String rechargeSerialId) {
            this.rechargeSerialId = rechargeSerialId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public static class CurrentBean {

            /**
             * Stored as double, so a fractional balance is kept here but not in RechargeBean's int
             * balance.
             */
            private double balance;
            private int diamond;
            private double returnBalance;

            public double getBalance() {
                return balance;
            }

            public int getDiamond() {
                return diamond;
            }

            public double getReturnBalance() {
                return returnBalance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }

            public void setDiamond(int diamond) {
                this.diamond = diamond;
            }

            public void setReturnBalance(double returnBalance) {
                this.returnBalance = returnBalance;
            }
        }

        public static class RechargeBean {

            private int balance;
            private int diamond;
            private int returnBalance;

            public int getBalance() {
                return balance;
            }

            public int getDiamond() {
                return diamond;
            }

            /**
             * Returns double although the field and setter use int; the int widens exactly, so a
             * returnBalance of 5 reads back as 5.0.
             */
            public double getReturnBalance() {
                return returnBalance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public void setDiamond(int diamond) {
                this.diamond = diamond;
            }

            public void setReturnBalance(int returnBalance) {
                this.returnBalance = returnBalance;
            }
        }
    }
}
