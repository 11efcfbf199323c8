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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static View firstRow(RecyclerView list) throws Exception {
        TestServer.waitFor("a row", 10000, () -> list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView;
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
        firstRow(like.findViewById(R.id.rv_common)).performLongClick();
        TestServer.waitFor("the dialog", 5000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_base_dialog_right_button).performClick();
        TestServer.waitFor("the unfollow", 10000, () -> !SocialRoutes.follows(self, followed));
        // the list is empty now: its "Nearby" button opens the nearby users
        RecyclerView rows = like.findViewById(R.id.rv_common);
        TestServer.waitFor("the empty list", 5000, () -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            return rows.findViewById(R.id.btn_re_try) != null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rows.findViewById(R.id.btn_re_try).performClick();
        assertEquals(NearByActivityV2_5_A.class.getName(), TestServer.nextStartedActivity(5000).getComponent().getClassName());

        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent(app, FansActivity.class).putExtra("uid", self)).setup().get();
        firstRow(fans.findViewById(R.id.rv_common)).findViewById(R.id.item_btn_fans_follow).performClick();
        TestServer.waitFor("the follow back", 10000, () -> SocialRoutes.friends(self, fan));

        RecentVisitorActivity visitors = Robolectric.buildActivity(RecentVisitorActivity.class,
                new Intent(app, RecentVisitorActivity.class).putExtra("extra_uid", self)).setup().get();
        RecyclerView list = visitors.findViewById(R.id.list_visitor);
        firstRow(list);
        TestServer.layOut(visitors); // the visitor's row shows on the screen
        View row = list.findViewHolderForAdapterPosition(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView;
        assertTrue(TestServer.onScreen(row.findViewById(R.id.text_visit_user_name)));
        assertFalse(SocialRoutes.follows(self, followed));
    }
}
