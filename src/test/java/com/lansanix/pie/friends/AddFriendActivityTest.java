/*
 * Drives the add-friend flow against the test server. Typing an id and firing the editor action
 * searches. A found user fills a card whose tap opens UserCenterActivity, and that profile's
 * friendship button creates the follow that SocialRoutes confirms. An id with no user gives the
 * no-such-user toast, hides the card and leaves the contacts entry visible. A request sent by
 * another user's client is agreed from the same profile button, making the two users friends both
 * ways.
 */
package com.lansanix.pie.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.SocialRoutes;

/** Adding a friend by id (search, card, follow on the profile) and agreeing to a request that arrives. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Robolectric's media player shadow needs media info for each data source, so every source
        // is given a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Opens the user's profile and taps its follow/agree button. */
    private static void tapFriendShip(Intent profile) throws Exception {
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, profile).setup().get();
        // The clickable view is nested: ll_usercenter_bg sits inside friend_ship_view_user_center.
        View button = center.findViewById(R.id.friend_ship_view_user_center).findViewById(R.id.ll_usercenter_bg);
        // Waits until the button both shows and has a listener, because the profile loads its
        // state after setup and a click before that has nothing to act on.
        TestServer.waitFor("the profile", 10000, () -> button.isShown() && button.hasOnClickListeners());
        button.performClick();
    }

    @Test
    public void searchingAnIdShowsTheCardAndItsProfileFollows() throws Exception {
        String self = TestServer.signIn("Me");
        String other = TestServer.newUser("Olga");
        AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_friend_id);
        search.setText(other);
        // Fires the editor action with action id 0 (IME_ACTION_UNSPECIFIED), which is what starts
        // the search here.
        search.onEditorAction(0);
        TextView name = activity.findViewById(R.id.text_search_name);
        TestServer.waitFor("the card", 10000, () -> "Olga".equals(name.getText().toString()));
        // Lays the screen out first, since onScreen needs views that have positions.
        TestServer.layOut(activity);
        assertTrue(TestServer.onScreen(search) && TestServer.onScreen(name));

        activity.findViewById(R.id.text_search_bg).performClick();
        // The profile intent is only recorded, not started, so tapFriendShip builds the activity
        // from it.
        Intent profile = TestServer.nextStartedActivity(5000);
        assertEquals(UserCenterActivity.class.getName(), profile.getComponent().getClassName());
        tapFriendShip(profile);
        TestServer.waitFor("the follow", 10000, () -> SocialRoutes.follows(self, other));
    }

    @Test
    public void searchingAnIdNobodyHasSaysSoAndKeepsTheImportEntries() throws Exception {
        TestServer.signIn("Seeker");
        AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_friend_id);
        // An id the search is expected not to find.
        search.setText("7777777");
        search.onEditorAction(0);
        TestServer.waitFor("the answer", 10000, () -> activity.getString(R.string.no_such_user).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.text_search_bg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_constacts_bt).getVisibility());
    }

    @Test
    public void aRequestThatArrivesIsAgreedAndBothAreFriends() throws Exception {
        String self = TestServer.signIn("Me");
        String other = TestServer.newUser("Paul");
        // Paul's request reaches self before the profile opens, so the profile's button agrees to
        // it instead of sending a new follow.
        OtherClient.call(other, "friend_apply", "friend_user", self);
        tapFriendShip(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserCenterActivity.class)
                .putExtra(UserCenterActivity.EXTRA_USER_ID, other));
        TestServer.waitFor("the friendship", 10000, () -> SocialRoutes.friends(self, other) && SocialRoutes.friends(other, self));
        // Checks from Paul's side as well: his list fetched with the friend key contains self.
        assertTrue(OtherClient.call(other, "friend").contains(self));
    }
}
