/*
 * Drives one game from the list to the ranking screen against the test server, with each step
 * feeding the next. The first tap on a game downloads and unzips it into the cache, and a second
 * tap opens the match screen. When a second user posts a match for the same game, the game screen
 * starts. Its WebView page is fetched from the local web server, and chat is checked in both
 * directions. A result is then pushed through the page's JavaScript bridge to drive the result
 * dialog, Play again and leaving. The group id read from the game intent is reused by the join,
 * chat, URL and play-again checks.
 */
package com.lansanix.pie.home.fragmentDiscover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.game.gameim.GameImAdapter;
import com.lansanix.pie.game2.GameActivity;
import com.lansanix.pie.game2.GameMatchActivity;
import com.lansanix.pie.game2.GameRankActivity;
import com.lansanix.pie.game2.ImInbox;
import com.lansanix.pie.ui.widget.GameOverDialog;
import com.lansanix.pie.util.WebServerStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.Sessions;
import stubserver.WalletRoutes;

/**
 * The game list: a game is downloaded and unzipped on the first tap, opened on the next, and matching starts; a second
 * player's match opens the game screen, which shows the game from the local web server and carries the in-game chat; the
 * game's result shows every button, Play again invites the rival and Leave ends the game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

    @Test
    public void aGameDownloadsMatchesAndPlaysFromTheLocalWebServerWithChat() throws Exception {
        TestServer.start();
        String userId = TestServer.signIn("Gamer");
        WalletRoutes.credit(userId, 1, 1000, null);
        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.game_list_recyclerview);
        // The list fills from the server after setup, so the test waits for at least one row
        // before laying the screen out.
        TestServer.waitFor("the games", 10000, () -> list.getAdapter().getItemCount() > 0);
        TestServer.layOut(activity); // the first game shows, in the pull-to-refresh
        View first = list.getChildAt(0);
        // The row must be on screen and also lie within the swipe layout's bounds, so a row drawn
        // outside the pull-to-refresh container fails.
        assertTrue(TestServer.onScreen(first) && TestServer.rect(activity.findViewById(R.id.game_list_swipelayout)).contains(TestServer.rect(first)));
        first.performClick();
        // The test looks for the unzipped game under pie_game in the external cache directory, and
        // falls back to the internal cache when there is no external one.
        File root = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File games = new File(root, "pie_game");
        TestServer.waitFor("the unzipped game", 10000, () -> {
            File[] dirs = games.listFiles(File::isDirectory);
            // This passes only once a game directory exists and holds at least one entry, so an
            // empty directory made before the unzip does not count.
            return dirs != null && dirs.length > 0 && dirs[0].list().length > 0;
        });
        // The main looper clock is moved on by two seconds so that UI work posted after the
        // download runs before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        first.performClick();
        // With the game now on disk, the second tap on the same row must start GameMatchActivity
        // rather than another download.
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(GameMatchActivity.class.getName(), next.getComponent().getClassName());

        GameMatchActivity match = Robolectric.buildActivity(GameMatchActivity.class, next).setup().get();
        match.findViewById(R.id.text_game_invite_parent).performClick();
        TestServer.waitFor("the matching view", 10000, () -> match.findViewById(R.id.fl_game_state_match).getVisibility() == View.VISIBLE);
        assertTrue(match.findViewById(R.id.fl_game_state_idle).getVisibility() != View.VISIBLE);

        // The rival gets a separate session and posts game_match for game 1, the same game, so the
        // server can pair the two users.
        String rivalToken = Sessions.open(TestServer.newUser("Rival"));
        TestServer.post("game_match", rivalToken, "gameId", "1");
        Intent[] game = new Intent[1];
        // A one-element array lets the lambda hand back the intent it found. Each poll advances
        // the looper 200 ms so the versus animation can finish and start the game screen.
        TestServer.waitFor("the game screen", 10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the VS animation
            return (game[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null;
        });
        assertEquals(GameActivity.class.getName(), game[0].getComponent().getClassName());
        assertEquals("Rival", ((android.widget.TextView) match.findViewById(R.id.text_game_matching_user_other_name)).getText().toString());
        String groupId = game[0].getStringExtra("group_id");
        TestServer.post("game_join", rivalToken, "groupId", groupId); // the rival's game screen
        GameActivity screen = Robolectric.buildActivity(GameActivity.class, game[0]).setup().get();
        WebView web = screen.findViewById(R.id.web_game);
        TestServer.waitFor("the game page", 10000, () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + WebServerStarter.PORT + "/") && url.contains("gameid=1&room=" + groupId + "&"));
        // Opening a real connection to the URL proves the local server serves the unzipped page,
        // not only that the WebView was asked to load it.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Tap Race</h1>"));
        }

        TestServer.post("send_game_message", rivalToken, "groupId", groupId, "content", "good luck", "messageType", "text");
        RecyclerView chat = screen.findViewById(R.id.rv_game_im);
        GameImAdapter adapter = (GameImAdapter) chat.getAdapter();
        TestServer.waitFor("the rival's line", 10000, () -> adapter.getData().stream().anyMatch(m -> "good luck".equals(m.content)));
        ((EditText) screen.findViewById(R.id.et_game_im)).setText("you too");
        screen.findViewById(R.id.btn_game_im_send).performClick();
        TestServer.waitFor("my line shown", 10000, () -> adapter.getData().stream().anyMatch(m -> "you too".equals(m.content)));
        // The sent line must reach the rival's inbox as PIE:GroupCustomMessage content whose JSON
        // message field holds the text.
        String line = ImInbox.contentOf(ImInbox.take(rivalToken), "PIE:GroupCustomMessage");
        assertEquals("you too", JSON.parseObject(line).getString("message"));
        // After half a second the own line must still appear exactly once, so a copy coming back
        // from the server must not add a second row.
        TestServer.idle(500);
        assertEquals(1, adapter.getData().stream().filter(m -> "you too".equals(m.content)).count());

        // the game page ends the game through the bridge the screen hands it: the result shows every button
        Object page = shadowOf(web).getJavascriptInterface("PieGame");
        // The bridge method is looked up by reflection because the interface object is only known
        // at runtime, and setAccessible lets the call through even if its class is not public.
        java.lang.reflect.Method gameOver = page.getClass().getMethod("gameOver", String.class);
        gameOver.setAccessible(true);
        String rival = Sessions.userId(rivalToken);
        // The result names this user as winner, lists both players and gives this user coin 10,
        // which the dialog must show as +10.
        String result = "{\"win_id\":\"" + userId + "\",\"user_list\":[{\"id\":\"" + userId + "\",\"name\":\"Gamer\"},{\"id\":\"" + rival
                + "\",\"name\":\"Rival\"}],\"data_list\":[{\"id\":\"" + userId + "\",\"type\":\"0\",\"coin\":10,\"limitScore\":\"100\",\"accumutScore\":\"10\"}]}";
        gameOver.invoke(page, result);
        TestServer.waitFor("the result", 5000, () -> ShadowDialog.getLatestDialog() instanceof GameOverDialog && ShadowDialog.getLatestDialog().isShowing());
        GameOverDialog over = (GameOverDialog) ShadowDialog.getLatestDialog();
        TestServer.layOut(over.getWindow().getDecorView());
        // Each of these six views must have text and be on screen once the dialog's window has
        // been laid out.
        for (int id : new int[]{R.id.tv_game_over_self_name, R.id.tv_game_over_other_name, R.id.iv_game_over_other_add,
                R.id.iv_game_over_other_home, R.id.iv_game_over_other_agin, R.id.iv_game_over_other_change_game}) {
            TextView shown = over.findViewById(id);
            assertTrue(screen.getResources().getResourceEntryName(id), shown.getText().length() > 0 && TestServer.onScreen(shown));
        }
        assertEquals("+10", ((TextView) over.findViewById(R.id.tv_game_over_self_sroce)).getText().toString());
        over.findViewById(R.id.iv_game_over_other_agin).performClick(); // Play again: the rival is invited
        // The wait needs both the dialog closed after Play again and a chat row of itemType 5.
        TestServer.waitFor("my play-again invite in the game's chat", 10000, () -> !over.isShowing() && adapter.getData().stream().anyMatch(m -> m.itemType == 5));
        // The invite row is found by the invite_self_game text with the rival's name, and on this
        // side its join button must be gone.
        View invited = com.lansanix.pie.ui.activity.IMChatActivityTest.row(chat, screen.getString(R.string.invite_self_game, "Rival"));
        assertEquals(View.GONE, invited.findViewById(R.id.bt_invite_other_join_group).getVisibility());
        String again = null;
        // The rival's inbox is read up to five times, and each take that yields no PIE:GameAgain
        // content leaves again null. The message that arrives must carry the same group id.
        for (int i = 0; i < 5 && again == null; i++) again = ImInbox.contentOf(ImInbox.take(rivalToken), "PIE:GameAgain");
        assertEquals(groupId, JSON.parseObject(again).getString("groupId"));
        // A second gameOver with the same result must reopen the same dialog instance, which is
        // the one the wait checks and whose Home button is then pressed.
        gameOver.invoke(page, result);
        TestServer.waitFor("the next result", 5000, over::isShowing);
        over.findViewById(R.id.iv_game_over_other_home).performClick();
        assertTrue(screen.isFinishing());

        match.findViewById(R.id.text_game_ranking).performClick(); // the game's ranking names its players
        Intent ranking;
        // Other started intents are skipped until one for GameRankActivity comes up.
        do ranking = TestServer.nextStartedActivity(5000); while (!GameRankActivity.class.getName().equals(ranking.getComponent().getClassName()));
        RecyclerView rows = Robolectric.buildActivity(GameRankActivity.class, ranking).setup().get().findViewById(R.id.rv_game_rank);
        TestServer.waitFor("the players by name", 10000, () -> {
            // Each poll measures the list and lays it out at 1080 by 4000, so rows bound since the
            // last poll become children. The names read from those rows must include both players.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            java.util.List<String> names = new java.util.ArrayList<>();
            for (int i = 0; i < rows.getChildCount(); i++) names.add(((TextView) rows.getChildAt(i).findViewById(R.id.game_ranking_name)).getText().toString());
            return names.contains("Gamer") && names.contains("Rival");
        });
    }
}
