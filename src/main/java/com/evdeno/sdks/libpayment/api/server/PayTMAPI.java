/*
 * Sends three form POSTs to the payment server: createOrder, sendPaySuccess and withDraw. Each
 * carries a token header plus the shared ServerAPI params and keeps its Call in its own static
 * field. createOrder parses a BaseResponse envelope and hands dataInfo on as a map when code is 0.
 * The other two parse a SubmitOrderBean and turn non-zero codes into onFailure with a message.
 * Transport failures reach createOrder's listener as the IOException, and reach the other two as
 * code 73 with the exception message.
 */
package com.evdeno.sdks.libpayment.api.server;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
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

public class PayTMAPI extends ServerAPI {
    private static final String TAG = "PayTMAPI";

    public static Call createOrderCall;
    public static Call paySuccessCall;
    public static Call withdrawCall;

    /**
     * Generic envelope matching the JSON fields code, timestamp and dataInfo. code starts at -1,
     * so a response without a code field counts as a failure.
     */
    public static class BaseResponse<T> {
        public int code = -1;
        public long timestamp;
        public T dataInfo;
    }

    public interface Listener {
        void onSuccess(Map<String, String> orderMap);

        void onFailure(IOException e);
    }

    public static void createOrder(String baseUrl, String token, String serverProductId, int localProductId,
                                   String coupon, final Listener listener) {
        List<Map.Entry<String, String>> headers = new ArrayList<>();
        headers.add(new AbstractMap.SimpleEntry<>("token", token));
        headers.addAll(params());

        List<Map.Entry<String, String>> contents = new ArrayList<>();
        contents.add(new AbstractMap.SimpleEntry<>("type", serverProductId));
        // localProductId is sent as its decimal string, and couponCode is sent only when coupon is
        // non-null.
        contents.add(new AbstractMap.SimpleEntry<>("localProductId", String.valueOf(localProductId)));
        if (coupon != null) {
            contents.add(new AbstractMap.SimpleEntry<>("couponCode", coupon));
        }

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("PiELog createOrder onFailure");
                System.out.println(e.getMessage());
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                Log.i(TAG, "PiELog createOrder onResponse:" + str);
                try {
                    // Parsed with the raw class, so fastjson leaves dataInfo as its own JSON
                    // object type, which is a Map; the cast below is unchecked. Only JSONException
                    // is caught, and in that case the listener gets no callback.
                    BaseResponse baseResponse = JSON.parseObject(str, BaseResponse.class);
                    if (listener != null) {
                        Log.i(TAG, "PiELog createOrder baseResponse.code:" + baseResponse.code);
                        if (baseResponse.code == 0) {
                            listener.onSuccess((Map<String, String>) baseResponse.dataInfo);
                        } else {
                            // A non-zero code reaches the listener as an IOException with no
                            // message, so it cannot be told apart by code.
                            listener.onFailure(new IOException());
                        }
                    }
                } catch (JSONException e) {

                }
            }
        };

        // Only the latest createOrder call is kept; a second call replaces the reference.
        createOrderCall = HttpUtil.postForm(baseUrl, headers, contents, callback);
    }

    public interface PaySuccessListener {
        void onSuccess(SubmitOrderBean submitOrderBean);

        void onFailure(int code, String errMsg);
    }

    public static void sendPaySuccess(String baseUrl, String token, Bundle bundle, final PaySuccessListener listener) {
        List<Map.Entry<String, String>> headers = new ArrayList<>();
        headers.add(new AbstractMap.SimpleEntry<>("token", token));
        headers.addAll(params());

        List<Map.Entry<String, String>> contents = new ArrayList<>();
        // Every Bundle key becomes a form field read with getString, which yields null for values
        // that are not strings.
        for (String key : bundle.keySet()) {
            contents.add(new AbstractMap.SimpleEntry<>(key, bundle.getString(key)));
        }

        Log.i(TAG, "PiELog sendPaySuccess request:" + baseUrl);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "PiELog sendPaySuccess request onFailure:" + e.getMessage());
                System.out.println("" + call.request().url());
                if (listener != null) {
                    listener.onFailure(73, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                System.out.println("PiELog sendPaySuccess request onResponse:" + str);
                try {
                    SubmitOrderBean submitOrderBean = JSON.parseObject(str, SubmitOrderBean.class);
                    if (submitOrderBean != null) {
                        // Example: a body with code 6000032 gives onFailure(6000032, "order
                        // panding"). Codes 6000006 or 6000033 give "order repeat", and any other
                        // non-zero code gives "server no data". A null parse result gives no
                        // callback at all.
                        if (submitOrderBean.getCode() == 0) {
                            if (listener != null) {
                                listener.onSuccess(submitOrderBean);
                            }
                        } else if (submitOrderBean.getCode() == 6000006 || submitOrderBean.getCode() == 6000033) {
                            if (listener != null) {
                                listener.onFailure(submitOrderBean.getCode(), "order repeat");
                            }
                        } else if (submitOrderBean.getCode() == 6000032) {
                            if (listener != null) {
                                listener.onFailure(submitOrderBean.getCode(), "order panding");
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
                        listener.onFailure(ErrorCode.ERR_RES_ERR, "server data error ");
                    }
                }
            }
        };

        paySuccessCall = HttpUtil.postForm(baseUrl, headers, contents, callback);
    }

    public static void withDraw(String baseUrl, String token, String phone, String email,
                                double money, final PaySuccessListener listener) {
        List<Map.Entry<String, String>> headers = new ArrayList<>();
        headers.add(new AbstractMap.SimpleEntry<>("token", token));
        headers.addAll(params());

        List<Map.Entry<String, String>> contents = new ArrayList<>();
        contents.add(new AbstractMap.SimpleEntry<>("phone", phone));
        contents.add(new AbstractMap.SimpleEntry<>("email", email == null ? "" : email));
        // The cast truncates toward zero: money 12.99 is sent as 12, and -0.5 as 0.
        contents.add(new AbstractMap.SimpleEntry<>("amount", "" + (int) money));

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("PiELog createOrder onFailure:" + e.getMessage());
                if (listener != null) {
                    listener.onFailure(73, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                System.out.println("PiELog withDraw onResponse:" + str);
                try {
                    SubmitOrderBean submitOrderBean = JSON.parseObject(str, SubmitOrderBean.class);
                    if (submitOrderBean != null) {
                        // Only code 0 counts as success here. Unlike sendPaySuccess, there is no
                        // special case for repeated or pending orders.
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
                        listener.onFailure(ErrorCode.ERR_RES_ERR, "server data error ");
                    }
                }
            }
        };

        withdrawCall = HttpUtil.postForm(baseUrl, headers, contents, callback);
    }

    /**
     * ERR_RES_ERR is what sendPaySuccess and withDraw report when handling a response throws.
     */
    public static class ErrorCode {
        public static final int ERR_USER_CANCEL = 20001;
        public static final int ERR_NET_ERR = 10001;
        public static int ERR_RES_ERR = 10002;
    }
}
