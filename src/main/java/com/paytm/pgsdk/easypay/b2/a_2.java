/*
 * Holds one shared instance that wires a WebView to a server-side enable step and a browser
 * fragment. The long a(Context, ...) call stores the context, flags, WebView, activity, app key
 * and merchant id, creates the d helper, and exposes this object to page JavaScript as "Android".
 * It must run before c(), because g() and h() read those fields. c() posts the merchant id on a
 * background thread. On success, h() runs on the UI thread; when g is true it starts the loader
 * service, adds the browser fragment into container j and reports package data to l. sendEvent
 * lets page scripts send broadcasts inside the app's own package.
 */
package com.paytm.pgsdk.easypay.b2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.GsonBuilder;
import com.paytm.pgsdk.easypay.a.b_2;
import com.paytm.pgsdk.easypay.actions.EasypayBrowserFragment;
import com.paytm.pgsdk.easypay.actions.c_2;
import com.paytm.pgsdk.easypay.actions.d;
import com.paytm.pgsdk.easypay.utils.EasypayLoaderService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class a_2 implements EasypayLoaderService.a_2 {

    /**
     * App key, passed to l together with the package name and version.
     */
    private String k;
    public b_2 a;
    private static a_2 d;
    private String h;
    protected Activity c;
    private d l;
    private static Context e;
    /**
     * Static flags, both true until setup overwrites them. i() sends f && g to the loader service,
     * and h() branches on g.
     */
    private static boolean f = true;
    private static boolean g = true;
    private EasypayBrowserFragment i;
    public WebView b = null;
    /**
     * View id of the container that j() adds the browser fragment into.
     */
    private Integer j;
    /**
     * Merchant id. It is sent to the server and to l, and g() sends nothing while it is null.
     */
    private String m;
    private c_2 n;

    /**
     * Creates the shared instance on first call and returns that same instance on every later
     * call.
     */
    public static a_2 a() {
        if (d == null) {
            d = new a_2();

        }
        return d;
    }

    /**
     * Builds the b_2 from the stored activity c rather than from the argument. It does nothing
     * while c is null, which is why setup assigns c before calling this.
     */
    private void a(Activity activity) {
        if (this.c == null)
            return;

        a = new b_2(this.c);
    }

    public  static void a(Context context) {
        e = context;
    }

    private void a(WebView webView) {
        this.b = webView;
    }

    // Enables assist for the merchant id on the server, then continues on the UI thread
    private void g() {
        // The request runs on its own thread because OkHttp's execute() blocks until the response
        // arrives.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (m == null) {
                    return;
                }
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("mid", m);
                    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    final OkHttpClient client = new OkHttpClient();
                    // The body is a one-field JSON object, {"mid": <merchant id>}, serialized by
                    // Gson.
                    RequestBody requestBody = RequestBody.create(JSON, new GsonBuilder().create().toJson(params));

                    Request request = new Request.Builder()
                            .url("https://securegw.paytm.in/merchant-settlement-service/paytmAssist/enable")
                            .post(requestBody)
                            .build();

                    Response response = client.newCall(request).execute();
                    // Only a 2xx status with a body counts as success. The response is closed
                    // right away to release its connection.
                    boolean enabled = response.isSuccessful() && response.body() != null;
                    response.close();
                    if (enabled) {
                        // If the activity was never set, the flow stops here and h() never runs.
                        if (c == null) {
                            return;
                        }
                        c.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                h();
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        });
        thread.start();
    }

    /**
     * Branches on the READ_SMS permission and g. Whenever g is true, the first two branches run
     * the same steps: start the loader, call l.a(true), add the fragment and report with
     * l.b(true). When g is false, only the report runs, with l.b(false).
     */
    private void h() {

        if ((PackageManager.PERMISSION_GRANTED)
                == (ContextCompat.checkSelfPermission(c, Manifest.permission.READ_SMS))
                && g) {

            i();
            l.a(true);
            j();
            try {
                // getPackageInfo can throw if the package is not found. The catch then skips only
                // the report.
                String appVersion = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
                l.b(true);
                l.a(c.getPackageName(), k, appVersion);
            } catch (Exception e) {
            }
        } else if ((PackageManager.PERMISSION_GRANTED)
                != (ContextCompat.checkSelfPermission(c, Manifest.permission.READ_SMS))
                && g) {
            i();
            l.a(true);
            j();
            try {
                String appVersion = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
                l.b(true);
                l.a(c.getPackageName(), k, appVersion);
            } catch (Exception e) {

            }
        } else {
            try {
                String appVersion = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
                l.b(false);
                l.a(c.getPackageName(), k, appVersion);
            } catch (Exception e) {

            }
        }
    }

    private void i() {
        // The intent carries enableEasyPay = f && g. The service is started only when the static
        // context e has been set.
        EasypayLoaderService loaderService = new EasypayLoaderService(this);
        if (e != null) {
            Intent intent = new Intent(c , EasypayLoaderService.class);
            intent.putExtra("enableEasyPay", f && g);
            e.startService(intent);
        }
        loaderService.a(new EasypayLoaderService.a_2() {
        });
    }

    private void j() {

        try {
            // No fragment is added while the activity is finishing, because a transaction would
            // then be pointless.
            if(!c.isFinishing())
            {
                i = EasypayBrowserFragment.a(a, j, b);
                a(i);
                FragmentManager fragmentManager = c.getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(j, i);
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state, where commit() would throw IllegalStateException.
                transaction.commitAllowingStateLoss();
                String appVersion = c.getPackageManager()
                        .getPackageInfo(c.getPackageName(), 0).versionName;
                l.b(true);
                l.a(c.getPackageName(), k, appVersion);
                // After the package report, the merchant id is handed to l.
                l.a(m);
            }
        } catch (Exception e) {

        }
    }
    public void a(EasypayBrowserFragment fragment) {
        i = fragment;
    }

    public void a(Integer containerId) {
        this.j = containerId;
    }

    /**
     * Setup entry point, which must be called before c(). It stores everything the enable flow
     * reads and always returns true.
     */
    @SuppressLint("JavascriptInterface")
    public boolean a(Context context, Boolean enable, Boolean isEnable, Integer id, WebView newWebView, Activity act, String appKey, String mid) {
        e = context;
        f = enable;
        g = isEnable;
        a(newWebView);
        a(context);
        a(id);
        this.k = appKey;
        l = new d();
        j = id;
        this.c = act;
        this.m = mid;
        h = getClass().getName();
        // addJavascriptInterface exposes this object's @JavascriptInterface methods, here
        // sendEvent, to page scripts under the name "Android".
        this.b.addJavascriptInterface(this, "Android");
        a(this.c);
        return true;
    }

    public b_2 b() {
        return a;
    }

    /**
     * Starts the enable flow. Without a merchant id from setup, nothing happens.
     */
    public void c() {
        g();
    }

    public WebView d() {
        return b;
    }

    public EasypayBrowserFragment e() {
        return i;
    }

    public d f() {
        return l;
    }

    /**
     * Called from page JavaScript. It needs the activity c from setup.
     */
    @JavascriptInterface
    public void sendEvent(String events, String action, String label) {
        Intent intent = new Intent();
        intent.setAction("com.paytm.com.paytm.pgsdk.easypay.CUSTOM_EVENT");
        // setPackage limits delivery to receivers in this app's own package. The event name and
        // two values travel as the extras eventName, data0 and data1.
        intent.setPackage(c.getPackageName());
        intent.putExtra("eventName", events);
        intent.putExtra("data0", action);
        intent.putExtra("data1", label);
        c.sendBroadcast(intent);
    }
}
