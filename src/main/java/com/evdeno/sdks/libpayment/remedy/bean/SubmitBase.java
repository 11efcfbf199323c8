/*
 * Holds the two ids every submission shares, a local product id and a recharge serial id;
 * subclasses assign the protected fields directly in their constructors.
 */
package com.evdeno.sdks.libpayment.remedy.bean;

public class SubmitBase {

    protected int localProductId;
    protected String rechargeSerialId;

    public int getLocalProductId() {
        return localProductId;
    }

    public String getRechargeSerialId() {
        return rechargeSerialId;
    }

    public void setLocalProductId(int localProductId) {
        this.localProductId = localProductId;
    }

    public void setRechargeSerialId(String rechargeSerialId) {
        this.rechargeSerialId = rechargeSerialId;
    }
}
