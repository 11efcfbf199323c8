/*
 * Shows the user's balance above a three-column grid of purchasable products and keeps that text
 * current from EventBus events. onCreateView runs the base class, then reads the channel from the
 * activity's intent and loads that channel's products into the shared static list. When
 * RechargeChannelManager has not cached them, it fetches them. initView registers for events and
 * builds the grid. PaymentSDKSuccess shows a progress indicator and RefreshUserCoinsEvent hides
 * it, also storing the new total on the user. onDestroy cancels any payment, hides progress and
 * unregisters.
 */
package com.lansanix.pie.recharge;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.business.UserInfoLoader;
import com.lansanix.pie.jsonbean.RefreshExchangeCoinEvent;
import com.lansanix.pie.jsonbean.eventbean.PaymentSDKSuccess;
import com.lansanix.pie.jsonbean.eventbean.RefreshUserCoinsEvent;
import com.lansanix.pie.util.NumberFormatUtil;
import com.lansanix.pie.zzz.BaseFragment;
import com.lansanix.sdk.config.LogUtils;
import com.evdeno.sdks.libpayment.bean.Product;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeProductFragment extends BaseFragment {
    /**
     * Public and static, so the list is shared by every instance of this fragment.
     */
    public static List<Product> products;
    private String channel;
    private ProductAdapter adapter;
    private TextView balanceText;
    private RecyclerView productList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_product;
    }

    @Override
    public void initView() {
        // Pairs with the unregister in onDestroy; the @Subscribe methods below receive events only
        // between the two calls.
        EventBusUtils.register(this);
        this.balanceText = (TextView) findView(R.id.text_user_balance);
        // The balance text is filled only when a user is present, formatted by formatFixed with 1
        // as its second argument.
        if (PiE.Companion.getUser() != null) {
            TextView textView = this.balanceText;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(NumberFormatUtil.formatFixed(PiE.Companion.getUser().getBalance(), 1));
            textView.setText(stringBuilder.toString());
        }
        this.productList = (RecyclerView) findView(R.id.rv_product);
        this.productList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter gets whatever list products holds at this moment, which may be null while a
        // fetch is pending.
        this.adapter = new ProductAdapter(getActivity(), R.layout.item_recharge_product_new, products);
        this.adapter.setItemClickListener(new ProductAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a cell starts a purchase for that position through the adapter.
                RechargeProductFragment.this.adapter.purchase(position);
            }
        });
        this.productList.setAdapter(this.adapter);
        RecyclerView recyclerView = this.productList;
        recyclerView.addItemDecoration(new ProductAdapter.ItemSpacingDecoration());
    }

    public void onBackPressed() {
        // Loads this channel's products from the manager's cached map and fetches them only when
        // the lookup returns null.
        products = (List) RechargeChannelManager.getInstance().getChannelProducts().get(this.channel);
        if (products == null) {
            // The fetch is requested with the string 1, and the success callback passes the same
            // string to updateProducts.
            RechargeChannelManager.getInstance().fetchChannels(new RechargeChannelManager.ChannelCallback() {
                @Override
                public void onSuccess() {
                    // Re-reads the map once the fetch succeeds and stores the list in the static
                    // field before the UI is touched.
                    RechargeProductFragment.products = (List) RechargeChannelManager.getInstance().getChannelProducts().get(RechargeProductFragment.this.channel);
                    if (RechargeProductFragment.this.getActivity() != null) {
                        // The adapter is updated on the UI thread, and the update is skipped when
                        // the fragment has no activity.
                        RechargeProductFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RechargeProductFragment.this.adapter.updateProducts("1", RechargeProductFragment.products);
                                RechargeProductFragment.this.adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                @Override
                public void onFailure() {
                }
            }, "1");
            new UserInfoLoader();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Reads the extra named channel, the same value as the activity's INTENT_KEY_CHANNEL
        // constant.
        this.channel = getActivity().getIntent().getStringExtra("channel");
        onBackPressed();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (this.adapter != null) {
            // cancelPayment runs only if initView created the adapter.
            this.adapter.cancelPayment();
        }
        hideFragmentProgress();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recExchangeSuccess(RefreshExchangeCoinEvent event) {
        TextView textView = this.balanceText;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(NumberFormatUtil.formatFixed(event.getGold1().getNumber(), 1));
        textView.setText(stringBuilder.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recPaymentSuccess(PaymentSDKSuccess event) {
        // Progress stays visible until recRechargeSuccess or onDestroy hides it.
        showFragmentProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recRechargeSuccess(RefreshUserCoinsEvent event) {
        hideFragmentProgress();
        // Logs the serial id and both balances from the event.
        LogUtils.i(String.format("订单号：%s, 充值后Balance：%s, 充值后ReturnBalance：%s", new Object[]{event.getSerialId(), Double.valueOf(event.getBalance()), Double.valueOf(event.getReturnBalance())}));
        // The stored balance becomes the sum of the two amounts; for example, a balance of 100 and
        // a return balance of 20 give 120.
        double total = event.getBalance() + event.getReturnBalance();
        PiE.Companion.getUser().setBalance(total);
        // App state is updated before RechargeWebEvent is posted, so subscribers reading it see the
        // new total.
        EventBusUtils.post(new RechargeWebEvent());
        TextView textView = this.balanceText;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        stringBuilder.append(NumberFormatUtil.formatFixed(PiE.Companion.getUser().getBalance(), 1));
        textView.setText(stringBuilder.toString());
    }
}
