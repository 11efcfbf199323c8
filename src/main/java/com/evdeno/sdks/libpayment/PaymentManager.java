/*
 * Runs an in-app purchase through either a Google billing channel or a PayTM channel, holding one
 * active channel per manager. A payByGoogle or payByPayTM call disconnects the previous channel
 * and builds a new one with a PayListener. That channel calls onReady once it can take a payment.
 * onReady then creates a server order: for Google through createOrder, which saves the order
 * locally and calls startPayment, and for PayTM through PayTMAPI, which passes the returned
 * parameters to launchPayTM. Any failure before the payment starts is sent to the caller's
 * PayResultListener with a null order, except server-side order errors, which carry the order.
 */
package com.evdeno.sdks.libpayment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.evdeno.sdks.libpayment.api.server.CreateOrderAPI;
import com.evdeno.sdks.libpayment.api.server.GetPaymentChannelAPI;
import com.evdeno.sdks.libpayment.api.server.PayTMAPI;
import com.evdeno.sdks.libpayment.api.server.SubmitOrderAPI;
import com.evdeno.sdks.libpayment.bean.Order;
import com.evdeno.sdks.libpayment.bean.OrderInfo;
import com.evdeno.sdks.libpayment.bean.Product;
import com.evdeno.sdks.libpayment.bean.User;
import com.evdeno.sdks.libpayment.channel.PaymentChannel2;
import com.evdeno.sdks.libpayment.channel.impl.GoogleBillingChannel;
import com.evdeno.sdks.libpayment.channel.impl.PayTMChannel;
import com.evdeno.sdks.libpayment.remedy.RechargeRemedyManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付管理器，主要用于创建渠道
 */
public class PaymentManager {

    private static final String TAG = "b";
    /**
     * At most one channel is kept: each payBy method disconnects and drops the old one before
     * assigning. createOrder's success path and the PayTM order callback read this field when they
     * run, so it must already hold the new channel by then.
     */
    private PaymentChannel2 channel;
    private Activity activity;

    public PaymentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static pass-through: the channel list can be queried without an Activity or a manager
     * instance.
     */
    public static void queryPaymentChannel(String appId, String appVersion, GetPaymentChannelAPI.Listener listener, String... currency) {
        GetPaymentChannelAPI.getPaymentChannel(appId, appVersion, listener, currency);
    }

    /**
     * Asks the server for an order under the given channel id. Both callbacks are posted to the
     * Activity's UI thread before the caller's listener runs. On success with code 0 and data
     * present, it saves the order and hands it to the current channel's startPayment.
     */
    private void createOrder(final String appId, final String userToken, final String userId, String channelId, final Product product, final String thirdUserId, final PayResultListener listener) {
        CreateOrderAPI.createOrder(appId, userToken, channelId, product.localProductId + "", thirdUserId, new CreateOrderAPI.Listener() {

            @Override
            public void onFailure(final IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The exception may be null, in which case the message is empty; the
                        // failure is always reported with code 71 and no order.
                        String errorMsg = e != null ? e.getMessage() : "";
                        listener.onFailure(null, 71, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(final Order order) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 continues; any other code is passed through as the failure
                        // code, with the order attached. A code 0 without data is also treated as
                        // a failure.
                        if (order.getCode() == 0) {
                            if (order.getDataInfo() == null) {
                                listener.onFailure(order, SubmitOrderAPI.RESPOND_ERROR, "server no data");
                                return;
                            }
                            //创建订单成功后 保存订单信息
                            OrderInfo orderInfo = new OrderInfo
                                    (!TextUtils.isEmpty(thirdUserId), order.getCode(),
                                            order.getTimestmap(), order.getDataInfo().getBalance()
                                            , order.getDataInfo().getCurrency(), order.getDataInfo().getLocalProductId()
                                            , order.getDataInfo().getMoney(), order.getDataInfo().getOrderId()
                                            , order.getDataInfo().getReturnBalance(), order.getDataInfo().getRechargeSerialId()
                                            , userId);

                            // The order is saved before the purchase starts, so
                            // GoogleBillingChannel can later rebuild a submission from it with
                            // getSavedOrderInfo when it finds an unconsumed purchase. isFirst is
                            // true exactly when thirdUserId is non-empty.
                            RechargeRemedyManager.getInstance().saveOrderInfo(orderInfo);

                            // channel is the channel whose onReady led to this call, so
                            // startPayment must not be called before a payBy method has assigned
                            // it.
                            channel.startPayment(order, product, listener);
                        } else {
                            listener.onFailure(order, order.getCode(), "该错误码是服务器的错误码");
                        }

                    }
                });
            }
        });
    }

    public PaymentChannel2 getChannel() {
        return channel;
    }

    /**
     * PayTM 提现
     */
    public void withdraw(final String appId, final User user, String payTMPhone, double money, PayTMAPI.PaySuccessListener successListener){
        // Withdrawal goes straight to PayTMAPI with the user's token and uses no channel.
        PayTMAPI.withDraw(appId, user.token, payTMPhone, "", money, successListener);
    }

    /**
     * PayTMChannel calls onReady from inside its own constructor, so the PayTM order request below
     * is sent right away, with channel id "6".
     */
    public void payByPayTM(final String appId, final String mid, final String thirdUserId, final User user, final Product product, final PayResultListener listener){
        if (channel != null) {
            channel.disconnect();
            channel = null;
        }
        channel = new PayTMChannel(activity, mid, user.token, new PayListener() {

            @Override
            public void onReady() {
                PayTMAPI.createOrder(appId, user.token, "6", product.localProductId, thirdUserId, new PayTMAPI.Listener() {
                    @Override
                    public void onFailure(IOException e) {
                        Log.i(TAG, "PiELog PayTMPay createOrder onFailure");
                        // e is dereferenced here without the null check used in createOrder.
                        listener.onFailure(null, 10001, e.getMessage());
                    }

                    @Override
                    public void onSuccess(Map<String, String> paramMap) {
                        Log.i(TAG, "PiELog PayTMPay createOrder onSuccess");
                        // The server's Map is copied into a HashMap because launchPayTM takes a
                        // HashMap.
                        HashMap<String, String> params = new HashMap<>();
                        params.putAll(paramMap);
                        ((PayTMChannel) channel).launchPayTM(activity, params, product, listener);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                Log.i(TAG, "PiELog PayTMPay PayTMSDK failure");
                listener.onFailure(null, code, message);
            }
        });
    }

    /**
     * A non-empty thirdUserId becomes the channel's isFirst flag. authToken fills the
     * constructor's serverOrderId parameter and user.token fills its payload parameter.
     */
    public void payByGoogle( final String appId, final String authToken, String pubKey, final String thirdUserId, final User user,
                        final Product product, final PayResultListener listener){
        if (channel != null) {
            channel.disconnect();
            channel = null;
        }
        channel = new GoogleBillingChannel(activity, pubKey, !TextUtils.isEmpty(thirdUserId), authToken, user.token, new PayListener() {

            @Override
            public void onReady() {
                // The Google order uses channel id "1". The purchase itself starts only after the
                // server order succeeds, in createOrder.
                createOrder(appId, user.token, user.id, "1", product, thirdUserId, listener);
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onFailure(null, code, message);
            }
        });
    }
}
