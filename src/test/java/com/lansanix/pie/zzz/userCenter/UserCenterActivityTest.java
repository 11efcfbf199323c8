/*
 * Drives the user profile screen under Robolectric against the stub server that setUp starts. The
 * tests cover another user's profile with its follow, block and report actions, and one's own
 * profile. Each test signs a user in and seeds users, fields, blacklist entries or gifts before
 * open builds the screen, so the screen's first load already sees them. It then waits on shown
 * text rather than fixed delays, because the server's answers arrive asynchronously. Effects on
 * the server are read back from the stub stores such as ProfileStore and Users.
 */
package com.lansanix.pie.zzz.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.jsonbean.SelectBlacklistBean;
import com.lansanix.pie.zzz.setting.BlacklistManager;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.ProfileStore;
import stubserver.Sessions;
import stubserver.Users;
import stubserver.WalletRoutes;

/** A user's profile: what the server holds (the voice intro too), follow, block and report; one's own opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Every media source the shadow player is given reports a 100 ms duration and no
        // preparation delay, so a voice view that prepares audio does not hang waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Marks the GPS provider enabled on the shadow location manager, so the screen finds
        // location available when it starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static UserCenterActivity open(String userId) {
        // The intent comes from the activity's own factory, so the extras carry the user id the
        // way the screen reads it; setup then runs create, start and resume.
        Intent intent = UserCenterActivity.Companion.newIntent(userId, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
    }

    private static String text(UserCenterActivity activity, int id) {
        // A view with this id that is not a TextView fails here with a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersProfileShowsTheServersUserAndFollowsBlocksAndReports() throws Exception {
        String me = TestServer.signIn("Viewer");
        String other = TestServer.newUser("Olga");
        // Fields go straight into the stub server's user record before the screen opens, so the
        // first profile load returns them.
        Users.get(other).put("userDesc", "hello there");
        // The intro is stored as a JSON string whose duration of 7000 is expected to appear below
        // as 7" on the voice view's time label.
        Users.get(other).put("audioIntroduceUrl", "{\"duration\":7000,\"url\":\"audio/" + other + "/intro.aac\"}");
        UserCenterActivity activity = open(other);
        // The name changing is the signal that the profile answer has been applied; the assertions
        // that follow rely on that same load.
        TestServer.waitFor("the profile", 10000, () -> text(activity, R.id.tv_user_center_name).equals("Olga"));
        assertEquals("hello there", text(activity, R.id.tv_user_center_desc));
        android.view.View voice = activity.findViewById(R.id.voice_view_user_center);
        assertEquals(android.view.View.VISIBLE, voice.getVisibility());
        assertEquals("7\"", ((TextView) voice.findViewById(R.id.voice_view_time)).getText().toString());
        // A new user has no fans, so the label is the fans string formatted with 0; the follow
        // below must turn it into 1.
        assertEquals(activity.getString(R.string.profile_fans, 0), text(activity, R.id.tv_user_center_fans));

        TestServer.layOut(activity); // the follow button carries its word
        android.view.View word = activity.findViewById(R.id.tv_usercenter_button);
        // The word must be non-empty, on screen and inside the follow background's rectangle,
        // since the tap that follows goes to that background.
        assertTrue(((TextView) word).getText().length() > 0 && TestServer.onScreen(word)
                && TestServer.rect(activity.findViewById(R.id.ll_usercenter_bg)).contains(TestServer.rect(word)));
        activity.findViewById(R.id.ll_usercenter_bg).performClick();
        TestServer.waitFor("the fan count after the follow", 10000,
                () -> text(activity, R.id.tv_user_center_fans).equals(activity.getString(R.string.profile_fans, 1)));

        activity.findViewById(R.id.tv_user_center_block).performClick();
        // Blocking asks for confirmation in a dialog whose right button confirms; the block is
        // then checked both on the server and on the block label.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
        TestServer.waitFor("the block on the server", 10000, () -> ProfileStore.blocks(me).contains(other));
        TestServer.waitFor("the unblock label", 10000,
                () -> text(activity, R.id.tv_user_center_block).equals(activity.getString(R.string.profile_unblock)));

        activity.findViewById(R.id.tv_user_center_report).performClick();
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first reason in the report list; the sent toast is the sign that the report
        // went through.
        shadowOf(report).clickOnItem(0);
        TestServer.waitFor("the report toast", 10000,
                () -> activity.getString(R.string.profile_report_sent).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followingABlockedUserAsksToUnblockFirst() throws Exception {
        TestServer.signIn("Grudge");
        String other = TestServer.newUser("Forgiven");
        // The block exists only in the local blacklist, so it is the follow path on the screen
        // that has to notice it.
        BlacklistManager.getInstance().addBlacklist(new SelectBlacklistBean(Long.valueOf(other), "", 0L, 0, "Forgiven", 1L));
        UserCenterActivity activity = open(other);
        TestServer.waitFor("the profile", 10000, () -> text(activity, R.id.tv_user_center_name).equals("Forgiven"));
        activity.findViewById(R.id.ll_usercenter_bg).performClick();
        // After a short idle the fan count is still 0: the tap must not follow a blocked user,
        // only raise the dialog confirmed next.
        TestServer.idle(200);
        assertEquals(activity.getString(R.string.profile_fans, 0), text(activity, R.id.tv_user_center_fans));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
        TestServer.waitFor("the follow after the unblock", 10000,
                () -> text(activity, R.id.tv_user_center_fans).equals(activity.getString(R.string.profile_fans, 1)));
        // Confirming lifts the local block as well, so isBlacklistedByKey gives 0 for the user.
        assertEquals(0, BlacklistManager.getInstance().isBlacklistedByKey(other));
    }

    @Test
    public void ownProfileCountsTheGiftsReceivedAndEditOpensTheEditor() throws Exception {
        String me = TestServer.signIn("Selfie");
        String fan = TestServer.newUser("Giver");
        // The giver is credited in the stub wallet before the gift post, which must answer with
        // code 0 for the gift to count.
        WalletRoutes.credit(fan, 1, 10, null);
        assertTrue(TestServer.post("friend_gift", Sessions.open(fan), "friend_user", me, "gift_id", "1").contains("\"code\":0"));
        UserCenterActivity activity = open(me);
        TestServer.waitFor("the profile", 10000, () -> text(activity, R.id.tv_user_center_name).equals("Selfie"));
        // One gift received makes the label the gifts string, a space and 1.
        TestServer.waitFor("the gifts", 10000, () -> text(activity, R.id.tv_user_center_gifts).equals(activity.getString(R.string.profile_gifts) + " 1"));
        // On one's own profile the row of actions aimed at another user is not visible.
        assertTrue(activity.findViewById(R.id.ll_user_center_other).getVisibility() != android.view.View.VISIBLE);
        activity.findViewById(R.id.tv_user_center_edit).performClick();
        // Edit starts the editor with a plain start, which is read back as the next started
        // activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewEditProfileActivity.class.getName(), next.getComponent().getClassName());
    }
}
