/*
 * Fetches payment channels with a GET that carries the shared params and one type entry per order
 * id. It then builds a PaymentChannel by hand from the JSON code, timestamp and optional dataInfo.
 * getChannelCall is set when the request starts and reset to null in both callbacks. Any JSON
 * error is only printed, and the listener then gets no callback.
 */
package com.evdeno.sdks.libpayment.api.server;

import android.util.Log;

import com.evdeno.sdks.libpayment.util.DataInfoParser;
import com.evdeno.sdks.libpayment.util.HttpUtil;
import com.evdeno.sdks.libpayment.bean.PaymentChannel;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPaymentChannelAPI extends ServerAPI {
    public static Call getChannelCall;

    public interface Listener {
        void onSuccess(PaymentChannel pc);

        void onFailure(IOException e);
    }

    /**
     * Each id repeats the type key: ids a and b send type=a and type=b, and no ids send no type
     * entry.
     */
    public static void getPaymentChannel(String baseUrl, String channelUrl, final Listener listener, String... orderIds) {
        List<Map.Entry<String, String>> param = new ArrayList<>();
        param.addAll(params());
        for (String id : orderIds) {
            param.add(new AbstractMap.SimpleEntry<>("type", id));
        }

        // An exception while building or enqueuing the request is only printed, and neither
        // listener method runs.
        try {
            getChannelCall = HttpUtil.get(baseUrl, param, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (e != null) {
                        Log.e("GetPaymentChannelAPI", "PiELog OkHttpUtils onFailure:" + e.getMessage());
                    }
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                    getChannelCall = null;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String str = response.body().string();
                    System.out.println(str);
                    if (listener != null) {
                        try {
                            JSONObject jSONObject = new JSONObject(str);
                            PaymentChannel paymentChannel = new PaymentChannel();
                            // getInt and getLong throw JSONException when code or timestamp is
                            // missing, which lands in the catch below.
                            paymentChannel.setCode(jSONObject.getInt("code"));
                            paymentChannel.setTimestmap(jSONObject.getLong("timestamp"));

                            // isNull is true for an absent key as well as for a JSON null, and
                            // both give a null dataInfo.
                            if (jSONObject.isNull("dataInfo")) {
                                paymentChannel.setDataInfo(null);
                            } else {
                                paymentChannel.setDataInfo(DataInfoParser.parse(
                                        jSONObject.getJSONObject("dataInfo")));
                            }

                            listener.onSuccess(paymentChannel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    getChannelCall = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
