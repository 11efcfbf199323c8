/*
 * Builds a group on the server with an owner, an admin and a plain member through OtherClient
 * calls. It then checks the joined-groups list and the member list by reading their
 * BaseQuickAdapter data, plus one laid-out row on screen.
 */
package com.lansanix.pie.zzz.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.friends.OtherClient;
import com.lansanix.pie.jsonbean.UserGroups;
import com.lansanix.pie.jsonbean.GroupUserListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The joined groups list, and a group's members by role. */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * An unchecked cast of the list's adapter, so the rows' data can be read directly.
     */
    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    @Test
    public void joinedGroupsListAndMembersByRole() throws Exception {
        String self = TestServer.signIn("Me");
        String owner = TestServer.newUser("Owner");
        // The owner creates the group, the signed-in user and Ada join, and the owner makes Ada an
        // admin.
        String groupId = OtherClient.createGroup(owner, "Birds");
        String admin = TestServer.newUser("Ada");
        OtherClient.call(self, "group_join", "group_id", groupId);
        OtherClient.call(admin, "group_join", "group_id", groupId);
        OtherClient.call(owner, "group_admin", "group_id", groupId, "to_user_id", admin);
        android.content.Context app = RuntimeEnvironment.getApplication();

        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class,
                new Intent(app, GroupListActivity.class).putExtra("user_id", self)).setup().get();
        RecyclerView list = groups.findViewById(R.id.rv_common);
        // Waits until the list holds exactly one group.
        TestServer.waitFor("the groups", 10000, () -> adapter(list).getData().size() == 1);
        assertEquals("Birds", ((UserGroups.GroupInfo) adapter(list).getData().get(0)).groupName);
        // Laying out the activity creates the row view checked next.
        TestServer.layOut(groups);
        android.widget.TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("Birds", name.getText().toString());
        assertTrue(TestServer.onScreen(name));

        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class,
                new Intent(app, GroupMembersActivity.class).putExtra("GROUP_ID_MEMBER", groupId)).setup().get();
        RecyclerView memberList = members.findViewById(R.id.group_member_rv);
        // Five entries are expected: two section headers and three users.
        TestServer.waitFor("the members", 10000, () -> adapter(memberList).getData().size() == 5);
        List<String> rows = new ArrayList<>();
        for (Object row : adapter(memberList).getData()) {
            GroupUserListBean.GroupInfoUserBean bean = (GroupUserListBean.GroupInfoUserBean) row;
            // Headers become "#" and users their ids, giving one flat sequence to compare.
            rows.add(bean.isHeader ? "#" : bean.userId);
        }
        // The owner and the admin fall under the first header and the plain member under the
        // second.
        assertEquals(List.of("#", owner, admin, "#", self), rows);
    }
}
