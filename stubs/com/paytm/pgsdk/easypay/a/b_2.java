// Stand-in for an unidentified PayTM EasyPay class (PayTM payments are not rebuilt here) that the
// decompiled easypay.b2.a_2 in the tree builds from the activity under this obfuscated name and
// hands to EasypayBrowserFragment.
package com.paytm.pgsdk.easypay.a;

import android.app.Activity;

public class b_2 {
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }
}
