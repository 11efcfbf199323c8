package com.lansanix.pie.recharge;

import com.lansanix.pie.ui.MVPBase.MVPIBaseView;

/**
 * The exchange screen: balances by type ("diamond", "gold") and an exchange result ("success",
 * "failed").
 */
public interface ExchangeCoinView extends MVPIBaseView {
    void onBalanceUpdate(double value, String type);

    void onExchangeUpdate(String type, String msg);
}
