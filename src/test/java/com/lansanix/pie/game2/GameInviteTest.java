/*
 * Checks game invites end to end against the test server and IM relay. Before each test, setUp
 * allows overlays, unlocks PieFlags, signs in, waits for the IM connection and loads the "game"
 * resource data. One test invites a friend through the type 4 friend picker, reads the
 * PIE:GameInvite from the friend's inbox and has the friend post game_join, expecting GameActivity
 * for that group. The others have a friend post game_invite while the app is in the background,
 * find the popup among the WindowManager's views by its tag, and tap it. Game 1 then opens
 * GameActivity with both users in the chat room. Game 2 shows the insufficient-balance dialog
 * instead and starts nothing.
 */
package com.lansanix.pie.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.flags.PieFlags;
import com.lansanix.pie.friends.FriendsActivity;
import com.lansanix.pie.friends.OtherClient;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.manager.FriendListManager;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.GameDataParser;
import com.lansanix.pie.zzz.setting.SettingActivity;

import io.rong.imlib.RongIMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.ImRelay;
import stubserver.Sessions;

/** Game invites: the app's invite reaches a friend and their accept starts the game; a friend's invite accepted from its popup. */
@RunWith(RobolectricTestRunner.class)
public class GameInviteTest {

    /**
     * The Robolectric application, used here for intents, strings and the window service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private String me;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        ShadowSettings.setCanDrawOverlays(true);
        PieFlags.getInstance().unlock(); // an earlier test's game wait locked the app's popups
        me = TestServer.signIn("Me");
        TestServer.waitFor("the IM connection", 10000, () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // A one-element array so the anonymous callback can set the flag.
        boolean[] loaded = {false};
        // Tests look up games after setUp, so setUp waits for this load's success. onFaile does
        // nothing, so a failed load leaves loaded false until waitFor runs out.
        ResourceRequest.loadCommonResourceData(new GameDataParser(), new SimpleCallBack<BaseResourceBean>() {
            @Override
            public void onSuccess(BaseResourceBean bean) {
                loaded[0] = true;
            }

            @Override
            public void onFaile() {
            }
        }, "game");
        TestServer.waitFor("the games", 10000, () -> loaded[0]);
    }

    @Test
    public void anInviteToAFriendReachesThemAndTheirAcceptStartsTheGame() throws Exception {
        String friend = TestServer.newUser("Friend");
        OtherClient.call(friend, "friend_apply", "friend_user", me);
        OtherClient.call(me, "friend_apply", "friend_user", friend);
        FriendListManager.getInstance().clear();
        Intent pick = new Intent(app, FriendsActivity.class).putExtra("type", 4).putExtra("id", "1");
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, pick).setup().get();
        RecyclerView list = friends.findViewById(R.id.rv_friends);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TestServer.waitFor("the friend", 10000, () -> adapter.getData().size() == 1);
        // Calls the adapter's item click listener directly for position 0 with a detached View,
        // ticking the only friend without laying out the list.
        adapter.getOnItemClickListener().onItemClick(adapter, new View(friends), 0);
        friends.findViewById(R.id.text_friend_ok).performClick();

        // The picker finishing marks the invite as sent.
        TestServer.waitFor("the paid invite sent", 10000, friends::isFinishing);
        String friendToken = Sessions.open(friend);
        String invite = null;
        // Takes the friend's inbox up to five times, stopping at the first content found under
        // PIE:GameInvite.
        for (int i = 0; i < 5 && invite == null; i++) invite = ImInbox.contentOf(ImInbox.take(friendToken), "PIE:GameInvite");
        String groupId = JSON.parseObject(invite).getString("groupId");
        assertEquals(me, JSON.parseObject(invite).getString("fromUserId"));
        // The friend joins only after the inviter's wait popup shows, so the join arrives while
        // the app is waiting for it.
        TestServer.waitFor("the wait popup", 10000, () -> popup() != null);
        TestServer.post("game_join", friendToken, "groupId", groupId);

        Intent game = TestServer.nextStartedActivity(10000);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(groupId, game.getStringExtra("group_id"));
    }

    /** The app in the background with a friend's invite to gameId popped up over other apps: the popup's root. */
    private View invitedBy(String friendToken, String gameId) throws Exception {
        // A SettingActivity is set up, paused and stopped so the app is in the background when the
        // invite arrives, which is when the invite pops up over other apps.
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop();
        // toUserIds is sent as JSON array text and extern as JSON object text carrying the
        // sender's display name.
        TestServer.post("game_invite", friendToken, "gameId", gameId, "name", "a game", "toUserIds", "[\"" + me + "\"]",
                "extern", "{\"fromUserName\":\"Friend\"}");
        TestServer.waitFor("the invite popup", 10000, () -> popup() != null);
        return popup();
    }

    /** The game popup (invite or wait) the app shows over other windows, or null. */
    private View popup() {
        // The window manager shadow lists the views added through WindowManager, which include
        // windows drawn over other apps.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            View root = window instanceof ViewGroup ? ((ViewGroup) window).getChildAt(0) : null;
            // The popup's first child is marked with a Short tag of 202. Short.equals compares
            // both type and value, so an Integer tag of 202 or a null tag does not match.
            if (root != null && Short.valueOf((short) 202).equals(root.getTag())) return root;
        }
        return null;
    }

    @Test
    public void aFriendsInviteTappedInItsPopupDownloadsAndOpensTheGame() throws Exception {
        String friendToken = Sessions.open(TestServer.newUser("Friend"));
        invitedBy(friendToken, "1").performClick();

        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        String groupId = next.getStringExtra("group_id");
        Robolectric.buildActivity(GameActivity.class, next).setup();
        // Waits for me to join the chat room, then checks the friend is a member too and got a
        // PIE:GroupJoin naming me.
        TestServer.waitFor("both in the game room", 10000, () -> ImRelay.chatRoomMembers(groupId).contains(me));
        assertTrue(ImRelay.chatRoomMembers(groupId).contains(Sessions.userId(friendToken)));
        assertTrue(ImInbox.contentOf(ImInbox.take(friendToken), "PIE:GroupJoin").contains(me));
    }

    @Test
    public void aPricedGameWithoutDiamondsAsksToRechargeInsteadOfOpening() throws Exception {
        String friendToken = Sessions.open(TestServer.newUser("Friend"));
        invitedBy(friendToken, "2").performClick();

        // The dialog must exist and be showing, not just have been created.
        TestServer.waitFor("the recharge prompt", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_message);
        assertEquals(app.getString(R.string.balance_insufficient), message.getText().toString());
        // Gives the tap's work 500 ms to start an activity before checking that none was started.
        TestServer.idle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
