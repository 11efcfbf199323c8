// Stand-in for Google Play Billing's Purchase (Play billing is not rebuilt here). The stand-in
// BillingClient makes one only when a test has switched it to paid.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String skuType;
    private final String purchaseToken;
    private final long purchaseTime;

    private Purchase(String originalJson, String signature, String skuType, String purchaseToken, long purchaseTime) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.skuType = skuType;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    /**
     * Made here from a random token and the fixed text test-signature; library purchases come from
     * Play, signed over their JSON.
     */
    static Purchase forTest(String sku, String skuType) {
        String token = "test-token-" + UUID.randomUUID();
        long time = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "TEST." + time);
            json.put("productId", sku);
            json.put("purchaseTime", time);
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Purchase(json.toString(), "test-signature", skuType, token, time);
    }

    String getSkuType() {
        return skuType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
