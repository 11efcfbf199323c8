/*
 * Fetches server configuration: two plain-string configs and a versioned static-config bundle.
 * Each static entry point builds a fresh ResourceRequest and calls its instance method, which
 * looks up the endpoint in HostUrlCache and returns silently when it is absent. For the static
 * config, each requested data key is sent as a query parameter carrying its cached version, or an
 * empty one when the cache is ignored. The supplied PieLogicParser processes the parsed response
 * inside afterParseJson, before onSuccess hands dataInfo to the caller. Failed statuses and
 * exceptions both end in callBack.onFaile().
 */
package com.lansanix.pie.requests;

import android.text.TextUtils;
import android.util.Log;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.PieLogicParser;
import com.lansanix.pie.requests.parser.ResourceDataParser;
import com.lansanix.pie.service.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class ResourceRequest extends PieBaseRequest {

    /**
     * Each call uses a new instance, so no request state is shared between calls.
     */
    public static void loadCommonResourceTag(SimpleCallBack<String> callBack) {
        new ResourceRequest().loadCommonResourceTagImpl(callBack);
    }

    public void loadCommonResourceTagImpl(SimpleCallBack<String> callBack) {
        String url = HostUrlCache.getUrl("global_resource_tab_config");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        get(url, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                // With no callback or no response nothing is delivered, and onFaile is not called
                // either.
                if (callBack == null || baseResponse == null) {
                    return;
                }
                Log.e("pielog", "loadCommonResourceTagImpl onSuccess code:" + baseResponse.code);

                // The data is handed on as the raw string, with no parsing here.
                callBack.onSuccess(baseResponse.dataInfo);
            }

            @Override
            public void onFailed(int code) {
                Log.e("pielog", "loadCommonResourceTagImpl onFailed:" + code);
                if (callBack != null) {
                    callBack.onFaile();
                }
            }

            @Override
            public void onException(HttpResponse<BaseResponse<String>> httpResponse) {
                Log.e("pielog", "loadCommonResourceTagImpl onException");
                if (callBack != null) {
                    callBack.onFaile();
                }
            }
        });
    }

    /**
     * Same flow as the tab config, but read from the "global_resource_paytm_config" URL key.
     */
    public static void loadCommonResourcePayTM(SimpleCallBack<String> callBack) {
        new ResourceRequest().loadCommonResourcePayTMImpl(callBack);
    }

    public void loadCommonResourcePayTMImpl(SimpleCallBack<String> callBack) {
        String url = HostUrlCache.getUrl("global_resource_paytm_config");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        get(url, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                if (callBack == null || baseResponse == null) {
                    return;
                }
                Log.e("pielog", "loadCommonResourcePayTMImpl onSuccess code:" + baseResponse.code);

                callBack.onSuccess(baseResponse.dataInfo);
            }

            @Override
            public void onFailed(int code) {
                Log.e("pielog", "loadCommonResourcePayTMImpl onFailed:" + code);
                if (callBack != null) {
                    callBack.onFaile();
                }
            }

            @Override
            public void onException(HttpResponse<BaseResponse<String>> httpResponse) {
                Log.e("pielog", "loadCommonResourcePayTMImpl onException");
                if (callBack != null) {
                    callBack.onFaile();
                }
            }
        });
    }

    public static void loadCommonResourceData(PieLogicParser parser, SimpleCallBack<BaseResourceBean> callBack, String... dataVers) {
        // Passes ignoreCache as false, so cached versions from DataVersion are sent for every key.
        new ResourceRequest().loadCommonResourceData(parser, callBack,false, dataVers);
    }
    public static void loadResourceAllData(SimpleCallBack<BaseResourceBean> callBack, String... dataVers) {
        ResourceDataParser parser = new ResourceDataParser();
        // Sets parseAll on the parser before the shared path runs, so this parser handles the
        // whole response.
        parser.parseAll = true;
        loadCommonResourceData(parser, callBack, dataVers);
    }

    /**
     * Requires a non-null parser; without one, or without a URL, it returns before sending and the
     * callback hears nothing.
     */
    public void loadCommonResourceData(PieLogicParser parser,final SimpleCallBack<BaseResourceBean> callBack, boolean ignoreCache, String... dataVers) {
        String url = HostUrlCache.getUrl("static_config");
        if (TextUtils.isEmpty(url) || parser == null) {
            return;
        }

        Map<String, String> dataVerMap = new HashMap<>();
        // Each version key becomes one query parameter. For example, keys "a","b" without
        // ignoreCache give {a: getCache("a"), b: getCache("b")}. A repeated key collapses into one
        // entry, and no keys give an empty map.
        for (String s : dataVers) {
            if (ignoreCache) {
                // An empty version is sent so the server does not match against any cached one.
                dataVerMap.put(s, "");
            } else {
                dataVerMap.put(s, DataVersion.getCache(s));
            }
        }

        get(url, dataVerMap, new BaseHttpCallback<BaseResponse<BaseResourceBean>>() {
            @Override
            public BaseResponse<BaseResourceBean> afterParseJson(BaseResponse<BaseResourceBean> response, String jsonText) {
                if (response != null && response.dataInfo != null) {
                    if (parser != null) {
                        parser.parse(response);
                    }
                }
                response = super.afterParseJson(response, jsonText);
                return response;
            }

            @Override
            public void onSuccess(BaseResponse<BaseResourceBean> baseResponse) {
                if (callBack != null) {
                    // By this point the parser has already run on this response.
                    callBack.onSuccess(baseResponse.dataInfo);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onFaile();
                }
            }

            @Override
            public void onException(HttpResponse<BaseResponse<BaseResourceBean>> httpResponse) {
                if (callBack != null) {
                    callBack.onFaile();
                }
            }
        });
    }
}
