package com.evdeno.sdks.libpayment.channel.impl;

import com.evdeno.sdks.libpayment.channel.PaymentChannel2;

/**
 * 支付渠道实现
 */
public abstract class BaseChannel implements PaymentChannel2 {

}
