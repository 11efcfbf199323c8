/*
 * Drives WebViewActivity under Robolectric against the test server, playing the page's side by
 * handing URLs straight to the shadow WebView's WebViewClient or WebChromeClient. Each test starts
 * the server and signs in, then builds the activity from an intent that carries EXTRA_URL. Results
 * are read from the latest toast, the next started activity, the last URL the WebView loaded and
 * the activity's finishing flag. The signed-in id kept in `me` is both the uid the page URL must
 * carry and the target of the fromType link.
 */
package com.lansanix.pie.zzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.recharge.RechargeWebEvent;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.zzz.account.AccountActivity;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The in-app web view: the page is loaded with the user id, and the page's pie:// calls act. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The id returned by signIn, compared later against the uid query value and the profile extra.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        // The server must be running before signIn, which talks to it.
        TestServer.start();
        me = TestServer.signIn("Surfer");
    }

    private static void call(WebView webView, String json) throws Exception {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "pie://" + URLEncoder.encode(json, "UTF-8"));
    }

    @Test
    public void aPageLoadsWithTheUserIdAndItsBridgeCallsAct() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "http://127.0.0.1/page?x=1");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.getWebView();
        // The page URL already has the query x=1, and the expected value has &uid= plus the
        // signed-in id joined after it.
        assertEquals("http://127.0.0.1/page?x=1&uid=" + me, shadowOf(webView).getLastLoadedUrl());
        TestServer.layOut(activity); // a page shows no share bar unless it asks for one
        assertTrue(!activity.findViewById(R.id.fl_webactivity_share).isShown() && !activity.findViewById(R.id.btn_webactivity_share).isShown());

        // params is itself a JSON string nested inside the outer JSON, which is why its quotes are
        // escaped twice. The idle lets the toast post before it is read.
        call(webView, "{\"handler\":\"toast\",\"params\":\"{\\\"message\\\":\\\"hi page\\\"}\"}");
        TestServer.idle(100);
        assertEquals("hi page", ShadowToast.getTextOfLatestToast());

        call(webView, "{\"handler\":\"userCenter\",\"params\":\"{\\\"userId\\\":\\\"4242\\\"}\"}");
        // getNextStartedActivity takes intents off the queue one at a time, so this is the intent
        // started by the userCenter call just above.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("4242", profile.getStringExtra(UserCenterActivity.EXTRA_USER_ID));

        // The recharge call names a callback, "paid". Posting RechargeWebEvent afterwards must
        // make the page run javascript:paid('<balance>') with the current user's balance.
        call(webView, "{\"handler\":\"recharge\",\"callback\":\"paid\"}");
        assertEquals(AccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        EventBusUtils.post(new RechargeWebEvent());
        TestServer.idle(100);
        assertEquals("javascript:paid('" + PiE.Companion.getUser().getBalance() + "')", shadowOf(webView).getLastLoadedUrl());

        // close is checked last, after the other handlers have been seen to work on the same
        // activity.
        call(webView, "{\"handler\":\"close\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anImagePickedForThePageReachesItOnceWithItsOwnExtension() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "http://127.0.0.1/upload");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // received::add acts as the chooser's ValueCallback, so the list size counts how many
        // times the page was answered.
        List<Uri[]> received = new ArrayList<>();
        shadowOf(activity.getWebView()).getWebChromeClient().onShowFileChooser(activity.getWebView(), received::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The chooser shows a dialog, and tv_take_pic in it starts the activity whose result is
        // replayed below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_pic).performClick();
        TestServer.idle(100);
        // A 20×20 JPEG written to the cache directory plays the user's pick.
        File picked = new File(activity.getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Replays a RESULT_OK carrying the file's URI to the activity that was started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(1, received.size());
        // The path must end in /QWB/temp/compress.jpg and not in beach.jpg, so the page gets a
        // copy under that name that keeps the .jpg extension. The path doubles as the assertion's
        // failure message.
        assertTrue(received.get(0)[0].getPath(), received.get(0)[0].getPath().endsWith("/QWB/temp/compress.jpg"));
    }

    @Test
    public void aFromTypeLinkOpensTheUserAndClosesThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "file:///android_asset/legal/about_us.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/legal/about_us.html", shadowOf(activity.getWebView()).getLastLoadedUrl());
        // This link carries plain query parameters rather than encoded JSON. It names the user
        // with fromType=type_from_user and id.
        shadowOf(activity.getWebView()).getWebViewClient().shouldOverrideUrlLoading(activity.getWebView(), "pie://?fromType=type_from_user&id=" + me);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(me, profile.getStringExtra(UserCenterActivity.EXTRA_USER_ID));
        // Opening the profile also finishes the web page.
        assertTrue(activity.isFinishing());
    }
}
