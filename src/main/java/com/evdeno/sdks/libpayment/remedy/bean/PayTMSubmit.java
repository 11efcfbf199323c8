/*
 * Carries one PayTM payment for resubmission as a string map of the gateway's response, plus a
 * first-payment flag and the ids from SubmitBase; every constructor creates the map.
 */
package com.evdeno.sdks.libpayment.remedy.bean;

import android.os.Bundle;

import java.util.HashMap;

public class PayTMSubmit extends SubmitBase {

    private HashMap<String,String> paytmResponse;

    private boolean isFirst;

    public PayTMSubmit() {
        paytmResponse = new HashMap<>();
    }

    public PayTMSubmit(String rechargeSerialId,  boolean isFirst, int localId, Bundle bundle) {
        this.rechargeSerialId = rechargeSerialId;
        this.isFirst = isFirst;
        this.localProductId = localId;
        paytmResponse = new HashMap<>();
        // Each value is read with getString, so a bundle entry that is not a String is stored as
        // null; the bundle must not be null.
        for (String key : bundle.keySet()) {
            paytmResponse.put(key,bundle.getString(key));
        }
    }

    public PayTMSubmit(String rechargeSerialId,  boolean isFirst, int localId) {
        this.rechargeSerialId = rechargeSerialId;
        this.isFirst = isFirst;
        this.localProductId = localId;
        paytmResponse = new HashMap<>();
    }

    public HashMap<String, String> getPaytmResponse() {
        return paytmResponse;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setPaytmResponse(Bundle bundle) {
        // Clearing first means keys absent from the new bundle do not survive from an earlier
        // response.
        this.paytmResponse.clear();
        for (String key : bundle.keySet()) {
            this.paytmResponse.put(key,bundle.getString(key));
        }
    }

    public void setPaytmResponse(HashMap<String, String> paytmResponse) {
        // Keeps the caller's map itself, not a copy, so a later bundle setter call clears the
        // caller's map too.
        this.paytmResponse = paytmResponse;
    }

    @Override
    public String toString() {
        return "GoogleSubmit{" +
                ", rechargeSerialId='" + rechargeSerialId + '\'' +
                ", localProductId=" + localProductId +
                ", localProductId=" + paytmResponse.toString() +
                ", isFirst=" + isFirst +
                '}';
    }
}
