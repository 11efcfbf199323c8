/*
 * Looks up a phone calling code from a fixed country table, picking the country from the SIM and
 * falling back to the device locale.
 */
package com.lansanix.pie.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountryCodeUtils {

    private static final Map<String, String> CALLING_CODES = new HashMap<>();

    static {
        // Pairs alternate ISO country code and calling code; the US and Canada share 1.
        String[] pairs = {"IN", "91", "BD", "880", "PK", "92", "NP", "977", "LK", "94", "AE", "971",
                "SA", "966", "QA", "974", "KW", "965", "OM", "968", "BH", "973", "EG", "20", "US", "1",
                "CA", "1", "GB", "44", "SG", "65", "MY", "60", "ID", "62", "CN", "86"};
        for (int i = 0; i < pairs.length; i += 2) {
            CALLING_CODES.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * The calling code (digits, no "+") of the SIM's country, else of the locale's country; India's
     * when the country is not in the table.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's country ISO code, or null when there is no TelephonyManager.
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso)) {
            // The locale's country can be empty, which then finds nothing and falls back to 91.
            iso = Locale.getDefault().getCountry();
        }
        // The SIM code comes in lowercase; Locale.US keeps the upper-casing independent of the
        // device language.
        String code = CALLING_CODES.get(iso.toUpperCase(Locale.US));
        return code != null ? code : "91";
    }
}
