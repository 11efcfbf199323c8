package com.lansanix.pie.zzz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.login.LoginActivity;
import com.lansanix.pie.service.FriendManager;
import com.lansanix.pie.zzz.WebViewActivity;
import com.zenlenix.account.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ProfileStore;
import stubserver.Users;

/** Settings: the language goes to the server, log out returns to login, the legal pages are local. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private String me;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        me = TestServer.signIn("Setter");
    }

    @Test
    public void choosingALanguageSavesItsCodeOnTheServer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cl_setting_language).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SelectLanguageActivity select = Robolectric.buildActivity(SelectLanguageActivity.class, next).setup().get();
        RecyclerView list = select.findViewById(R.id.list_select_language);
        TestServer.waitFor("the language rows", 5000, () -> list.getChildCount() > 1);
        int code = select.getResources().getIntArray(R.array.support_language_code)[1];
        list.getChildAt(1).performClick();
        TestServer.waitFor("the language on the server", 10000, () -> Integer.valueOf(code).equals(Users.get(me).get("languageType")));
        assertEquals(code, PiE.Companion.getLangCode());
    }

    @Test
    public void logOutClearsTheLoginAndOpensLogin() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cl_setting_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AccountManager.getInstance().getToken());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachLegalRowOpensItsLocalPage() throws Exception {
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();
        int[] rows = {R.id.cl_legal_about, R.id.cl_legal_contact, R.id.cl_legal_catalog, R.id.cl_legal_checkout,
                R.id.cl_legal_refund_policy, R.id.cl_legal_privacy_policy, R.id.cl_legal_terms_conditions};
        for (int row : rows) {
            legal.findViewById(row).performClick();
            Intent page = shadowOf(legal).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            String url = page.getStringExtra(WebViewActivity.EXTRA_URL);
            assertTrue(url, url.startsWith("file:///android_asset/legal/"));
            RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length())).close();
        }
    }
}
