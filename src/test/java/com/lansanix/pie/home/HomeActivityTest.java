package com.lansanix.pie.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.zenlenix.account.AccountManager;
import com.lansanix.pie.zzz.home.fragment.FragmentMe;
import com.lansanix.pie.zzz.home.fragment.FragmentMessage;
import com.lansanix.pie.zzz.home.fragmentTask.FragmentTask;
import com.lansanix.pie.ui.widget.ForceUpdateDialog;
import com.lansanix.pie.ui.widget.UpAppDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PieServer;
import stubserver.StartRoutes;

/** Home: four tabs and the bottom bar, a pie:// deep link, the once-a-day sign-in dialog, and the update dialogs its events show. */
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

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndAnUnservedVersionTheForcedOne() throws Exception {
        TestServer.signIn("Updater");
        java.util.Map<String, Object> update = new java.util.HashMap<>();
        update.put("versionCode", "999");
        update.put("versionName", "9.9");
        update.put("content", java.util.Collections.singletonMap(PiE.Companion.getLangCode(), "Faster rooms"));
        StartRoutes.resource("app", JSON.toJSONString(java.util.Collections.singletonMap("200", JSON.toJSONString(update))));
        SignDataCache.getInstance().checkAppUpdate(); // the splash's check
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UpAppDialog[] shown = {null};
        TestServer.waitFor("the update dialog", 10000, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof UpAppDialog) shown[0] = (UpAppDialog) dialog;
            return shown[0] != null && shown[0].isShowing();
        });
        assertEquals("Faster rooms", ((TextView) shown[0].findViewById(R.id.tv_upapp_version_content)).getText().toString());
        assertTrue(((TextView) shown[0].findViewById(R.id.tv_upapp_versionname)).getText().toString().endsWith("9.9"));
        shown[0].findViewById(R.id.bt_up_app_bt).performClick();
        Intent store;
        do {
            store = TestServer.nextStartedActivity(5000);
        } while (!Intent.ACTION_VIEW.equals(store.getAction()));
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());

        PieServer.lowestAppVersion = Integer.MAX_VALUE; // the server stops serving this version
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestServer.waitFor("the forced update dialog", 10000, () -> ShadowDialog.getShownDialogs().stream()
                    .anyMatch(dialog -> dialog instanceof ForceUpdateDialog && dialog.isShowing()));
        } finally {
            PieServer.lowestAppVersion = 0;
        }
    }
}
