/*
 * Tests AccountActivity, the wallet screen, against the test server's wallet routes and a
 * BillingClient whose outcome is switched with setPaidForTest. open() waits for the six products
 * and lays the grid out so that cells exist to click. diamonds() reads the server-side gold1
 * balance directly from WalletRoutes, so each test can compare server state with what the activity
 * shows. The purchase tests build HomeActivity first, and tearDown clears the billing flag after
 * every test.
 */
package com.lansanix.pie.zzz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.business.UserInfoLoader;
import com.lansanix.pie.home.HomeActivity;
import com.evdeno.sdks.libpayment.remedy.RechargeRemedyManager;
import com.evdeno.sdks.libpayment.remedy.bean.GoogleSubmit;
import com.zenlenix.account.AccountManager;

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

    /**
     * The signed-in id, used to credit the wallet and to read it back on the server.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        userId = TestServer.signIn("Wallet");
    }

    @After
    public void tearDown() {
        // setPaidForTest is static, so it is reset after each test to keep a paid setting from
        // carrying into the next test.
        BillingClient.setPaidForTest(false);
    }

    private AccountActivity open() throws Exception {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_account_product);
        // Polls for up to 10000 ms until the adapter holds six products.
        TestServer.waitFor("the product grid", 10000, () -> grid.getAdapter().getItemCount() == 6);
        // The grid is measured and then laid out at 1080×3000, so its children exist before
        // getChildAt and performClick are used.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 3000);
        return activity;
    }

    /**
     * Casts the found view to TextView, so it only works for ids of TextViews.
     */
    private static String text(AccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double diamonds() {
        // coins(userId) returns a map with one entry per currency; the gold1 entry is a map whose
        // balance is a Double, and it is the value shown in tv_account_diamond.
        return (Double) ((java.util.Map<?, ?>) WalletRoutes.coins(userId).get("gold1")).get("balance");
    }

    @Test
    public void theWalletShowsTheServersBalancesAndTheProducts() throws Exception {
        // 75 is credited on the server before the screen opens; the test expects it shown as 75.0
        // diamonds while gold stays "0".
        WalletRoutes.credit(userId, 1, 75, null);
        new UserInfoLoader();
        AccountActivity activity = open();
        TestServer.waitFor("the diamonds", 10000, () -> "75.0".equals(text(activity, R.id.tv_account_diamond)));
        assertEquals("0", text(activity, R.id.tv_account_gold));
        RecyclerView grid = activity.findViewById(R.id.rv_account_product);
        // The first product cell reads "60".
        assertEquals("60", ((TextView) grid.getChildAt(0).findViewById(R.id.text_recharge_item)).getText().toString());
        TestServer.layOut(activity); // a product's price shows whole in its cell
        assertTrue(TestServer.onScreen(grid.getChildAt(1).findViewById(R.id.tv_to_recharge)));
    }

    @Test
    public void aPurchaseWithTheBillingAsItIsStaysUnpaid() throws Exception {
        AccountActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_account_product);
        // Child 1 is the second product in the grid.
        grid.getChildAt(1).performClick();
        // With billing left unpaid, nothing changes after 1500 ms: the server balance and the
        // display both stay at 0.
        TestServer.idle(1500);
        assertEquals(0.0, diamonds(), 0);
        assertEquals("0.0", text(activity, R.id.tv_account_diamond));
    }

    @Test
    public void aPaidPurchaseIsSubmittedAndCreditedOnce() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup(); // the app's start, where the receipt store is readied
        // From here on the billing client reports the purchase as paid.
        BillingClient.setPaidForTest(true);
        AccountActivity activity = open();
        ((RecyclerView) activity.findViewById(R.id.rv_account_product)).getChildAt(1).performClick();
        // Buying the second product credits 315, first on the server and then on screen.
        TestServer.waitFor("the credit", 10000, () -> diamonds() == 315);
        TestServer.waitFor("the new balance shown", 10000, () -> "315.0".equals(text(activity, R.id.tv_account_diamond)));
        // The extra second of idling lets a duplicate credit show up; the balance must still be
        // 315, and no saved order may remain in RechargeRemedyManager.
        TestServer.idle(1000);
        assertEquals(315.0, diamonds(), 0);
        assertEquals(null, RechargeRemedyManager.getInstance().getSavedOrderInfo());
    }

    @Test
    public void aStoredReceiptIsSubmittedAtTheNextStart() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Creates an order directly through recharge_create_order with the session token. The
        // serial is taken from dataInfo.rechargeSerialId in the reply.
        String order = TestServer.post("recharge_create_order", AccountManager.getInstance().getToken(), "type", "1", "localProductId", "2");
        String serial = com.alibaba.fastjson.JSON.parseObject(order).getJSONObject("dataInfo").getString("rechargeSerialId");
        // The purchase token embeds the order's serial behind the prefix "remedy-".
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"diamond_300\",\"purchaseToken\":\"remedy-" + serial + "\"}";
        // paid, stored, and the app stopped before the submit
        RechargeRemedyManager.getInstance().submit("google_pay", new GoogleSubmit(serial, purchase, "sig", false, 2));
        // Submitting through RechargeRemedyManager credits nothing on its own; the balance is
        // still 0 at this point.
        assertEquals(0.0, diamonds(), 0);
        // A second HomeActivity build plays the next start of the app, and the stored receipt is
        // then sent and credited to 315.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.waitFor("the resubmitted receipt's credit", 10000, () -> diamonds() == 315);
    }

    @Test
    public void goldOffersTradeTaskGoldAndShowInTheHistory() throws Exception {
        // 600 gold is credited on the server, and the local user's gold5 is set to match.
        WalletRoutes.credit(userId, 5, 600, null);
        PiE.Companion.getUser().setGold5(600);
        AccountActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.vp_wallet)).setCurrentItem(1);
        // The offers list lives on the pager's second page.
        RecyclerView offers = activity.findViewById(R.id.rcl_view);
        TestServer.waitFor("the offers", 10000, () -> offers.getAdapter().getItemCount() == 3);
        // The list is laid out so that its children exist to be clicked.
        offers.measure(0, 0);
        offers.layout(0, 0, 1080, 2000);
        // Picking the second offer opens a confirm dialog, and its right button makes the trade.
        offers.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
        // The trade costs 500 of the 600 gold, leaving "100", and it brings the user's balance to
        // 6.0.
        TestServer.waitFor("the exchange", 10000, () -> "100".equals(text(activity, R.id.tv_balance_gold_count)));
        assertEquals(6.0, PiE.Companion.getUser().getBalance(), 0);

        activity.findViewById(R.id.rl_balance_gold).performClick();
        // Tapping the gold balance starts GoldBudgetActivity. nextStartedActivity waits up to 5000
        // ms for that intent, and the history screen is built from it.
        GoldBudgetActivity history = Robolectric.buildActivity(GoldBudgetActivity.class, TestServer.nextStartedActivity(5000)).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_gold_budget);
        TestServer.waitFor("the history", 10000, () -> list.getAdapter().getItemCount() >= 1);
        TestServer.layOut(history); // the first entry shows, in the pull-to-refresh
        // The first entry must be on screen and inside the swipe layout's bounds.
        assertTrue(TestServer.onScreen(list.getChildAt(0)) && TestServer.rect(history.findViewById(R.id.rv_gold_budget_swipe_layout)).contains(TestServer.rect(list.getChildAt(0))));
        // The history records the trade as "-500".
        assertEquals("-500", ((TextView) list.getChildAt(0).findViewById(R.id.gold_budget_num)).getText().toString());
    }
}
