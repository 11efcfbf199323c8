/*
 * Shows a paged list of nearby users in a RecyclerView, loading pages from NearbyUserRequest with
 * the current language, sex and age filters. loadData is the single entry point. A reset load
 * (from initView, setFilter, refresh or reload) starts again from page index -1 and replaces the
 * list on success. The adapter's load-more callback asks for the next page until the server's
 * index reaches its total. Each page is filtered against BlacklistManager and deduplicated by user
 * id before it reaches NearbyUserAdapter, and every outcome reports its elapsed time through
 * BusinessLoadTimeRequest.
 */
package com.lansanix.pie.zzz.home.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.business.BusinessLoadTimeRequest;
import com.lansanix.pie.jsonbean.NearbyUserListBean;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.zzz.BaseFragment;
import com.lansanix.pie.zzz.EmptyViewHelper;
import com.lansanix.pie.home.NearbyUserRequest;
import com.lansanix.pie.home.Refreshable;
import com.lansanix.pie.home.adapter.NearbyUserAdapter;
import com.lansanix.pie.zzz.setting.BlacklistManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FragmentNearByList extends BaseFragment {
    /**
     * Created in initView. loadData returns early while it is null, so no request is made before
     * the view exists.
     */
    public NearbyUserAdapter adapter;
    // 拉黑管理
    private BlacklistManager blacklistManager;
    // 加载完成后是否延迟300ms执行adapter的后续操作
    private boolean scrollAfterLoad;

    public void setScrollAfterLoad(boolean scrollAfterLoad) {
        this.scrollAfterLoad = scrollAfterLoad;
    }

    /**
     * Backing list shared with the adapter: initView builds the adapter on it, and setNewData
     * hands it over again after each page.
     */
    List<NearbyUserListBean.NearbyUserBean> userList = new ArrayList<>();
    /**
     * Every user id seen in any response, including blacklisted ones. It is never cleared, so a
     * seen id is skipped on later pages; a reset load bypasses that check.
     */
    HashSet<String> userIds = new HashSet<>();
    /**
     * -1 means no page has been loaded yet. After a response it holds the server's index, which is
     * sent unchanged with the next request.
     */
    int pageIndex = -1;
    int pageSize = 100;
    /**
     * Replaced by the server's total once a page carries one. Until then, 10 is the bound at which
     * load-more stops.
     */
    int totalCount = 10;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_nearby_list;
    }

    String filterLanguage = "";
    int filterSex = 0;
    String filterAges = "";

    /**
     * Changing any filter reloads the list from the first page.
     */
    public void setFilter(String language, int sex, String ages){
        this.filterLanguage = language;
        this.filterSex = sex;
        this.filterAges = ages;
        loadData(true, null);
    }

    RecyclerView recyclerView;
    RefreshView refreshView ;
    Handler handler = new Handler();
    private String dataKey = "HOME_DATA";
    boolean refreshEnabled = true;

    /**
     * Passing refresh=false detaches the pull-to-refresh listener before reloading; refresh=true
     * leaves it in place.
     */
    public void refresh(boolean refresh, Refreshable refreshable) {
        if (!refresh && refreshView!=null) {
            refreshView.setRefreshListener(null);
        }
        loadData(true, refreshable);
    }

    private long requestStartTime = 0;

    /**
     * With reset=true it starts from page -1, scrolls to the top and lets the success handler
     * replace the list. With reset=false it appends the next page, or ends load-more at once if
     * pageIndex has reached totalCount; for example, index 3 with total 3 makes no request.
     */
    private void loadData(final boolean reset, final Refreshable refreshable) {
        if (adapter == null) {
            return;
        }
        if (reset) {
            if (refreshView!=null && refreshEnabled) {
                refreshView.setRefreshing(false);
            }
            if(refreshable!=null){
                refreshable.refresh();
            }
            if(recyclerView!=null){
                recyclerView.scrollToPosition(0);
            }
            pageIndex = -1;
        } else if (pageIndex >= totalCount) {
            resetLoadMore();
            return;
        }

        // Start time for the load-time report that each callback sends.
        requestStartTime = System.currentTimeMillis();
        Log.e("PieLog", "filterLanguage: " + filterLanguage);
        Log.e("PieLog", "filterSex: " + filterSex);
        Log.e("PieLog", "filterAges: " + filterAges);
        new NearbyUserRequest(pageIndex,pageSize,"", filterLanguage, filterSex, filterAges,0,"",new BaseHttpCallback<BaseResponse<NearbyUserListBean>>() {
            @Override
            public void onSuccess(BaseResponse<NearbyUserListBean> baseResponse) {
                // Reports the elapsed milliseconds with code 0 for success. Failures pass the
                // server's error code and exceptions pass -999.
                new BusinessLoadTimeRequest(System.currentTimeMillis() - requestStartTime, 0);
                if(adapter==null || userList==null ){
                    return;
                }
                // The old list is cleared only after new data arrives, so a reset load that fails
                // keeps what is already shown.
                if (reset) {
                    adapter.clearDescCache();
                    userList.clear();
                }
                if (baseResponse.dataInfo != null) {
                    List<NearbyUserListBean.NearbyUserBean> tempList = baseResponse.dataInfo.list;
                    Log.e("PieLog", "filter list size: " + tempList.size());
                    if (tempList.size() > 0) {
                        // 当前页有数据
                        blacklistManager = BlacklistManager.getInstance();
                        for (int j = 0; j < tempList.size(); j++) {
                            NearbyUserListBean.NearbyUserBean temp = tempList.get(j);
                            // A user is kept when isBlacklistedByKey returns 0 (or there is no
                            // manager) and the id is new or this is a reset. Example: on a
                            // non-reset page holding A (already seen) and B (new, not
                            // blacklisted), only B is appended.
                            if (blacklistManager != null) {
                                // 不在黑名单
                                if (blacklistManager.isBlacklistedByKey(temp.userId) == 0) {
                                    if (!userIds.contains(temp.userId) || reset) {
                                        userList.add(temp);
                                    }
                                }
                            } else {
                                if (!userIds.contains(temp.userId) || reset) {
                                    userList.add(temp);
                                }
                            }
                            // The id is recorded whether or not the user was kept.
                            userIds.add(temp.userId);
                        }

                        // If every user was filtered out, the adapter is left as it was.
                        if (userList.size() != 0) {
                            adapter.setCurrentTime(baseResponse.timestamp);
                            adapter.setNewData(userList);
                            List<NearbyUserListBean.NearbyUserBean> subList = new ArrayList<>();
                            int userListSize = userList.size() >= 20 ? 20 : userList.size();
                            for (int i = 0; i < userListSize; i++) {
                                subList.add(userList.get(i));
                            }
                        }

                        // Paging state advances only when the server sends both index and total.
                        // parseInt throws NumberFormatException on non-numeric strings.
                        if (baseResponse.dataInfo.index != null && baseResponse.dataInfo.total != null) {
                            pageIndex = Integer.parseInt(baseResponse.dataInfo.index);
                            totalCount = Integer.parseInt(baseResponse.dataInfo.total);
                        }
                    }

                    else {
                        // An empty page means there is no more data, so load-more is marked as
                        // ended.
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreEnd();
                    }
                }
                // The refresh indicator and the refreshable are notified a second time when the
                // reset load finishes.
                if (reset) {
                    if (refreshView!=null && refreshEnabled) {
                        refreshView.setRefreshing(false);
                    }
                    if(refreshable!=null){
                        refreshable.refresh();
                    }
                }
                if(scrollAfterLoad){
                    if(recyclerView!=null){
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.showChatGuideIfNeeded();
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                new BusinessLoadTimeRequest(System.currentTimeMillis() - requestStartTime, errorCode);
                // Unlike the success path, this notifies the refreshable whether or not the load
                // was a reset.
                if(refreshable!=null){
                    refreshable.refresh();
                }
                if (reset) {
                    if (refreshView!=null && refreshEnabled) {
                        refreshView.setRefreshing(false);
                    }
                }else{
                    // A failed page fetch pauses load-more; resetLoadMore turns it back on after
                    // two seconds.
                    resetLoadMore();
                }
            }


            @Override
            public void onException(HttpResponse exception) {
                new BusinessLoadTimeRequest(System.currentTimeMillis() - requestStartTime, -999);
                if(refreshable!=null){
                    refreshable.refresh();
                }
                if (reset) {
                    if (refreshView!=null && refreshEnabled) {
                        refreshView.setRefreshing(false);
                    }
                }else{
                    resetLoadMore();
                }

            }
        },getContext());
    }

    /**
     * Ends the current load-more, then after 2000 ms calls loadMoreComplete so the next scroll to
     * the bottom can retry. The adapter is checked again when the delayed task runs.
     */
    private void resetLoadMore() {
        if(adapter!=null){
            adapter.loadMoreEnd(false); // 停止加载
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(adapter!=null){
                        adapter.loadMoreComplete(); // 打开加载功能
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findView(R.id.rv_nearby);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new NearbyUserAdapter(R.layout.item_nearby_list, userList);
        recyclerView.setAdapter(adapter);
        adapter.setPreLoadNumber(1);
        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The load is posted to the RecyclerView, so it runs after the adapter's callback
                // has returned rather than inside it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false, null);
                    }
                });
            }
        }, recyclerView);

        EmptyViewHelper emptyViewHelper = new EmptyViewHelper();
        adapter.setEmptyView(emptyViewHelper.createEmptyView(R.string.nearby_empty));

        // Filters go back to their defaults on every view creation, before the first reset load.
        filterLanguage = "";
        filterSex = 0;
        filterAges = "";
        loadData(true, null);
    }

    public void reload() {
        loadData(true, null);
    }
}
