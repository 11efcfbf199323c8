package com.evdeno.sdks.libpayment.channel.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.Purchase;
import com.evdeno.sdks.libpayment.PayListener;
import com.evdeno.sdks.libpayment.PayResultListener;
import com.evdeno.sdks.libpayment.api.billing.BillingManager;
import com.evdeno.sdks.libpayment.api.server.SubmitOrderAPI;
import com.evdeno.sdks.libpayment.bean.Order;
import com.evdeno.sdks.libpayment.bean.OrderInfo;
import com.evdeno.sdks.libpayment.bean.Product;
import com.evdeno.sdks.libpayment.bean.SubmitOrderBean;
import com.evdeno.sdks.libpayment.remedy.RechargeRemedyManager;
import com.evdeno.sdks.libpayment.remedy.bean.GoogleSubmit;
import com.evdeno.sdks.libpayment.util.LogUtil;

import java.util.List;

/**
 * Runs a Google Play purchase in two phases around a BillingManager built in the constructor. In
 * the first phase, a non-success purchases callback lists leftover purchases, which are stored
 * through RechargeRemedyManager and consumed. payListener.onReady fires once the last of them has
 * been consumed, or at once if there are none. After startPayment has set order and
 * resultListener, the second phase runs. A successful purchase is stored locally, the saved order
 * is cleared, the purchase is submitted to the server by submitOrder and then consumed. A
 * successful server reply removes the stored record and reports onSuccess.
 */
public class GoogleBillingChannel extends BaseChannel {

    private String serverOrderId;
    private BillingManager billingClient;
    private Activity activity;
    private PayResultListener resultListener;
    private Order order;
    private String payload;
    private String publicKey;
    private PayListener payListener;

    //最近一次待消耗订单的购买时间
    private long lastPurchaseTime;

    /**
     * Sent with every submission; PaymentManager sets it to true when a third-party user id is
     * present.
     */
    private boolean isFirst;
    /**
     * Submission built for a leftover purchase; it is sent by submitGoogle only when that
     * purchase's consume callback succeeds.
     */
    private GoogleSubmit pendingSubmit;

    public GoogleBillingChannel(Activity activity, String publicKey, boolean isFirst, String serverOrderId, String payload, PayListener payListener) {
        this.activity = activity;
        this.publicKey = publicKey;
        this.serverOrderId = serverOrderId;
        this.isFirst = isFirst;

        this.payload = payload;
        this.payListener = payListener;

        billingClient = new BillingManager(activity, publicKey, new BillingManager.BillingCallback() {
            @Override
            public void onConsumed(Purchase purchase, int result) {
                System.out.println("onConsumeFinished() lastTimeOrderTime:" + lastPurchaseTime + " result:" + result);
                // Result 0 is treated as a successful consume. Only the purchase whose time
                // matches lastPurchaseTime advances the flow. For example, if leftovers bought at
                // 1000 and 2000 are consumed, only the consume for 2000 triggers submitGoogle and
                // onReady.
                if (result == 0) {
                    if (lastPurchaseTime == purchase.getPurchaseTime()) {
                        if (payListener != null) {
                            RechargeRemedyManager.getInstance().submitGoogle(pendingSubmit);
                            payListener.onReady();
                        }
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed consume of the tracked purchase reports 200001 to the
                            // PayListener on the UI thread, so no order is created.
                            if (lastPurchaseTime == purchase.getPurchaseTime()) {
                                if (payListener != null) {
                                    payListener.onFailure(200001, "consume history fail");
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onPurchasesResult(boolean paySuccess, List<Purchase> purchases) {
                // This branch reads order, so it relies on startPayment having run first.
                if (paySuccess) {
                    if (purchases == null) {
                        return;
                    }
                    for (Purchase purchase : purchases) {
                        LogUtil.logError("GoogleBillingSDK", "has a data " + " paySuccess");
                        //1.保存消费数据
                        if (RechargeRemedyManager.getInstance().submit("google_pay", new GoogleSubmit(order.getDataInfo().getRechargeSerialId(), purchase.getOriginalJson(), purchase.getSignature(), isFirst, order.getDataInfo().getLocalProductId()))) {
                            //获得保存之后 就可以删除本地存储的数据
                            RechargeRemedyManager.getInstance().deleteOrderInfo();

                            // The recharge serial id becomes the orderId, both for the server call
                            // and for the record removed on success.
                            submitOrder (purchase, order.getDataInfo().getRechargeSerialId());
                            //3、消耗订单
                            billingClient.consume(purchase);
                            System.out.println("onPurchasesUpdated() paySuccess:" + paySuccess);
                        } else {
                            // If the local store fails, 100001 is reported and the loop ends, so
                            // this purchase and any later ones are neither submitted nor consumed.
                            if (resultListener != null) {
                                resultListener.onFailure(order, 100001, "");
                            }
                            return;
                        }
                    }
                } else {
                    // A non-success result that carries purchases is handled as unconsumed earlier
                    // purchases.
                    if (purchases != null && purchases.size() > 0) {
                        for (Purchase purchase : purchases) {
                            // This is overwritten on each pass, so after the loop it holds the
                            // time of the last purchase. Only that purchase's consume callback can
                            // signal ready.
                            lastPurchaseTime = purchase.getPurchaseTime();
                            LogUtil.logError("GoogleBillingSDK", "current thread id:" + Thread.currentThread().getId() + " , should consume a purchase " + purchase.getOriginalJson());
                            //获取本地订单
                            String savedOrderInfo = RechargeRemedyManager.getInstance().getSavedOrderInfo();

                            // If a saved order exists, the submission is rebuilt from it and the
                            // purchase is consumed only once the store succeeds. Without a saved
                            // order, the purchase is consumed without being recorded.
                            if (savedOrderInfo != null && !TextUtils.isEmpty(savedOrderInfo)) {
                                OrderInfo orderInfo = JSON.parseObject(savedOrderInfo, OrderInfo.class);

                                //1.保存消费数据
                                pendingSubmit = new GoogleSubmit(orderInfo.getRechargeSerialId(), purchase.getOriginalJson(), purchase.getSignature(), orderInfo.isFirst(), orderInfo.getLocalProductId());

                                if (RechargeRemedyManager.getInstance().submit("google_pay", pendingSubmit)) {
                                    //2.成功之后才消耗订单
                                    billingClient.consume(purchase);
                                    RechargeRemedyManager.getInstance().deleteOrderInfo();
                                }
                            } else {
                                billingClient.consume(purchase);
                            }
                        }
                    } else if (payListener != null) {
                        // When no leftovers remain, any saved order is dropped and the channel
                        // signals ready. If payListener is null, nothing further happens.
                        RechargeRemedyManager.getInstance().deleteOrderInfo();
                        payListener.onReady();
                    }
                }
                System.out.println("onPurchasesUpdated() purchases size:" + (purchases != null ? purchases.size() : 0));
            }

            @Override
            public void onError(final int errorCode) {
                // Errors that arrive while the Activity is finishing are dropped, so no UI-thread
                // work is posted to it.
                if (activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any billing error discards the saved order before the failure is
                        // reported.
                        RechargeRemedyManager.getInstance().deleteOrderInfo();
                        if (resultListener != null) {
                            resultListener.onFailure(order, errorCode, "");
                        }
                    }
                });
            }
        });
    }


    /**
     * 提交 给后台进行处理
     */
    private void submitOrder (final Purchase purchase, final String orderId) {

        //2、后台验证
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    //开始提交时回调
                    resultListener.onSubmitting();
                }
            }
        });

        LogUtil.logError("GoogleBillingSDK", " ------- 正常提交订单 -----------");

        // serverOrderId holds whatever PaymentManager passed as authToken.
        SubmitOrderAPI.googleSubmitOrder(serverOrderId, purchase.getSignature(), purchase.getOriginalJson(), orderId, isFirst, new SubmitOrderAPI.Listener() {
            @Override
            public void onFailure(final int code, final String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultListener != null) {
                            resultListener.onFailure(order, code, message);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final SubmitOrderBean submitResultBean) {
                //移除本地保存的提交数据
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The record is removed using the same fields as the one stored at
                        // purchase time, so the removal targets that stored entry.
                        RechargeRemedyManager.getInstance().remove("google_pay", new GoogleSubmit(orderId, purchase.getOriginalJson(), purchase.getSignature(), isFirst, order.getDataInfo().getLocalProductId()));

                        if (resultListener != null) {
                            resultListener.onSuccess(order, submitResultBean);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void disconnect() {
        // Destroys the BillingManager. PaymentManager calls this before it replaces the channel.
        if (billingClient != null) {
            billingClient.destroy();
        }
    }

    @Override
    public void startPayment(Order order, Product product, PayResultListener listener) {
        this.order = order;
        this.resultListener = listener;

        // State 0 is reported before the billing flow launches; the purchase is requested as an
        // "inapp" product.
        listener.onStateChanged(0);
        billingClient.launchPurchase(product.paymentProductId, "inapp");
    }
}
