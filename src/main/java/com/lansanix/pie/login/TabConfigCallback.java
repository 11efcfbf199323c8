/*
 * Stores the tab configuration returned by the common resource tag request, saving it in
 * preferences under global_resource_tab_config only when the result is a non-empty integer string.
 */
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

    public void saveTabConfig(String tabConfig) {
        // An empty string is skipped, "2" is stored as 2, and text that does not parse is caught
        // and dropped, so the previously stored value stays.
        if (!(tabConfig.length() == 0)) {
            try {
                int tabConfigValue = Integer.parseInt(tabConfig);
                PreferenceUtils.putInt(PiE.Companion.getPieContext(), "global_resource_tab_config", tabConfigValue);
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        saveTabConfig((String) result);
    }
}
