/*
 * Shows a paged list of the fans of the user id given in the uid extra, with pull-to-refresh and
 * load-more. onCreate reads the id, wires the views, adapter and listeners, then requests page 1.
 * Every request goes through loadFans, whose callback fills fansList, updates the adapter and
 * settles the refresh spinner and load-more footer. The page and isRefreshing fields are shared
 * between the listeners and that callback. Tapping a row opens that user's profile, and the follow
 * button sends a friend request whose result code picks a toast, a dialog or a button restyle.
 */
package com.lansanix.pie.zzz.fans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.friendrequest.AddFriendsRequest;
import com.lansanix.pie.jsonbean.FansBean;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.requests.fans.FansListRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.EmptyViewUtils;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * lists the fans of the user whose id is passed as "uid"
 */
public class FansActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private RefreshView refreshView;
    private FansAdapter adapter;
    private List<FansBean.ListBean> fansList;
    /**
     * Last page requested, starting at 1; refresh resets it and load-more increments it before
     * each request.
     */
    private int page = 1;
    /**
     * Sent to the server as the page size, and also the threshold below which a reply counts as
     * the last page.
     */
    private int pageSize = 15;
    /**
     * Starts true because findViews shows the spinner before the first load. It is set
     * again after each refresh or load-more request.
     */
    private boolean isRefreshing = true;
    private String uid = "";


    /**
     * Starts the screen from any context; onCreate reads the uid extra back.
     */
    public static void start(Context context, String uid) {
        Intent starter = new Intent(context, FansActivity.class);
        starter.putExtra("uid", uid);
        context.startActivity(starter);
    }


    /**
     * The page parameter shadows the field, so the callback works with the page this request was
     * made for; writes to the field go through FansActivity.this.page.
     */
    private void loadFans(final int page, final int pagesize) {
        new FansListRequest(this, page, pagesize, uid, new BaseHttpCallback() {
            public void handleResponse(BaseResponse<FansBean> response) {
                // Clears the adapter's description cache and hands it the reply's timestamp, so
                // rows bound after this reply rebuild their descriptions.
                adapter.setTimestamp(response.timestamp);
                List<FansBean.ListBean> listBeans = response.dataInfo.getList();
                // A page 1 reply replaces the list: the old entries are cleared before the new
                // ones are added.
                if (page == 1) {
                    refreshView.setRefreshing(false);
                    fansList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (listBeans != null) {
                    fansList.addAll(listBeans);
                    adapter.setNewData(fansList);
                    if (isRefreshing) {
                        refreshView.setRefreshing(false);
                        isRefreshing = false;
                    }
                    // A short page marks the end. With 15 per page, a reply of 15 items calls
                    // loadMoreComplete so another load-more can follow, while a reply of 9 items
                    // stops refreshing and calls pauseLoadMore.
                    if (listBeans.size() < pagesize) {
                        refreshView.stopRefreshing();
                        pauseLoadMore();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    if (isRefreshing) {
                        refreshView.setRefreshing(false);
                        isRefreshing = false;
                    }
                }
            }

            @Override
            public void onException(HttpResponse exception) {
                // Rolls the page back after a failed load-more so the next request retries it. For
                // example, a failed page 3 leaves the field at 2, and the next load-more asks for
                // 3 again.
                if (page > 1) {
                    adapter.loadMoreFail();
                    FansActivity.this.page = page - 1;
                }
                // The toast shows only while isRefreshing is still set, unlike onFailed, which
                // hides the spinner and shows the toast every time.
                if (isRefreshing) {
                    refreshView.setRefreshing(false);
                    isRefreshing = false;
                    ToastUtils.show(R.string.network_not_available);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (page > 1) {
                    adapter.loadMoreFail();
                    FansActivity.this.page = page - 1;
                }
                refreshView.setRefreshing(false);
                ToastUtils.show(R.string.network_not_available);
            }

            @Override
            public void onSuccess(Object dataInfo) {
                // The data must be a BaseResponse<FansBean>; anything else makes this cast throw
                // ClassCastException.
                handleResponse((BaseResponse<FansBean>) dataInfo);
            }
        });
    }

    /**
     * With no network the request is never sent, so the callback is not called and only the toast
     * appears.
     */
    private void addFriend(String userId, SimpleCodeCallBack callBack) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.network_not_available);
            return;
        }
        AddFriendsRequest.DataBean data = new AddFriendsRequest.DataBean(userId, 8);
        new AddFriendsRequest(data, callBack);
    }


    private void findViews() {
        recyclerView = findViewById(R.id.rv_common);
        refreshView = findViewById(R.id.swipe_layout);
        refreshView.setRefreshing(true);
    }

    /**
     * Uses adapter and recyclerView, so it must run after findViews and initAdapter.
     */
    private void initListeners() {
        refreshView.setSize(SwipeRefreshLayout.DEFAULT);
        refreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshView.setColorSchemeResources(R.color.color_domain);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, which makes loadFans clear the list when the
                // reply arrives.
                page = 1;
                loadFans(page, pageSize);
                isRefreshing = true;
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increments before requesting; loadFans rolls the value back if the request
                // fails.
                page++;
                loadFans(page, pageSize);
                // For both refresh and load-more, isRefreshing is set after the request is issued;
                // the reply handlers clear it when they hide the spinner.
                isRefreshing = true;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(adapter);
    }


    private void initAdapter() {
        // A new list is made on every call, but the adapter is built over it only the first time.
        fansList = new ArrayList<>();
        if (adapter == null) {
            adapter = new FansAdapter(R.layout.item_me_fans_num, fansList);
            adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this);
            adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this);
            adapter.setEmptyView(new EmptyViewUtils(this, 3));
        } else {
            adapter.notifyDataSetChanged();
        }

    }


    // disables load-more for two seconds after the last page
    private void pauseLoadMore() {
        if (adapter != null) {
            // Passes false so the end-of-list footer stays visible; the call posted on the base
            // handler 2000 ms later passes true to hide it.
            adapter.loadMoreEnd(false);
            getBaseHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) adapter.loadMoreEnd(true);
                }
            }, 2000);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item from the activity's adapter field, not the parameter; a null item ends
        // the handler.
        FansBean.ListBean bean = (FansBean.ListBean) this.adapter.getItem(position);
        if (bean == null) return;
        if (view.getId() == R.id.item_btn_fans_follow) {
            addFriend(bean.getUserId(), new SimpleCodeCallBack() {
                @Override
                public void onFailed() {
                    ToastUtils.show(R.string.add_friend_failed);
                }

                @Override
                public void onSuccess(int code) {
                    // Code 29000005 shows the like-limit toast. Code 29000004 asks the user to
                    // complete the profile and opens NewEditProfileActivity on confirm. Code 0
                    // marks the button as followed, and any other code shows the add-failed toast.
                    if (code == 29000005) {
                        ToastUtils.show(R.string.title_like_limit);
                    } else if (code == 29000004) {
                        // Skips the dialog once the activity is finishing or destroyed, since it
                        // no longer has a live window to show it in.
                        if (isFinishing() || isDestroyed()) return;
                        String title = getString(R.string.title_like_limit_complate_info);
                        String leftText = getString(R.string.cancel);
                        String rightText = getString(R.string.confirm);
                        DialogUtils.showDialogWithListener(FansActivity.this, title, leftText, null, rightText, new TwoButtonDialog.RightClickListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent();
                                intent.setClass(FansActivity.this, NewEditProfileActivity.class);
                                startActivity(intent);
                            }
                        }, false, true, null);

                    } else if (code == 0) {
                        // Applies the same followed look that FansAdapter.convert gives a liked
                        // user, and makes the button unclickable so the request cannot be sent
                        // twice from it.
                        view.clearAnimation();
                        view.setClickable(false);
                        ((ScaleButton) view).setState(false);
                        ((ScaleButton) view).setText(R.string.say_hi_followed);
                        ((ScaleButton) view).setTextColor(ContextCompat.getColor(FansActivity.this, R.color.black_afbecf));
                        view.setBackgroundResource(R.drawable.bg_transparent);
                    } else {
                        ToastUtils.show(R.string.add_friend_failed);
                    }
                }

            });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (fansList.size() > 0) {
            // Opens the profile of the tapped fan, using the adapter position as the index into
            // fansList.
            UserCenterActivity.UserCenterLauncher.start(fansList.get(position).getUserId(), FansActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        Toolbar toolbar = findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.say_hi_fans);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FansActivity.this.finish();
            }
        });
        // Read before the first loadFans call, because every page request sends it.
        uid = getIntent().getStringExtra("uid");
        // Order matters: views first, then the adapter, then the listeners that attach both, then
        // the first request for page 1.
        findViews();
        initAdapter();
        initListeners();
        loadFans(page, pageSize);
    }

}
