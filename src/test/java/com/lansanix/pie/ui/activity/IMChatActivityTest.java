/*
 * Robolectric tests for the private chat screen, run against a local stub server and IM relay.
 * setUp signs in a fresh user, creates a second user as the friend and waits until the first
 * user's IM link is online. Each test then seeds messages through the relay or server routes,
 * either before opening the screen (so they come from the local store) or after it (so they arrive
 * live). Chat rows are read either from the list's attached children or by binding fresh view
 * holders from its adapter. The friend's side is checked by connecting and polling the relay over
 * HTTP as that user. The main looper is idled explicitly so that work posted to the UI thread runs
 * between steps.
 */
package com.lansanix.pie.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.friends.OtherClient;
import com.lansanix.pie.game2.ImInbox;
import com.lansanix.pie.util.EmoticonCache;
import com.lansanix.pie.zzz.group.GroupActivity;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.ui.widget.GiftDialog;
import com.lansanix.pie.ui.widget.ImChatBottomPanel;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.sdk.config.ISharedPrefUtils;

import emoticon.keyboard.widget.EmoticonPageView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.RongIMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import stubserver.ChatRoutes;
import stubserver.ImRelay;
import stubserver.Sessions;
import stubserver.WalletRoutes;

/** Private chat with one user: text both ways, history pages, the blacklist row, gifts and their resend. */
@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest {

    /**
     * Id of the signed-in user, set in setUp; every helper and test reads it, so they are valid
     * only after setUp has run.
     */
    private String me;
    /**
     * Id of the second user whose conversation every test opens.
     */
    private String friend;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        PiE.Companion.loginAndClearStack(); // an earlier test's user logs out
        me = TestServer.signIn("Chatter");
        friend = TestServer.newUser("Pal");
        // Waiting for the online state before any screen opens means messages the friend sends
        // later are delivered live rather than lost.
        TestServer.waitFor("the IM connection", 15000, () -> ImRelay.isOnline(me));
    }

    /**
     * Builds the chat screen with the launcher's intent for the friend and runs it through setup,
     * so it is created, started and resumed before any test touches it.
     */
    private IMChatActivity open() {
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class,
                IMChatActivity.IMChatLauncher.createIntent(friend, RuntimeEnvironment.getApplication())).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the first frames: the screen lays out
        return chat;
    }

    /**
     * The text is pasted into the JSON unescaped, so callers must pass text with no quotes or
     * backslashes; the message goes from the friend to me as a custom text message.
     */
    private void fromFriend(String text) {
        ImRelay.sendPrivate(friend, me, "PIE:FriendCustomMessage", "{\"messageType\":\"text\",\"message\":\"" + text
                + "\",\"fromUserId\":\"" + friend + "\",\"toUserId\":\"" + me + "\"}");
    }

    @Test
    public void textGoesToTheFriendAndTheFriendsReplyShows() throws Exception {
        IMChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        // the first visit's voice guide sits above the input bar: the chat and its field stay in sight
        TestServer.layOut(chat);
        ViewGroup frame = (ViewGroup) chat.findViewById(R.id.chat_voice_popup).getParent();
        // The guide overlay is taken to be the last child of the frame that holds the voice popup,
        // so a layout change in that frame's child order changes what is measured.
        android.graphics.Rect guide = TestServer.rect(frame.getChildAt(frame.getChildCount() - 1));
        assertTrue(guide.height() < 300 && !android.graphics.Rect.intersects(guide, TestServer.rect(chat.findViewById(R.id.et_chat))));
        assertTrue(TestServer.onScreen(chat.findViewById(R.id.et_chat)) && TestServer.onScreen(list));
        ((EditText) chat.findViewById(R.id.et_chat)).setText("hello pal");
        chat.findViewById(R.id.btn_send).performClick();
        // Both halves must hold: the row is on screen and the server's message log has a record
        // from me with this text.
        TestServer.waitFor("the sent row", 10000, () -> row(list, "hello pal") != null && ChatRoutes.MESSAGES.stream()
                .anyMatch(m -> me.equals(m.get("from")) && "hello pal".equals(m.get("message"))));
        // Nothing else has been sent to the friend yet, so the first polled entry must be this
        // text.
        JSONArray got = friendPoll();
        assertEquals("PIE:FriendCustomMessage", got.getJSONObject(0).getString("objectName"));
        assertEquals("hello pal", JSON.parseObject(got.getJSONObject(0).getString("content")).getString("message"));

        // The reply takes the opposite path, from the relay into the already open screen.
        fromFriend("hi back");
        TestServer.waitFor("the friend's row", 15000, () -> row(list, "hi back") != null);
        TestServer.layOut(chat); // each message is a row about a line high, shown whole on the screen
        for (String text : new String[]{"hello pal", "hi back"}) {
            assertTrue(TestServer.onScreen(row(list, text).findViewById(R.id.text_chat_item_text)) && row(list, text).getHeight() < 200);
        }
    }

    @Test
    public void historyOpensWithTheNewestTwentyAndAPullLoadsTheRest() throws Exception {
        // a friend (as the friend list stores one): the chat opens with the friend notice ahead of the history
        FriendDataManager.getInstance().saveFriend(new FriendData(friend, me, "Pal", "", 1, null), me);
        // Twenty-five messages make one full page of twenty plus five older ones for the pull.
        for (int i = 1; i <= 25; i++) fromFriend("line " + i);
        // Waiting until all 25 are stored makes the screen load them as history when it opens.
        awaitStored(25);
        IMChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        TestServer.waitFor("the first page", 5000, () -> list.getAdapter().getItemCount() == 21 && row(list, "line 6") != null);
        ((RefreshView) chat.findViewById(R.id.sl_im_chat)).onRefresh();
        TestServer.waitFor("the older page", 5000, () -> list.getAdapter().getItemCount() == 26 && row(list, "line 1") != null);
    }

    @Test
    public void aGiftTheLocalGiftTableLacksLeavesTheRestOfTheHistoryShown() throws Exception {
        // The gift id is one the local gift table lacks; the test passes as long as the text
        // message stored after it still gets its row.
        ImRelay.sendPrivate(friend, me, "PIE:FriendGift", "{\"giftId\":9999,\"giftNumber\":1,\"fromUserId\":\"" + friend + "\"}");
        fromFriend("after the gift");
        awaitStored(2);
        IMChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        TestServer.waitFor("the text row", 5000, () -> row(list, "after the gift") != null);
    }

    @Test
    public void aFriendsVoiceWithoutExtraShows() throws Exception {
        FriendDataManager.getInstance().saveFriend(new FriendData(friend, me, "Pal", "", 1, null), me);
        IMChatActivity chat = open();
        ImRelay.sendPrivate(friend, me, "RC:VcMsg", "{\"duration\":2,\"content\":\""
                + Base64.getEncoder().encodeToString(new byte[]{35, 33, 65, 77, 82, 10}) + "\"}");
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        // Type 13 is the view type this test waits for as the friend's voice row.
        TestServer.waitFor("the friend's voice row", 15000, () -> rowTypes(list).contains(13));
    }

    @Test
    public void aBlockedUserShowsTheBlacklistRow() throws Exception {
        // A one-element array so the callback can set a flag the lambda below reads; on error the
        // flag stays false and the wait times out.
        boolean[] blocked = {false};
        RongIMClient.getInstance().addToBlacklist(friend, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                blocked[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        TestServer.waitFor("the block", 5000, () -> blocked[0]);
        IMChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        // The row is found by the text of the blacklist string resource, as the screen renders it.
        TestServer.waitFor("the blacklist row", 5000, () -> row(list, chat.getString(R.string.im_chat_blacklisted)) != null);
    }

    @Test
    public void aGiftBeyondTheBalanceOpensRechargeAndSendsNothing() throws Exception {
        // No credit is added in this test before a gift is tapped.
        IMChatActivity chat = open();
        GridView grid = openGifts(chat);
        GiftInfo gift = (GiftInfo) grid.getAdapter().getItem(0);
        // Reading the gift from the adapter before the tap fixes which price the later checks use.
        assertEquals(1, gift.getId()); // the server's first gift: a chat's panel leaves out only the stored sugar gift
        grid.performItemClick(null, 0, 0);
        TestServer.idle(300);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(hasText(latest.getWindow().getDecorView(), chat.getString(R.string.balance_insufficient)));
        assertTrue(gift.getBalance() > 0);
        // Null means no list item has the gift view type, so nothing was sent or queued.
        assertEquals(null, failedGift(chat.findViewById(R.id.rv_im_chat))); // no gift row
    }

    @Test
    public void aGiftTheServerRefusesFailsAndItsResendGoesThrough() throws Exception {
        // Adds 100 to my balance on the server.
        WalletRoutes.credit(me, 1, 100, null);
        IMChatActivity chat = open();
        GridView grid = openGifts(chat);
        // The app must have seen the 100 before the gift is picked, so it lets the send go through
        // to the server.
        TestServer.waitFor("the balance", 5000, () -> PiE.Companion.getUser().getBalance() == 100);
        GiftInfo gift = (GiftInfo) grid.getAdapter().getItem(0);
        // The funds are taken back only after the app has read its balance, so the app sends and
        // the server refuses, producing a failed gift row.
        WalletRoutes.credit(me, 1, -100, null); // spent elsewhere meanwhile
        grid.performItemClick(null, 0, 0);
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        // failedGift binds a fresh holder on each call, so each check sees the mark as the current
        // data sets it.
        TestServer.waitFor("the failed gift row", 10000, () -> failedGift(list) != null && failedGift(list).getVisibility() == View.VISIBLE);

        WalletRoutes.credit(me, 1, 100, null);
        // Tapping the failed mark resends; with the funds restored the server now accepts it and
        // the mark goes away.
        failedGift(list).performClick();
        TestServer.waitFor("the resent gift", 10000, () -> failedGift(list).getVisibility() == View.GONE);
        // One gift was paid for, so, for example, a price of 10 leaves 100 - 10 = 90; the
        // tolerance covers floating-point balances.
        assertEquals(100 - gift.getBalance(), PiE.Companion.getUser().getBalance(), 0.01);
        JSONArray got = friendPoll();
        assertEquals("PIE:FriendGift", got.getJSONObject(got.size() - 1).getString("objectName"));
    }

    @Test
    public void anEmoticonAGifAndAVoiceGoToTheFriendAndTheFriendsShow() throws Exception {
        // Recording needs the audio permission, or the talk key does nothing useful.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FriendDataManager.getInstance().saveFriend(new FriendData(friend, me, "Pal", "", 1, null), me); // voice is for friends
        // Registers one GIF search result whose file is served by the stub server.
        ChatRoutes.addGif("waving cat", TestServer.start().baseUrl() + "/gif/cat.gif", 1.5f);
        boolean[] voiced = {false};
        // The flag turns true once any voice message from me passes the relay, and the OR keeps it
        // true after later messages.
        ImRelay.listen("RC:VcMsg", (from, type, target, content) -> voiced[0] |= me.equals(from));
        IMChatActivity chat = open();
        ImChatBottomPanel panel = chat.findViewById(R.id.im_chat_root_view);
        // an emoticon: picked on the panel into the input, then sent as text
        chat.findViewById(R.id.btn_face).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The first emoticon page found anywhere in the window supplies the grid; its first cell
        // is built and tapped.
        android.widget.GridView emoticons = find(chat.getWindow().getDecorView(), EmoticonPageView.class).getEmoticonsGridView();
        emoticons.getAdapter().getView(0, null, emoticons).performClick();
        String emoticon = EmoticonCache.getInstance().getEmoticons().get(0).content;
        // The input then holds exactly the content of the first cached emoticon.
        assertEquals(emoticon, panel.getEtChat().getText().toString());
        panel.getBtnSend().performClick();
        // a GIF: the GIF key turns the send key into a search; a result is sent on a tap
        chat.findViewById(R.id.iv_gif_bt).performClick();
        panel.getEtChat().setText("cat");
        panel.getBtnSend().performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        RecyclerView gifs = chat.findViewById(R.id.rcl_gif_view);
        TestServer.waitFor("the GIF found", 10000, () -> gifs.getAdapter().getItemCount() == 1);
        // The GIF list is measured and laid out by hand, so a holder exists at position 0 to tap.
        gifs.measure(0, 0);
        gifs.layout(0, 0, 1000, 200);
        gifs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // a voice: held on the talk key for over a second; the recorder writes to the app's path
        chat.findViewById(R.id.btn_voice).performClick();
        View talk = chat.findViewById(R.id.talk_btn);
        TestServer.layOut(chat); // the talk key takes the field's place
        assertTrue(TestServer.onScreen(talk) && !chat.findViewById(R.id.et_chat).isShown());
        // The touch-down makes the presenter choose the voice file path read below.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The path sits in a private field of the screen's presenter, so reflection reads it from
        // the live instance.
        java.lang.reflect.Field presenter = IMChatActivity.class.getDeclaredField("bottomPresenter");
        presenter.setAccessible(true);
        java.lang.reflect.Field path = com.lansanix.pie.ui.widget.ChatBottomPresenter.class.getDeclaredField("voiceFilePath");
        path.setAccessible(true); // named from the thread's clock at the touch
        // Fixed bytes are written to the recorder's path, so a file exists there when the key is
        // released.
        Files.write(new File((String) path.get(presenter.get(chat))).toPath(), new byte[]{35, 33, 65, 77, 82, 10});
        // Holding past one second of looper time before the release keeps the recording long
        // enough to be sent.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        // the friend's poll blocks this thread, so it starts once the app (on this looper) has sent all three
        TestServer.waitFor("the three sent", 20000, () -> voiced[0]
                && ChatRoutes.MESSAGES.stream().filter(m -> me.equals(m.get("from"))).count() >= 2);
        List<String> got = new ArrayList<>();
        // Results gather across polls until three messages have come, in the order they were sent:
        // emoticon, GIF, voice.
        TestServer.waitFor("the three at the friend", 20000, () -> {
            for (Object m : friendPoll()) got.add(((JSONObject) m).getString("objectName") + " " + ((JSONObject) m).getString("content"));
            return got.size() >= 3;
        });
        assertTrue(got.get(0).contains("\"message\":\"" + emoticon + "\""));
        assertTrue(got.get(1).contains("cat.gif"));
        assertTrue(got.get(2).startsWith("RC:VcMsg"));

        // The friend sends a GIF as a custom message whose message field is the file's URL.
        ImRelay.sendPrivate(friend, me, "PIE:FriendCustomMessage", "{\"messageType\":\"gif\",\"message\":\"" + TestServer.start().baseUrl()
                + "/gif/dog.gif\",\"fromUserId\":\"" + friend + "\",\"toUserId\":\"" + me + "\"}");
        // This voice, unlike the earlier test's, carries an extra field nested as escaped JSON.
        ImRelay.sendPrivate(friend, me, "RC:VcMsg", "{\"duration\":2,\"extra\":\"{\\\"sex\\\":2}\",\"content\":\""
                + Base64.getEncoder().encodeToString(new byte[]{35, 33, 65, 77, 82, 10}) + "\"}");
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        // Types 8 and 13 are what this wait takes as the friend's GIF and voice rows.
        TestServer.waitFor("the friend's GIF and voice rows", 15000, () -> rowTypes(list).contains(8) && rowTypes(list).contains(13));
        // The rows from my own three sends must also be present, as types 1, 9 and 12.
        assertTrue(rowTypes(list).containsAll(List.of(1, 9, 12)));
    }

    @Test
    public void roomAndGroupInviteRowsOpenTheRoomAndTheGroup() throws Exception {
        FriendDataManager.getInstance().saveFriend(new FriendData(friend, me, "Pal", "", 1, null), me);
        String groupId = OtherClient.createGroup(friend, "Pals");
        // A room invite sent through the relay; its group id 4321 should reach the room screen's
        // extras.
        ImRelay.sendPrivate(friend, me, "PIE:GroupInvite", "{\"groupType\":2,\"groupId\":\"4321\",\"fromUserId\":\"" + friend + "\"}");
        // A group invite made through the server's invite route for a real group the friend
        // created.
        OtherClient.call(friend, "group_invite_friend", "group_id", groupId, "to_user_ids", me,
                "extern", "{\"groupName\":\"Pals\",\"groupHostId\":\"" + friend + "\",\"groupHostName\":\"Pal\"}");
        // Two stored messages, the two invites, before the screen opens.
        awaitStored(2);
        IMChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        String roomText = chat.getString(R.string.invite_other_chat_room, "Pal");
        String groupText = chat.getString(R.string.invite_join_group_other_content, "Pal", "Pals");
        TestServer.waitFor("the invite rows", 5000, () -> row(list, roomText) != null && row(list, groupText) != null);

        row(list, roomText).findViewById(R.id.ll_invite_root).performClick();
        // getNextStartedActivity takes the intent off the queue, so each click is checked right
        // after it.
        android.content.Intent room = shadowOf(chat).getNextStartedActivity();
        assertEquals(AudioRoomActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getExtras().toString().contains("4321"));
        row(list, groupText).findViewById(R.id.ll_invite_root).performClick();
        android.content.Intent group = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(groupId, group.getStringExtra("GROUP_ID"));

        TestServer.layOut(chat); // only the group's row has a join button, and it joins once the host is followed
        // The room invite row hides the join button; only the group row shows it.
        assertEquals(View.GONE, row(list, roomText).findViewById(R.id.bt_invite_other_join_group).getVisibility());
        View join = row(list, groupText).findViewById(R.id.bt_invite_other_join_group);
        assertTrue(TestServer.onScreen(join));
        join.performClick();
        TestServer.waitFor("the follow dialog", 5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's right button confirms following the host, which lets the join go ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
        // The server then lists exactly one group for me.
        TestServer.waitFor("the join", 10000, () -> (Integer) stubserver.SocialRoutes.userGroups(me).get("size") == 1);
    }

    @Test
    public void aRowIsCopiedAndAnotherDeleted() throws Exception {
        fromFriend("copy me");
        fromFriend("delete me");
        awaitStored(2);
        IMChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        TestServer.waitFor("the rows", 5000, () -> row(list, "copy me") != null && row(list, "delete me") != null);

        // A long press on the text opens the row menu; entry 0 copies.
        row(list, "copy me").findViewById(R.id.text_chat_item_text).performLongClick();
        menuItem(0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(list, "delete me").findViewById(R.id.text_chat_item_text).performLongClick();
        // Entry 1 deletes: the row leaves the list at once, and the store drops from two messages
        // to one.
        menuItem(1);
        assertEquals(null, row(list, "delete me"));
        TestServer.waitFor("the stored message gone", 5000, () -> stored() == 1);
    }

    /** Taps the entry of the row menu a long press opened. */
    private static void menuItem(int which) {
        // The long-press menu is taken to be the latest dialog, as a support AlertDialog; the
        // entry index serves as both position and id.
        android.widget.ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, which, which);
    }

    /** How many messages of the friend's conversation the local IM store holds. */
    private int stored() {
        // Minus one stays if the callback never runs or errors, so awaitStored never matches it.
        int[] count = {-1};
        com.lansanix.im.profile.MessageProfile.getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                friend, -1, 30, new com.lansanix.im.inter.ImLocalResultbak<java.util.List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(java.util.List<io.rong.imlib.model.Message> list) {
                        count[0] = list.size();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        // The result is read only after the main looper has run, so a callback posted to it has
        // had its chance to fill in the count.
        ShadowLooper.idleMainLooper();
        return count[0];
    }

    private void awaitStored(int count) throws InterruptedException {
        // Matches the count exactly, so a store holding more messages than expected also times
        // out.
        TestServer.waitFor("the received messages", 15000, () -> stored() == count);
    }

    /** The view types of the list's rows (1/2 text, 8/9 GIF, 12/13 voice: mine/the friend's). */
    private static List<Integer> rowTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        // Reads types from the adapter, so rows that are not laid out count too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        return types;
    }

    @Test
    public void theMenusGamePanelShowsTheGamesAndATappedGameIsReadiedAndReachesTheFriend() throws Exception {
        // Overlay permission is granted in the shadow settings before the game flow runs.
        ShadowSettings.setCanDrawOverlays(true);
        IMChatActivity chat = open();
        openGifts(chat); // the gift list's version is stored (the same as the game list's)
        // The gift panel is closed so the next dialog the wait sees can only be the game panel.
        ShadowDialog.getLatestDialog().dismiss();
        chat.findViewById(R.id.btn_toolbar).performClick(); // the bar's menu springs open; its game key
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        chat.findViewById(R.id.im_chat_menu).findViewById(R.id.btn_game).performClick();
        TestServer.waitFor("the game panel", 5000, () -> !(ShadowDialog.getLatestDialog() instanceof GiftDialog));
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        GridView[] grid = {null};
        // Laying out the panel inside each check lets the grid gain its two children as soon as
        // both games load.
        TestServer.waitFor("both games", 10000, () -> TestServer.layOut(panel) != null && (grid[0] = findGrid(panel)) != null
                && grid[0].getCount() == 2 && grid[0].getChildCount() == 2);
        // Tapping the first game readies it and sends an invite, stored locally as the
        // conversation's only message.
        grid[0].performItemClick(grid[0].getChildAt(0), 0, 0);
        TestServer.waitFor("the sent invite stored", 15000, () -> stored() == 1); // once the game is unzipped and the server has the invite
        // The friend's inbox is read with a new session, and the game invite's content is pulled
        // out of it.
        String invite = ImInbox.contentOf(ImInbox.take(Sessions.open(friend)), "PIE:GameInvite");
        assertEquals(me, JSON.parseObject(invite).getString("fromUserId"));
    }

    /** Opens the gift panel from the bottom bar's menu, past the first-gift prompt; the panel's first page of gifts. */
    private GridView openGifts(IMChatActivity chat) throws Exception {
        // The flag must be set before the gift key is pressed, or the first-gift prompt would come
        // instead of the panel.
        ISharedPrefUtils.getPref(chat, "first_record").putBooleanValue("first_send_gift", true);
        TestServer.layOut(chat);
        chat.findViewById(R.id.btn_toolbar).performClick(); // the bar's menu springs open; its gift key
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        chat.findViewById(R.id.im_chat_menu).findViewById(R.id.btn_gift).performClick();
        TestServer.waitFor("the gift panel", 5000, () -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        GridView[] grid = {null};
        TestServer.waitFor("the gifts", 10000, () -> (grid[0] = findGrid(panel)) != null && grid[0].getAdapter() != null
                && grid[0].getAdapter().getCount() > 0);
        // After the extra idle the grid is looked up again, and the fresh lookup is returned, not
        // the one found during the wait.
        TestServer.idle(500);
        return findGrid(panel);
    }

    /** The row of the list that shows the text (after a frame, so the list lays out); null if none. */
    public static View row(RecyclerView list, String text) {
        // One short idle lets the list lay out pending changes before its children are read.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rows not attached to the list are found by binding each position into a new holder; such
        // a returned view is not part of the list.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (hasText(holder.itemView, text)) return holder.itemView;
        }
        return null;
    }

    /** The failed mark of the last gift row, as the list binds it; null without a gift row. */
    private static View failedGift(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Scans from the newest item, so the last gift row wins; type 3 is taken as the gift view
        // type.
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            if (adapter.getItemViewType(i) != 3) continue;
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 3);
            adapter.bindViewHolder(holder, i);
            return holder.itemView.findViewById(R.id.img_gift_item_failed);
        }
        return null;
    }

    private static GridView findGrid(View view) {
        return find(view, GridView.class);
    }

    /**
     * Depth-first search that checks the given view itself first and returns the first match in
     * child order, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The friend's own IM client: connects at the relay and takes what its poll brings. */
    private JSONArray friendPoll() {
        try {
            return friendTakes();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Three requests in order: an IM token for the friend's session, a relay connect with it, then
     * a poll on the returned session.
     */
    private JSONArray friendTakes() throws Exception {
        String token = Sessions.open(friend);
        String imToken = JSON.parseObject(post("user_chat_token", token)).getString("dataInfo");
        JSONObject session = JSON.parseObject(post("im/connect", token, "imToken", imToken)).getJSONObject("dataInfo");
        return JSON.parseObject(post("im/poll", token, "imToken", imToken, "session", session.getString("session")))
                .getJSONObject("dataInfo").getJSONArray("messages");
    }

    /**
     * form holds alternating names and values, so an odd count throws out of bounds; values are
     * URL-encoded, names are not.
     */
    public static String post(String key, String token, String... form) throws Exception {
        StringBuilder body = new StringBuilder("token=" + URLEncoder.encode(token, "UTF-8"));
        for (int i = 0; i < form.length; i += 2) body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        HttpURLConnection http = (HttpURLConnection) new URL(TestServer.start().baseUrl() + "/" + key).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The start-of-input pattern makes the scanner take the whole body in one token; an
            // empty body gives an empty string.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    public static boolean hasText(View view, String text) {
        // Matches only a TextView whose full text equals the given string, searching children
        // depth-first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
