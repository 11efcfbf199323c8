/*
 * Shows the wallet's diamond page as the view half of an MVP pair with AccountPresenter. initView
 * registers the fragment on the event bus and wires the views, and onActivityCreated asks the
 * presenter for the channel's products. onResume and both event handlers ask it for balances, and
 * the presenter answers through onProductUpdate and onBalanceUpdate. onDestroy cancels any payment
 * in progress and unregisters.
 */
package com.lansanix.pie.zzz.account;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.eventbean.RefreshUserBeanEvent;
import com.lansanix.pie.jsonbean.eventbean.RefreshUserCoinsEvent;
import com.lansanix.pie.recharge.ProductAdapter;
import com.lansanix.pie.recharge.RechargeCenterActivity;
import com.lansanix.pie.recharge.RechargeWebEvent;
import com.lansanix.pie.ui.MVPBase.MVPBaseFragment;
import com.lansanix.pie.util.NumberFormatUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The wallet's diamond tab: diamond and gold balances, the exchange entry, and the Google Play
 * product grid (channel "1"); tapping a product buys it.
 */
public class AccountFragment extends MVPBaseFragment<AccountView, AccountPresenter> implements AccountView {
    /**
     * The same channel goes to the product load and to the recharge screen opened by the exchange
     * entry.
     */
    private static final String CHANNEL = "1";
    private TextView diamondText;
    private TextView goldText;
    private ProductAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void initView() {
        EventBusUtils.register(this);
        diamondText = (TextView) findView(R.id.tv_account_diamond);
        goldText = (TextView) findView(R.id.tv_account_gold);
        findView(R.id.tv_account_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RechargeCenterActivity.class).putExtra("channel", CHANNEL));
            }
        });
        RecyclerView products = (RecyclerView) findView(R.id.rv_account_product);
        products.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Starts without data; onProductUpdate fills in the products later.
        adapter = new ProductAdapter(getActivity(), R.layout.item_recharge_product_new, null);
        adapter.setItemClickListener(new ProductAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.purchase(position);
            }
        });
        products.addItemDecoration(new ProductAdapter.ItemSpacingDecoration());
        products.setAdapter(adapter);
    }

    @Override
    public AccountView createView() {
        return this;
    }

    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has called initView, so the adapter exists by the time products
        // arrive, including when they come at once from the cache.
        getPresenter().loadData(CHANNEL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every use of the presenter outside onActivityCreated is guarded against a null
        // presenter.
        if (getPresenter() != null) {
            getPresenter().getBalanceCount();
        }
    }

    /** Products arrive on the fetch thread or at once from the cache. */
    @Override
    public void onProductUpdate(final String type) {
        // isActivityAlive is true once the activity is gone, so this returns before a null
        // getActivity() could be used.
        if (isActivityAlive()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable, since the presenter may be gone by the time
                // the UI thread runs it.
                if (getPresenter() == null) return;
                adapter.updateProducts(type, getPresenter().getProductData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBalanceUpdate(double value, String type) {
        // Only diamond and gold have a field here, so other types such as pie or money are
        // ignored. Diamonds pass 1 to formatFixed and gold passes 0.
        if ("diamond".equals(type)) {
            diamondText.setText(NumberFormatUtil.formatFixed(value, 1));
        } else if ("gold".equals(type)) {
            goldText.setText(NumberFormatUtil.formatFixed(value, 0));
        }
    }

    /** A recharge was credited: the user's diamonds become the server's new balance. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecharged(RefreshUserCoinsEvent event) {
        // The new balance is the sum of both amounts, so a balance of 100 with a return of 10
        // stores 110.
        PiE.Companion.getUser().setBalance(event.getBalance() + event.getReturnBalance());
        EventBusUtils.post(new RechargeWebEvent());
        if (getPresenter() != null) {
            getPresenter().getBalanceCount();
        }
    }

    /** The user's coins were read again from the server (or changed by an exchange). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRefreshed(RefreshUserBeanEvent event) {
        if (getPresenter() != null) {
            getPresenter().getBalanceCount();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any payment the adapter holds before leaving the event bus, undoing what
        // initView set up.
        if (adapter != null) adapter.cancelPayment();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
