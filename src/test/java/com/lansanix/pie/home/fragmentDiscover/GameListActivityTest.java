package com.lansanix.pie.home.fragmentDiscover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.game2.GameMatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import stubserver.WalletRoutes;

/** The game list: a game is downloaded and unzipped on the first tap, opened on the next, and matching starts. */
@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

    @Test
    public void aGameDownloadsThenOpensAndMatchingStarts() throws Exception {
        TestServer.start();
        String userId = TestServer.signIn("Gamer");
        WalletRoutes.credit(userId, 1, 1000, null);
        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.game_list_recyclerview);
        TestServer.waitFor("the games", 10000, () -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        View first = list.getChildAt(0);
        first.performClick();
        File root = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File games = new File(root, "pie_game");
        TestServer.waitFor("the unzipped game", 10000, () -> {
            File[] dirs = games.listFiles(File::isDirectory);
            return dirs != null && dirs.length > 0 && dirs[0].list().length > 0;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        first.performClick();
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(GameMatchActivity.class.getName(), next.getComponent().getClassName());

        GameMatchActivity match = Robolectric.buildActivity(GameMatchActivity.class, next).setup().get();
        match.findViewById(R.id.text_game_invite_parent).performClick();
        TestServer.waitFor("the matching view", 10000, () -> match.findViewById(R.id.fl_game_state_match).getVisibility() == View.VISIBLE);
        assertTrue(match.findViewById(R.id.fl_game_state_idle).getVisibility() != View.VISIBLE);
    }
}
