/*
 * Walks one user through three lists: the users they follow in LikeActivity, their fans in
 * FansActivity and their recent visitors in RecentVisitorActivity. Setup goes through OtherClient:
 * self follows Fay, Finn follows self, and Finn fetches self's user_info, which is expected to
 * list him as a visitor. The test unfollows Fay with a long press and the dialog's right button,
 * then uses the now-empty list's button to open the nearby screen. It then follows Finn back from
 * his fans row, and finally opens the visitors list and checks the unfollow still holds. firstRow
 * waits for a BaseQuickAdapter with data and returns the first laid-out data row.
 */
package com.lansanix.pie.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.home.NearByActivityV2_5_A;
import com.lansanix.pie.zzz.fans.FansActivity;
import com.lansanix.pie.zzz.userCenter.visitor.RecentVisitorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.SocialRoutes;

/** Following (unfollow by a long press), fans (follow back) and recent visitors. */
@RunWith(RobolectricTestRunner.class)
public class LikeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Robolectric's media player shadow needs media info for each data source, so every source
        // gets a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** The list's first row as the screen shows it, laid out at 1080x1920. */
    private static View firstRow(android.app.Activity screen, int listId) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        // The adapter's type is checked first so the cast in the size check cannot fail, and the
        // wait ends only once data has loaded.
        TestServer.waitFor("a row", 10000, () -> list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        TestServer.layOut(screen);
        // Header rows come before the data, so the first data row's adapter position equals the
        // header count: with one header it is position 1.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount());
        assertTrue("the first row shows", row != null && TestServer.onScreen(row.itemView));
        return row.itemView;
    }

    @Test
    public void unfollowFollowBackAndVisitors() throws Exception {
        String self = TestServer.signIn("Me");
        String followed = TestServer.newUser("Fay");
        String fan = TestServer.newUser("Finn");
        OtherClient.call(self, "friend_apply", "friend_user", followed);
        OtherClient.call(fan, "friend_apply", "friend_user", self);
        OtherClient.call(fan, "user_info/" + self);
        android.content.Context app = RuntimeEnvironment.getApplication();

        LikeActivity like = Robolectric.buildActivity(LikeActivity.class,
                new Intent(app, LikeActivity.class).putExtra("id", self)).setup().get();
        View followedRow = firstRow(like, R.id.rv_common);
        // an offline user's row tells when the user was last active
        assertTrue(((android.widget.TextView) followedRow.findViewById(R.id.tv_online)).getText().toString().matches("\\d+(min|h|d) ago"));
        followedRow.performLongClick();
        TestServer.waitFor("the dialog", 5000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_base_dialog_right_button).performClick();
        TestServer.waitFor("the unfollow", 10000, () -> !SocialRoutes.follows(self, followed));
        // the list is empty now: its "Nearby" button opens the nearby users
        RecyclerView rows = like.findViewById(R.id.rv_common);
        // Measures and lays the list out on each poll, because the empty view is looked up inside
        // the list and a RecyclerView has children only after a layout pass.
        TestServer.waitFor("the empty list", 5000, () -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            return rows.findViewById(R.id.btn_re_try) != null;
        });
        // Clears intents started earlier in the test, so the next one taken is the one this button
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rows.findViewById(R.id.btn_re_try).performClick();
        assertEquals(NearByActivityV2_5_A.class.getName(), TestServer.nextStartedActivity(5000).getComponent().getClassName());

        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent(app, FansActivity.class).putExtra("uid", self)).setup().get();
        // Following back makes Finn and self friends both ways, which SocialRoutes.friends then
        // reports.
        firstRow(fans, R.id.rv_common).findViewById(R.id.item_btn_fans_follow).performClick();
        TestServer.waitFor("the follow back", 10000, () -> SocialRoutes.friends(self, fan));

        RecentVisitorActivity visitors = Robolectric.buildActivity(RecentVisitorActivity.class,
                new Intent(app, RecentVisitorActivity.class).putExtra("extra_uid", self)).setup().get();
        firstRow(visitors, R.id.list_visitor);
        // Opening the visitors list does not restore the follow removed earlier.
        assertFalse(SocialRoutes.follows(self, followed));
    }
}
