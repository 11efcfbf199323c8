package com.lansanix.pie.login;

import c.m;

import com.lansanix.pie.PiE;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.util.PreferenceUtils;

@m(a = {1, 1, 13}, b = "\0\u0017\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0006\u001a\u00020\u0002H\u0016\u00a8\u0006\u0007", c = {"com/lansanix/pie/zzz/login/SplashActivity$loadTag$1", "Lcom/lansanix/pie/requests/callbacks/SimpleCallBack;", "", "onFaile", "", "onSuccess", "data", "app_googleRelease"})
public final class TabConfigCallback implements SimpleCallBack {
    @Override
    public void onFaile() {
    }

    TabConfigCallback() {
    }

    public void saveTabConfig(String str) {
        if (!(str.length() == 0)) {
            try {
                int parseInt = Integer.parseInt(str);
                PreferenceUtils.putInt2(PiE.Companion.getPieContext(), "global_resource_tab_config", parseInt);
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        saveTabConfig((String) obj);
    }
}
