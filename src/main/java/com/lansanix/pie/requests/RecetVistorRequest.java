/*
 * Loads recent visitors with a GET of size 30 and last_vistit_time. Each visitor is stamped with
 * the server timestamp and the list is sorted by visit time, newest first, before it goes to a
 * SimpleBeanCallBack.
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.VisitBean;
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecetVistorRequest extends PieBaseRequest {
    public RecetVistorRequest(String token, long last_vistit_time,SimpleBeanCallBack<List<VisitBean>> callBack,Object params) {

        String url = HostUrlCache.getUrl("user_vistit");
        if (!TextUtils.isEmpty(url)) {
            // The cached URL is a format string, and String.format inserts token, so a URL ending
            // in /%s/visit becomes /abc/visit for token abc.
            url = String.format(url, token);
        }
        // This catches both a missing URL and one that formats to empty. It calls onFaile when a
        // callback exists and sends nothing.
        if (TextUtils.isEmpty(url)) {
            if(callBack != null){
                callBack.onFaile();
            }
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("size", "30");
        param.put("last_vistit_time", last_vistit_time+"");
        get(url, param, new BaseHttpCallback<BaseResponse<List<VisitBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<VisitBean>> bean) {
              if(callBack != null){
                  if(bean.dataInfo!=null) {
                      for (VisitBean visitBean:bean.dataInfo){
                          // Every visitor gets the same timestamp from this response as
                          // systemTime, so each item carries the server time along with its own
                          // lastVisitTime.
                          visitBean.systemTime =bean.timestamp;
                      }
                      // The comparator orders by lastVisitTime, larger first, so times 100, 300,
                      // 200 come out as 300, 200, 100.
                      Collections.sort(bean.dataInfo, new Comparator<VisitBean>() {
                          @Override
                          public int compare(VisitBean o1, VisitBean o2) {
                              if(o1.lastVisitTime>o2.lastVisitTime){
                                  return -1;
                              }else{
                                  return 1;
                              }
                          }
                      });
                  }
                  // onSuccess receives dataInfo as is, so it gets null when the response carried
                  // no list.
                  callBack.onSuccess(bean.dataInfo);
              }
            }

            @Override
            public void onFailed(int code) {
                if(callBack != null){
                    // A server failure passes its code to the callback's onSuccess overload that
                    // takes a code. Only an exception calls onFaile.
                    callBack.onSuccess(code);
                }
            }

            @Override
            public void onException(HttpResponse<BaseResponse<List<VisitBean>>> response) {
                if(callBack != null){
                    callBack.onFaile();
                }
            }
        });
    }
}
