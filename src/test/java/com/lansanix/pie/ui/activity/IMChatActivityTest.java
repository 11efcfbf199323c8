package com.lansanix.pie.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.ui.widget.GiftDialog;
import com.lansanix.pie.ui.widget.ImChatBottomPanel;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.sdk.config.ISharedPrefUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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

import stubserver.ChatRoutes;
import stubserver.ImRelay;
import stubserver.Sessions;
import stubserver.WalletRoutes;

/** Private chat with one user: text both ways, history pages, the blacklist row, gifts and their resend. */
@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest {

    private String me;
    private String friend;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        PiE.Companion.loginAndClearStack(); // an earlier test's user logs out
        me = TestServer.signIn("Chatter");
        friend = TestServer.newUser("Pal");
        TestServer.waitFor("the IM connection", 15000, () -> ImRelay.isOnline(me));
    }

    private IMChatActivity open() {
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class,
                IMChatActivity.IMChatLauncher.createIntent(friend, RuntimeEnvironment.getApplication())).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the first frames: the screen lays out
        return chat;
    }

    private void fromFriend(String text) {
        ImRelay.sendPrivate(friend, me, "PIE:FriendCustomMessage", "{\"messageType\":\"text\",\"message\":\"" + text
                + "\",\"fromUserId\":\"" + friend + "\",\"toUserId\":\"" + me + "\"}");
    }

    @Test
    public void textGoesToTheFriendAndTheFriendsReplyShows() throws Exception {
        IMChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        ((EditText) chat.findViewById(R.id.et_chat)).setText("hello pal");
        chat.findViewById(R.id.btn_send).performClick();
        TestServer.waitFor("the sent row", 10000, () -> row(list, "hello pal") != null && ChatRoutes.MESSAGES.stream()
                .anyMatch(m -> me.equals(m.get("from")) && "hello pal".equals(m.get("message"))));
        JSONArray got = friendPoll();
        assertEquals("PIE:FriendCustomMessage", got.getJSONObject(0).getString("objectName"));
        assertEquals("hello pal", JSON.parseObject(got.getJSONObject(0).getString("content")).getString("message"));

        fromFriend("hi back");
        TestServer.waitFor("the friend's row", 15000, () -> row(list, "hi back") != null);
    }

    @Test
    public void historyOpensWithTheNewestTwentyAndAPullLoadsTheRest() throws Exception {
        // a friend (as the friend list stores one): the chat opens with the friend notice ahead of the history
        FriendDataManager.getInstance().saveFriend(new FriendData(friend, me, "Pal", "", 1, null), me);
        for (int i = 1; i <= 25; i++) fromFriend("line " + i);
        int[] stored = {0};
        TestServer.waitFor("the received messages", 15000, () -> {
            com.lansanix.im.profile.MessageProfile.getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
                    friend, -1, 30, new com.lansanix.im.inter.ImLocalResultbak<java.util.List<io.rong.imlib.model.Message>>() {
                        @Override
                        public void onSuccess(java.util.List<io.rong.imlib.model.Message> list) {
                            stored[0] = list.size();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                        }
                    });
            return stored[0] == 25;
        });
        IMChatActivity chat = open();
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        TestServer.waitFor("the first page", 5000, () -> list.getAdapter().getItemCount() == 21 && row(list, "line 6") != null);
        ((RefreshView) chat.findViewById(R.id.sl_im_chat)).onRefresh();
        TestServer.waitFor("the older page", 5000, () -> list.getAdapter().getItemCount() == 26 && row(list, "line 1") != null);
    }

    @Test
    public void aBlockedUserShowsTheBlacklistRow() throws Exception {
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
        TestServer.waitFor("the blacklist row", 5000, () -> row(list, chat.getString(R.string.im_chat_blacklisted)) != null);
    }

    @Test
    public void aGiftBeyondTheBalanceOpensRechargeAndSendsNothing() throws Exception {
        IMChatActivity chat = open();
        GridView grid = openGifts(chat);
        GiftInfo gift = (GiftInfo) grid.getAdapter().getItem(0);
        grid.performItemClick(null, 0, 0);
        TestServer.idle(300);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(hasText(latest.getWindow().getDecorView(), chat.getString(R.string.balance_insufficient)));
        assertTrue(gift.getBalance() > 0);
        assertEquals(null, failedGift(chat.findViewById(R.id.rv_im_chat))); // no gift row
    }

    @Test
    public void aGiftTheServerRefusesFailsAndItsResendGoesThrough() throws Exception {
        WalletRoutes.credit(me, 1, 100, null);
        IMChatActivity chat = open();
        GridView grid = openGifts(chat);
        TestServer.waitFor("the balance", 5000, () -> PiE.Companion.getUser().getBalance() == 100);
        GiftInfo gift = (GiftInfo) grid.getAdapter().getItem(0);
        WalletRoutes.credit(me, 1, -100, null); // spent elsewhere meanwhile
        grid.performItemClick(null, 0, 0);
        RecyclerView list = chat.findViewById(R.id.rv_im_chat);
        TestServer.waitFor("the failed gift row", 10000, () -> failedGift(list) != null && failedGift(list).getVisibility() == View.VISIBLE);

        WalletRoutes.credit(me, 1, 100, null);
        failedGift(list).performClick();
        TestServer.waitFor("the resent gift", 10000, () -> failedGift(list).getVisibility() == View.GONE);
        assertEquals(100 - gift.getBalance(), PiE.Companion.getUser().getBalance(), 0.01);
        JSONArray got = friendPoll();
        assertEquals("PIE:FriendGift", got.getJSONObject(got.size() - 1).getString("objectName"));
    }

    /** Opens the gift panel from the bottom bar's menu, past the first-gift prompt; the panel's first page of gifts. */
    private GridView openGifts(IMChatActivity chat) throws Exception {
        ISharedPrefUtils.getPref(chat, "first_record").putBooleanValue("first_send_gift", true);
        // the menu bar's gift button, handed on to the bar as the menu does once its animation ends
        ((ImChatBottomPanel) chat.findViewById(R.id.im_chat_root_view)).onClick(chat.findViewById(R.id.im_chat_menu).findViewById(R.id.btn_gift));
        TestServer.waitFor("the gift panel", 5000, () -> ShadowDialog.getLatestDialog() instanceof GiftDialog);
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        GridView[] grid = {null};
        TestServer.waitFor("the gifts", 10000, () -> (grid[0] = findGrid(panel)) != null && grid[0].getAdapter() != null
                && grid[0].getAdapter().getCount() > 0);
        TestServer.idle(500);
        return findGrid(panel);
    }

    /** The row of the list that shows the text (after a frame, so the list lays out); null if none. */
    public static View row(RecyclerView list, String text) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        RecyclerView.Adapter adapter = list.getAdapter();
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
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            if (adapter.getItemViewType(i) != 3) continue;
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 3);
            adapter.bindViewHolder(holder, i);
            return holder.itemView.findViewById(R.id.img_gift_item_failed);
        }
        return null;
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The friend's own IM client: connects at the relay and takes what its poll brings. */
    private JSONArray friendPoll() throws Exception {
        String token = Sessions.open(friend);
        String imToken = JSON.parseObject(post("user_chat_token", token)).getString("dataInfo");
        JSONObject session = JSON.parseObject(post("im/connect", token, "imToken", imToken)).getJSONObject("dataInfo");
        JSONArray got = JSON.parseObject(post("im/poll", token, "imToken", imToken, "session", session.getString("session")))
                .getJSONObject("dataInfo").getJSONArray("messages");
        assertNotNull(got);
        assertTrue(got.size() > 0);
        return got;
    }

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
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
