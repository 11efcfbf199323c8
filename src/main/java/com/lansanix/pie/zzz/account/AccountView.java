package com.lansanix.pie.zzz.account;

import com.lansanix.pie.ui.MVPBase.MVPIBaseView;

/**
 * The wallet's diamond page: products loaded for a channel, and balances by type ("diamond",
 * "gold", "pie", "money").
 */
public interface AccountView extends MVPIBaseView {
    void onProductUpdate(String type);

    void onBalanceUpdate(double value, String type);
}
