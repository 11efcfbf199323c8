/*
 * Checks three ways a signed-in session ends, each confirmed by assertBackAtLogin. The first is a
 * request made with a token the server has closed. The second feeds the codes 403, 405 and 99
 * straight into BaseHttpCallback's failure path. The third is an IM kick when the same IM token
 * connects again over HTTP. setUp starts the server, grants phone-state and storage permissions,
 * and logs the singleton ChatConnectionManager out first.
 */
package com.lansanix.pie.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lansanix.pie.PiE;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.service.BaseHttpCallback;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.PrefsUtil;

import com.lansanix.pie.business.ChatConnectionManager;
import com.lansanix.pie.zzz.setting.UserUpdateRequest;
import com.zenlenix.libnetworkcomponent.BaseResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.net.URL;

import io.rong.imlib.RongIMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Sessions;

/** The session: logout codes and an IM kick end it. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // statics outlive a test: end the IM session an earlier test left, as a new process would
        ChatConnectionManager.getInstance().logout();
    }

    /**
     * Shared end check: LoginActivity is the next screen started, AccountManager then reports
     * logged out, and the stored PieToken is empty. The logout is awaited rather than asserted,
     * which allows it to complete after the intent is issued.
     */
    private static void assertBackAtLogin() throws InterruptedException {
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        TestServer.waitFor("the logout", 10000, () -> !AccountManager.getInstance().isLoggedIn());
        assertEquals("", PrefsUtil.get(RuntimeEnvironment.getApplication(), "PieToken", ""));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsEndsTheSession() throws Exception {
        TestServer.signIn("dave");
        // Closing the token on the server leaves the client still holding it, so the next request
        // carries a token the server no longer knows.
        Sessions.close(AccountManager.getInstance().getToken());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("6", "hello");
        // Any authenticated request serves here; both callbacks stay empty because the outcome is
        // judged only by the return to login.
        new UserUpdateRequest(attrs, new BaseHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
        assertBackAtLogin();
    }

    @Test
    public void theOtherLogoutCodesEndTheSession() throws Exception {
        // Each code gets a fresh sign-in because the previous round has already ended the session.
        for (int code : new int[]{403, 405, 99}) {
            TestServer.signIn("erin");
            new BaseHttpCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onFailed(int errorCode) {
                }

                // fail() is added to the anonymous subclass to call the inherited
                // OnFailureNeedData directly with the code and no data, without any HTTP request.
                void fail() {
                    OnFailureNeedData(code, null);
                }
            }.fail();
            assertBackAtLogin();
        }
    }

    @Test
    public void anImKickEndsTheSession() throws Exception {
        String userId = TestServer.signIn("frank");
        // The wait needs three things: the relay sees the user online, ChatDatabaseCache holds a
        // non-empty value for the user, and the Rong client reports CONNECTED. That cached value
        // is read next as the IM token.
        TestServer.waitFor("the IM connection", 10000, () -> stubserver.ImRelay.isOnline(userId)
                && !com.lansanix.pie.business.ChatDatabaseCache.getInstance().getChatDatabase(userId).isEmpty()
                && RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // the same account connects from another device
        String imToken = com.lansanix.pie.business.ChatDatabaseCache.getInstance().getChatDatabase(userId);
        // Only baseUrl() is taken from TestServer.start() here; a plain HTTP connect with the same
        // IM token acts as the second device.
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.start().baseUrl() + "/im/connect?imToken=" + imToken).openConnection();
        // getResponseCode sends the request, and 200 shows the relay accepted the second
        // connection before the client's reaction is checked.
        assertEquals(200, connection.getResponseCode());
        assertBackAtLogin();
        // After the kick, the Rong client's own connection must also be down, not only the
        // account.
        assertTrue(RongIMClient.getInstance().getCurrentConnectionStatus()
                != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }
}
