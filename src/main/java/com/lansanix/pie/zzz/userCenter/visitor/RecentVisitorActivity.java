/*
 * Shows a three-column grid of recent visitors for the uid passed in the launching intent. The
 * first page is requested with cursor 0. Each further page passes the lastVisitTime of the
 * adapter's last item, taken from VisitorAdapter.getLastVisitTime. Pull-to-refresh reloads the
 * first page, and tapping an item opens that visitor's user center.
 */
package com.lansanix.pie.zzz.userCenter.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.VisitBean;
import com.lansanix.pie.requests.RecetVistorRequest;
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.util.EmptyViewUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import java.util.Collection;
import java.util.List;

public class RecentVisitorActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RefreshView refreshView;
    private VisitorAdapter visitorAdapter;
    private static final int spanCount = 3;
    private String uid;

    /**
     * The "extra_uid" key must match the one onCreate reads.
     */
    public static void start(Context context, String uid) {
        Intent starter = new Intent(context, RecentVisitorActivity.class);
        starter.putExtra("extra_uid", uid);
        context.startActivity(starter);
    }

    /**
     * Requests the first page with cursor 0. Every callback stops the refresh spinner, so a
     * pull-to-refresh never stays spinning. A null or empty list shows empty view type 6, and a
     * non-empty list replaces the adapter data.
     */
    private void loadVisitors() {

        new RecetVistorRequest(uid, 0L, new SimpleBeanCallBack() {
            @Override
            public void onSuccess(Object data) {
                List<VisitBean> visitBeans = (List<VisitBean>) data;
                handleList(visitBeans);
            }

            public void handleList(List<VisitBean> list) {
                refreshView.setRefreshing(false);
                if (list == null || list.isEmpty()) {
                    visitorAdapter.setEmptyView(new EmptyViewUtils(RecentVisitorActivity.this, 6));
                } else {
                    visitorAdapter.setNewData(list);
                }
            }

            @Override
            public void onSuccess(int i) {
                refreshView.setRefreshing(false);
                visitorAdapter.setEmptyView(new EmptyViewUtils(RecentVisitorActivity.this, 6));
            }

            @Override
            public void onFaile() {
                refreshView.setRefreshing(false);
            }
        }, this);
    }

    /**
     * Pages by passing the last loaded visit time as a cursor. For example, if the grid ends with
     * a visit at time T, the next request asks for visitors with cursor T. An empty page ends
     * load-more, while a non-empty one is appended and marks load-more complete.
     */
    private void loadMore() {
        long lastViewTime = visitorAdapter.getLastVisitTime();
        new RecetVistorRequest(uid, lastViewTime, new SimpleBeanCallBack() {
            @Override
            public void onSuccess(Object data) {
                List<VisitBean> visitBeans = (List<VisitBean>) data;
                handleList(visitBeans);
            }

            public void handleList(List<VisitBean> list) {
                if (list == null || list.isEmpty()) {
                    visitorAdapter.loadMoreEnd(true);
                } else {
                    visitorAdapter.addData((Collection<VisitBean>) list);
                    visitorAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(int i) {
                // A code-only result first ends paging and then marks the load as failed.
                visitorAdapter.loadMoreEnd();
                visitorAdapter.loadMoreFail();
            }

            @Override
            public void onFaile() {
                // A request failure marks load-more as failed and shows a toast.
                visitorAdapter.loadMoreFail();
                ToastUtils.showToastById(R.string.request_fail);
            }
        }, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // uid must be read before loadVisitors runs at the end of this method.
        uid = getIntent().getStringExtra("extra_uid");
        setContentView(R.layout.activity_recent_visitor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(R.string.recent_visitors);
        recyclerView = (RecyclerView) findViewById(R.id.list_visitor);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        visitorAdapter = new VisitorAdapter(R.layout.item_recent_visitor);
        recyclerView.setAdapter(visitorAdapter);
        refreshView = (RefreshView) findViewById(R.id.swipe);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadVisitors();
            }
        });
        visitorAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
        visitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitBean visitBean = visitorAdapter.getItem(position);
                // getItem returns null for a position outside the data, so the tap is ignored
                // then.
                if (visitBean != null) {
                    UserCenterActivity.UserCenterLauncher.start(visitBean.userId, RecentVisitorActivity.this);
                }
            }
        });
        loadVisitors();
    }
}
