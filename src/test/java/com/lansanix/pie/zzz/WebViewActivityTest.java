package com.lansanix.pie.zzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.recharge.RechargeWebEvent;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.zzz.account.AccountActivity;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The in-app web view: the page is loaded with the user id, and the page's pie:// calls act. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private String me;

    @Before
    public void setUp() throws Exception {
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
        assertEquals("http://127.0.0.1/page?x=1&uid=" + me, shadowOf(webView).getLastLoadedUrl());
        TestServer.layOut(activity); // a page shows no share bar unless it asks for one
        assertTrue(!activity.findViewById(R.id.fl_webactivity_share).isShown() && !activity.findViewById(R.id.btn_webactivity_share).isShown());

        call(webView, "{\"handler\":\"toast\",\"params\":\"{\\\"message\\\":\\\"hi page\\\"}\"}");
        TestServer.idle(100);
        assertEquals("hi page", ShadowToast.getTextOfLatestToast());

        call(webView, "{\"handler\":\"userCenter\",\"params\":\"{\\\"userId\\\":\\\"4242\\\"}\"}");
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("4242", profile.getStringExtra(UserCenterActivity.EXTRA_USER_ID));

        call(webView, "{\"handler\":\"recharge\",\"callback\":\"paid\"}");
        assertEquals(AccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        EventBusUtils.post(new RechargeWebEvent());
        TestServer.idle(100);
        assertEquals("javascript:paid('" + PiE.Companion.getUser().getBalance() + "')", shadowOf(webView).getLastLoadedUrl());

        call(webView, "{\"handler\":\"close\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFromTypeLinkOpensTheUserAndClosesThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "file:///android_asset/legal/about_us.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/legal/about_us.html", shadowOf(activity.getWebView()).getLastLoadedUrl());
        shadowOf(activity.getWebView()).getWebViewClient().shouldOverrideUrlLoading(activity.getWebView(), "pie://?fromType=type_from_user&id=" + me);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(me, profile.getStringExtra(UserCenterActivity.EXTRA_USER_ID));
        assertTrue(activity.isFinishing());
    }
}
