// Stand-in for an unidentified PayTM EasyPay class (PayTM payments are not rebuilt here) that the
// decompiled easypay.b2.a_2 in the tree calls under this obfuscated name: it takes the assist
// switches, the app's package/key/version and the merchant id, and keeps them; nothing is sent.
package com.paytm.pgsdk.easypay.actions;

public class d {
    private boolean assistShown;
    private boolean assistEnabled;
    private String packageName;
    private String appKey;
    private String appVersion;
    private String mid;

    public void a(boolean shown) {
        assistShown = shown;
    }

    public void b(boolean enabled) {
        assistEnabled = enabled;
    }

    public void a(String packageName, String appKey, String appVersion) {
        this.packageName = packageName;
        this.appKey = appKey;
        this.appVersion = appVersion;
    }

    public void a(String mid) {
        this.mid = mid;
    }
}
