package com.lansanix.pie.zzz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.login.LoginActivity;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging out from the settings: the confirm dialog, then the login screen without a stored login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void loggingOutReturnsToLogin() throws Exception {
        TestServer.start();
        TestServer.signIn("gina");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cl_setting_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();

        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals("", PrefsUtil.get(settings, "PieToken", ""));
    }
}
