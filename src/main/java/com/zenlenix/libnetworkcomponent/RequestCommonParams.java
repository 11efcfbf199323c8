/*
 * Keeps one shared map of query parameters sent with requests: app id, app type, version code,
 * device model, OS release, network label, a saved device id and an optional token. onInit must
 * run first, because it stores the Context that getAppNet, getAppVersion and updateImei use, and
 * it rebuilds the map from scratch. updateImei and updateToken then change entries in place, and
 * getCommonParams returns that same live map. The network label is read only in onInit.
 */
package com.zenlenix.libnetworkcomponent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;

public class RequestCommonParams {
    /**
     * Returned as-is by getCommonParams, so every later update is seen by whoever holds it.
     */
    private final HashMap<String, String> map = new HashMap<>();

    private final String KEY_APP = "_app";
    private final String KEY_APP_VERSION = "_v";
    private final String KEY_APP_IMEI = "imei";
    private final String KEY_APP_TYPE = "_t";
    private final String KEY_APP_TOKEN = "token";
    private final String KEY_APP_MODE = "_appmode";
    private final String KEY_APP_CODE = "_appcode";
    private final String KEY_APP_NET = "_appNet";

    private final String VALUE_APP = "1";
    private final String VALUE_APP_TYPE = "200";

    private static final RequestCommonParams instance = new RequestCommonParams();

    private Context applicationContext;

    private String valueImei;

    private RequestCommonParams() {
    }

    private String getAppMode() {
        return Build.MODEL;
    }

    /**
     * Turns the active connection into a label in two steps: connection to NetworkType code, then
     * code back to label. Wi-Fi gives 1 and "wifi", mobile HSDPA gives 3 and "3G", and no active
     * network gives 5 and the UNKOWN label.
     */
    private String getAppNet() {
        int networkType = NetworkType.UNKOWN.code;
        String typeLabel = NetworkType.UNKOWN.label;
        ConnectivityManager connMgr = (ConnectivityManager)
        applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        final NetworkType cdma = NetworkType.CDMA;
        if (networkInfo == null) {
            networkType = NetworkType.UNKOWN.code;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = NetworkType.WIFI.code;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = networkInfo.getSubtype();
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = cdma.code;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkType = NetworkType.UMTS.code;
                    break;
                // Every mobile subtype not listed above counts as 4G.
                default:
                    networkType = NetworkType.LTE.code;
                    break;
            }
        }
        // Cases 1 to 4 must match the codes in NetworkType, and any other value falls to the
        // UNKOWN label.
        switch (networkType) {
            case 1:
                typeLabel = NetworkType.WIFI.label;
                break;
            case 2:
                typeLabel = cdma.label;
                break;
            case 3:
                typeLabel = NetworkType.UMTS.label;
                break;
            case 4:
                typeLabel = NetworkType.LTE.label;
                break;
            default:
                typeLabel = NetworkType.UNKOWN.label;
        }
        return typeLabel;
    }

    /**
     * Any failure leaves the version as an empty string.
     */
    private String getAppVersion() {
        String code = "";
        try {
            code = String.valueOf(applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionCode);
        } catch (Exception e) {
        }
        return code;
    }

    public static RequestCommonParams getInstance() {
        return instance;
    }

    public String getAppCode() {
        return Build.VERSION.RELEASE;
    }

    public HashMap<String, String> getCommonParams() {
        return map;
    }

    public String getImei() {
        return valueImei;
    }

    public void onInit(Context context) {
        // Clearing first means a repeated onInit also drops a token set by updateToken, so the
        // token must be set again.
        map.clear();
        applicationContext = context;
        map.put(KEY_APP, VALUE_APP);
        map.put(KEY_APP_NET, getAppNet());
        map.put(KEY_APP_TYPE, VALUE_APP_TYPE);
        map.put(KEY_APP_VERSION, getAppVersion());
        map.put(KEY_APP_MODE, getAppMode());
        map.put(KEY_APP_CODE, getAppCode());
        SharedPreferences preferences = context.getSharedPreferences("RequestCommonParams", Context.MODE_PRIVATE);
        // Reads the device id saved by updateImei, and before any save it is the empty string.
        valueImei = preferences.getString(KEY_APP_IMEI, "");
        map.put(KEY_APP_IMEI, valueImei);
    }

    public void updateImei(String imei) {
        if (instance == null) return;
        // An empty id is ignored, so the previous value stays in the map and in preferences.
        if (TextUtils.isEmpty(imei)) return;
        valueImei = imei;
        map.put(KEY_APP_IMEI, imei);
        // Uses the Context stored by onInit, so onInit must have run before this call.
        SharedPreferences preferences = applicationContext.getSharedPreferences("RequestCommonParams", Context.MODE_PRIVATE);
        // apply writes in the background, and the saved value is what the next onInit loads.
        preferences.edit().putString(KEY_APP_IMEI, imei).apply();
    }

    public void updateToken(String token) {
        // An empty token, as logout sets, takes the old one out of the shared params.
        if (TextUtils.isEmpty(token)) {
            map.remove(KEY_APP_TOKEN);
            return;
        }
        map.put(KEY_APP_TOKEN, token);
    }

    /**
     * Each entry pairs the label sent in _appNet with the code that getAppNet switches on.
     */
    enum NetworkType {
        WIFI("wifi", 1), CDMA("2G", 2), UMTS("3G", 3), LTE("4G", 4), UNKOWN("unkonw", 5);
        private String label;
        private int code;

        NetworkType(String label, int code) {
            this.code = code;
            this.label = label;
        }
    }


}
