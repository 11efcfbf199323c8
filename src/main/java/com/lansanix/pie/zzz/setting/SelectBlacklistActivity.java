/*
 * Lists blacklisted users from the BlacklistManager singleton in a pull-to-refresh RecyclerView.
 * onCreate finds views, builds the adapter, wires listeners and then loads data, in that order. A
 * pull re-reads the manager's list. Removing a user asks for confirmation, shows a loading dialog
 * and builds a RemoveBlacklistRequest; on success the entry leaves both the manager and the
 * adapter. Tapping a row opens that user's profile.
 */
package com.lansanix.pie.zzz.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.SelectBlacklistBean;
import com.lansanix.pie.requests.blacklist.RemoveBlacklistRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.LoadEndFooter;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.EmptyViewHelper;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import java.util.List;

public class SelectBlacklistActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SelectBlacklistAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    private void findViews() {
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.blacklist_show_srl);
        this.recyclerView = (RecyclerView) findViewById(R.id.blacklist_show_recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setListeners() {
        // Size 1 is SwipeRefreshLayout.DEFAULT, and -1 is the color int 0xFFFFFFFF, which gives a
        // white spinner background.
        this.refreshLayout.setSize(1);
        this.refreshLayout.setProgressBackgroundColorSchemeColor(-1);
        this.refreshLayout.setColorSchemeResources(R.color.color_domain);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Replaces the adapter's data with whatever the manager holds now, then stops the
                // spinner immediately.
                List<SelectBlacklistBean> blacklist = BlacklistManager.getInstance().getBlacklist();
                SelectBlacklistActivity.this.adapter.setNewData(blacklist);
                SelectBlacklistActivity.this.adapter.notifyDataSetChanged();
                SelectBlacklistActivity.this.refreshLayout.setRefreshing(false);
            }
        });
        this.adapter.setListener(new SelectBlacklistAdapter.OnRemoveListener() {
            @Override
            public void onRemove(SelectBlacklistBean selectBlacklistBean, int position) {
                // position is captured when the remove is requested and is used later, in the
                // success callback, to drop the row.
                DialogUtils.showDialogWithStyle(SelectBlacklistActivity.this, SelectBlacklistActivity.this.getString(R.string.is_remove_blacklist),
                        SelectBlacklistActivity.this.getString(R.string.cancel), new TwoButtonDialog.LeftClickListener() {
                    // Cancel does nothing more here; no request is made.
                    @Override
                    public void onClick() {
                    }
                }, SelectBlacklistActivity.this.getString(R.string.delete), new TwoButtonDialog.RightClickListener() {
                    @Override
                    public void onClick() {
                        // Every callback path closes this loading dialog: success, exception and
                        // failure.
                        final Dialog showLoadingDialog = DialogUtils.showLoadingDialog(SelectBlacklistActivity.this);
                        // The friend id is converted to a string for the request.
                        new RemoveBlacklistRequest(String.valueOf(selectBlacklistBean.getFriendId()), new BaseHttpCallback() {
                            public void onSuccessResponse(BaseResponse baseResponse) {
                                DialogUtils.dismissDialog(SelectBlacklistActivity.this, showLoadingDialog);
                                Log.e("PiELog  --zz--", "onSuccess: \u79fb\u9664\u9ed1\u540d\u55ae\u6210\u529f");
                                // The entry is removed from the manager before the adapter, so a
                                // later pull-to-refresh does not bring the row back.
                                BlacklistManager.getInstance().removeBlacklist(selectBlacklistBean);
                                ToastUtils.show(R.string.remove_blacklist_successfully);
                                SelectBlacklistActivity.this.adapter.remove(position);
                                SelectBlacklistActivity.this.adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onException(HttpResponse httpResponse) {
                                DialogUtils.dismissDialog(SelectBlacklistActivity.this, showLoadingDialog);
                                // On exception or failure, only the dialog is closed and a log
                                // line written; the list and manager stay as they were, and no
                                // toast is shown.
                                Log.e("PiELog  --zz--", "onException: \u79fb\u9664\u9ed1\u540d\u55ae\u5931\u6557");
                            }

                            @Override
                            public void onFailed(int code) {
                                DialogUtils.dismissDialog(SelectBlacklistActivity.this, showLoadingDialog);
                                Log.e("PiELog  --zz--", "onFailed: \u79fb\u9664\u9ed1\u540d\u55ae\u5931\u6557");
                            }

                            @Override
                            public void onSuccess(Object response) {
                                // Casts the raw response to BaseResponse and reuses the success
                                // path; any other type would throw ClassCastException.
                                onSuccessResponse((BaseResponse) response);
                            }
                        });
                    }
                }, false, false, true);
            }
        });
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                Log.e("--zz--", "onItemChildClick: \u70b9\u51fb\u4e86");
                // The friend id comes from the adapter's current item at the tapped position.
                long friendId = ((SelectBlacklistBean) baseAdapter.getItem(position)).getFriendId();
                UserCenterActivity.UserCenterLauncher.start(String.valueOf(friendId), SelectBlacklistActivity.this);
            }
        });
    }

    private void setupAdapter() {
        // The first call builds the adapter, its footer and its empty view, then attaches it;
        // later calls only refresh the existing adapter.
        if (this.adapter == null) {
            this.adapter = new SelectBlacklistAdapter(R.layout.item_blacklist_num);
            this.adapter.setLoadMoreView(new LoadEndFooter());
            // The empty view shows while the adapter has no rows, for example when loadData finds
            // nothing.
            this.adapter.setEmptyView(new EmptyViewHelper().createEmptyView(R.string.input_message_empty));
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        this.adapter.notifyDataSetChanged();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectBlacklistActivity.class));
    }

    private void loadData() {
        List<SelectBlacklistBean> blacklist = BlacklistManager.getInstance().getBlacklist();
        // A null list leaves the adapter's data untouched; only a log line is written.
        if (blacklist != null) {
            Log.e("PiELog  --zz-- ", "initData: \u9ed1\u540d\u5355\u6570\u636e\uff1a" + blacklist.size());
            this.adapter.setNewData(blacklist);
            return;
        }
        Log.e("PiELog  --zz-- ", "initData: \u9ed1\u540d\u5355\u6570\u636e\u5e93\u4e3a\u7a7a");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_blacklist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common_two);
        toolbar.setTitle(R.string.setting_blacklist);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectBlacklistActivity.this.finish();
            }
        });
        // setupAdapter needs recyclerView from findViews, setListeners uses the adapter, and
        // loadData fills the adapter last.
        findViews();
        setupAdapter();
        setListeners();
        loadData();
    }
}
