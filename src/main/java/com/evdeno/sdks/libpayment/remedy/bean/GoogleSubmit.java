/*
 * Carries one Google purchase for resubmission: the purchase JSON and its signature, a
 * first-purchase flag, and the serial and product ids inherited from SubmitBase. The no-argument
 * constructor leaves every field at its default, so callers must fill it through the setters.
 */
package com.evdeno.sdks.libpayment.remedy.bean;

public class GoogleSubmit extends SubmitBase {

    private String mOriginalJson;
    private String mSignature;
    private  boolean isFirst;

    public GoogleSubmit(){}

    /**
     * Argument order is JSON before signature; swapping them would put each value in the other's
     * slot when it is sent on.
     */
    public GoogleSubmit(String rechargeSerialId, String orginalJson, String signature, boolean isFirst, int localId){
        this.rechargeSerialId = rechargeSerialId;
        this.mSignature = signature;
        this.mOriginalJson = orginalJson;
        this.isFirst = isFirst;
        this.localProductId = localId;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setOriginalJson(String mOriginalJson) {
        this.mOriginalJson = mOriginalJson;
    }

    public void setSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    @Override
    public String toString() {
        return "GoogleSubmit{" +
                "mOriginalJson='" + mOriginalJson + '\'' +
                ", rechargeSerialId='" + rechargeSerialId + '\'' +
                ", mSignature='" + mSignature + '\'' +
                ", localProductId=" + localProductId +
                ", isFirst=" + isFirst +
                '}';
    }
}
