/*
 * Shows a paged history of gold records fetched through GoldBudgetRequest by offset and pageSize.
 * Pull-to-refresh resets offset to 0 and replaces the list, while load-more advances offset by
 * pageSize and appends. A page shorter than pageSize ends load-more. A failed load-more rolls the
 * offset back, so the next try requests the same page again.
 */
package com.lansanix.pie.zzz.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.GoldBudgetBean;
import com.lansanix.pie.requests.GoldBudgetRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.zzz.BaseActivity;

import java.util.Collection;

public class GoldBudgetActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GoldBudgetAdapter adapter;
    private RefreshView refreshView;
    /**
     * Start index of the most recently requested page; refresh, load-more and the rollback all
     * change it.
     */
    int offset = 0;
    int pageSize = 50;

    private void loadGoldBudget(final int offset, int pageSize) {
        new GoldBudgetRequest("" + offset, "" + pageSize, "17", new BaseHttpCallback<BaseResponse<GoldBudgetBean>>() {
            @Override
            public void onSuccess(BaseResponse<GoldBudgetBean> response) {
                Log.i("GoldBudgetActivity", "onSuccess: 金币明细");
                // Stops once the activity is finishing, so no views are touched.
                if (isFinish()) {
                    return;
                }

                refreshView.setRefreshing(false);
                // A missing body is treated as the end of the data.
                if (response == null || response.dataInfo == null) {
                    updateLoadMoreState();
                    return;
                }

                // The offset captured for this call, not the field, decides between replace and
                // append, so a first-page result always replaces the list.
                if (offset == 0) {
                    adapter.setNewData(response.dataInfo.getList());
                } else {
                    adapter.addData((Collection) response.dataInfo.getList());
                }
                // Example with pageSize 50: a page of 50 items keeps load-more open, while a page
                // of 37 ends it.
                if (response.dataInfo.getList().size() >= GoldBudgetActivity.this.pageSize) {
                    adapter.loadMoreComplete();
                } else {
                    updateLoadMoreState();
                }
            }

            @Override
            public void onFailed(int code) {
                // The failure and exception paths both stop the spinner and roll back a load-more.
                refreshView.setRefreshing(false);
                restoreLoadMore(offset);
                Log.i("GoldBudgetActivity", "onFailed: 金币明细 " + code);

            }

            @Override
            public void onException(HttpResponse response) {
                refreshView.setRefreshing(false);
                restoreLoadMore(offset);
                Log.i("GoldBudgetActivity", "onException: 金币明细" + response.getCode());

            }
        });

    }


    /**
     * Rolls back only a load-more (a non-zero offset), and only if no later request has moved
     * offset; example: the page at 100 fails while offset is still 100, so offset becomes 50 and
     * the next load-more asks for 100 again.
     */
    private void restoreLoadMore(int failedOffset) {
        if (failedOffset != 0) {
            if (offset == failedOffset) {
                offset -= pageSize;
            }
            adapter.loadMoreFail();
        }
    }


    public static void start(Context context, String foreign) {
        Intent intent = new Intent(context, GoldBudgetActivity.class);
        intent.putExtra("GOLD_BUDGET_TYPE", foreign);
        context.startActivity(intent);
    }


    private void initListeners() {
        this.refreshView.setRefreshListener(new RefreshView.RefreshCallback() {
            @Override
            public void onRefreshRequest() {
                // Resets offset first so that later load-more pages continue on from the first
                // page.
                offset = 0;
                loadGoldBudget(offset, pageSize);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting to recyclerView runs the offset change and request on a later turn of
                // the UI loop, not inside the adapter's load-more callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        offset += pageSize;
                        loadGoldBudget(offset, pageSize);
                    }
                });
            }
        }, recyclerView);
    }

    private void setupAdapter() {
        // Creates and attaches the adapter once; later calls only redraw the rows.
        if (adapter == null) {
            adapter = new GoldBudgetAdapter(R.layout.item_gold_budget);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        Toolbar toolBar = (Toolbar) this.findViewById(R.id.toolbar_common);
        toolBar.setTitle(R.string.coin_gold_detail);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_gold_budget);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshView = (RefreshView) findViewById(R.id.rv_gold_budget_swipe_layout);
    }


    private void updateLoadMoreState() {
        if (adapter != null) {
            // loadMoreEnd(false) shows the library's end-of-list footer, and after 2000 ms
            // loadMoreEnd(true) hides it again.
            adapter.loadMoreEnd(false);
            getBaseHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the runnable runs later.
                    if (adapter != null) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 2000L);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_budget);
        // Order matters here. setupAdapter needs recyclerView from initViews, and initListeners
        // needs the views and the adapter.
        this.initViews();
        this.setupAdapter();
        this.initListeners();
        // The first load uses offset 0 and page size 50, matching the fields' starting values.
        loadGoldBudget(0, 50);
    }

}
