package com.lansanix.pie.zzz.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.friends.OtherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The owner records a group's voice intro, then renames the group through the text editor and saves; the profile shows
 * the new name and the intro's length still. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static GroupEditingActivity open(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupEditingActivity.class)
                .putExtra("GROUP_SETTING_ID", groupId).putExtra("GROUP_SETTING_NAME", "Old name")
                .putExtra("GROUP_SETTING_PIC", "").putExtra("GROUP_SETTING_INTRODUCE", "").putExtra("GROUP_SETTING_AUDIO", "");
        return Robolectric.buildActivity(GroupEditingActivity.class, intent).setup().get();
    }

    @Test
    public void theOwnerRecordsTheVoiceIntroThenRenamesTheGroupKeepingIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        String self = TestServer.signIn("Me");
        String groupId = OtherClient.createGroup(self, "Old name");
        GroupEditingActivity editing = open(groupId);
        editing.findViewById(R.id.group_audio_introduction_click).performClick();
        ShadowActivity.IntentForResult recorderStart = shadowOf(editing).getNextStartedActivityForResult();
        assertEquals(SoundRecordingActivity.class.getName(), recorderStart.intent.getComponent().getClassName());

        SoundRecordingActivity recorder = Robolectric.buildActivity(SoundRecordingActivity.class, recorderStart.intent).setup().get();
        com.lansanix.pie.zzz.group.groupRecording.GroupRecordView record = recorder.findViewById(R.id.record_view);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the recorder stand-in writes nothing: the microphone's bytes go where the view records to
        Files.write(new File(record.getVoicePath()).toPath(), new byte[]{0, 0, 0, 24, 102, 116, 121, 112});
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        recorder.findViewById(R.id.img_record_complete).performClick();
        TestServer.waitFor("the saved intro", 10000, () -> call(self, groupId).contains(".aac"));
        TestServer.waitFor("the recorder's answer", 5000, recorder::isFinishing);
        assertEquals(2222, shadowOf(recorder).getResultCode());
        shadowOf(editing).receiveResult(recorderStart.intent, 2222, shadowOf(recorder).getResultIntent());

        editing.findViewById(R.id.group_nickname_click).performClick();
        ShadowActivity.IntentForResult editorStart = shadowOf(editing).getNextStartedActivityForResult();
        assertEquals(EditorInputActivity.class.getName(), editorStart.intent.getComponent().getClassName());
        EditorInputActivity editor = Robolectric.buildActivity(EditorInputActivity.class, editorStart.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_group_context)).setText("New name");
        editor.findViewById(R.id.tv_edit_group_done).performClick();
        shadowOf(editing).receiveResult(editorStart.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("New name", ((TextView) editing.findViewById(R.id.tv_group_nickname)).getText().toString());
        editing.findViewById(R.id.tv_edit_group_info_right).performClick();
        TestServer.waitFor("the saved name", 10000, () -> call(self, groupId).contains("\"groupName\":\"New name\""));

        GroupActivity profile = Robolectric.buildActivity(GroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("GROUP_ID", groupId)).setup().get();
        TextView length = profile.findViewById(R.id.voice_view_group_top).findViewById(R.id.voice_view_time);
        TextView name = profile.findViewById(R.id.group_center_user_name);
        TestServer.waitFor("the new name and the intro's length on the group's profile", 10000,
                () -> "New name".equals(name.getText().toString()) && "4\"".equals(length.getText().toString()));
    }

    private static String call(String userId, String groupId) {
        try {
            return OtherClient.call(userId, "group_info", "group_id", groupId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
