/*
 * Drives the login screen under Robolectric against the local test server and checks which
 * activity the click on login_facebook starts. setUp starts the server, waits for the nav config
 * callback and stores a language flag before any activity is built. The first test checks that a
 * fresh account goes to CompleteUserInfoActivity with its token and user id stored and an empty
 * nickName. The second test gives that account's server record a nickName, logs out and logs in
 * again, then expects HomeActivity and the same user id.
 */
package com.lansanix.pie.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.api.NavConfigProcessor;
import com.lansanix.pie.home.HomeActivity;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Sessions;
import stubserver.Users;

/** Logging in from the login screen: the sign-in stand-in, login_third, then the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // A one-element array lets the lambda set the flag, because a captured local must be
        // effectively final; the wait on the next line reads the same element.
        boolean[] navReady = {false};
        new NavConfigProcessor().getConfig(() -> navReady[0] = true);
        TestServer.waitFor("the nav config", 10000, () -> navReady[0]);
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "key_is_first_set_language", true);
    }

    @Test
    public void aNewIdentityLogsInAndIsAskedToCompleteItsInfo() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_facebook).performClick();

        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(CompleteUserInfoActivity.class.getName(), next.getComponent().getClassName());
        String token = AccountManager.getInstance().getToken();
        // The server's session table maps the client's token back to a user id, so the client's
        // current id can be compared with what the server issued.
        String userId = Sessions.userId(token);
        assertEquals(userId, AccountManager.getInstance().getCurrentUserId());
        // The stored PieToken must equal the token AccountManager holds; the "" default would only
        // come back if nothing was stored.
        assertEquals(token, PrefsUtil.get(login, "PieToken", ""));
        assertEquals("", Users.get(userId).get("nickName"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void theSameIdentityWithACompletedInfoLogsInToHome() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_facebook).performClick();
        TestServer.nextStartedActivity(10000);
        String userId = AccountManager.getInstance().getCurrentUserId();
        // Giving the server record a nickName is the only difference between the two logins, and
        // it switches the expected screen from CompleteUserInfoActivity to HomeActivity.
        Users.get(userId).put("nickName", "ann");
        // Logging out before the second click means that click performs a new login instead of
        // finding one already in place.
        AccountManager.getInstance().logout();

        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_facebook).performClick();
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The same id shows the second login resolved to the existing account instead of creating
        // another one.
        assertEquals(userId, AccountManager.getInstance().getCurrentUserId());
    }
}
