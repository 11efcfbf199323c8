package com.lansanix.pie.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts import entry: add friend → guide → (no matching contacts) the empty screen. */
@RunWith(RobolectricTestRunner.class)
public class LeadinginFriendsGuideActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
    }

    @Test
    public void contactsImportWithoutMatchesEndsOnTheEmptyScreen() throws Exception {
        TestServer.signIn("Me");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.tv_constacts_bt).performClick();
        Intent guide = TestServer.nextStartedActivity(5000);
        assertEquals(LeadinginFriendsGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(5, guide.getIntExtra("type", 0));
        LeadinginFriendsGuideActivity activity = Robolectric.buildActivity(LeadinginFriendsGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.btn_activity_friends_leadingin_guide).performClick();
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(LeadinginFriendsEmptyActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LeadinginFriendsEmptyActivity.class, next).setup();
    }
}
