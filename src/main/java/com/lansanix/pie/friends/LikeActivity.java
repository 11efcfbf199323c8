/*
 * A screen that lists the users who liked a given user, loaded page by page, with deletion on long
 * press. onCreate reads the target id, builds the views and loads page 1. Pull-to-refresh reloads
 * page 1, and the adapter's load-more hook increments page before loading the next one. page,
 * totalCount and userId are shared between the request callbacks and these triggers, and page is
 * rolled back when a later page fails. A confirmed long press removes that user as a friend on the
 * server, clears local friend and chat data, posts a removal event and takes the row out of the
 * list.
 */
package com.lansanix.pie.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.FriendRemoveMessage;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.LikeBean;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.manager.FriendListManager;
import com.lansanix.pie.requests.friend.FriendDeleteRequest;
import com.lansanix.pie.requests.friend.LikeListRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.service.FriendManager;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.EmptyViewUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.EmptyViewHelper;
import com.lansanix.pie.home.NearByActivityV2_5_A;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class LikeActivity extends BaseActivity {

    RefreshView refreshLayout;
    RecyclerView recyclerView;
    LikeListAdapter adapter;
    /**
     * The 1-based page to request. Each response with rows overwrites it with the page number the
     * server reports.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * Stays -1 until a response arrives. After that it holds the server's total, or 0 when the
     * response had no data.
     */
    int totalCount = -1;
    /**
     * Id of the user whose likes are listed, read from the "id" extra and sent with each page
     * request.
     */
    String userId = "";

    /**
     * The id travels as the "id" extra that onCreate reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, LikeActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The progress indicator is hidden on every outcome. onDeleteSuccess updates shared data even
     * when the activity is closing; only the list update is guarded by the activity state.
     */
    private void deleteFriend(final String uid, final int pos) {
        showActivityProgress();
        new FriendDeleteRequest(uid, PiE.Companion.getUser().getUserId(), new BaseHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                onDeleteSuccess((BaseResponse) result);
            }

            @Override
            public void onFailed(int errCode) {
                hideActivityProgress();
            }

            @Override
            public void onException(HttpResponse errResponse) {
                hideActivityProgress();
            }

            protected void onDeleteSuccess(final BaseResponse result) {
                hideActivityProgress();
                // The local friend caches change only if the user is currently a friend. The
                // private conversation and its messages are removed in either case.
                if (FriendDataManager.getInstance().isFriend(uid)) {
                    FriendListManager.getInstance().deleteFriend(uid);
                    FriendManager.getInstance().removeFriend(uid);
                }
                MessageProfile.deleteMessageByTargetId(Conversation.ConversationType.PRIVATE, uid, null);
                MessageProfile.removeConversation(uid);

                //通知更新
                FriendRemoveMessage msg = new FriendRemoveMessage();
                msg.fromUserId = uid;
                msg.selfUserId = PiE.Companion.getUser().getUserId();
                // The event carries both the removed user's id and the own user id, so subscribers
                // can tell which friendship ended.
                EventBusUtils.post(msg);

                if (!isFinishing() && !isDestroyed()) {
                    // The row is looked up by uid in the current list, as the list may have
                    // changed since the dialog was confirmed. It is removed only if still present.
                    int index = -1;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (TextUtils.equals(uid, adapter.getData().get(i).getUserId())) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        adapter.remove(index);
                    }

                    // Once the last row is gone, an empty view is shown whose "Nearby" button
                    // opens the nearby users.
                    if (adapter.getData().size() == 0) {
                        EmptyViewHelper helper = new EmptyViewHelper();
                        View emptyView = helper.createEmptyViewWithRetry(R.string.like_empty, R.string.home_voice_title_nearby, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(LikeActivity.this, NearByActivityV2_5_A.class));
                            }
                        });
                        adapter.setEmptyView(emptyView);
                    }
                }
            }
        });
    }

    /**
     * Shows the adapter's end-of-list footer with loadMoreEnd(false), then hides it after 2 s with
     * loadMoreEnd(true). The delayed task checks the adapter again before using it.
     */
    private void enableLoadMoreDelayed() {
        if (adapter != null) {
            adapter.loadMoreEnd(false);
            getBaseHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (adapter != null) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 2000);
        }
    }

    /**
     * A first-page load scrolls to the top and resets page and totalCount before the request, so a
     * refresh always asks for page 1.
     */
    public void loadLikes(final boolean isFirstPage) {
        if (isFirstPage) {
            recyclerView.scrollToPosition(0);
            page = 1;
            totalCount = -1;
        }
        new LikeListRequest(page, pageSize, userId, new BaseHttpCallback<BaseResponse<LikeBean>>() {

            @Override
            public void onSuccess(BaseResponse<LikeBean> result) {
                // The server timestamp becomes the adapter's reference time before any rows of
                // this page are bound.
                adapter.setReferenceTime(result.timestamp);
                if (result.dataInfo != null) {
                    LikeActivity.this.totalCount = Integer.parseInt(result.dataInfo.getTotal());
                } else {
                    totalCount = 0;
                }
                if (result.dataInfo != null && result.dataInfo.getList().size() > 0) {

                    List<LikeBean.LikeListBean> currentPageUserList = result.dataInfo.getList();
                    String json = JSON.toJSONString(currentPageUserList);
                    // Page 1 replaces the data and clears the adapter's description cache; later
                    // pages are appended.
                    page = result.dataInfo.getPage();
                    if (page == 1) {
                        adapter.clearDescCache();
                        adapter.setNewData(currentPageUserList);
                    } else {
                        adapter.addData(currentPageUserList);
                    }
                    refreshLayout.setRefreshing(false);
                    // A full page means more may follow. For example, 20 rows with pageSize 20
                    // completes the load and returns, while 7 rows falls through to the
                    // end-of-list footer.
                    if (currentPageUserList.size() >= pageSize) {
                        adapter.loadMoreComplete();
                        return;
                    }
                } else {
                    // An empty later page leaves the existing rows as they are and only ends
                    // loading. Only an empty first page clears the list and shows the empty view.
                    if (isFirstPage) {
                        //空页面
                        adapter.setNewData(new ArrayList<>());
                        EmptyViewUtils emptyViewUtils = new EmptyViewUtils(LikeActivity.this, 7);
                        adapter.setEmptyView(emptyViewUtils);
                    }
                    refreshLayout.setRefreshing(false);
                }
                enableLoadMoreDelayed();
            }

            @Override
            public void onFailed(int errcode) {
                if (isFirstPage) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // For a later page, the load-more increment is undone, so the next attempt
                    // asks for the same page again.
                    adapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onException(HttpResponse errResponse) {
                if (isFirstPage) {
                    refreshLayout.setRefreshing(false);
                } else {
                    adapter.loadMoreFail();
                }
                // Here page is decremented after a first-page exception as well, so it drops from
                // 1 to 0, and the next load-more asks for page 1.
                page--;
            }
        });
    }

    public void initViews() {
        refreshLayout = findViewById(R.id.swipe_layout);
        recyclerView = findViewById(R.id.rv_common);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Toolbar toolbar = findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.say_hi_followers);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new LikeListAdapter(R.layout.item_nearby_list, new ArrayList<>());

        recyclerView.setAdapter(adapter);
        // The load-more work is posted to the RecyclerView. page is then incremented and the
        // request started on a later main-thread message, not inside the adapter's callback.
        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadLikes(false);
                    }
                });
            }
        }, recyclerView);        //加载更多

        refreshLayout.setRefreshListener(new RefreshView.RefreshCallback() {
            @Override
            public void onRefreshRequest() {
                loadLikes(true);
            }
        });

        adapter.setOnItemLongClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                DialogUtils.showDialogWithStyle(LikeActivity.this,
                        getString(R.string.confirm_delete), getString(R.string.cancel),
                        new TwoButtonDialog.LeftClickListener() {

                            @Override
                            public void onClick() {

                            }
                        }, getString(R.string.confirm), new TwoButtonDialog.RightClickListener() {
                            @Override
                            public void onClick() {
                                // The position is checked against the current data, because the
                                // list can change while the dialog is open. deleteFriend later
                                // finds the row again by the uid read here.
                                if (adapter != null && LikeActivity.this.adapter.getData().size() > position && position >= 0) {
                                    deleteFriend(LikeActivity.this.adapter.getData().get(position).getUserId(), position);
                                }
                            }
                        }, false, false, false);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        // setContentView must run before initViews, which looks up the views. userId must be set
        // before loadLikes, which sends it.
        userId = getIntent().getStringExtra("id");
        initViews();
        loadLikes(true);
    }
}
