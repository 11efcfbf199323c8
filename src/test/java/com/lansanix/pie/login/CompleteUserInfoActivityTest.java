/*
 * Tests a new user's first-profile form against the test server. Before each test, setUp signs in
 * with an empty name and opens the screen with loginType 1. pickAvatar writes a small file to the
 * cache and posts an ImageItem on the event bus, the way the picker answers. It then waits until
 * the stored user's headPic is no longer empty. One test fills every field and checks the server
 * record and the jump to home. Another checks which toast shows for a missing avatar, nickname and
 * birthday, in that order, and that nothing is saved. The third checks the nickname error for
 * allowed and forbidden characters.
 */
package com.lansanix.pie.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.jsonbean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Users;

/** A new user's first profile: avatar, nickname, gender and birthday go to user_init, then home. */
@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest {

    private String userId;
    private CompleteUserInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The user signs in with an empty name, and theFormToastsTheFirstThingMissing relies on
        // the stored nickName still being empty.
        userId = TestServer.signIn("");
        screen = Robolectric.buildActivity(CompleteUserInfoActivity.class, new Intent().putExtra("loginType", 1)).setup().get();
    }

    /** Picks an avatar the way ImageGridActivity answers, and waits for its upload. */
    private void pickAvatar() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        EventBusUtils.post(item);
        // The wait checks the user record on the server rather than the screen.
        TestServer.waitFor("the avatar upload", 10000, () -> !String.valueOf(Users.get(userId).get("headPic")).isEmpty());
        TestServer.idle(300);
    }

    @Test
    public void aNewUserCompletesTheInfoAndGoesHome() throws Exception {
        pickAvatar();
        ((EditText) screen.findViewById(R.id.editText_username)).setText("alice");
        screen.findViewById(R.id.radioButton_female).performClick();
        screen.findViewById(R.id.birthday_mask).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, so 2 here is March. The check below builds the same day
        // with stubserverDate(2000, 3, 5), which subtracts one from the month.
        picker.updateDate(2000, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idle(100);
        TestServer.layOut(screen); // Submit shows below the birthday
        assertTrue(TestServer.onScreen(screen.findViewById(R.id.btn_complete_submit)));
        screen.findViewById(R.id.btn_complete_submit).performClick();

        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> user = Users.get(userId);
        assertEquals("alice", user.get("nickName"));
        // Choosing the female radio button must store sex as 2.
        assertEquals(2, user.get("sex"));
        assertEquals(stubserverDate(2000, 3, 5), user.get("birthday"));
    }

    @Test
    public void theFormToastsTheFirstThingMissing() throws Exception {
        // With nothing filled in, the avatar toast must come first.
        screen.findViewById(R.id.btn_complete_submit).performClick();
        assertEquals(screen.getString(R.string.upload_profile_photo), ShadowToast.getTextOfLatestToast());

        pickAvatar();
        ((EditText) screen.findViewById(R.id.editText_username)).setText("");
        screen.findViewById(R.id.btn_complete_submit).performClick();
        assertEquals(screen.getString(R.string.please_enter_the_nickname), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.editText_username)).setText("alice");
        screen.findViewById(R.id.btn_complete_submit).performClick();
        assertEquals(screen.getString(R.string.please_fill_in_the_birthday), ShadowToast.getTextOfLatestToast());
        TestServer.idle(300);
        // After three failed submits the server nickname must still be the empty name from
        // sign-in, and no activity must have started.
        assertEquals("", Users.get(userId).get("nickName"));
        assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNicknameOfCapitalsAndDigitsPassesAndOneWithAForbiddenSymbolShowsTheError() {
        android.support.design.widget.TextInputLayout nameLayout = screen.findViewById(R.id.input_layout_user_name);
        ((EditText) screen.findViewById(R.id.editText_username)).setText("ALICE7");
        // A name of capitals and digits must leave the layout with no error.
        assertNull(nameLayout.getError());
        ((EditText) screen.findViewById(R.id.editText_username)).setText("ali?ce");
        assertEquals(screen.getString(R.string.name_error_character), String.valueOf(nameLayout.getError()));
    }

    /**
     * The helper turns a month counted from one into epoch milliseconds for local midnight of that
     * day. For example, (2000, 3, 5) becomes set(2000, 2, 5), and clear() has already zeroed the
     * time fields.
     */
    private static long stubserverDate(int year, int month, int day) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
