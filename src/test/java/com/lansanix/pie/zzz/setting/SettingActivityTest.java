/*
 * Tests the settings screens, each against a user signed in by setUp. The language test follows
 * the choice to the server's user record and into the restarted Home. The blacklist test seeds a
 * block on the server, syncs it into BlacklistManager, removes it from the list and checks the
 * server and the empty screen. Other tests cover clearing the external cache folder, the About
 * version and its seven-tap log switch, feedback by mail and log out. The last one opens each
 * legal row and checks that its page is a bundled asset.
 */
package com.lansanix.pie.zzz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.home.HomeActivityTest;
import com.lansanix.pie.login.LoginActivity;
import com.lansanix.pie.service.FriendManager;
import com.lansanix.pie.util.DeviceUtils;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.zzz.WebViewActivity;
import com.zenlenix.account.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ProfileStore;
import stubserver.Users;

/** Settings: the language goes to the server and Home restarts in it, log out returns to login, the legal pages are local. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private String me;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        me = TestServer.signIn("Setter");
    }

    @Test
    public void choosingALanguageSavesItsCodeOnTheServerAndHomeRestartsInIt() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // HomeActivityTest.idWords must find nothing on the settings screen.
        assertEquals("[]", HomeActivityTest.idWords(settings.getWindow().getDecorView()).toString());
        settings.findViewById(R.id.cl_setting_language).performClick();
        // The language row starts the selection screen, and that started intent is used to build
        // it.
        Intent next = shadowOf(settings).getNextStartedActivity();
        SelectLanguageActivity select = Robolectric.buildActivity(SelectLanguageActivity.class, next).setup().get();
        RecyclerView list = select.findViewById(R.id.list_select_language);
        TestServer.waitFor("the language rows", 5000, () -> list.getChildCount() > 1);
        assertEquals("[]", HomeActivityTest.idWords(list).toString());
        // The code read is at index 1 of support_language_code, matching the row at child 1 that
        // is tapped next.
        int code = select.getResources().getIntArray(R.array.support_language_code)[1];
        list.getChildAt(1).performClick();
        // Waits until the server's user record stores that code as languageType.
        TestServer.waitFor("the language on the server", 10000, () -> Integer.valueOf(code).equals(Users.get(me).get("languageType")));
        assertEquals(code, PiE.Companion.getLangCode());
        Intent restart = TestServer.nextStartedActivity(5000);
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        // The rebuilt Home runs with a locale whose language is "hi".
        assertEquals("hi", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theBlacklistListsWhomTheUserBlockedAndRemovingUnblocksOnTheServer() throws Exception {
        String other = TestServer.newUser("Blocked");
        // The block is written straight into the server's store, then fetchBlacklist brings it
        // into BlacklistManager, which reports 1 while the user is blocked and 0 after.
        ProfileStore.blocks(me).add(other);
        FriendManager.getInstance().fetchBlacklist(me);
        TestServer.waitFor("the blacklist sync", 10000, () -> BlacklistManager.getInstance().isBlacklistedByKey(other) == 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cl_setting_blacklist).performClick();
        SelectBlacklistActivity blacklist = Robolectric.buildActivity(SelectBlacklistActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = blacklist.findViewById(R.id.blacklist_show_recyclerview);
        TestServer.waitFor("the blocked row", 5000, () -> list.getChildCount() > 0);
        assertEquals("Blocked", ((TextView) list.getChildAt(0).findViewById(R.id.item_blacklist_name)).getText().toString());
        TestServer.layOut(blacklist); // the row shows at the top of the screen, under the toolbar
        // The row must be on screen with its top under 300 pixels.
        assertTrue(TestServer.onScreen(list.getChildAt(0).findViewById(R.id.item_blacklist_name)) && TestServer.rect(list.getChildAt(0)).top < 300);
        list.getChildAt(0).findViewById(R.id.item_blacklist_remove).performClick();
        // The dialog's right button confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
        TestServer.waitFor("the unblock on the server", 10000, () -> !ProfileStore.blocks(me).contains(other));
        TestServer.waitFor("the row gone", 5000, () -> BlacklistManager.getInstance().isBlacklistedByKey(other) == 0);
        // A new blacklist screen, built after the removal, must show the empty note.
        SelectBlacklistActivity empty = Robolectric.buildActivity(SelectBlacklistActivity.class).setup().get();
        TestServer.waitFor("the empty note, with no blank button", 10000, () -> TestServer.layOut(empty) != null && TestServer.onScreen(empty.findViewById(R.id.text_common_empty)));
        assertEquals(empty.getString(R.string.input_message_empty), ((TextView) empty.findViewById(R.id.text_common_empty)).getText().toString());
        // The retry button must stay hidden on the empty screen.
        assertFalse(empty.findViewById(R.id.btn_re_try).isShown());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolderAndShowsItsNewSize() throws Exception {
        // A 300 KiB file in the external cache folder, so the shown size has to change when
        // clearing it.
        File junk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[300 * 1024]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_setting_clean);
        String before = size.getText().toString();
        settings.findViewById(R.id.cl_setting_clean).performClick();
        // Waits until the file is gone and the size text differs from its earlier value.
        TestServer.waitFor("the cache cleared", 5000, () -> !junk.exists() && !before.equals(size.getText().toString()));
        // After clearing, the text must be Formatter's rendering of zero bytes.
        assertEquals(android.text.format.Formatter.formatFileSize(settings, 0), size.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndSevenTapsSwitchTheLogOn() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Seven taps on About switch isShowLog on and show the toast "open".
        for (int i = 0; i < 7; i++) settings.findViewById(R.id.cl_setting_about).performClick();
        assertTrue(PreferenceUtils.getBoolean(settings, "isShowLog", false));
        assertEquals("open", ShadowToast.getTextOfLatestToast());
        // The first intent the taps started opens About, which must show the current_version
        // string formatted with the app's version name.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(about.getString(R.string.current_version, DeviceUtils.getVersionName()),
                ((TextView) about.findViewById(R.id.about_version_number)).getText().toString());
    }

    @Test
    public void feedbackCopiesTheMailboxAndOpensAMailToIt() throws Exception {
        // Registers a fake mail app for ACTION_SENDTO with a mailto: URI, so the package manager
        // can resolve that intent.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.feedback_email).performClick();
        String mailbox = feedback.getString(R.string.company_mailbox);
        // The feedback row must have put the mailbox string on the clipboard.
        assertEquals(mailbox, ((ClipboardManager) feedback.getSystemService("clipboard")).getText().toString());
        Intent sent = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(mailbox, sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body must carry the line "* ID: " followed by the user's id.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("* ID: " + me));
    }

    @Test
    public void logOutClearsTheLoginAndOpensLogin() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.cl_setting_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Log out must leave the stored token empty.
        assertEquals("", AccountManager.getInstance().getToken());
        // The token must also be gone from the common request parameters.
        assertFalse(com.zenlenix.libnetworkcomponent.RequestCommonParams.getInstance().getCommonParams().containsKey("token")); // later requests go out signed out
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachLegalRowOpensItsLocalPage() throws Exception {
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();
        // Each of the seven legal rows must start the web page screen with a local file URL.
        int[] rows = {R.id.cl_legal_about, R.id.cl_legal_contact, R.id.cl_legal_catalog, R.id.cl_legal_checkout,
                R.id.cl_legal_refund_policy, R.id.cl_legal_privacy_policy, R.id.cl_legal_terms_conditions};
        for (int row : rows) {
            legal.findViewById(row).performClick();
            Intent page = shadowOf(legal).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            String url = page.getStringExtra(WebViewActivity.EXTRA_URL);
            assertTrue(url, url.startsWith("file:///android_asset/legal/"));
            // Opening the path under the assets root throws if the file is not bundled, which
            // fails the test.
            RuntimeEnvironment.getApplication().getAssets().open(url.substring("file:///android_asset/".length())).close();
        }
    }
}
