/*
 * Holds one process-wide map from payment channel to its product list, filled from the
 * recharge_list endpoint. fetchChannels queries PaymentManager, and on a response with code 0 and
 * data it replaces the whole map before calling onSuccess. getChannelProducts then reads that map.
 * The endpoint URL is read once, when the single instance is built.
 */
package com.lansanix.pie.recharge;

import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.util.LogUtils2;
import com.evdeno.sdks.libpayment.PaymentManager;
import com.evdeno.sdks.libpayment.api.server.GetPaymentChannelAPI;
import com.evdeno.sdks.libpayment.api.server.ServerAPI;
import com.evdeno.sdks.libpayment.bean.PaymentChannel;
import com.evdeno.sdks.libpayment.bean.Product;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeChannelManager {
    private static RechargeChannelManager instance;

    private String listUrl = HostUrlCache.getUrl("recharge_list");
    private Map<String,List<Product>> channelProducts = new HashMap<>();

    /**
     * Lazy singleton. The second null check inside the lock keeps two threads that race on the
     * first call from each building an instance.
     */
    public static RechargeChannelManager getInstance(){
        if (instance == null){
            synchronized (RechargeChannelManager.class){
                if (instance == null){
                    instance = new RechargeChannelManager();
                }
            }
        }
        return instance;
    }

    public void fetchChannels(final ChannelCallback callback, String... channelIds){
        PaymentManager.queryPaymentChannel(listUrl, PiE.Companion.getUser().getLoginKey(), new GetPaymentChannelAPI.Listener() {

            @Override
            public void onFailure(IOException e) {
                LogUtils2.logError("获取渠道失败");
                if (callback != null)
                    callback.onFailure();
            }

            @Override
            public void onSuccess(PaymentChannel result) {
                // A non-zero code and a null dataInfo both end in onFailure. In those cases the
                // map keeps whatever it held before.
                if (result != null && result.getCode() == 0){
                    if (result.getDataInfo() != null) {
                        // The map is replaced, not merged, so channels missing from the new result
                        // drop out of getChannelProducts.
                        channelProducts = result.getDataInfo();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        LogUtils2.logError("获取渠道失败");
                        if (callback != null)
                            callback.onFailure();
                    }
                } else {
                    LogUtils2.logError("获取渠道失败");
                    if (callback != null)
                        callback.onFailure();
                }
            }
        }, channelIds);
    }

    /**
     * Sets the static ServerAPI.common map and clears the shared ServerAPI params before querying.
     * It passes no callback, so the outcome is visible only through getChannelProducts.
     */
    public void fetchChannelsWithCommon(Map<String, String> commonParams, String... channelIds){
        ServerAPI.common = commonParams;
        ServerAPI.params().clear();
        fetchChannels((ChannelCallback)null, channelIds);
    }

    /**
     * Returns the stored map itself. It is an empty HashMap until the first successful fetch.
     */
    public Map<String,List<Product>> getChannelProducts(){
        return channelProducts;
    }

    public interface ChannelCallback{
        void onSuccess();
        void onFailure();
    }
}
