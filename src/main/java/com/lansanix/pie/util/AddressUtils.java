package com.lansanix.pie.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Addresses are stored as JSON {"co": country, "pr": province, "ci": city} (NewEditProfile) and
 * shown as their non-empty parts joined by "·", as the profile editor shows them.
 */
public class AddressUtils {

    public static String formatAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        JSONObject json;
        try {
            json = JSON.parseObject(address);
        } catch (Exception e) {
            return address;
        }
        if (json == null) {
            return address;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"co", "pr", "ci"}) {
            String part = json.getString(key);
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() > 0 ? "·" : "").append(part);
            }
        }
        return sb.toString();
    }

    public static String format(String address) {
        return formatAddress(address);
    }

    public static void setAddressText(TextView view, String address) {
        view.setText(formatAddress(address));
    }

    /** The text without leading and trailing blanks. */
    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }
}
