/*
 * Keeps the four account endpoint URLs in preferences and hands them to AccountRequest; each
 * getter returns an empty string for a URL that was never saved.
 */
package com.zenlenix.account;

import android.content.Context;
import android.text.TextUtils;

public class ThirdLoginStore {

    private Context context;

    public ThirdLoginStore(Context context) {
        this.context = context;
    }

    private String getString(String key) {
        return (String) PrefsUtil.get(context, key, "");
    }


    public String getLoginThird() {
        return getString("login_third");
    }

    /**
     * Each argument is written only when it is non-empty, so null or an empty string keeps the URL
     * already saved for that slot; CONF_INDEX is stored as user_init and read back by getUserInit.
     */
    public void saveThirdData(String REGISTER_THIRD,
                              String CONF_INDEX, String USER_SELF,String USER_UPDATE) {

        if (!TextUtils.isEmpty(REGISTER_THIRD)) {
            PrefsUtil.put(context, "login_third", REGISTER_THIRD);
        }
        
        if (!TextUtils.isEmpty(CONF_INDEX)) {
            PrefsUtil.put(context, "user_init", CONF_INDEX);
        }

        if (!TextUtils.isEmpty(USER_SELF)) {
            PrefsUtil.put(context, "user_self", USER_SELF);
        }
        if (!TextUtils.isEmpty(USER_UPDATE)) {
            PrefsUtil.put(context, "user_update", USER_UPDATE);
        }
    }

    public String getUserInit() {
        return getString("user_init");
    }

    public String getUserSelf() {
        return getString("user_self");
    }

    public String getUserUpdate() {
        return getString("user_update");
    }
}
