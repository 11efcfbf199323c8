/*
 * Drives the diamond-to-gold exchange screen and reports each result to the attached
 * ExchangeCoinView through onExchangeUpdate, with the status success or failed. setExchange sends
 * a BuyGoldRequest. On a code-0 reply, the parsed CoinBean gives the new diamond count (gold1) and
 * gold count (gold2). setBalanceCount pushes those counts to the view and writes them into the
 * shared user from PiE before posting events. getBalanceCount instead shows the stored counts read
 * through ExchangeCoinModel. The request is kept in a field so that cancelRequest can cancel it,
 * using this presenter as the tag.
 */
package com.lansanix.pie.recharge;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.CoinBean;
import com.lansanix.pie.jsonbean.RefreshExchangeCoinEvent;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.jsonbean.eventbean.RefreshUserBeanEvent;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.ui.MVPBase.MVPBasePresenter;

public final class ExchangeCoinPresenter extends MVPBasePresenter<ExchangeCoinView> {
    private BuyGoldRequest request;
    private ExchangeCoinModel model = new ExchangeCoinModel();

    /**
     * Each call replaces the stored request, so cancelRequest reaches only the latest one; the
     * presenter is passed as the tag that cancel later uses.
     */
    public final void setExchange(double d) {
        this.request = new BuyGoldRequest(Double.valueOf(d), new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponse<String> baseResponse) {
                // A null response and a null code are treated the same: neither equals 0 or
                // 8000002, so the handler returns without telling the view.
                Integer valueOf = baseResponse != null ? baseResponse.code : null;
                ExchangeCoinView view;
                String str2;
                String str3;
                if (valueOf == null || valueOf.intValue() != 0) {
                    // 8000002: not enough balance for the exchange
                    if (valueOf == null || valueOf.intValue() != 8000002) {
                        // Any other nonzero code ends here with no view update.
                        return;
                    }
                    view = ExchangeCoinPresenter.this.getView();
                    if (view == null) {
                        return;
                    }
                    str3 = "failed";
                    str2 = "balance no enough";
                } else {
                    // If dataInfo cannot be turned into a CoinBean, the method returns before any
                    // balance or view change.
                    CoinBean coinBean = JsonUtils.parseJsonObjectAs(baseResponse != null ? baseResponse.dataInfo : null, CoinBean.class);
                    if (coinBean == null) {
                        return;
                    }
                    // gold1 is the diamond count and gold2 the gold count, matching
                    // setBalanceCount's labels; for example, gold1 12.0 and gold2 300.0 show as
                    // 12.0 diamond and 300.0 gold.
                    double number = coinBean.getGold1().getNumber();
                    CoinBean.CoinBaseBean gold2 = coinBean.getGold2();
                    double number2 = gold2.getNumber();
                    ExchangeCoinPresenter.this.setBalanceCount(number, number2);
                    // The event carries the whole CoinBean, and RechargeProductFragment reads its
                    // gold1 number for its balance text.
                    EventBusUtils.post(new RefreshExchangeCoinEvent(coinBean));
                    view = ExchangeCoinPresenter.this.getView();
                    if (view == null) {
                        return;
                    }
                    str3 = "success";
                    str2 = "";
                }
                // This line is reached only with a view present: either success with an empty
                // message, or failed with the balance message.
                view.onExchangeUpdate(str3, str2);
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                ExchangeCoinView view = ExchangeCoinPresenter.this.getView();
                if (view != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("");
                    // With no response or no exception, appending the null message gives the
                    // literal text null.
                    Throwable exception = httpResponse != null ? httpResponse.getException() : null;
                    stringBuilder.append(exception != null ? exception.getMessage() : null);
                    view.onExchangeUpdate("failed", stringBuilder.toString());
                }
            }

            @Override
            public void onFailed(int i) {
                ExchangeCoinView view = ExchangeCoinPresenter.this.getView();
                if (view != null) {
                    view.onExchangeUpdate("failed", "exchange failed");
                }
            }
        }, this);
    }

    /**
     * d is the diamond count and d2 the gold count. The view is fetched again before each update.
     * The stored user is changed only when one is present, and that change is followed by a
     * RefreshUserBeanEvent.
     */
    public final void setBalanceCount(double d, double d2) {
        ExchangeCoinView view = getView();
        if (view != null) {
            view.onBalanceUpdate(d, "diamond");
        }
        view = getView();
        if (view != null) {
            view.onBalanceUpdate(d2, "gold");
        }
        if (PiE.Companion.getUser() != null) {
            UserLogin isCanLoad = PiE.Companion.getUser();
            isCanLoad.setBalance(d);
            isCanLoad = PiE.Companion.getUser();
            isCanLoad.setBeans(d2);
            EventBusUtils.post(new RefreshUserBeanEvent());
        }
    }

    /**
     * Only reads the stored user through the model; it writes nothing back and posts no event.
     */
    public final void getBalanceCount() {
        ExchangeCoinView view = getView();
        if (view != null) {
            view.onBalanceUpdate(getBalanceDiamondCount(), "diamond");
        }
        view = getView();
        if (view != null) {
            view.onBalanceUpdate(getBalanceGoldCount(), "gold");
        }
    }

    public final double getBalanceDiamondCount() {
        ExchangeCoinModel exchangeCoinModel = this.model;
        return exchangeCoinModel.getBalanceDiamondCount();
    }

    public final double getBalanceGoldCount() {
        ExchangeCoinModel exchangeCoinModel = this.model;
        return exchangeCoinModel.getBalanceGoldCount();
    }

    /**
     * Does nothing if setExchange has never been called.
     */
    public final void cancelRequest() {
        if (this.request != null) {
            BuyGoldRequest buyGoldRequest = this.request;
            if (buyGoldRequest != null) {
                buyGoldRequest.cancel(this);
            }
        }
    }
}
