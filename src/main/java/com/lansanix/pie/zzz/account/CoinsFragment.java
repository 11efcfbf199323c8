/*
 * Shows the user's gold5 balance and a list of exchange offers loaded from the
 * "user_task_exchange_list" URL. Tapping an offer opens a confirm dialog, and confirming sends
 * that offer's exchange id to "user_task_exchange". On success, the returned totals update the
 * balance text and the user's balance, and a RefreshUserBeanEvent is posted. If the failure code
 * is 8000002, the fragment offers a jump to HomeActivity instead of showing a toast. Tapping the
 * balance opens GoldBudgetActivity.
 */
package com.lansanix.pie.zzz.account;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.TaskExchangeItem;
import com.lansanix.pie.jsonbean.TaskExchangeResult;
import com.lansanix.pie.jsonbean.eventbean.RefreshUserBeanEvent;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.ClickRelativeLayout;
import com.lansanix.pie.ui.widget.CustomFontTextView;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.NumberFormatUtil;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseFragment;
import com.lansanix.pie.home.HomeActivity;

import java.util.List;

public class CoinsFragment extends BaseFragment implements View.OnClickListener {

    private ClickRelativeLayout balanceLayout;
    private CustomFontTextView balanceGoldText;
    private RecyclerView recyclerView;
    private ExchangeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coins;
    }

    @Override
    public void initView() {
        super.initView();

        balanceLayout = (ClickRelativeLayout) findView(R.id.rl_balance_gold);
        balanceLayout.setOnClickListener(this);

        balanceGoldText = (CustomFontTextView) findView(R.id.tv_balance_gold_count);
        // Shows the gold5 value the user holds when the view is built; afterwards only a
        // successful exchange changes this text.
        String text = NumberFormatUtil.formatWithGrouping(PiE.Companion.getUser().getGold5(), 1);
        balanceGoldText.setText(text);
        recyclerView = (RecyclerView) findView(R.id.rcl_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // The adapter is created before loadExchangeList runs, so the response always has a
        // target.
        adapter = new ExchangeAdapter(R.layout.item_glod_recharge);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the offer at the tapped position from the adapter's data; a null entry
                // ends the click with no dialog.
                TaskExchangeItem exchangeItem = (TaskExchangeItem) adapter.getData().get(position);
                if (exchangeItem == null) {
                    return;
                }
                // Captured as a final local so the dialog's listener can still use it after this
                // handler returns.
                final int exchangeId = exchangeItem.getExchangeId();
                String message = getString(R.string.wallet_glod_change_diamond);
                new TwoButtonDialog.Builder(getContext())
                        .setLeftButton(R.string.cancel, (TwoButtonDialog.LeftClickListener) null)
                        .setRightButton(R.string.room_notice_ok, new TwoButtonDialog.RightClickListener() {
                            @Override
                            public void onClick() {
                                showFragmentProgress();
                                // The id is sent as a string because the request takes string
                                // parameters.
                                exchangeCoins(exchangeId + "");
                            }
                        })
                        .setMessage(String.format(message, exchangeItem.getCoinNum(), exchangeItem.getExchangeNum()))
                        .create().show();
            }
        });
        recyclerView.setAdapter(adapter);
        loadExchangeList();
    }

    private void exchangeCoins(String exchangeId) {
        showFragmentProgress();
        new PieBaseRequest().get(HostUrlCache.getUrl("user_task_exchange"), "exchange_id", exchangeId,
                new BaseHttpCallback<BaseResponse<TaskExchangeResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<TaskExchangeResult> response) {
                        if (isActivityAlive()) {
                            return;
                        }

                        // Clears the progress before branching, so the spinner stops whether or
                        // not data came back.
                        hideFragmentProgress();
                        TaskExchangeResult dataInfo = response.dataInfo;
                        // Starts as the failure message; only a non-null dataInfo switches it to
                        // success, so a response with no data shows a failure toast.
                        int message = R.string.failed_to_exchange;
                        if (response.dataInfo != null) {
                            // Shows the server's gold5 total rather than a sum worked out on the
                            // device.
                            balanceGoldText.setText(dataInfo.getTotalGold5Num());
                            if (PiE.Companion.getUser() != null) {
                                try {
                                    // Double.valueOf throws on a non-numeric total; the catch then
                                    // skips both the balance update and the event, but the success
                                    // toast still shows.
                                    PiE.Companion.getUser().setBalance(Double.valueOf(dataInfo.getTotalNum()));
                                    // Lets other screens reload their user data after the balance
                                    // change.
                                    EventBusUtils.post(new RefreshUserBeanEvent());
                                } catch (Exception e) {
                                }
                            }
                            message = R.string.exchanged_successfully;
                        }
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onFailed(int code) {
                        if (isActivityAlive()) {
                            return;
                        }
                        hideFragmentProgress();
                        // Not enough diamonds for the exchange
                        if (code == 8000002) {
                            // A detached fragment has no context, and then no dialog is shown; the
                            // return below still skips the toast.
                            if (getContext() != null) {
                                new TwoButtonDialog.Builder(getContext())
                                        .setLeftButton(R.string.cancel, (TwoButtonDialog.LeftClickListener) null)
                                        .setRightButton(R.string.room_notice_ok, new TwoButtonDialog.RightClickListener() {
                                            @Override
                                            public void onClick() {
                                                HomeActivity.Companion.into(2, getContext());
                                            }
                                        })
                                        .setMessage(R.string.wallet_glod_change_diamond_enough)
                                        .create().show();
                            }
                            return;
                        }
                        ToastUtils.show(R.string.failed_to_exchange);
                    }

                });
    }

    private void loadExchangeList() {
        new PieBaseRequest().get(HostUrlCache.getUrl("user_task_exchange_list"),
                new BaseHttpCallback<BaseResponse<List<TaskExchangeItem>>>() {
            @Override
            public void onSuccess(BaseResponse<List<TaskExchangeItem>> response) {
                List<TaskExchangeItem> dataInfo = response.dataInfo;
                // A null list leaves the current rows in place, and a failed request changes
                // nothing either.
                if (dataInfo != null) {
                    adapter.setNewData(dataInfo);
                }
            }

            @Override
            public void onFailed(int code) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_balance_gold:
                // Opens the history screen with "17", the same type GoldBudgetActivity sends in
                // its request.
                GoldBudgetActivity.start(getActivity(), "17");
                break;
        }
    }

    /**
     * Fills each offer row with the exchange number in text_recharge_item and the coin number in
     * tv_to_recharge; being static, it keeps no reference to the fragment.
     */
    static class ExchangeAdapter extends BaseQuickAdapter<TaskExchangeItem,
            BaseViewHolder> {

        public ExchangeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskExchangeItem item) {
            helper.setText(R.id.text_recharge_item, item.getExchangeNum())
                    .setText(R.id.tv_to_recharge, item.getCoinNum());
        }
    }
}
