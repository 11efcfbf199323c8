package com.lansanix.pie.login;


import com.lansanix.pie.PiE;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.util.PreferenceUtils;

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
