/*
 * Contract through which PaymentManager starts a payment on a channel and releases the one it
 * replaces.
 */
package com.evdeno.sdks.libpayment.channel;

import com.evdeno.sdks.libpayment.PayResultListener;
import com.evdeno.sdks.libpayment.bean.Order;
import com.evdeno.sdks.libpayment.bean.Product;

/**
 * 支付渠道
 */
public interface PaymentChannel2 {

    void disconnect();

    void startPayment(Order order, Product product, PayResultListener listener);
}
