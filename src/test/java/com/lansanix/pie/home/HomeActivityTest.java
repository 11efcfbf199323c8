package com.lansanix.pie.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.zenlenix.account.AccountManager;
import com.lansanix.pie.zzz.home.fragment.FragmentMe;
import com.lansanix.pie.zzz.home.fragment.FragmentMessage;
import com.lansanix.pie.zzz.home.fragmentTask.FragmentTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home: four tabs and the bottom bar, a pie:// deep link, and the once-a-day sign-in dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @Test
    public void aPieLinkWhileSignedOutGoesToTheStart() throws Exception {
        com.zenlenix.account.AccountManager.getInstance().logout(); // an earlier test's login is still in memory
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pie://open?fromType=type_from_room&id=1"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        Intent next = TestServer.nextStartedActivity(5000);
        assertEquals(com.lansanix.pie.login.SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link.getData(), next.getData());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeShowsFourTabsAndTheDailySignInAwardsOnce() throws Exception {
        TestServer.signIn("Home owner");
        String token = AccountManager.getInstance().getToken();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup bar = home.findViewById(R.id.ll_home_bottom);
        assertEquals(4, bar.getChildCount());
        Class<?>[] tabs = {com.lansanix.pie.zzz.home.fragment.FragmentAudio.class, FragmentMessage.class, FragmentTask.class, FragmentMe.class};
        for (int i = 3; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            TestServer.idle(100);
            assertTrue(tabs[i].isInstance(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(i))));
            assertTrue(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(i)).isVisible());
        }

        TestServer.waitFor("the sign-in dialog", 10000, () -> ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sign = ShadowDialog.getLatestDialog();
        sign.findViewById(R.id.bt_sign_btn).performClick();
        TestServer.waitFor("the award", 10000, () -> "10".equals(totalGold(token)));
        assertTrue(HomeListsTest.post("user_sign", token).contains("\"code\":1"));
        assertEquals("10", totalGold(token));
    }

    /** The gold the server credited from sign-ins and tasks. */
    static String totalGold(String token) {
        try {
            return HomeListsTest.dataInfo("user_task_total_award", token);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
