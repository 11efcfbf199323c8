/*
 * Starts SplashActivity under Robolectric and checks where it sends the user next. With no stored
 * PieToken it goes to LoginActivity. With a token the server opened for a new user stored first,
 * it goes to HomeActivity. setUp starts the server and grants phone-state and storage permissions
 * before any activity is built.
 */
package com.lansanix.pie.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lansanix.pie.TestServer;
import com.lansanix.pie.business.ChatConnectionManager;
import com.lansanix.pie.home.HomeActivity;
import com.zenlenix.account.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Sessions;

/** The app's start: the launcher goes on to login, or home for a stored login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void withoutAStoredLoginTheStartGoesToLogin() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withAStoredLoginTheStartGoesHome() throws Exception {
        ChatConnectionManager.getInstance().logout(); // the IM session an earlier test's app left open
        // Sessions.open returns a token the server accepts, so the splash finds a login that is
        // valid on the server and not just a non-empty string.
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "PieToken", Sessions.open(TestServer.newUser("Returning")));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
