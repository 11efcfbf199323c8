/*
 * Stores the PayTM switch value that arrives through the resource request callback, keeping it in
 * preferences under global_resource_paytm_switch only when the result is a non-empty integer
 * string.
 */
package com.lansanix.pie.login;


import com.lansanix.pie.PiE;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.util.PreferenceUtils;

public final class PayTmSwitchCallback implements SimpleCallBack {
    @Override
    public void onFaile() {
    }

    PayTmSwitchCallback() {
    }

    public void savePayTmSwitch(String str) {
        // An empty result is skipped, "1" is saved as 1, and a non-numeric string throws inside
        // the try and is ignored, leaving the stored value as it was.
        if (!(str.length() == 0)) {
            try {
                int parseInt = Integer.parseInt(str);
                PreferenceUtils.putInt(PiE.Companion.getPieContext(), "global_resource_paytm_switch", parseInt);
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        savePayTmSwitch((String) obj);
    }
}
