/*
 * Drives one host's path through the video list: the host creates a room from the list's dialog
 * and confirms it, the started intent opens the room screen, and its title is checked. A guest
 * then joins the room's group on the relay and posts through the server route and the relay; the
 * host's reply reaches a relay listener. A long press mutes the guest, after which the server
 * refuses the guest's posts. A second list screen must then show the room under the host's name.
 */
package com.lansanix.pie.video.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.zzz.video.VideoRoomActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.GameRoutes;
import stubserver.ImRelay;
import stubserver.Sessions;

/** The video list: a room is created from the list and its screen opens with the room's title; its chat and mute work. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void aRoomCreatedFromTheListOpensItsScreenWhereChatAndMuteWork() throws Exception {
        TestServer.start();
        String me = TestServer.signIn("Host");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // Lets the list finish its first load before the create key is pressed.
        TestServer.idle(500);
        activity.findViewById(R.id.btn_create_room).performClick();
        TestServer.waitFor("the create dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof CreateRoomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.createroom_edittext)).setText("Evening talk");
        dialog.findViewById(R.id.createdialog_create).performClick();
        // Any dialog other than the create dialog is taken as the confirmation.
        TestServer.waitFor("the confirm dialog", 5000, () -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
        // Waits up to ten seconds for the screen the confirmation starts.
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(VideoRoomActivity.class.getName(), next.getComponent().getClassName());

        VideoRoomActivity room = Robolectric.buildActivity(VideoRoomActivity.class, next).setup().get();
        assertEquals("Evening talk", ((TextView) room.findViewById(R.id.tv_video_room_title)).getText().toString());

        // a guest in the room chats; the host's line reaches the room; the host mutes the guest
        String groupId = next.getStringExtra(VideoRoomActivity.EXTRA_GROUPID);
        String guest = TestServer.newUser("Guest");
        String guestToken = Sessions.open(guest);
        ImRelay.joinGroup(groupId, guest);
        List<String> heard = new CopyOnWriteArrayList<>();
        // Keeps only group text messages aimed at this room, as sender and text.
        ImRelay.listen("PIE:UserGroupMessage", (from, type, target, content) -> {
            if (groupId.equals(target)) heard.add(from + ":" + JSON.parseObject(content).getString("message"));
        });
        // Before the mute the server accepts the guest's post, with code 0.
        assertEquals(0, JSON.parseObject(TestServer.post("group_message", guestToken, "group_id", groupId, "message", "hi all")).getIntValue("code"));
        // The relay delivery is what makes the line show in the room's chat.
        ImRelay.sendGroup(guest, groupId, "PIE:UserGroupMessage", JSON.toJSONString(guestLine(groupId, guest, "hi all")));
        LinearLayout lines = room.findViewById(R.id.ll_video_room_chat);
        TestServer.waitFor("the guest's line", 10000, () -> lines.getChildCount() == 1);
        assertEquals("Guest: hi all", ((TextView) lines.getChildAt(0)).getText().toString());

        ((EditText) room.findViewById(R.id.et_chat)).setText("welcome");
        room.findViewById(R.id.btn_send).performClick();
        TestServer.waitFor("the host's line sent", 10000, () -> heard.contains(me + ":welcome"));
        assertEquals("Host: welcome", ((TextView) lines.getChildAt(1)).getText().toString());

        // A long press on the guest's line, the first child, mutes that guest.
        lines.getChildAt(0).performLongClick();
        TestServer.waitFor("the mute", 10000, () -> room.getString(R.string.video_room_mute).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(GameRoutes.isVideoMuted(groupId, guest));
        // After the mute the same kind of post is refused with a nonzero code.
        assertTrue(JSON.parseObject(TestServer.post("group_message", guestToken, "group_id", groupId, "message", "hey")).getIntValue("code") != 0);

        android.view.ViewGroup rows = Robolectric.buildActivity(VideoListActivity.class).setup().get().findViewById(R.id.list_visitor);
        TestServer.waitFor("the room under its host's name", 10000, () -> {
            // The rows are measured and laid out anew on each check, so rows added since the last
            // check become children.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView title = rows.getChildAt(i).findViewById(R.id.text_video_list_name);
                TextView owner = rows.getChildAt(i).findViewById(R.id.text_video_list_sub_title);
                // Rows without a title view are skipped; a row counts only if both title and owner
                // match.
                if (title != null && "Evening talk".contentEquals(title.getText()) && "Host".contentEquals(owner.getText())) return true;
            }
            return false;
        });
    }

    /**
     * Builds the group text message body as the room's clients would send it; it is sent as JSON.
     */
    private static Map<String, Object> guestLine(String groupId, String guest, String text) {
        Map<String, Object> line = new HashMap<>();
        line.put("groupId", groupId);
        line.put("groupType", "6");
        line.put("fromUserId", guest);
        line.put("extern", "{\"fromUserNickName\":\"Guest\"}");
        line.put("message", text);
        line.put("messageType", "text");
        return line;
    }
}
