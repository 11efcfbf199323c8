// Stand-in for PayTM EasyPay's EasypayBrowserFragment (PayTM payments are not rebuilt here), with the
// members the decompiled easypay pieces in the tree call under their obfuscated names (a = create,
// b/c = the downward/upward fling handlers). It shows nothing; nothing in the app reaches it.
package com.paytm.pgsdk.easypay.actions;

import android.app.Fragment;
import android.webkit.WebView;

import com.paytm.pgsdk.easypay.a.b_2;

public class EasypayBrowserFragment extends Fragment {
    private b_2 client;
    private Integer containerId;
    private WebView webView;
    private boolean expanded;

    public static EasypayBrowserFragment a(b_2 client, Integer containerId, WebView webView) {
        EasypayBrowserFragment fragment = new EasypayBrowserFragment();
        fragment.client = client;
        fragment.containerId = containerId;
        fragment.webView = webView;
        return fragment;
    }

    public void b() {
        expanded = false;
    }

    public void c() {
        expanded = true;
    }
}
