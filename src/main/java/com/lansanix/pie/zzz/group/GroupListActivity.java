/*
 * Lists the groups that a given user belongs to, opened through start with that user's id. For the
 * signed-in user, onCreate first fills the list from groups stored by GroupManager. loadGroups
 * then asks UserInfoRequest for "user_groups" and replaces the list with the server's answer, and
 * for the signed-in user writes that answer back through GroupManager.refreshGroups.
 * Pull-to-refresh and returns from request codes 10100 or 10200 call loadGroups again. Tapping a
 * group opens its message screen when the signed-in user is a member, and the group screen
 * otherwise.
 */
package com.lansanix.pie.zzz.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.UserCommonExtraInfo;
import com.lansanix.pie.jsonbean.UserGroups;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.requests.UserInfoRequest;
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.EmptyViewUtils;
import com.lansanix.pie.util.LoadEndFooter;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.group.manager.GroupManager;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActivity implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {

    RefreshView refreshView;
    RecyclerView recyclerView;
    GroupListAdapter adapter;
    /**
     * Shared with the adapter when the adapter is built. loadGroups later points the field at the
     * server's list and hands that list to the adapter with setNewData.
     */
    List<UserGroups.GroupInfo> groups = new ArrayList<>();
    /**
     * The user whose groups are shown. It is compared with the signed-in user's id to decide
     * whether the local store is read and updated.
     */
    String userId = "";

    public static void start(Context context, String userId) {

        Intent intent = new Intent(context, GroupListActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);

    }

    public void loadGroups(final String userId) {

        // The int overload of onSuccess and onFaile only stop the refresh spinner and mark
        // load-more as finished.
        new UserInfoRequest().UserCommonInfoRequest(userId, new SimpleBeanCallBack<UserCommonExtraInfo>() {
            @Override
            public void onSuccess(int gifTime) {
                refreshView.stopRefreshing();
                adapter.loadMoreEnd();
            }

            @Override
            public void onFaile() {
                refreshView.stopRefreshing();
                adapter.loadMoreEnd();
            }

            @Override
            public void onSuccess(UserCommonExtraInfo object) {
                if (object != null && object.getUser_groups() != null) {
                    if (object != null && object.getUser_groups() != null) {
                        // The old list object is emptied before the field takes the server's list.
                        groups.clear();
                        groups = object.getUser_groups().getGroupInfos();
                    }
                    refreshView.stopRefreshing();
                    adapter.loadMoreEnd();
                    adapter.clearCache();
                    adapter.setNewData(groups);
                    // An empty result shows empty view type 5. For the signed-in user it also
                    // clears the stored groups by refreshing with an empty list.
                    if (groups.size() == 0) {
                        adapter.setEmptyView(new EmptyViewUtils(GroupListActivity.this, 5));
                        if (userId.equals(PiE.Companion.getUser().getUserId())) {
                            GroupManager.getInstance().refreshGroups(new ArrayList<GroupInfo>());
                        }
                    } else {
                        if (userId.equals(PiE.Companion.getUser().getUserId())) {
                            // Each server group becomes a GroupInfo row, with selfUid set to this
                            // user and the numeric owner userId stored as text, so 1024 becomes
                            // "1024".
                            List<GroupInfo> dbGroups = new ArrayList<>();
                            for (int i = 0; i < groups.size(); i++) {
                                GroupInfo dbGroupInfo = new GroupInfo();
                                dbGroupInfo.groupId = groups.get(i).groupId;
                                dbGroupInfo.groupName = groups.get(i).groupName;
                                dbGroupInfo.content = groups.get(i).description;
                                dbGroupInfo.groupPic = groups.get(i).groupImgUrl;
                                dbGroupInfo.selfUid = userId;
                                dbGroupInfo.hostId = String.valueOf(groups.get(i).userId);
                                dbGroups.add(dbGroupInfo);
                            }
                            GroupManager.getInstance().refreshGroups(dbGroups);
                        }
                    }
                } else {
                    // Null info or null user_groups only sets the empty view, and the adapter
                    // keeps its current data.
                    adapter.setEmptyView(new EmptyViewUtils(GroupListActivity.this, 5));
                }
            }
        }, "user_groups");
    }


    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeated taps are dropped by ClickUtils.
        if (!ClickUtils.isClickAllowed()){
            return;
        }
        UserGroups.GroupInfo groupInfo = (UserGroups.GroupInfo) adapter.getData().get(position);
        // Ids of 0 or below are ignored.
        if (groupInfo.groupId <= 0 ){
        }else {
            // Membership is checked for the signed-in user with the id as a string, so 55 is
            // passed as "55".
            if (GroupManager.getInstance().isMember(PiE.Companion.getUser().getUserId(),groupInfo.groupId+"")){
                GroupMessageActivity.start(GroupListActivity.this,groupInfo.groupId + "");
            }else {
                GroupActivity.start(String.valueOf(groupInfo.groupId),false,GroupListActivity.this);
            }

        }
    }

    public void initViews() {
        refreshView = (RefreshView) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_common);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.title_joined_group);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter gets the same list object as groups, so clears and adds on groups reach it.
        adapter = new GroupListAdapter(R.layout.item_group_list, groups);
        adapter.setLoadMoreView(new LoadEndFooter());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        refreshView.setRefreshing(false);
        refreshView.setRefreshListener(new RefreshView.RefreshCallback() {
            @Override
            public void onRefreshRequest() {
                // stopRefreshing runs here right after loadGroups returns, and the request
                // callbacks call it again.
                loadGroups(userId);
                refreshView.stopRefreshing();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either of these request codes triggers a reload.
        if (requestCode == 10200 || requestCode == 10100) {
            loadGroups(userId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        userId = getIntent().getStringExtra("user_id");
        initViews();
        // Only for the signed-in user are local groups copied into the list before the network
        // call, so the screen shows data at once. The owner id is not copied.
        if (PiE.Companion.getUser().getUserId().equals(userId)) {
            List<GroupInfo> dbGroups = GroupManager.getInstance().queryGroups(PiE.Companion.getUser().getUserId());
            groups.clear();
            for (int i = 0; i < dbGroups.size(); i++) {
                UserGroups.GroupInfo cloudGroup = new UserGroups.GroupInfo();
                cloudGroup.groupId = dbGroups.get(i).groupId;
                cloudGroup.groupName = dbGroups.get(i).groupName;
                cloudGroup.description = dbGroups.get(i).content;
                cloudGroup.groupImgUrl = dbGroups.get(i).groupPic;
                groups.add(cloudGroup);
                adapter.setNewData(groups);
            }
        }
        // Runs for every user id, whether or not local groups were shown.
        loadGroups(userId);
    }
}
