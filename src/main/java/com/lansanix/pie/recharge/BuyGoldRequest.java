/*
 * Sends a request to buy gold: the amount goes into the params under the key gold1 and is posted
 * with the callback to the URL that HostUrlCache returns for buy_gold2.
 */
package com.lansanix.pie.recharge;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;

public class BuyGoldRequest extends PieBaseRequest {
    public BuyGoldRequest(Double gold, BaseHttpCallback<BaseResponse<String>> callBack, Object tag) {
        HashMap<String, String> params = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        // A null gold is appended as the text null rather than failing here.
        stringBuilder.append(gold);
        params.put("gold1", stringBuilder.toString());
        post(HostUrlCache.getUrl("buy_gold2"), params, callBack);
    }
}
