/*
 * Reads the current user from PiE and returns its balance as the diamond count and its beans as
 * the gold count.
 */
package com.lansanix.pie.recharge;

import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.UserLogin;

public class ExchangeCoinModel {
    public final double getBalanceDiamondCount() {
        UserLogin isCanLoad = PiE.Companion.getUser();
        return isCanLoad.getBalance();
    }

    public final double getBalanceGoldCount() {
        UserLogin isCanLoad = PiE.Companion.getUser();
        return isCanLoad.getBeans();
    }
}
