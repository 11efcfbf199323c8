package com.lansanix.pie.video.videolist;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.zzz.video.VideoRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The video list: a room is created from the list and its screen opens with the room's title. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void aRoomCreatedFromTheListOpensItsScreen() throws Exception {
        TestServer.start();
        TestServer.signIn("Host");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        TestServer.idle(500);
        activity.findViewById(R.id.btn_create_room).performClick();
        TestServer.waitFor("the create dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof CreateRoomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.createroom_edittext)).setText("Evening talk");
        dialog.findViewById(R.id.createdialog_create).performClick();
        TestServer.waitFor("the confirm dialog", 5000, () -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(VideoRoomActivity.class.getName(), next.getComponent().getClassName());

        VideoRoomActivity room = Robolectric.buildActivity(VideoRoomActivity.class, next).setup().get();
        assertEquals("Evening talk", ((TextView) room.findViewById(R.id.tv_video_room_title)).getText().toString());
    }
}
