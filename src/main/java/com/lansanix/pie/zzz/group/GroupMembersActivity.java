/*
 * Shows a paged list of a group's members, fetched for the group id passed in the launching
 * intent, and lets the user open a member's card. requestMembers fetches one page and hands it to
 * bindMembers, which filters entries by user type, inserts section headers, and then either
 * replaces or extends the adapter's data. Pull-to-refresh reloads page 1, while the adapter's
 * load-more callback advances pageIndex and fetches the next page; a failed load-more rolls the
 * page number back. The admin and owner flags gathered while binding are passed to each card
 * dialog, and the dialog's done callback triggers a delayed full reload.
 */
package com.lansanix.pie.zzz.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.GroupUserListBean;
import com.lansanix.pie.requests.group.GroupUsersRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.room.UserCardDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersActivity extends BaseActivity {

    private String groupId;

    private GroupMemberAdapter adapter;
    /**
     * One-based page number for the next request. A refresh resets it to 1, each load-more raises
     * it before the request, and a failed load-more lowers it again.
     */
    int pageIndex = 1;
    /**
     * Page size sent to the server. A page with fewer items than this marks the end of the list.
     */
    int pageSize = 20;


    private RecyclerView memberList;

    RefreshView refreshLayout;

    /**
     * Set when the current user is found as admin or owner in a bound list. A refresh resets
     * them to false.
     */
    private boolean isAdmin=false;
    private boolean isOwner=false;
    /**
     * Limits the members header to one across appended pages. Once a page has inserted it, later
     * pages skip it until a refresh clears the flag.
     */
    private boolean membersHeaderShown=false;


    /**
     * Replaces the adapter's data with a freshly built list, as after a refresh.
     */
    private void bindMembers(GroupUserListBean data) {
        bindMembers(data, false);
    }

    /**
     * Builds the display list for one page and keeps only user types "0", "3" and "4". A
     * group_administrators header is added before every type "0" entry, and a group_members header
     * before the first type "4" entry that has none yet. For example, a page ordered owner, admin,
     * member, member yields header, owner, admin, header, member, member. When appending, the
     * flags and header state carry over from earlier pages.
     */
    private void bindMembers(GroupUserListBean data, boolean append) {
        List<GroupUserListBean.GroupInfoUserBean> list = new ArrayList<>();
        if (!append) {
            isAdmin = false;
            isOwner = false;
            membersHeaderShown = false;
        }
        // True only when no members header has been added since the last reset.
        boolean isFirst = !membersHeaderShown;
        if (data.list != null && data.list.size() > 0) {

            for (int i = 0; i < data.list.size(); i++) {
                GroupUserListBean.GroupInfoUserBean beanTemp = data.list.get(i);

                // "0" owner, "3" admin, "4" member; other types are not listed
                switch (beanTemp.user.groupUserType) {
                    case "4":
                        if (isFirst) {
                            list.add(new GroupUserListBean.GroupInfoUserBean(true, getString(R.string.group_members)));
                            isFirst = false;
                            membersHeaderShown = true;
                        }
                        break;
                    case "3":
                        if (beanTemp.userId.equals(PiE.Companion.getUser().getUserId())){
                            isAdmin=true;
                        }
                        break;
                    case "0":
                        if (beanTemp.userId.equals(PiE.Companion.getUser().getUserId())){
                            isOwner=true;
                        }
                        list.add(new GroupUserListBean.GroupInfoUserBean(true, getString(R.string.group_administrators)));
                        break;
                    default:
                        continue;
                }
                list.add(beanTemp);
            }
        }
        if (adapter != null) {
            if (append) {
                adapter.addData(list);
            } else {
                adapter.setNewData(list);
            }
        }
    }


    /**
     * Fetches page pageIndex of the group's users. With refresh it first scrolls to the top and
     * restarts at page 1, and the callbacks then replace the list instead of extending it.
     */
    private void requestMembers(final boolean refresh) {
        if (refresh) {
            memberList.scrollToPosition(0);
            pageIndex = 1;
        }
        new GroupUsersRequest(groupId, pageIndex, pageSize, new BaseHttpCallback<BaseResponse<GroupUserListBean>>() {
            @Override
            public void onSuccess(BaseResponse<GroupUserListBean> response) {
                // The response can arrive after the activity is closing, in which case its views
                // are left untouched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                if (response.dataInfo != null) {
                    if (refresh) {
                        bindMembers(response.dataInfo);
                    } else {
                        // appends the next page
                        bindMembers(response.dataInfo, true);
                    }
                    // A missing or short list means there are no further pages. With pageSize 20,
                    // a page of 13 ends loading, while exactly 20 keeps load-more enabled, so the
                    // next request may return an empty page. The refresh flag is passed through to
                    // loadMoreEnd.
                    if (response.dataInfo.list == null || response.dataInfo.list.size() < pageSize) {
                        adapter.loadMoreEnd(refresh);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                Log.e("PiELog", "GroupUsersRequest.onException: " + httpResponse.getCode());
                refreshLayout.setRefreshing(false);
                if (refresh) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // The load-more listener raised pageIndex before this request, so lowering it
                    // makes the retry ask for the same page. For example, a failed page 3 puts
                    // pageIndex back at 2, and the retry raises it to 3 again.
                    pageIndex--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFailed(int errCode) {
                Log.e("PiELog", "GroupUsersRequest.onFailed: " + errCode);
                if (refresh) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // Same page rollback as in onException.
                    pageIndex--;
                    adapter.loadMoreFail();
                }
            }
        });
    }


    private void initViews() {
        refreshLayout = (RefreshView) findViewById(R.id.swipe_layout);
        memberList = (RecyclerView) findViewById(R.id.group_member_rv);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.group_members);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        memberList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupMemberAdapter(R.layout.item_group_member, R.layout.item_group_member_head, new ArrayList<GroupUserListBean.GroupInfoUserBean>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Reads the item through the activity's adapter field, and only items that carry a
                // user object open the card dialog.
                GroupUserListBean.GroupInfoUserBean bean = (GroupUserListBean.GroupInfoUserBean) adapter.getItem(position);
                if (bean != null) {
                    final GroupUserListBean.GroupUserBean user = bean.user;
                    if (user != null) {
                        // The dialog gets the admin and owner flags as of the last bind. When it
                        // is done, the list reloads from page 1 after 500 ms and result code 100
                        // is set for the calling screen.
                        new UserCardDialog(GroupMembersActivity.this, groupId,bean.userId, user.nickName, user.headPic,isAdmin,isOwner,
                                new UserCardDialog.OnDoneListener() {
                                    @Override
                                    public void onDone() {
                                        memberList.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                requestMembers(true);
                                            }
                                        }, 500);
                                        setResult(100);
                                    }
                                }).showIfAllowed();
                    }
                }
            }
        });
        memberList.setAdapter(adapter);
    }

    private void setListeners() {
        refreshLayout.setRefreshListener(new RefreshView.RefreshCallback() {

            @Override
            public void onRefreshRequest() {
                requestMembers(true);
            }
        });
        // The first request is started in onCreate before this runs, so this shows the indicator
        // for that load.
        refreshLayout.setRefreshing(true);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The increment and the request are posted to the list's message queue instead of
                // running inside the callback. The increment comes first, so requestMembers(false)
                // asks for the next page.
                memberList.post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        requestMembers(false);
                    }
                });
            }
        }, memberList);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        // The group id comes from the "GROUP_ID_MEMBER" extra. Views must exist before the first
        // request because its callbacks use refreshLayout and the adapter, and the load-more
        // listener is attached only after that request has started.
        groupId = getIntent().getStringExtra("GROUP_ID_MEMBER");
        initViews();
        requestMembers(true);
        setListeners();
    }


}
