/*
 * Tests the group profile (GroupActivity) and the group chat (GroupMessageActivity), with other
 * users acted out through OtherClient calls and the IM relay. Each test starts the server, signs
 * in, and has another user own the group, so the signed-in user begins as an outsider or joins
 * through the server. Each UI action is confirmed against server state read from SocialRoutes:
 * group count, follows and stored group messages. ImRelay pushes messages into the chat as a
 * second client would. Confirmation dialogs are answered by tapDialogRight.
 */
package com.lansanix.pie.zzz.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.friends.OtherClient;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ImRelay;
import stubserver.SocialRoutes;

/** A group's profile (join, which turns the button to chat, then leave) and its chat (a text reaches the server; another member's text shows). */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * The size of the user's group list on the server; 1 after joining the one group and 0 after
     * leaving it.
     */
    private static int joined(String userId) {
        return (Integer) SocialRoutes.userGroups(userId).get("size");
    }

    private static void tapDialogRight() throws Exception {
        // Waits up to 5000 ms for the latest dialog to be showing before pressing its right
        // button.
        TestServer.waitFor("a dialog", 5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_base_dialog_right_button).performClick();
    }

    @Test
    public void joiningFollowsTheOwnerAndLeavingRemovesTheGroup() throws Exception {
        String self = TestServer.signIn("Me");
        String owner = TestServer.newUser("Owner");
        // The group is created by another user, so the signed-in user starts outside it.
        String groupId = OtherClient.createGroup(owner, "Cats");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("GROUP_ID", groupId);
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        android.view.View button = activity.findViewById(R.id.add_group).findViewById(R.id.ll_group_bg);
        // The button gets its click listener only once the group has loaded, so the test waits for
        // that listener before tapping.
        TestServer.waitFor("the group", 10000, () -> button.hasOnClickListeners());
        button.performClick();
        TestServer.waitFor("the join dialog", 5000, () -> ShadowDialog.getLatestDialog() != null);
        // The decor view covers the whole dialog, so the message and the idWords check see all of
        // it.
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Follow the host first to join Cats", ((android.widget.TextView) dialog.findViewById(R.id.tv_base_dialog_message)).getText().toString());
        assertEquals("[]", com.lansanix.pie.home.HomeActivityTest.idWords(dialog).toString());
        // Confirming both joins the group and follows the owner, as the two checks after it show.
        tapDialogRight();
        TestServer.waitFor("the join", 10000, () -> joined(self) == 1);
        assertTrue(SocialRoutes.follows(self, owner));
        android.widget.TextView action = activity.findViewById(R.id.add_group).findViewById(R.id.tv_group_button);
        // Once joined, the button's text becomes the home_tab_chat string.
        TestServer.waitFor("the joined state", 10000, () -> activity.getString(R.string.home_tab_chat).contentEquals(action.getText()));
        TestServer.layOut(activity); // the word sits on the button the user taps
        assertTrue(TestServer.onScreen(action) && TestServer.rect(button).contains(TestServer.rect(action)));

        // Clearing the recorded dialogs makes tapDialogRight wait for the leave dialog, not find
        // the join dialog again.
        ShadowDialog.reset();
        // A copy of the first intent with GROUP_IS_EXIT set to true opens the profile as a member,
        // whose button leaves the group.
        GroupActivity member = Robolectric.buildActivity(GroupActivity.class, new Intent(intent).putExtra("GROUP_IS_EXIT", true)).setup().get();
        android.view.View exit = member.findViewById(R.id.add_group).findViewById(R.id.ll_group_bg);
        TestServer.waitFor("the group", 10000, () -> exit.hasOnClickListeners());
        exit.performClick();
        tapDialogRight();
        TestServer.waitFor("the leave", 10000, () -> joined(self) == 0);
    }

    @Test
    public void aTextTypedInTheGroupChatReachesTheServer() throws Exception {
        String self = TestServer.signIn("Me");
        String owner = TestServer.newUser("Owner");
        String groupId = OtherClient.createGroup(owner, "Dogs");
        // The join is made on the server before the chat opens.
        OtherClient.call(self, "group_join", "group_id", groupId);
        GroupMessageActivity activity = Robolectric.buildActivity(GroupMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupMessageActivity.class).putExtra("group_id", groupId)).setup().get();
        GroupChatBottomPanel panel = activity.findViewById(R.id.im_chat_root_view);
        EditText input = panel.getEtChat();
        input.setText("hello group");
        panel.getBtnSend().performClick();
        // Polls the stored group messages for one in this group, from this user, whose message
        // contains the typed text.
        TestServer.waitFor("the message", 10000, () -> SocialRoutes.GROUP_MESSAGES.stream()
                .anyMatch(m -> groupId.equals(m.get("group")) && self.equals(m.get("from"))
                        && String.valueOf(m.get("message")).contains("hello group")));
        // The input is cleared after sending.
        assertEquals("", input.getText().toString());

        // the toolbar's menu opens the group's profile, where a member sees the members and can leave
        android.support.v7.widget.Toolbar bar = activity.findViewById(R.id.toolbar_common);
        assertTrue(bar.getMenu().findItem(R.id.group_users).isVisible());
        // The group_users menu item starts GroupActivity with GROUP_IS_EXIT true.
        bar.getMenu().performIdentifierAction(R.id.group_users, 0);
        Intent profile = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("GROUP_IS_EXIT", false));
    }

    @Test
    public void anotherMembersTextShowsInTheGroupChat() throws Exception {
        String self = TestServer.signIn("Me");
        String other = TestServer.newUser("Other");
        String groupId = OtherClient.createGroup(other, "Frogs");
        OtherClient.call(self, "group_join", "group_id", groupId);
        // The text reaches this user over IM, so the test waits up to 15000 ms for the user's IM
        // connection first.
        TestServer.waitFor("the IM connection", 15000, () -> ImRelay.isOnline(self));
        GroupMessageActivity activity = Robolectric.buildActivity(GroupMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupMessageActivity.class).putExtra("group_id", groupId)).setup().get();
        // the other member's client: the server takes the text, then the client sends it to the group over IM
        OtherClient.call(other, "group_message", "group_id", groupId, "message_type", "text", "message", "ribbit");
        // The IM body names the sender and the group, holds the text, and carries the sender's
        // nickname and sex under extern.
        ImRelay.sendGroup(other, groupId, "PIE:UserGroupMessage", "{\"fromUserId\":\"" + other + "\",\"groupId\":\"" + groupId
                + "\",\"messageType\":\"text\",\"message\":\"ribbit\",\"extern\":{\"fromUserNickName\":\"Other\",\"sex\":1}}");
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.rv_im_chat);
        // The row helper yields the chat row holding the given text, or null while none exists
        // yet.
        TestServer.waitFor("the other's row", 15000, () -> com.lansanix.pie.ui.activity.IMChatActivityTest.row(list, "ribbit") != null);
        TestServer.layOut(activity); // the chat shows the row above the input bar
        android.view.View text = com.lansanix.pie.ui.activity.IMChatActivityTest.row(list, "ribbit").findViewById(R.id.text_chat_item_text);
        // The row's bottom edge must not fall below the top of the input field.
        assertTrue(TestServer.onScreen(text) && TestServer.rect(text).bottom <= TestServer.rect(activity.findViewById(R.id.et_chat)).top);
    }
}
