package com.lansanix.pie.util;

import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.UserLogin;

/** Web page urls with the user's parameters, as the app's other H5 links carry them. */
public class GetUrlUtils {

    /** url plus token, lan, _t and _app (values unencoded, like the other H5 links). */
    public String getinviteH5AddParam(String url) {
        UserLogin user = PiE.Companion.getUser();
        return url + (url.contains("?") ? "&" : "?") + "token=" + (user == null ? null : user.getLoginKey())
                + "&lan=" + PiE.Companion.getLangCode() + "&_t=" + DeviceUtils.getPlatformId() + "&_app=1";
    }

    /** The shop page (nav key "shop_h5") with the user's parameters. */
    public String getinviteShopH5() {
        return getinviteH5AddParam(HostUrlCache.getUrl("shop_h5"));
    }
}
