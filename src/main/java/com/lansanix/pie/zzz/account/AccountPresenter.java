/*
 * Connects AccountView to AccountModel. loadData asks the model for a channel's products and tells
 * the view which type changed. getBalanceCount pushes four balances to the view, each tagged with
 * a string key.
 */
package com.lansanix.pie.zzz.account;

import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.ui.MVPBase.MVPBasePresenter;
import com.evdeno.sdks.libpayment.bean.Product;

import java.util.List;

public final class AccountPresenter extends MVPBasePresenter<AccountView> {

    private AccountModel accountModel = new AccountModel();

    /**
     * type is used as the channel and echoed back through onProductUpdate so the view knows which
     * list to refresh; the view then reads the products through getProductData.
     */
    public final void loadData(final String type) {
        if ((null != accountModel)) {
            accountModel.loadData(type, new SimpleCallBack<BaseResourceBean>() {
                @Override
                public void onSuccess(BaseResourceBean data) {
                    if (null != getView()) {
                        getView().onProductUpdate(type);
                    }
                }

                @Override
                public void onFaile() {
                }
            });
        }
    }

    public final void getBalanceCount() {

        // The view is checked before every push because it can detach between calls.
        if (null != getView()) {
            getView().onBalanceUpdate(getBalanceDiamondCount(), "diamond");
        }
        if (null != getView()) {
            getView().onBalanceUpdate(getBalanceGoldCount(), "gold");
        }
        if (null != getView()) {
            getView().onBalanceUpdate(getBalancePiECount(), "pie");
        }
        if (null != getView()) {
            // The "money" key carries the model's gold4 value.
            getView().onBalanceUpdate(getBalanceMoneyCount(), "money");
        }
    }

    public final double getBalanceDiamondCount() {
        return accountModel.getBalanceDiamondCount();
    }

    public final double getBalanceGoldCount() {
        return accountModel.getBalanceGoldCount();
    }

    public final double getBalancePiECount() {
        return accountModel.getBalancePiECount();
    }

    public final double getBalanceMoneyCount() {
        return accountModel.getBalanceGold4Count();
    }

    public final List<Product> getProductData() {
        AccountModel accountModel = this.accountModel;
        // Returns null only when there is no model; otherwise it returns whatever the last load
        // stored, which may itself be null.
        return accountModel != null ? accountModel.getProductList() : null;
    }
}
