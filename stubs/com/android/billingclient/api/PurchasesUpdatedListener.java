// Stand-in for Google Play Billing's PurchasesUpdatedListener (Play billing is not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases);
}
