package com.evdeno.sdks.libpayment;

/**
 * 付款监听
 */
public interface PayListener {

    /**
     * 准备就绪
     */
    void onReady();

    /**
     * 付款失败回调
     * @param code 错误码
     * @param message 错误信息
     */
    void onFailure(int code, String message);

}
