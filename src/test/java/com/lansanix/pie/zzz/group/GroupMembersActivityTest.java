/*
 * Drives the group members screen for a group's owner, with every user and membership made on the
 * test server first. The owner creates the group and two more users join it through OtherClient.
 * The test then opens the screen, waits for the member list and uses the user card's menu to
 * promote one member and kick the other. cardMenu holds the shared steps: lay out the list, tap a
 * row, wait for the card and its menu entry, then pick a menu item by index. Each result is
 * checked by asking the server as the affected user, not by reading the screen.
 */
package com.lansanix.pie.zzz.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.friends.OtherClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The owner makes a member admin and kicks another from the members screen's user card. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Turns any checked exception from OtherClient.call into a RuntimeException, so the waitFor
     * conditions below can call it.
     */
    private static String call(String userId, String key, String... nameValues) {
        try {
            return OtherClient.call(userId, key, nameValues);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps the member's row, then the card's menu entry. */
    private static void cardMenu(RecyclerView list, int position, int entry) throws Exception {
        // Clears the latest dialog so the wait below can only succeed on the card this tap opens,
        // not on one left from an earlier call.
        ShadowDialog.reset();
        // Measuring and laying out the list by hand creates view holders; without them
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestServer.waitFor("the card", 5000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog card = ShadowDialog.getLatestDialog();
        View setting = card.findViewById(R.id.text_dialog_user_card_setting);
        // The card is already showing here, but its settings entry may not be visible yet, so the
        // test waits for it before clicking.
        TestServer.waitFor("the card's menu", 10000, setting::isShown);
        setting.performClick();
        // The entry is an index into the alert's item list; the test uses 0 to make a member admin
        // and 1 to kick one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    @Test
    public void theOwnerSetsAnAdminAndKicksAMember() throws Exception {
        String self = TestServer.signIn("Me");
        String groupId = OtherClient.createGroup(self, "Owls");
        String first = TestServer.newUser("Abe");
        String second = TestServer.newUser("Bea");
        call(first, "group_join", "group_id", groupId);
        call(second, "group_join", "group_id", groupId);
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupMembersActivity.class).putExtra("GROUP_ID_MEMBER", groupId)).setup().get();
        RecyclerView list = members.findViewById(R.id.group_member_rv);
        // The adapter has to reach five entries before positions 3 and 4 can be tapped; the waits
        // below show those rows are Abe and Bea.
        TestServer.waitFor("the members", 10000, () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 5);
        TestServer.layOut(members); // the first member shows, in the pull-to-refresh
        assertTrue(TestServer.onScreen(list.getChildAt(0)) && TestServer.rect(members.findViewById(R.id.swipe_layout)).contains(TestServer.rect(list.getChildAt(0))));

        cardMenu(list, 3, 0);
        // The server is asked as the owner; success is read from the raw JSON text containing
        // "isAdmin":true.
        TestServer.waitFor("the admin", 10000, () -> call(self, "group_dignity", "group_id", groupId, "user_id", first).contains("\"isAdmin\":true"));
        cardMenu(list, 4, 1);
        // The server is asked as the kicked user, who should now see "inGroup":false.
        TestServer.waitFor("the kick", 10000, () -> call(second, "group_self_user", "group_id", groupId).contains("\"inGroup\":false"));
    }
}
