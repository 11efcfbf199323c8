package com.lansanix.pie.zzz.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** The owner renames a group through the text editor and saves it. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void theOwnerRenamesTheGroup() throws Exception {
        String self = TestServer.signIn("Me");
        String groupId = OtherClient.createGroup(self, "Old name");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupEditingActivity.class)
                .putExtra("GROUP_SETTING_ID", groupId).putExtra("GROUP_SETTING_NAME", "Old name")
                .putExtra("GROUP_SETTING_PIC", "").putExtra("GROUP_SETTING_INTRODUCE", "").putExtra("GROUP_SETTING_AUDIO", "");
        GroupEditingActivity editing = Robolectric.buildActivity(GroupEditingActivity.class, intent).setup().get();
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
    }

    private static String call(String userId, String groupId) {
        try {
            return OtherClient.call(userId, "group_info", "group_id", groupId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
