package com.lansanix.pie.zzz.account;

import static org.junit.Assert.assertEquals;


import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.business.UserInfoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import stubserver.WalletRoutes;

/** The wallet: the server's balances, the Play product grid, and buying a product from it. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    private String userId;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        userId = TestServer.signIn("Wallet");
    }

    @After
    public void tearDown() {
        BillingClient.setPaidForTest(false);
    }

    private AccountActivity open() throws Exception {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_account_product);
        TestServer.waitFor("the product grid", 10000, () -> grid.getAdapter().getItemCount() == 6);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 3000);
        return activity;
    }

    private static String text(AccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double diamonds() {
        return (Double) ((java.util.Map<?, ?>) WalletRoutes.coins(userId).get("gold1")).get("balance");
    }

    @Test
    public void theWalletShowsTheServersBalancesAndTheProducts() throws Exception {
        WalletRoutes.credit(userId, 1, 75, null);
        new UserInfoLoader();
        AccountActivity activity = open();
        TestServer.waitFor("the diamonds", 10000, () -> "75.0".equals(text(activity, R.id.tv_account_diamond)));
        assertEquals("0", text(activity, R.id.tv_account_gold));
        RecyclerView grid = activity.findViewById(R.id.rv_account_product);
        assertEquals("60", ((TextView) grid.getChildAt(0).findViewById(R.id.text_recharge_item)).getText().toString());
    }

    @Test
    public void aPurchaseWithTheBillingAsItIsStaysUnpaid() throws Exception {
        AccountActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_account_product);
        grid.getChildAt(1).performClick();
        TestServer.idle(1500);
        assertEquals(0.0, diamonds(), 0);
        assertEquals("0.0", text(activity, R.id.tv_account_diamond));
    }

    @Test
    public void goldOffersTradeTaskGoldAndShowInTheHistory() throws Exception {
        WalletRoutes.credit(userId, 5, 600, null);
        PiE.Companion.getUser().setGold5(600);
        AccountActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.vp_wallet)).setCurrentItem(1);
        RecyclerView offers = activity.findViewById(R.id.rcl_view);
        TestServer.waitFor("the offers", 10000, () -> offers.getAdapter().getItemCount() == 3);
        offers.measure(0, 0);
        offers.layout(0, 0, 1080, 2000);
        offers.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
        TestServer.waitFor("the exchange", 10000, () -> "100".equals(text(activity, R.id.tv_balance_gold_count)));
        assertEquals(6.0, PiE.Companion.getUser().getBalance(), 0);

        activity.findViewById(R.id.rl_balance_gold).performClick();
        GoldBudgetActivity history = Robolectric.buildActivity(GoldBudgetActivity.class, TestServer.nextStartedActivity(5000)).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_gold_budget);
        TestServer.waitFor("the history", 10000, () -> list.getAdapter().getItemCount() >= 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals("-500", ((TextView) list.getChildAt(0).findViewById(R.id.gold_budget_num)).getText().toString());
    }
}
