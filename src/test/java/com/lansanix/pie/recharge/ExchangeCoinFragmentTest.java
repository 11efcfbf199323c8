/*
 * Exercises the exchange page of RechargeCenterActivity against a wallet the test server keeps.
 * setUp signs in, credits 10 to the user through WalletRoutes, waits until the loaded user shows
 * that balance, opens the activity and moves its pager to page 1. One test exchanges 2.5 and
 * checks both the labels and the server's gold1 and gold2 entries. The other test lowers the
 * server balance without the screen knowing, then checks that a request for 5 is refused and
 * nothing moves.
 */
package com.lansanix.pie.recharge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.business.UserInfoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.WalletRoutes;

/** The recharge center's exchange page: diamonds to gold at 1:100 (buy_gold2). */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCoinFragmentTest {

    private String userId;
    private RechargeCenterActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        userId = TestServer.signIn("Exchanger");
        // The 10 credited here is what the screen shows as diamonds and what the server later
        // reports under gold1: 10 - 2.5 = 7.5.
        WalletRoutes.credit(userId, 1, 10, null);
        // Constructing the loader is what the next wait relies on to refresh PiE's user, since
        // nothing else here requests it before getBalance is polled.
        new UserInfoLoader();
        TestServer.waitFor("the diamonds", 10000, () -> PiE.Companion.getUser().getBalance() == 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeCenterActivity.class).putExtra("channel", "1");
        activity = Robolectric.buildActivity(RechargeCenterActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager_recharge_center)).setCurrentItem(1);
        // Gives the pager switch time to settle before the page's views are read.
        TestServer.idle(300);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A wallet entry is either a map holding "balance" or a plain number; both come back as a
     * double so the asserts can compare with a delta of 0.
     */
    private double gold(String key) {
        Object value = WalletRoutes.coins(userId).get(key);
        return value instanceof Map ? (Double) ((Map<?, ?>) value).get("balance") : ((Number) value).doubleValue();
    }

    @Test
    public void diamondsBecomeGold() throws Exception {
        assertEquals("10.0", text(R.id.tv_balance_diamond));
        ((EditText) activity.findViewById(R.id.et_exchange_diamond_count)).setText("2.5");
        // The gold label updates from the typed text before any request: 2.5 × 100 = 250.
        assertEquals("250", text(R.id.tv_exchange_gold_count));
        activity.findViewById(R.id.btn_exchange_coin).performClick();
        // The diamond label dropping to 7.5 (10 - 2.5) is the sign the server's reply has arrived,
        // so the other checks come after it.
        TestServer.waitFor("the exchange", 10000, () -> "7.5".equals(text(R.id.tv_balance_diamond)));
        assertEquals("250", text(R.id.tv_balance_gold));
        assertEquals(7.5, gold("gold1"), 0);
        assertEquals(250, gold("gold2"), 0);
    }

    @Test
    public void moreThanTheServerHoldsIsRefusedAndNothingMoves() throws Exception {
        // Taking 8 off on the server leaves 2 there while the screen still shows 10, so the screen
        // lets 5 through and only the server can refuse it.
        WalletRoutes.credit(userId, 1, -8, null);
        ((EditText) activity.findViewById(R.id.et_exchange_diamond_count)).setText("5");
        activity.findViewById(R.id.btn_exchange_coin).performClick();
        // The button being clickable again marks the end of the request; the typed 5 stays, and
        // both server entries keep their values (2 and 0).
        TestServer.waitFor("the refusal", 10000, () -> activity.findViewById(R.id.btn_exchange_coin).isClickable());
        assertEquals("5", ((EditText) activity.findViewById(R.id.et_exchange_diamond_count)).getText().toString());
        assertEquals(2, gold("gold1"), 0);
        assertEquals(0, gold("gold2"), 0);
    }
}
