/*
 * Posts a create-order form to baseUrl with a token header plus the shared ServerAPI params, and
 * reports the result to a Listener. Any response, whatever its status, ends in onSuccess with the
 * parsed Order, or with an empty Order if parsing fails. Only transport failures reach onFailure.
 */
package com.evdeno.sdks.libpayment.api.server;

import com.alibaba.fastjson.JSON;
import com.evdeno.sdks.libpayment.util.HttpUtil;
import com.evdeno.sdks.libpayment.util.LogUtil;
import com.evdeno.sdks.libpayment.bean.Order;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CreateOrderAPI extends ServerAPI {
    /**
     * Holds only the latest request; each createOrder call overwrites it.
     */
    public static Call createOrderCall;

    public interface Listener {
        void onSuccess(Order order);

        void onFailure(IOException e);
    }

    public static void createOrder(String baseUrl, String token, String orderId, String itemId, String coupon,
                                   final Listener listener) {
        List<Map.Entry<String, String>> headers = new ArrayList<>();
        headers.add(new AbstractMap.SimpleEntry<>("token", token));
        headers.addAll(params());

        List<Map.Entry<String, String>> contents = new ArrayList<>();
        // The orderId argument is sent under the type key. The coupon entry is added even when
        // null; how a null value is encoded is up to HttpUtil.
        contents.add(new AbstractMap.SimpleEntry<>("type", orderId));
        contents.add(new AbstractMap.SimpleEntry<>("localProductId", itemId));
        contents.add(new AbstractMap.SimpleEntry<>("couponCode", coupon));

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logError("createOrder onFailure", e.getMessage());
                System.out.println(e.getMessage());
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                LogUtil.logError("createOrder onResponse", str);

                System.out.println(str);
                if (listener != null) {
                    Order order = null;
                    try {
                        order = JSON.parseObject(str, Order.class);
                    } catch (Exception e) {

                    }
                    // Callers must inspect the Order fields to tell a real order from a failed
                    // parse.
                    if (order == null) {
                        order = new Order();
                    }
                    listener.onSuccess(order);
                }
            }
        };

        createOrderCall = HttpUtil.postForm(baseUrl, headers, contents, callback);
    }
}
