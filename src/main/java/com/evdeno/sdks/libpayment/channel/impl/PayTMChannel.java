/*
 * Runs a payment through the PayTM production SDK. The constructor signals ready at once, and
 * PaymentManager then fetches order parameters and calls launchPayTM. A TXN_SUCCESS or PENDING
 * response is first stored through RechargeRemedyManager under "paytm_pay" and reported as a state
 * change. It is then sent to the server by submitOrder. A server success, or one of three listed
 * server failure codes, removes the stored record. Every other SDK outcome is reported as a
 * failure with a null order, and no callback here is moved to the UI thread.
 */
package com.evdeno.sdks.libpayment.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evdeno.sdks.libpayment.PayListener;
import com.evdeno.sdks.libpayment.PayResultListener;
import com.evdeno.sdks.libpayment.api.server.PayTMAPI;
import com.evdeno.sdks.libpayment.bean.Order;
import com.evdeno.sdks.libpayment.bean.Product;
import com.evdeno.sdks.libpayment.bean.SubmitOrderBean;
import com.evdeno.sdks.libpayment.remedy.RechargeRemedyManager;
import com.evdeno.sdks.libpayment.remedy.bean.PayTMSubmit;
import com.evdeno.sdks.libpayment.util.LogUtil;
import com.paytm.pgsdk.PaytmClientCertificate;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;

/**
 * 支付渠道实现
 */
public class PayTMChannel extends BaseChannel {
    private Activity activity;
    private String mid;
    private String userToken;
    private PayListener payListener;
    private PayResultListener resultListener;
    private PaytmPGService paytmService = null;
    private boolean isFirst;

    public PayTMChannel(Activity activity, String mid, String userToken, PayListener payListener) {
        this.activity = activity;
        this.mid = mid;
        this.userToken = userToken;
        this.payListener = payListener;

        // The production SDK service is used for every payment.
        paytmService = PaytmPGService.getProductionService();

        // Called synchronously, so PaymentManager's onReady runs before the constructor returns.
        payListener.onReady();
    }

    @Override
    public void disconnect() {
    }

    /**
     * Builds a PaytmOrder from the server-supplied parameters and starts the SDK transaction. The
     * result arrives only through the callback below.
     */
    public void launchPayTM(final Context context, HashMap<String, String> params, final Product product, final PayResultListener listener) {
        new PaytmClientCertificate(null, null);
        PaytmOrder easyPayOrder = new PaytmOrder(params);

        // The service is initialized with no client certificate.
        paytmService.initialize(easyPayOrder, null);
        paytmService.startPaymentTransaction(context, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void networkNotAvailable() {
                Log.e("PayTMSDK", "PayTM 回调 networkNotAvailable");
                listener.onFailure(null, 10001, "networkNotAvailable");
            }

            @Override
            public void onErrorLoadingWebPage(int inErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.e("PayTMSDK", "PayTM 回调 onErrorLoadingWebPage, inErrorMessage:" + inErrorMessage);
                listener.onFailure(null, -1, "onErrorLoadingWebPage:" + inErrorMessage);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                String msg = "PayTM 回调 onTransactionResponse:" + inResponse.toString();
                Log.i("PayTMSDK", "PiELog " + msg);

                //存入到本地 保证数据的完整性
                if ("TXN_SUCCESS".equals(inResponse.getString("STATUS")) || "PENDING".equals(inResponse.getString("STATUS"))) {

                    // ORDERID keys both the stored record and its later removal in submitOrder.
                    String orderId = inResponse.getString("ORDERID");

                    PayTMSubmit payTMSubmit = new PayTMSubmit(orderId, isFirst, product.localProductId, inResponse);
                    // If the local store fails, 100001 is reported and the server is never told of
                    // the payment.
                    if (!RechargeRemedyManager.getInstance().submit("paytm_pay", payTMSubmit)) {
                        if (listener != null) {
                            listener.onFailure(null, 100001, "");
                        }
                        return;
                    }

                    // PENDING maps to state 1 and TXN_SUCCESS to state 0. The server submission
                    // follows in both cases.
                    if ("PENDING".equals(inResponse.getString("STATUS"))) {
                        //pending表示正在支付
                        listener.onStateChanged(1);
                    } else if ("TXN_SUCCESS".equals(inResponse.getString("STATUS"))) {
                        //TXN_SUCCESS表示支付成功
                        listener.onStateChanged(0);
                    }

                    // No Order exists on this path, so submitOrder reports results with a null
                    // order.
                    submitOrder(null, userToken, product, inResponse, listener);
                } else {
                    // Any other status fails with code -1, and the raw STATUS string becomes the
                    // message.
                    listener.onFailure(null, -1, inResponse.getString("STATUS"));
                }
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.e("PayTMSDK", "PayTM 回调 clientAuthenticationFailed, inErrorMessage:" + inErrorMessage);
                listener.onFailure(null, -1, "clientAuthenticationFailed:" + inErrorMessage);
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.i("PayTMSDK", "PayTM 回调 onTransactionCancel, inErrorMessage:" + inErrorMessage);
                // A cancel and a back-press both report 20001, told apart only by the message.
                listener.onFailure(null, 20001, "onTransactionCancel:" + inErrorMessage);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Log.i("PayTMSDK", "PayTM 回调 onBackPressedCancelTransaction");
                listener.onFailure(null, 20001, "onBackPressedCancelTransaction");
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.e("PayTMSDK", "PayTM 回调 someUIErrorOccurred, inErrorMessage:" + inErrorMessage);
                listener.onFailure(null, -1, "someUIErrorOccurred:" + inErrorMessage);
            }
        });
    }

    /**
     * PayTM payments start through launchPayTM; this method does nothing.
     */
    @Override
    public void startPayment(Order order, Product product, PayResultListener listener) {

    }

    /**
     * Reports the SDK response bundle to the server under mid and the user token. Both outcomes
     * may remove the locally stored record, matched by ORDERID and local product id.
     */
    public void submitOrder(final Order order, final String userToken, final Product product, final Bundle bundle, final PayResultListener listener) {
        this.resultListener = listener;

        LogUtil.logError("PayTMSDK", " ------- 正常提交订单 -----------");
        PayTMAPI.sendPaySuccess(mid, userToken, bundle, new PayTMAPI.PaySuccessListener() {

            @Override
            public void onFailure(int code, String message) {

                // For these three server codes the stored record is removed, as on success. Any
                // other failure leaves it stored.
                if (code == 6000006 || code == 6000032 || code == 6000033) {
                    String orderId = bundle.getString("ORDERID");
                    RechargeRemedyManager.getInstance().remove("paytm_pay", new PayTMSubmit(orderId, isFirst, product.localProductId));
                }

                if (listener != null) {
                    listener.onFailure(order, code, message);
                }
            }

            @Override
            public void onSuccess(final SubmitOrderBean submitResultBean) {
                String orderId = bundle.getString("ORDERID");
                RechargeRemedyManager.getInstance().remove("paytm_pay", new PayTMSubmit(orderId, isFirst, product.localProductId));

                if (listener != null) {
                    // Unlike the Google channel, onSubmitting fires only after the server has
                    // accepted the payment, immediately before onSuccess.
                    listener.onSubmitting();
                }

                if (listener != null) {
                    listener.onSuccess(order, submitResultBean);
                }
            }
        });
    }

}
