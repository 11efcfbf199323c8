/*
 * Holds the daily sign-in reward table and checks for an app update, both fetched through
 * ResourceRequest, as one process-wide instance. The reward list is a single ArrayList refilled in
 * place, so a reference returned before a load finishes shows the new items once the response
 * arrives. The sign status string lives apart from the table, in preferences under "signdata".
 * checkAppUpdate reads the "app" resource, keeps its raw JSON in preferences, and posts a sticky
 * PagerItem when the server's version code is higher than the installed one.
 */
package com.lansanix.pie.home;

import android.text.TextUtils;
import android.util.Log;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.BaseVersionBean;
import com.lansanix.pie.jsonbean.SignDataBean;
import com.lansanix.pie.jsonbean.UpAppBean;
import com.lansanix.pie.login.PagerItem;
import com.lansanix.pie.requests.DataVersion;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.FilterTagParser;
import com.lansanix.pie.requests.parser.SignParser;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.PreferenceUtils;
import com.eltetia.libcommon.component.webview.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignDataCache {

    private static SignDataCache instance = new SignDataCache();
    private List<SignDataBean> dataBeans = new ArrayList<>();
    private UpAppBean upAppBean;
    /**
     * Set on the first handled update response and cleared only by a failed request; while it is
     * true, checkAppUpdate and any late response return without doing anything.
     */
    private boolean loading = false;

    private SignDataCache() {

    }

    public static SignDataCache getInstance() {
        return instance;
    }

    public UpAppBean getUpAppBean() {
        return upAppBean;
    }

    public void saveSignData(String signData) {
        PreferenceUtils.putString(PiE.Companion.getPieContext(), "signdata", signData);
    }

    public String getSignData() {
        // Defaults to "0" when nothing is stored, the same value clearSignData writes, so a
        // cleared state reads the same as one never saved.
        return PreferenceUtils.getString(PiE.Companion.getPieContext(), "signdata", "0");
    }

    public void clearSignData() {
        PreferenceUtils.putString(PiE.Companion.getPieContext(), "signdata", "0");
    }

    /**
     * With an empty list this starts an async load and returns the still-empty list, which is
     * filled in place when the response comes.
     */
    public List<SignDataBean> getSignDataBeans() {
        if(dataBeans==null||dataBeans.isEmpty()){
            loadSignData();
        }
        LogUtils2.logInfo("dataBeans======"+dataBeans.size());
        return dataBeans;
    }

    public void loadSignData(){
        loadSignData(null);
    }

    /** Loads the table, then runs then (if any) whether the load worked or not. */
    public void loadSignData(final Runnable then){
        DataVersion.saveCache("sign","");
        ResourceRequest.loadCommonResourceData(new SignParser(), new SimpleCallBack() {
            @Override
            public void onSuccess(Object baseHttpResponse) {
                handleResult((BaseResourceBean) baseHttpResponse);
            }

            private void handleResult(BaseResourceBean baseResourceBean) {
                Log.i("SignDataCache", "onSuccess: 获取签到数据");
                BaseVersionBean<List<SignDataBean>> sign = baseResourceBean.sign;
                List<SignDataBean> data = sign != null ? sign.data : null;
                // Only a non-null data list replaces the table; an empty list does empty it, while
                // a missing sign section keeps the old entries.
                if(sign!=null&&null != data){
                    dataBeans.clear();
                    dataBeans.addAll(data);
                }
                // then runs after the list has been updated, so it can read the new data.
                if (then != null) then.run();
            }

            @Override
            public void onFaile() {
                Log.i("SignDataCache", "onFaile: 获取签到数据");
                if (then != null) then.run();
            }
        },new String[]{"sign"});
    }

    public void checkAppUpdate() {
        if (loading) {
            return;
        }
        ResourceRequest.loadCommonResourceData(new FilterTagParser(), new SimpleCallBack() {
            @Override
            public void onSuccess(Object baseHttpResponse) {
                if (loading) {
                    return;
                }
                loading = true;
                handleResult((BaseResourceBean) baseHttpResponse);
            }

            private void handleResult(final BaseResourceBean baseResourceBean) {
                String upappdata = "";
                BaseVersionBean<String> upapp = baseResourceBean.app;
                // With no app section in the response, the last saved PieUPapp JSON is reused;
                // otherwise the new data and its version are saved before parsing.
                if (null == upapp) {
                    upappdata = PreferenceUtils.getString(PiE.Companion.getPieContext(), "PieUPapp", "");
                    LogUtils2.logInfo("upappdata2=已经有数据了");
                } else {
                    DataVersion.saveCache("app", upapp.version);
                    upappdata = upapp.data;
                    PreferenceUtils.putString(PiE.Companion.getPieContext(), "PieUPapp", upappdata);
                }

                LogUtils2.logInfo("upappdata2=" + upappdata);
                if (!TextUtils.isEmpty(upappdata)) {
                    try {
                        JSONObject jsonObject = new JSONObject(upappdata);

                        if (jsonObject.has("200")) {

                            String content = jsonObject.getString(String.valueOf("200"));

                            upAppBean = JsonUtils.parseJsonObjectAs(content,UpAppBean.class);
                            int versionCode = AppUtils.getVersionCode(PiE.Companion.getPieContext());
                            // The server code is parsed with Integer.valueOf: server "120" against
                            // installed 118 posts the event, while 118 or lower posts nothing. The
                            // event body is only the content entry for the current language code.
                            if (Integer.valueOf(upAppBean.versionCode) > versionCode&&upAppBean.content!=null) {
                                PagerItem pagerItem = new PagerItem(0);
                                pagerItem.content=upAppBean.content.get(PiE.Companion.getLangCode());
                                pagerItem.title=upAppBean.versionName;
                                EventBusUtils.postSticky(pagerItem);
                            }
                        }
                    } catch (JSONException | NullPointerException e) {
                        // A null upAppBean or content map surfaces as NullPointerException and is
                        // only logged, the same as malformed JSON.
                        LogUtils2.logInfo("解析失败");
                    }
                }
            }

            @Override
            public void onFaile() {
                loading = false;
            }
        }, new String[]{"app"});
    }

}
