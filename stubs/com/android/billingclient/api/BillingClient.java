// Stand-in for Google Play Billing's BillingClient (Play billing is not rebuilt here). It answers
// UNPAID: setup succeeds and nothing is owned, but every purchase flow ends as cancelled by the user.
// Only a test may switch it to paid (setPaidForTest), which makes a purchase flow complete with a
// purchase of the asked sku (test token and signature) until that purchase is consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private static volatile boolean paidForTest;

    /** For tests only: true makes purchase flows complete as paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned = Collections.synchronizedList(new ArrayList<Purchase>());
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored and build never checks the listener; the library's build throws
     * IllegalArgumentException when either is missing.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup is reported OK every time and onBillingServiceDisconnected is never called, whereas
     * the library binds to the Play Store service, whose setup can fail or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Every feature is reported unsupported here; the library answers from the installed Play
     * Store.
     */
    public int isFeatureSupported(String feature) {
        return BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> result = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getSkuType().equals(skuType)) result.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, result);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int code;
        final List<Purchase> purchases;
        if (paidForTest) {
            Purchase purchase = Purchase.forTest(params.getSku(), params.getType() == null ? SkuType.INAPP : params.getType());
            owned.add(purchase);
            code = BillingResponse.OK;
            purchases = new ArrayList<>(Collections.singletonList(purchase));
        } else {
            code = BillingResponse.USER_CANCELED;
            purchases = null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPurchasesUpdated(code, purchases);
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        boolean removed = false;
        synchronized (owned) {
            for (int i = 0; i < owned.size(); i++) {
                if (owned.get(i).getPurchaseToken().equals(purchaseToken)) {
                    owned.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        final int code = removed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        main.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(code, purchaseToken);
            }
        });
    }
}
