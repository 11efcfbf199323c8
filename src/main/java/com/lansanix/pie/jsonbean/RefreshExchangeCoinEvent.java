/*
 * Event that copies gold1 and gold2 from a given CoinBean into itself.
 */
package com.lansanix.pie.jsonbean;

public class RefreshExchangeCoinEvent extends CoinBean {
    public RefreshExchangeCoinEvent(CoinBean coinBean) {
        setGold1(coinBean.getGold1());
        setGold2(coinBean.getGold2());
    }
}
