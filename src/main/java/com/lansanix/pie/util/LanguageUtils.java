package com.lansanix.pie.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lansanix.pie.PiE;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.zzz.setting.UserUpdateRequest;
import com.lansanix.sdk.config.ISharedPrefUtils;
import com.zenlenix.libnetworkcomponent.BaseResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app language: a code (200 en, 201 en-rIN, 301 hi, 302 te, 303 bn, 304 ta, 400 ar) in
 * PiE.langCode, its locale on the app resources, the saved choice ("lang_record", which
 * PiE.setLanguage reads at start) and the user's attribute "14" on the server.
 */
public class LanguageUtils {

    /** The locale name of a language code, as BaseActivity maps it. */
    private static String languageOf(int code) {
        switch (code) {
            case 201: return "en-rIN";
            case 301: return "hi";
            case 302: return "te";
            case 303: return "bn";
            case 304: return "ta";
            case 400: return "ar";
            default: return "en";
        }
    }

    /** Puts the locale of language on the app resources. */
    public static void applyLocale(Context context, String language) {
        Locale locale = "en-rIN".equals(language) ? new Locale("en", "IN") : new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void applyLangCode(Context context, int code) {
        applyLocale(context, languageOf(code));
    }

    /** Sets code as the app language and saves it for the next start. */
    public static void saveLanguage(Context context, int code) {
        PiE.Companion.setLangCode(code);
        ISharedPrefUtils.getPref(context, "lang_record").putStringValue("lang_record_key", languageOf(code));
        applyLangCode(context, code);
    }

    /** Stores code as the user's language (attribute "14") on the server. */
    public static void uploadLanguage(int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("14", String.valueOf(code));
        new UserUpdateRequest(params, new BaseHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils2.logError("uploadLanguage failed: " + errorCode);
            }
        });
    }
}
