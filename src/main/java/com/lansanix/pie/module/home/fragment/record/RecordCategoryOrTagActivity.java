/*
 * Shows a list of voice items fetched through RecordCategoryOrTagRequest, always asking for type
 * "hot", page 0 and 50 items. onCreate builds the views, attaches the adapter and refresh
 * listener, then starts the first load. Pulling to refresh repeats that same request. Each request
 * callback first checks isFinish and drops the reply if it reports true. Otherwise it stops the
 * refresh spinner, and a successful reply with data puts the list into the adapter.
 */
package com.lansanix.pie.module.home.fragment.record;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.requests.record.RecordCategoryOrTagRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.RefreshView;


public class RecordCategoryOrTagActivity extends BaseActivity {

    private RecordCategoryOrTagAdapter adapter;

    private RefreshView refreshView;

    private RecyclerView recyclerView;

    /**
     * Sends one paged request and handles the reply in the callback; type, page and pageSize are
     * passed to the request unchanged. The callback reads page to decide between replacing and
     * appending, and every caller shown passes 0.
     */
    private void loadCategory(String type,int page,int pageSize) {
        new RecordCategoryOrTagRequest(type,page,pageSize, new BaseHttpCallback() {
            public void handleResponse(BaseResponse<RecommendVoice> response) {
                // When isFinish reports true, the reply is dropped so the views of a closing
                // screen are not touched.
                if (isFinish()) {
                    return;
                }
                if (refreshView != null) {
                    refreshView.stopRefreshing();
                }
                // A null response or null dataInfo leaves the current list as it is; the spinner
                // has already been stopped above.
                if (response != null && response.dataInfo != null) {
                    // the first page replaces the list, later pages are appended
                    if (page == 0) {
                        adapter.setNewData(response.dataInfo.list);
                    } else {
                        adapter.addData(response.dataInfo.list);
                    }
                }
            }

            @Override
            public void onException(HttpResponse response) {
                // The exception and failure paths only stop the spinner and keep the list already
                // shown.
                if (isFinish()) {
                    return;
                }
                if (refreshView != null) {
                    refreshView.stopRefreshing();
                }
            }

            @Override
            public void onFailed(int errno) {
                if (isFinish()) {
                    return;
                }
                if (refreshView != null) {
                    refreshView.stopRefreshing();
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The result object is cast to a raw BaseResponse and passed to handleResponse,
                // which holds all the list handling.
                handleResponse((BaseResponse) o);
            }

        });
    }

    private void initRefreshListener() {
        refreshView.setRefreshListener(new RefreshView.RefreshCallback() {
            @Override
            public void onRefreshRequest() {
                // A refresh asks for page 0 again, so the reply replaces the whole list instead of
                // adding to it.
                loadCategory("hot",0,50);
            }
        });
    }

    private void setupAdapter() {
        // The adapter is created and attached only once; any later call only redraws the existing
        // rows.
        if (adapter == null) {
            adapter = new RecordCategoryOrTagAdapter(R.layout.item_record_category_or_tag);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        refreshView = findViewById(R.id.rfv_view);
        recyclerView = findViewById(R.id.record_category_or_tag_list);
        // The RecyclerView needs a layout manager before it can lay out any rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_category_or_tag);
        Toolbar toolbar = findViewById(R.id.toolbar_common);
        toolbar.setTitle(R.string.category);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Order matters: initViews fills recyclerView and refreshView, which setupAdapter and
        // initRefreshListener use. The first load runs last because its reply writes into the
        // adapter.
        initViews();
        setupAdapter();
        initRefreshListener();
        loadCategory("hot",0,50);
    }
}
