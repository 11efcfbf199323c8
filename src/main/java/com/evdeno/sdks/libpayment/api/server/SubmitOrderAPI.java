/*
 * Reports completed payments to the server with form POSTs. googleSubmitOrder sends the Google
 * Play signature, the purchase data and the recharge serial id, and checks both the HTTP status
 * and the server code. gpaySubmitOrder and paymentWallSubmitOrder post an empty body and pass
 * whatever fastjson parses straight to onSuccess. All three share the static submitOrderCall, so
 * it holds whichever request started last. Transport failures reach the listener as code 73 with
 * the exception message.
 */
package com.evdeno.sdks.libpayment.api.server;

import com.alibaba.fastjson.JSON;
import com.evdeno.sdks.libpayment.util.HttpUtil;
import com.evdeno.sdks.libpayment.bean.SubmitOrderBean;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SubmitOrderAPI extends ServerAPI {
    public static Call submitOrderCall;
    /**
     * Code reported by googleSubmitOrder when reading or parsing a 200 response throws.
     */
    public static int RESPOND_ERROR = 999;

    public interface Listener {
        void onSuccess(SubmitOrderBean submitOrderBean);

        void onFailure(int code, String errorMsg);
    }

    public static void googleSubmitOrder(String baseUrl, String signature, String purchaseData, String orderId,
                                         boolean isFirstRecharge,
                                         final Listener listener) {
        List<Map.Entry<String, String>> param = new ArrayList<>();
        param.addAll(params());

        List<Map.Entry<String, String>> content = new ArrayList<>();
        content.add(new AbstractMap.SimpleEntry<>("signature", signature));
        content.add(new AbstractMap.SimpleEntry<>("purchase_data", purchaseData));
        content.add(new AbstractMap.SimpleEntry<>("recharge_serial_id", orderId));
        System.out.println("is first recharge - " + isFirstRecharge);
        // First recharges also send coupon_code FIRST_RECHARGE; otherwise no coupon field is sent.
        if (isFirstRecharge) {
            content.add(new AbstractMap.SimpleEntry<>("coupon_code", "FIRST_RECHARGE"));
        }

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
                if (listener != null) {
                    listener.onFailure(73, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is parsed. Any other status, say 500, gives onFailure(500,
                // "request server fail") without reading the body.
                if (response.code() == 200) {
                    String str = response.body().string();
                    System.out.println(str);
                    try {
                        SubmitOrderBean submitOrderBean = com.alibaba.fastjson.JSON.parseObject(str, SubmitOrderBean.class);
                        // A null parse result gives no callback, and a non-zero server code is
                        // passed through with "server no data".
                        if (submitOrderBean != null) {
                            if (submitOrderBean.getCode() == 0) {
                                if (listener != null) {
                                    listener.onSuccess(submitOrderBean);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure(submitOrderBean.getCode(), "server no data");
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        if (listener != null) {
                            listener.onFailure(RESPOND_ERROR, "server data error ");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(response.code(), "request server fail");
                    }
                }
            }
        };

        // The shared params go in the argument slot that the other APIs fill with headers, and no
        // token is sent for this request.
        submitOrderCall = HttpUtil.postForm(baseUrl, param, content, callback);
    }

    /**
     * The URL is used as given, and the request carries only the shared params.
     */
    public static void gpaySubmitOrder(String gpayUrl, String rechargeSerialId,
                                       final Listener listener) {
        List<Map.Entry<String, String>> param = new ArrayList<>();
        param.addAll(params());

        // There is no status check: onSuccess receives the parse result even for a non-zero code
        // or a null bean, so callers must check it. A parse exception leaves the callback without
        // calling the listener.
        submitOrderCall = HttpUtil.postForm(gpayUrl, param, new ArrayList<Map.Entry<String, String>>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
                if (listener != null) {
                    listener.onFailure(73, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                System.out.println(str);
                if (listener != null) {
                    SubmitOrderBean submitOrderBean = JSON.parseObject(str, SubmitOrderBean.class);
                    listener.onSuccess(submitOrderBean);
                }
            }
        });
    }

    public static void paymentWallSubmitOrder(String paymentwallUrl, String appId,
                                              final Listener listener) {
        List<Map.Entry<String, String>> param = new ArrayList<>();
        param.addAll(params());

        // Same flow as gpaySubmitOrder, sent to paymentwallUrl.
        submitOrderCall = HttpUtil.postForm(paymentwallUrl, param, new ArrayList<Map.Entry<String, String>>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.getMessage());
                if (listener != null) {
                    listener.onFailure(73, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                System.out.println(str);
                if (listener != null) {
                    SubmitOrderBean submitOrderBean = JSON.parseObject(str, SubmitOrderBean.class);
                    listener.onSuccess(submitOrderBean);
                }
            }
        });
    }
}
