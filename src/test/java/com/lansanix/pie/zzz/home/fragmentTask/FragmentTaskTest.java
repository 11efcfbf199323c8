/*
 * Tests the task tab of HomeActivity, opened with extra_tab 2, whose list is nested: each section
 * row holds an inner RecyclerView of task rows. taskButton walks both levels and binds every row
 * to a new, detached holder through bind, so a button is found whether or not its row is laid out.
 * The tests poll taskButton with waitFor until the server's data arrives. One test records today's
 * sign-in and expects the newbie row to show a 100% rebate. The other has a new user enter the
 * signed-in user's invite code, then follows the group task through its dialog to the joined
 * groups screen and checks the server now holds one group.
 */
package com.lansanix.pie.zzz.home.fragmentTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.zzz.group.GroupListActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import stubserver.SocialRoutes;

/** The task tab offers a group once the group building authority is reached (creating it opens the joined groups),
 * and a task a friend completed for the user reads Claim. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTaskTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Makes Robolectric report the draw-over-other-apps permission as granted for every test
        // here.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The task rows' button (of that id) that reads text, bound as the lists bind it; null if none. */
    private static TextView taskButton(RecyclerView sections, int id, String text) {
        RecyclerView.Adapter<?> outer = sections.getAdapter();
        // The null check lets a poll that runs before the adapter is set return null instead of
        // throwing.
        for (int i = 0; outer != null && i < outer.getItemCount(); i++) {
            View section = bind(sections, i);
            RecyclerView rows = section.findViewById(R.id.item_task_list);
            // Sections whose layout has no item_task_list, or whose inner list has no adapter yet,
            // are skipped.
            for (int j = 0; rows != null && rows.getAdapter() != null && j < rows.getAdapter().getItemCount(); j++) {
                TextView button = bind(rows, j).findViewById(id);
                // contentEquals compares against the displayed CharSequence, so styled text still
                // matches a plain string.
                if (button != null && text.contentEquals(button.getText())) return button;
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aDoneNewbieTaskShowsItsRebateAsAPercent() throws Exception {
        TestServer.signIn("Rebater");
        // Posting user_sign with the current token records today's sign-in on the server before
        // Home opens.
        TestServer.post("user_sign", com.zenlenix.account.AccountManager.getInstance().getToken()); // today's sign-in (the home dialog's)
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("extra_tab", 2)).setup().get();
        RecyclerView sections = home.findViewById(R.id.fragment_task_list);
        // The expected label is the receive_today_rebate string formatted with "100%".
        String rebate = home.getString(R.string.receive_today_rebate, "100%");
        TestServer.waitFor("the rebate", 10000, () -> taskButton(sections, R.id.item_task_newbie_btn, rebate) != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theGroupBuildingTaskCreatesAGroupAndOpensTheJoinedGroups() throws Exception {
        String self = TestServer.signIn("Maker");
        // A new user, with their own session, submits "P" followed by the signed-in user's id as
        // an invite code; this makes the invite task claimable.
        TestServer.post("user_task_fill_invitecode", stubserver.Sessions.open(TestServer.newUser("Invited")), "invite_code", "P" + self);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("extra_tab", 2)).setup().get();
        RecyclerView sections = home.findViewById(R.id.fragment_task_list);
        String create = home.getString(R.string.group_create);
        TestServer.waitFor("the group task", 10000, () -> taskButton(sections, R.id.iv_item_complete_task_btn, create) != null);
        // The literal "Claim" label is expected on the invite task.
        assertNotNull("the invite task a friend completed can be claimed", taskButton(sections, R.id.iv_item_complete_task_btn, "Claim"));
        // Reset so the dialog wait below only sees the dialog this click opens.
        ShadowDialog.reset();
        taskButton(sections, R.id.iv_item_complete_task_btn, create).performClick();
        TestServer.waitFor("the dialog", 5000, () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("You can now create your own group", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();

        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = {null};
        TestServer.waitFor("the joined groups", 10000, () -> {
            // getNextStartedActivity removes the intent it returns, so polling passes over any
            // other started activity until the group list one appears.
            next[0] = shadowOf(home).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null && GroupListActivity.class.getName().equals(next[0].getComponent().getClassName());
        });
        assertEquals(self, next[0].getStringExtra("user_id"));
        List<Map<String, Object>> groups = (List<Map<String, Object>>) SocialRoutes.userGroups(self).get("groupInfos");
        assertEquals(1, groups.size());
        // The group's name is the group_name string formatted with the user's name "Maker".
        assertEquals(home.getString(R.string.group_name, "Maker"), groups.get(0).get("groupName"));
    }
}
