/*
 * Holds two merchant accounts: RechargeRemedyManager uses the primary one's merchant id and app id
 * for Google orders and the secondary one's merchant id and API key for PayTM.
 */
package com.evdeno.sdks.libpayment.remedy;

public class RemedyConfig {

    private RemedyAccount primary;
    private RemedyAccount secondary;

    public RemedyAccount getPrimary() {
        return primary;
    }

    public void setPrimary(RemedyAccount primary) {
        this.primary = primary;
    }

    public RemedyAccount getSecondary() {
        return secondary;
    }

    public void setSecondary(RemedyAccount secondary) {
        this.secondary = secondary;
    }

    public static class RemedyAccount {

        private String appId;
        private String merchantId;
        private String apiKey;

        /**
         * Values are kept as given, without checks, and cannot change afterwards since there are
         * no setters.
         */
        public RemedyAccount(String appId, String merchantId, String apiKey) {
            this.appId = appId;
            this.merchantId = merchantId;
            this.apiKey = apiKey;
        }

        public String getAppId() {
            return appId;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getApiKey() {
            return apiKey;
        }
    }
}
