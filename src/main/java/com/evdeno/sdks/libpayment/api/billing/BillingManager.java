/*
 * Wraps a Google Play BillingClient bound to one Activity and reports outcomes to a
 * BillingCallback. The constructor registers this object as purchase listener, connects, and
 * queries existing purchases once setup succeeds. Consume, purchase launch and queries all pass
 * through runWhenConnected. It runs the action at once while the connected flag is set, and
 * otherwise after a new successful connection. Purchase-flow results and queried inventory both
 * end in onPurchasesUpdated, told apart by OK versus the code 21 that query results carry. destroy
 * belongs last, as it can clear the client the other methods use.
 */
package com.evdeno.sdks.libpayment.api.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClient.FeatureType;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 内购结算对象封装
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * 执行内购的Activity
     */
    private final Activity activity;

    private int responseCode = -1;
    /**
     * 购买列表
     */
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * 结算连接状态标识
     */
    private boolean connected;

    private String publicKey = "CONSTRUCT_YOUR_KEY_AND_PLACE_IT_HERE";

    /**
     * Tokens already passed to consume, created on first use. Entries are never removed, so a
     * second consume of the same token is skipped for the life of this manager, whatever the first
     * consume returned.
     */
    private Set<String> consumedTokens;

    /**
     * 内购监听接口
     */
    private final BillingCallback listener;

    /**
     * 内购客户端
     */
    private BillingClient billingClient;

    public BillingManager(Activity activity, String publicKey, BillingCallback listener) {
        this.activity = activity;
        this.publicKey = publicKey;
        this.listener = listener;
        // Passing this as listener routes every purchase-flow result into onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        Log.d("BillingManager", "Starting setup.");
        // connect is called directly because connected is still false here. The inventory query
        // runs only if setup returns OK; otherwise onError gets the setup code.
        connect(new Runnable() {
            public void run() {
                Log.d("BillingManager", "Setup successful. Querying inventory.");
                BillingManager.this.queryPurchases2();
            }
        });
    }

    private void processQueryResult(Purchase.PurchasesResult purchasesResult) {
        // A null client means destroy already ran, so a query finishing afterwards is only logged.
        // The list handed on may already hold the subscriptions that queryPurchases2 added.
        if (this.billingClient != null && purchasesResult.getResponseCode() == BillingResponse.OK) {
            Log.d("BillingManager", "Query inventory was successful.");
            this.purchases.clear();
            // 21 标记为查询已有购买的结果
            onPurchasesUpdated(21, purchasesResult.getPurchasesList());
            return;
        }
        String str = "BillingManager";
        StringBuilder append = new StringBuilder().append("Billing client was null or result code (")
                .append(purchasesResult.getResponseCode())
                .append(") was bad - quitting");
        Log.w(str, append.toString());
    }

    /**
     * The flag is only as fresh as the last state callback, since onBillingServiceDisconnected
     * clears it. When a new setup fails, the action is dropped and only listener.onError hears
     * about it.
     */
    private void runWhenConnected(Runnable onConnected) {
        if (this.connected) {
            onConnected.run();
        } else {
            connect(onConnected);
        }
    }

    public void destroy() {
        Log.d("BillingManager", "Destroying the manager.");
        // Only a ready client is ended and cleared; a client that is still connecting is left in
        // place.
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
    }

    /**
     * Example with two calls for the same purchase. The first finds no set, creates it, adds the
     * token and schedules consumeAsync. The second finds the token and returns without any
     * callback to the listener.
     */
    public void consume(final Purchase purchase) {
        if (this.consumedTokens == null) {
            this.consumedTokens = new HashSet<>();
        } else if (this.consumedTokens.contains(purchase.getPurchaseToken())) {
            Log.i("BillingManager", "Token was already scheduled to be consumed - skipping...");
            return;
        }
        this.consumedTokens.add(purchase.getPurchaseToken());
        final ConsumeResponseListener finalOnConsumedListener = new ConsumeResponseListener() {
            // The token argument is ignored; the listener gets back the Purchase object that was
            // given to consume.
            public void onConsumeResponse(@BillingResponse int responseCode, String purchaseToken) {
                listener.onConsumed(purchase, responseCode);
            }
        };
        runWhenConnected(new Runnable() {
            public void run() {
                BillingManager.this.billingClient.consumeAsync(purchase.getPurchaseToken(), finalOnConsumedListener);
            }
        });
    }

    /**
     * Each call starts a new connection. On OK (0) it sets connected and runs the optional
     * runnable. On any other code it reports onError and drops the runnable. The code is stored in
     * responseCode either way.
     */
    public void connect(final Runnable onSetupFinishedRunnable) {
        this.billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingServiceDisconnected() {
                BillingManager.this.connected = false;
            }

            public void onBillingSetupFinished(@BillingResponse int resultCode) {
                Log.d("BillingManager", "Setup finished. Response code: " + resultCode);
                if (resultCode == 0) {
                    BillingManager.this.connected = true;
                    if (onSetupFinishedRunnable != null) {
                        onSetupFinishedRunnable.run();
                    }
                } else {
                    BillingManager.this.listener.onError(resultCode);
                }
                BillingManager.this.responseCode = resultCode;
            }
        });
    }

    public void launchPurchase(String sku, String type) {
        launchPurchaseWithOldSkus(sku, null, type);
    }

    /**
     * A null oldSkus means a plain purchase, which is what launchPurchase passes. The client check
     * inside the runnable covers destroy clearing the client between scheduling and running. The
     * flow result arrives later in onPurchasesUpdated.
     */
    public void launchPurchaseWithOldSkus(final String sku, final ArrayList<String> oldSkus, final String type) {
        runWhenConnected(new Runnable() {
            public void run() {
                StringBuilder append = new StringBuilder().append("Launching in-app purchase flow. Replace old SKU? ");
                boolean z = oldSkus != null;
                Log.d("BillingManager", append.append(z).toString());
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(sku).setType(type).setOldSkus(oldSkus).build();
                if (BillingManager.this.billingClient != null) {
                    BillingManager.this.billingClient.launchBillingFlow(BillingManager.this.activity, purchaseParams);
                }
            }
        });
    }

    public boolean areSubscriptionsSupported2() {
        int responseCode = this.billingClient.isFeatureSupported(FeatureType.SUBSCRIPTIONS);
        if (responseCode != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    public void queryPurchases2() {
        runWhenConnected(new Runnable() {
            public void run() {
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = BillingManager.this.billingClient.queryPurchases(SkuType.INAPP);
                Log.i("BillingManager", "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");

                if (BillingManager.this.areSubscriptionsSupported2()) {
                    Purchase.PurchasesResult subscriptionResult = BillingManager.this.billingClient.queryPurchases(SkuType.SUBS);
                    Log.i("BillingManager", "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - time) + "ms");
                    Log.i("BillingManager", "Querying subscriptions result code: " + subscriptionResult.getResponseCode() + " res: " + subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == 0) {
                        // Merging relies on this being the same list that processQueryResult later
                        // reads from purchasesResult. The in-app response code alone decides
                        // whether the merged result is forwarded, so a failed in-app query also
                        // drops good subscription results.
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Log.e("BillingManager", "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == 0) {
                    Log.i("BillingManager", "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w("BillingManager", "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                }

                BillingManager.this.processQueryResult(purchasesResult);
            }
        });
    }

    /**
     * The boolean sent to onPurchasesResult marks where the list came from, not success. It is
     * true for results of a purchase flow and false for inventory queried with code 21.
     * USER_CANCELED and every other code go to onError with that code.
     */
    public void onPurchasesUpdated(@BillingResponse int resultCode, List<Purchase> purchases) {
        if (resultCode == BillingResponse.OK) {
            this.listener.onPurchasesResult(true, purchases);
        } else if (resultCode == 21) {
            this.listener.onPurchasesResult(false, purchases);
        } else if (resultCode == BillingResponse.USER_CANCELED) {
            Log.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            this.listener.onError(resultCode);
        } else {
            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + resultCode);
            this.listener.onError(resultCode);
        }
    }

    public interface BillingCallback {
        void onError(int responseCode);

        void onConsumed(Purchase purchase, int responseCode);

        void onPurchasesResult(boolean statueOk, List<Purchase> allPurchases);
    }
}
