package com.evdeno.sdks.libpayment;

import com.evdeno.sdks.libpayment.bean.Order;
import com.evdeno.sdks.libpayment.bean.SubmitOrderBean;

/**
 * Pay result Listener
 */
public interface PayResultListener {

    /**
     * 开始提交，这将会在onSuccess之前回调
     */
    void onSubmitting();

    /**
     * 当状态发生变化
     *
     * @param state 当前状态
     */
    void onStateChanged(int state);

    /**
     * 当失败
     *
     * @param order   订单
     * @param code    错误码
     * @param message 错误信息
     */
    void onFailure(Order order, int code, String message);

    /**
     * 当成功支付
     *
     * @param order                 订单信息
     * @param submitResultBean      提交结果
     */
    void onSuccess(Order order, SubmitOrderBean submitResultBean);
}
