// Stand-in for Google Play Billing's BillingFlowParams (Play billing is not rebuilt here).
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    private final String sku;
    private final String type;
    private final ArrayList<String> oldSkus;

    private BillingFlowParams(String sku, String type, ArrayList<String> oldSkus) {
        this.sku = sku;
        this.type = type;
        this.oldSkus = oldSkus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public static class Builder {
        private String sku;
        private String type;
        private ArrayList<String> oldSkus;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Old skus are only stored here; the library class also returns them through getOldSkus.
         */
        public Builder setOldSkus(ArrayList<String> oldSkus) {
            this.oldSkus = oldSkus;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, type, oldSkus);
        }
    }
}
