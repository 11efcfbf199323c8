/*
 * Checks that a group's notification choice is saved: the signed-in user opens a group owned by
 * someone else, finds the open radio checked, taps close, and a freshly built screen shows close
 * checked.
 */
package com.lansanix.pie.zzz.group;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.friends.OtherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group's notification setting: turned off, and still off when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Builds the screen with the group id in GROUP_ID, then idles so the loaded setting reaches
     * the radio buttons before the caller reads them.
     */
    private static GroupSettingActivity open(String groupId) throws Exception {
        GroupSettingActivity activity = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupSettingActivity.class).putExtra("GROUP_ID", groupId)).setup().get();
        TestServer.idle(300);
        return activity;
    }

    @Test
    public void notificationsTurnedOffStayOff() throws Exception {
        TestServer.signIn("Me");
        // The group is created by a separate "Owner" user, so the signed-in user is not its owner.
        String groupId = OtherClient.createGroup(TestServer.newUser("Owner"), "Quiet");
        GroupSettingActivity activity = open(groupId);
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_open)).isChecked());
        activity.findViewById(R.id.close).performClick();
        TestServer.idle(300);
        // A second, new activity is built, so this reads the stored setting and not the first
        // screen's radio state.
        assertTrue(((RadioButton) open(groupId).findViewById(R.id.radio_close)).isChecked());
    }
}
