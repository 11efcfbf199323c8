/*
 * Tests the system mail inbox against the stub chat server. setUp logs out any earlier user, signs
 * in a fresh one and waits until the IM relay reports them online, since pushed mail comes through
 * that connection. The first test pushes one mail, checks that its row shows at the top, that a
 * tap starts the web page and that a long press and Delete remove it from the list and the local
 * database. The second deletes the last row of the first page and checks it stays gone when the
 * next page loads. The third calls MailClickHandler directly for each mail type. drainStarted,
 * button and find are the shared view and intent helpers.
 */
package com.lansanix.pie.zzz.message;

import static com.lansanix.pie.ui.activity.IMChatActivityTest.hasText;
import static com.lansanix.pie.ui.activity.IMChatActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansanix.pie.TestServer;
import com.lansanix.pie.PiE;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.jsonbean.MessageInfo;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.zzz.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ChatRoutes;
import stubserver.ImRelay;

/** The system mail inbox: a mail the server pushes shows, its tap opens its page, a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
public class SystemInMailActivityTest {

    /**
     * Id of the user signed in by setUp; mails are sent to it and the database count is filtered
     * by it.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Logging out first keeps an earlier test's user from owning the session.
        PiE.Companion.loginAndClearStack(); // an earlier test's user logs out
        me = TestServer.signIn("Reader");
        // Waits for the IM connection because a mail sent before the user is online would not be
        // pushed to this client.
        TestServer.waitFor("the IM connection", 15000, () -> ImRelay.isOnline(me));
    }

    @Test
    public void aPushedMailShowsOpensItsPageAndALongPressDeletesIt() throws Exception {
        SystemInMailActivity inbox = Robolectric.buildActivity(SystemInMailActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(com.lansanix.pie.R.id.prv_messages);
        // Sends a mail of type 2, the type this file treats as a page mail, with a title, text and
        // URL.
        ChatRoutes.sendMail(me, 2, 0, "Welcome", "Read the rules", "http://127.0.0.1/rules", null, null);
        // The row must be a direct child of the list, so the test waits until it is actually
        // attached and not only found.
        TestServer.waitFor("the mail", 15000, () -> row(list, "Welcome") != null && row(list, "Welcome").getParent() == list);
        View row = row(list, "Welcome");
        TestServer.layOut(inbox); // the mail shows at the top of the pull-to-refresh
        assertTrue(TestServer.onScreen(row) && TestServer.rect(row).top == TestServer.rect(inbox.findViewById(com.lansanix.pie.R.id.wrl_messages)).top);
        // Empties the started-activity queue so the next started intent can only come from this
        // click.
        drainStarted();
        row.performClick();
        Intent page = TestServer.nextStartedActivity(5000);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        row.performLongClick();
        TestServer.idle(200);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        button(dialog, inbox.getString(com.lansanix.pie.R.string.delete)).performClick();
        TestServer.waitFor("the deletion", 5000, () -> row(list, "Welcome") == null);
        // The local database must also hold no mail for this user, so deleting removes the stored
        // row and not just the view.
        assertEquals(0, DatabaseManager.getDaoSession().getMessageInfoDao().queryBuilder()
                .where(com.greendao.gen.MessageInfoDao.Properties.UserId.eq(me)).count());
    }

    @Test
    public void aMailDeletedFromTheFirstPageStaysGoneWhenTheNextPageLoads() throws Exception {
        // Sends eight mails, two more than the first page holds per the sixth-row comment below.
        for (int i = 1; i <= 8; i++) ChatRoutes.sendMail(me, 2, 0, "Mail " + i, "", "http://127.0.0.1/" + i, null, null);
        // Opening the inbox only after all eight are stored makes the first page read from a full
        // database.
        TestServer.waitFor("the stored mail", 15000, () -> DatabaseManager.getDaoSession().getMessageInfoDao().queryBuilder()
                .where(com.greendao.gen.MessageInfoDao.Properties.UserId.eq(me)).count() == 8);
        // Idles before building the inbox so pending database work is done before the inbox reads
        // it.
        TestServer.idle(300);
        SystemInMailActivity inbox = Robolectric.buildActivity(SystemInMailActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(com.lansanix.pie.R.id.prv_messages);
        TestServer.layOut(inbox);
        View sixth = list.findViewHolderForAdapterPosition(5).itemView; // the last row of the first page
        // The title is kept so the final check can name the mail that must stay gone.
        String deleted = ((TextView) sixth.findViewById(com.lansanix.pie.R.id.tv_item_systeminmail_txt_title)).getText().toString();
        sixth.performLongClick();
        TestServer.idle(200);
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), inbox.getString(com.lansanix.pie.R.string.delete)).performClick();
        // Re-lays out the list so it reflects the deletion before the drag.
        TestServer.layOut(inbox);

        // the user drags the list up at its end and lets go: the next page loads
        long t = android.os.SystemClock.uptimeMillis();
        // The drag goes from y 1500 to y 1000, 500 pixels upward, and the pause between the two
        // moves holds it before the release.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 1500, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 500, 1000, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, 500, 1000, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 500, 1000, 0));
        TestServer.layOut(inbox);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 1; i <= 8; i++) if (row(list, "Mail " + i) != null) shown.add("Mail " + i);
        // Seven of the eight titles must show and the deleted one must not come back with the
        // second page.
        assertTrue(shown + " without " + deleted, shown.size() == 7 && !shown.contains(deleted));
        // The count is 8 because the adapter also counts its footer row.
        assertEquals(8, list.getAdapter().getItemCount()); // seven mails and the footer
    }

    @Test
    public void eachMailTypeOpensTheScreenItNames() throws Exception {
        SystemInMailActivity inbox = Robolectric.buildActivity(SystemInMailActivity.class).setup().get();
        drainStarted();
        MailClickHandler handler = new MailClickHandler();
        // Each pair is a mail type and the Home tab it must open: type 4 and type 7 open tab 2,
        // and type 6 opens tab 0.
        int[][] homeTabs = {{4, 2}, {7, 2}, {6, 0}};
        for (int[] typeAndTab : homeTabs) {
            // The third argument is the page URL; these types need none.
            handler.onClick(inbox, mail(typeAndTab[0], "Go"), null);
            Intent next = TestServer.nextStartedActivity(5000);
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(typeAndTab[1], next.getIntExtra("extra_tab", -1));
        }
        handler.onClick(inbox, mail(2, ""), "http://127.0.0.1/page"); // an H5 mail without a title opens nothing
        handler.onClick(inbox, mail(2, "Page"), null); // nor one without a page
        // Type 11 is not in the list above; with a title and a URL it must still start nothing.
        handler.onClick(inbox, mail(11, "Unknown"), "http://127.0.0.1/page");
        TestServer.idle(300);
        // After the three calls, nothing may be in the application's started-activity queue.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private MessageInfo mail(int type, String title) {
        // A mail of the given type and title with the current time, ending with the user's id.
        return new MessageInfo(null, type, 0, title, "", null, null, null, "1", System.currentTimeMillis(), me);
    }

    private static void drainStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes one started intent, so the loop runs until the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts are not this test's
        }
    }

    /** The dialog button holding the text. */
    private static View button(View view, String text) {
        // Climbs from the matching text to the first clickable ancestor and stops at a
        // RecyclerView or at the top of the hierarchy.
        View found = find(view, text);
        while (found.getParent() instanceof View && !(found.getParent() instanceof RecyclerView)
                && !found.isClickable()) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text) {
        // Depth-first search in child order that returns the first TextView whose text equals the
        // given one.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
