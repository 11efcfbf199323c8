/*
 * Holds the recharge products for one channel and reads balances from the current user in
 * PiE.Companion. loadData first uses the products already cached by RechargeChannelManager. Only
 * when that list is null or empty does it fetch channels from the server. It then signals the
 * caller with a null payload, and callers read the result through getProductList.
 */
package com.lansanix.pie.zzz.account;

import com.lansanix.pie.PiE;
import com.lansanix.pie.business.UserInfoLoader;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.recharge.RechargeChannelManager;
import com.evdeno.sdks.libpayment.bean.Product;

import java.util.List;

public class AccountModel{

    /**
     * Replaced on each loadData call, and stays null until a load finds the channel in the map.
     */
    private List<? extends Product> productList;

    public final List<Product> getProductList() {
        // An unchecked cast of the wildcard list, so callers should only read from it.
        return (List<Product>) this.productList;
    }

    public final void loadData(final String channel , final SimpleCallBack<BaseResourceBean> callback) {

        RechargeChannelManager mrc = RechargeChannelManager.getInstance();
        productList = mrc.getChannelProducts().get(channel);

        // Example: a cached list of 3 products reports success at once with no network call, while
        // an empty or missing list falls through to the fetch.
        if (productList != null && productList.size() != 0) {
            // This path calls callback without a null check, so callers must pass a non-null
            // callback.
            callback.onSuccess(null);
            return;
        }

        RechargeChannelManager.getInstance().fetchChannels(new RechargeChannelManager.ChannelCallback() {
            @Override
            public void onSuccess() {
                RechargeChannelManager mrc = RechargeChannelManager.getInstance();
                // Reads the map again after the fetch; the list may still be null if the channel
                // has no products, and success is reported anyway.
                productList = mrc.getChannelProducts().get(channel);
                if (callback != null){
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null){
                    callback.onFaile();
                }
            }
        },channel);

        new UserInfoLoader();
    }

    public final void setProductList(List<? extends Product> productList) {this.productList = productList;}

    /**
     * Each balance getter reads the user object afresh, so it reflects the latest user and assumes
     * a user is set.
     */
    public final double getBalanceDiamondCount() {
        return PiE.Companion.getUser().getBalance();
    }

    public final double getBalanceGoldCount() {
        return PiE.Companion.getUser().getBeans();
    }

    public final double getBalancePiECount() {
        return PiE.Companion.getUser().getFruit();
    }

    public final double getBalanceGold4Count() {
        return PiE.Companion.getUser().getGold4();
    }

}
