/*
 * Tests GroupEditingActivity's three edits: a voice intro through SoundRecordingActivity, a new
 * name through EditorInputActivity and a picture through a picker result. Each child screen is
 * built separately from the intent the editor started for a result, and its result code and intent
 * are replayed into the editor with receiveResult. Saved state is polled from the server's
 * group_info through call(). A freshly built GroupActivity then confirms what the group's profile
 * shows.
 */
package com.lansanix.pie.zzz.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.friends.OtherClient;
import com.lansanix.pie.login.ImageGridActivity;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The owner records a group's voice intro, then renames the group through the text editor and saves; the profile shows
 * the new name and the intro's length still. A picture picked and saved is drawn on the group's profile. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Opens the editor for the group with the name "Old name" and empty picture, intro and audio
     * extras.
     */
    private static GroupEditingActivity open(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupEditingActivity.class)
                .putExtra("GROUP_SETTING_ID", groupId).putExtra("GROUP_SETTING_NAME", "Old name")
                .putExtra("GROUP_SETTING_PIC", "").putExtra("GROUP_SETTING_INTRODUCE", "").putExtra("GROUP_SETTING_AUDIO", "");
        return Robolectric.buildActivity(GroupEditingActivity.class, intent).setup().get();
    }

    @Test
    public void theOwnerRecordsTheVoiceIntroThenRenamesTheGroupKeepingIt() throws Exception {
        // RECORD_AUDIO is granted up front so the recorder is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        String self = TestServer.signIn("Me");
        String groupId = OtherClient.createGroup(self, "Old name");
        GroupEditingActivity editing = open(groupId);
        editing.findViewById(R.id.group_audio_introduction_click).performClick();
        // The intent started for a result is used twice: to build the recorder and to route the
        // recorder's answer back.
        ShadowActivity.IntentForResult recorderStart = shadowOf(editing).getNextStartedActivityForResult();
        assertEquals(SoundRecordingActivity.class.getName(), recorderStart.intent.getComponent().getClassName());

        SoundRecordingActivity recorder = Robolectric.buildActivity(SoundRecordingActivity.class, recorderStart.intent).setup().get();
        com.lansanix.pie.zzz.group.groupRecording.GroupRecordView record = recorder.findViewById(R.id.record_view);
        // Pressing down on the record view starts a take.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the recorder stand-in writes nothing: the microphone's bytes go where the view records to
        Files.write(new File(record.getVoicePath()).toPath(), new byte[]{0, 0, 0, 24, 102, 116, 121, 112});
        // Four seconds pass on the main looper between press and release; the profile later shows
        // the intro's length as 4".
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        recorder.findViewById(R.id.img_record_complete).performClick();
        // The intro counts as saved once group_info mentions an .aac file.
        TestServer.waitFor("the saved intro", 10000, () -> call(self, groupId).contains(".aac"));
        TestServer.waitFor("the recorder's answer", 5000, recorder::isFinishing);
        // A finished recording answers with result code 2222, which is passed on below together
        // with its result intent.
        assertEquals(2222, shadowOf(recorder).getResultCode());
        shadowOf(editing).receiveResult(recorderStart.intent, 2222, shadowOf(recorder).getResultIntent());

        // The rename makes the same round trip through EditorInputActivity, whose result is
        // replayed into the editor.
        editing.findViewById(R.id.group_nickname_click).performClick();
        ShadowActivity.IntentForResult editorStart = shadowOf(editing).getNextStartedActivityForResult();
        assertEquals(EditorInputActivity.class.getName(), editorStart.intent.getComponent().getClassName());
        EditorInputActivity editor = Robolectric.buildActivity(EditorInputActivity.class, editorStart.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_group_context)).setText("New name");
        editor.findViewById(R.id.tv_edit_group_done).performClick();
        shadowOf(editing).receiveResult(editorStart.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("New name", ((TextView) editing.findViewById(R.id.tv_group_nickname)).getText().toString());
        TextView save = editing.findViewById(R.id.tv_edit_group_info_right);
        TestServer.layOut(editing); // Save shows its word
        // The save button's text is the edit_perfile_confirm string.
        assertTrue(editing.getString(R.string.edit_perfile_confirm).equals(save.getText().toString()) && TestServer.onScreen(save));
        save.performClick();
        // The new name is checked on the server before the profile is opened.
        TestServer.waitFor("the saved name", 10000, () -> call(self, groupId).contains("\"groupName\":\"New name\""));

        GroupActivity profile = Robolectric.buildActivity(GroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("GROUP_ID", groupId)).setup().get();
        TextView length = profile.findViewById(R.id.voice_view_group_top).findViewById(R.id.voice_view_time);
        TextView name = profile.findViewById(R.id.group_center_user_name);
        // The profile must show both the new name and the 4" intro, so renaming keeps the
        // recording.
        TestServer.waitFor("the new name and the intro's length on the group's profile", 10000,
                () -> "New name".equals(name.getText().toString()) && "4\"".equals(length.getText().toString()));
    }

    @Test
    public void aTooShortTakeIsNotSavedByTheTopDoneButton() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        String self = TestServer.signIn("Me");
        String groupId = OtherClient.createGroup(self, "Short");
        GroupEditingActivity editing = open(groupId);
        editing.findViewById(R.id.group_audio_introduction_click).performClick();
        SoundRecordingActivity recorder = Robolectric.buildActivity(SoundRecordingActivity.class,
                shadowOf(editing).getNextStartedActivityForResult().intent).setup().get();
        com.lansanix.pie.zzz.group.groupRecording.GroupRecordView record = recorder.findViewById(R.id.record_view);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Files.write(new File(record.getVoicePath()).toPath(), new byte[]{0, 0, 0, 24, 102, 116, 121, 112});
        // A lone few bytes are written to the voice path, as in the first test, so the take's
        // length is what is checked.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)); // let go at once: too short
        TextView done = recorder.findViewById(R.id.tv_sound_recording_right);
        // The top Done is pressed with a raw down-then-up touch pair.
        done.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        done.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // After 2000 ms the recorder is still open and the server has no .aac, so the short take
        // was not saved.
        TestServer.idle(2000);
        assertTrue(!recorder.isFinishing() && !call(self, groupId).contains(".aac"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedAndSavedIsDrawnOnTheGroupsProfile() throws Exception {
        String self = TestServer.signIn("Me");
        String groupId = OtherClient.createGroup(self, "Pictured");
        GroupEditingActivity editing = open(groupId);
        editing.findViewById(R.id.group_edit_choice).performClick();
        ShadowActivity.IntentForResult pickerStart = shadowOf(editing).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pickerStart.intent.getComponent().getClassName());
        // A 300×300 picture in one colour lets the profile's image be recognised by that colour
        // alone.
        int colour = Color.rgb(200, 60, 160);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        File file = new File(editing.getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the picker answers with the picked file, as ImageGridActivity does for a result
        shadowOf(editing).receiveResult(pickerStart.intent, 2002, new Intent().putExtra("GROUP_PIC_URI", file.getPath()));
        // Saving closes the editor, which the next wait relies on.
        editing.findViewById(R.id.tv_edit_group_info_right).performClick();
        TestServer.waitFor("the saved editor closing", 10000, editing::isFinishing);

        GroupActivity profile = Robolectric.buildActivity(GroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("GROUP_ID", groupId)).setup().get();
        // Waits until the profile's group picture draws the chosen colour.
        TestServer.waitFor("the picture drawn on the group's profile", 10000,
                () -> NewEditProfileActivityTest.draws(profile, profile.findViewById(R.id.img_group_pic), colour));
    }

    /**
     * group_info as seen by the given user. Checked exceptions are rethrown as RuntimeException so
     * the helper can sit inside the waitFor lambdas.
     */
    private static String call(String userId, String groupId) {
        try {
            return OtherClient.call(userId, "group_info", "group_id", groupId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
