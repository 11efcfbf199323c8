/*
 * Robolectric tests for HomeActivity and the screens it starts, run against the test server that
 * setUp starts before each test. Each test signs a user in through TestServer and sets up friends,
 * visits, credits or an update on the server side. It then builds the activity, clicks views, and
 * polls with TestServer.waitFor until the UI or the server's own answer agrees; gold is checked
 * through the user_task_total_award route that totalGold reads. State outlives a single test: the
 * account's login, SignDataCache's daily mark, PieServer.lowestAppVersion and sticky EventBus
 * events. Tests that depend on that state reset it.
 */
package com.lansanix.pie.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.zenlenix.account.AccountManager;
import com.lansanix.pie.zzz.home.fragment.FragmentMe;
import com.lansanix.pie.zzz.home.fragment.FragmentMessage;
import com.lansanix.pie.zzz.home.fragmentTask.FragmentTask;
import com.lansanix.pie.zzz.task.activity.TaskActivity;
import com.lansanix.pie.ui.widget.ForceUpdateDialog;
import com.lansanix.pie.ui.widget.UpAppDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ImRelay;
import stubserver.PieServer;
import stubserver.Sessions;
import stubserver.StartRoutes;

/** Home: four tabs and the bottom bar, a pie:// deep link, the once-a-day sign-in dialog, the messages,
 * tasks and me tabs, and the update dialogs its events show. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Runs before every test: starts the server, then grants both location permissions so any code
     * that checks them finds them granted.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @Test
    public void aPieLinkWhileSignedOutGoesToTheStart() throws Exception {
        com.zenlenix.account.AccountManager.getInstance().logout(); // an earlier test's login is still in memory
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pie://open?fromType=type_from_room&id=1"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        Intent next = TestServer.nextStartedActivity(5000);
        assertEquals(com.lansanix.pie.login.SplashActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry the same Uri as the link, so the link's fromType and id
        // survive the detour.
        assertEquals(link.getData(), next.getData());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeShowsFourTabsAndTheDailySignInAwardsOnce() throws Exception {
        TestServer.signIn("Home owner");
        SignDataCache.getInstance().clearSignData(); // the once-a-day mark is the device's: an earlier test's user set it today
        String token = AccountManager.getInstance().getToken();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup bar = home.findViewById(R.id.ll_home_bottom);
        // The bottom bar holds exactly four tab views, and every later index from 0 to 3 relies on
        // that.
        assertEquals(4, bar.getChildCount());
        TestServer.layOut(home);
        for (int i = 0; i < 4; i++) { // each tab's label shows whole under its icon
            TextView label = bar.getChildAt(i).findViewById(R.id.text_home_bottom_toolbar_title);
            assertTrue(label.getText().length() > 0 && TestServer.onScreen(label));
        }
        // The expected fragment class for each tab index; the fragment manager tags each tab's
        // fragment with its index as a string.
        Class<?>[] tabs = {com.lansanix.pie.zzz.home.fragment.FragmentAudio.class, FragmentMessage.class, FragmentTask.class, FragmentMe.class};
        // Going from tab 3 down to 0 makes each click a switch away from the tab clicked before,
        // and the loop ends back on tab 0.
        for (int i = 3; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            TestServer.idle(100);
            // Both the class under the tag and its visibility are checked, so a fragment that was
            // added but left hidden fails.
            assertTrue(tabs[i].isInstance(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(i))));
            assertTrue(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(i)).isVisible());
        }

        // The sign-in dialog comes up on its own after home opens, so the test polls the latest
        // dialog for up to 10000 before touching it.
        TestServer.waitFor("the sign-in dialog", 10000, () -> ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sign = ShadowDialog.getLatestDialog();
        TestServer.layOut(sign.getWindow().getDecorView()); // the seven days fit the dialog's width
        android.support.v7.widget.RecyclerView days = sign.findViewById(R.id.rcl_list);
        // Seven day cells must be bound, and the seventh's number must lie inside the laid-out
        // window.
        assertTrue(days.getChildCount() == 7 && TestServer.onScreen(days.getChildAt(6).findViewById(R.id.tv_sign_num)));
        sign.findViewById(R.id.bt_sign_btn).performClick();
        // Clicking sign posts to the server asynchronously; the wait ends when the server's award
        // total reads 10.
        TestServer.waitFor("the award", 10000, () -> "10".equals(totalGold(token)));
        // A second user_sign on the same day answers code 1, and the total is still 10 afterwards,
        // which shows the award is given once.
        assertTrue(HomeListsTest.post("user_sign", token).contains("\"code\":1"));
        assertEquals("10", totalGold(token));
    }

    @Test
    public void theMessagesTabOpensContactsAndMailAndCountsAFriendsUnreadMessage() throws Exception {
        String me = TestServer.signIn("Reader");
        String friend = TestServer.newUser("Writer");
        // The IM relay must report the user online before the friendship notices and messages are
        // sent, or they would not be delivered live.
        TestServer.waitFor("the IM connection", 15000, () -> ImRelay.isOnline(me));
        HomeListsTest.post("friend_apply", AccountManager.getInstance().getToken(), "friend_user", friend);
        // Each side applies to the other. The friend's apply, coming after mine, is the agree
        // notice that the unread count below includes.
        HomeListsTest.post("friend_apply", Sessions.open(friend), "friend_user", me);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.ll_home_bottom)).getChildAt(1).performClick();
        TestServer.idle(200);
        View tab = home.getSupportFragmentManager().findFragmentByTag("1").getView();
        // Robolectric queues started intents. Clearing them makes nextStartedActivity answer the
        // one this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tab.findViewById(R.id.rl_message_contacts).performClick();
        Intent contacts = TestServer.nextStartedActivity(5000);
        // Robolectric does not launch started activities itself, so the contacts screen is built
        // from the captured intent.
        android.app.Activity contact = Robolectric.buildActivity(com.lansanix.pie.zzz.home.fragment.ContactActivity.class, contacts).setup().get();
        TestServer.waitFor("the friend among the contacts", 15000, () -> HomeListsTest.find(contact.getWindow().getDecorView(), "Writer") != null);

        // The friend's private message goes through the relay as a custom message; its JSON
        // content names both users and the text.
        ImRelay.sendPrivate(friend, me, "PIE:FriendCustomMessage", "{\"messageType\":\"text\",\"message\":\"are you there\",\"fromUserId\":\""
                + friend + "\",\"toUserId\":\"" + me + "\"}");
        TestServer.waitFor("the conversation", 15000, () -> HomeListsTest.find(tab, "are you there") != null);
        // The matched text view sits inside the row's layout, so the loop climbs parents until it
        // reaches the RecyclerView's direct child.
        View row = HomeListsTest.find(tab, "are you there");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        // unread: the friend's agree notice (a counted message) and the text
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_conversation_unread)).getText().toString());
        // The row is named after the friend's user name, not the sender's id.
        assertEquals("Writer", ((TextView) row.findViewById(R.id.tv_conversation_name)).getText().toString());

        tab.findViewById(R.id.rl_message_system_mail).performClick();
        // The system mail entry on the same tab opens SystemInMailActivity.
        assertEquals(com.lansanix.pie.zzz.message.SystemInMailActivity.class.getName(), TestServer.nextStartedActivity(5000).getComponent().getClassName());
    }

    /**
     * Recreating ContactActivity must not add a second FragmentMessageContact next to the restored
     * one.
     */
    @Test
    public void theContactsScreenKeepsOneListWhenRecreated() throws Exception {
        TestServer.signIn("Turner");
        org.robolectric.android.controller.ActivityController<com.lansanix.pie.zzz.home.fragment.ContactActivity> contacts =
                Robolectric.buildActivity(com.lansanix.pie.zzz.home.fragment.ContactActivity.class).setup();
        contacts.recreate(); // e.g. a rotation
        TestServer.idle(200);
        // Counts only the contact fragments among all fragments the manager holds after
        // recreation; any other fragment is ignored.
        assertEquals(1, contacts.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.lansanix.pie.zzz.home.fragment.FragmentMessageContact).count());
    }

    @Test
    public void aFriendMadeWhileTheAppRunsGetsAConversationRowThatOpensTheChat() throws Exception {
        String me = TestServer.signIn("Asker");
        String friend = TestServer.newUser("Agreer");
        TestServer.waitFor("the IM connection", 15000, () -> ImRelay.isOnline(me));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.ll_home_bottom)).getChildAt(1).performClick();
        TestServer.idle(200);
        // The tab view is taken before the friendship exists, so the friend's row has to appear
        // while the list is already shown.
        View tab = home.getSupportFragmentManager().findFragmentByTag("1").getView();
        HomeListsTest.post("friend_apply", AccountManager.getInstance().getToken(), "friend_user", friend);
        HomeListsTest.post("friend_apply_pass", Sessions.open(friend), "friend_user", me); // the friend agrees: PIE:FriendAgree
        // The friend's agree notice alone is expected to create the conversation row, before any
        // text arrives.
        TestServer.waitFor("the new friend's row", 15000, () -> HomeListsTest.find(tab, "Agreer") != null);

        ImRelay.sendPrivate(friend, me, "PIE:FriendCustomMessage", "{\"messageType\":\"text\",\"message\":\"welcome aboard\",\"fromUserId\":\""
                + friend + "\",\"toUserId\":\"" + me + "\"}");
        TestServer.waitFor("the message on the row", 15000, () -> HomeListsTest.find(tab, "welcome aboard") != null);
        View row = HomeListsTest.find(tab, "welcome aboard");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Clicking the row must open IMChatActivity with the friend's id in EXTRA_UID.
        row.performClick();
        Intent chat = TestServer.nextStartedActivity(5000);
        assertEquals(com.lansanix.pie.ui.activity.IMChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend, chat.getStringExtra(com.lansanix.pie.ui.activity.IMChatActivity.EXTRA_UID));
    }

    /**
     * The tall screen qualifier gives the task list room to lay out its sections, so the claim
     * button can be on screen.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void aClaimedTaskAwardIsTheGoldTheMeTabsWalletShows() throws Exception {
        TestServer.signIn("Tasker");
        String token = AccountManager.getInstance().getToken();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup bar = home.findViewById(R.id.ll_home_bottom);
        bar.getChildAt(2).performClick();
        TestServer.idle(200);
        View tasks = home.getSupportFragmentManager().findFragmentByTag("2").getView();
        android.support.v7.widget.RecyclerView sections = tasks.findViewById(R.id.fragment_task_list);
        // Each poll looks for the gold task section by its name string and scrolls that section's
        // inner list to position 3, then checks whether the benefits row has been bound.
        TestServer.waitFor("today's benefits", 15000, () -> {
            for (int i = 0; i < sections.getChildCount(); i++) { // the user scrolls the gold tasks down to today's benefits
                if (home.getString(R.string.gold_coin_task).contentEquals(((TextView) sections.getChildAt(i).findViewById(R.id.item_task_name)).getText())) {
                    ((android.support.v7.widget.RecyclerView) sections.getChildAt(i).findViewById(R.id.item_task_list)).scrollToPosition(3);
                }
            }
            return HomeListsTest.find(tasks, "Today's benefits") != null;
        });
        TestServer.layOut(home); // the task's row shows whole, its button too
        View row = HomeListsTest.find(tasks, "Today's benefits");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        // The claim button must be visible in the laid-out window before it is clicked, not just
        // present in the tree.
        assertTrue(TestServer.onScreen(row.findViewById(R.id.iv_item_complete_task_btn)));
        row.findViewById(R.id.iv_item_complete_task_btn).performClick();
        // Both sides must agree: the server's total is 10, and the tab's own "today" income text
        // shows 10.
        TestServer.waitFor("the claimed gold", 10000, () -> "10".equals(totalGold(token))
                && "10".equals(((TextView) tasks.findViewById(R.id.fragment_income_today_num)).getText().toString()));

        bar.getChildAt(3).performClick(); // the me tab reads the user's coins again
        // Waits until the in-memory user that the me tab refreshed reports 10 in getGold5.
        TestServer.waitFor("the user's task gold", 10000, () -> PiE.Companion.getUser().getGold5() == 10);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.cl_login_user_to_account).performClick();
        // The wallet screen is built from the intent the account entry started.
        android.app.Activity wallet = Robolectric.buildActivity(com.lansanix.pie.zzz.account.AccountActivity.class, TestServer.nextStartedActivity(5000)).setup().get();
        ((android.support.v4.view.ViewPager) wallet.findViewById(R.id.vp_wallet)).setCurrentItem(1);
        // The regex accepts either "10" or "10.0", so the check does not depend on how the balance
        // is formatted.
        TestServer.waitFor("the task gold in the wallet", 10000, () -> ((TextView) wallet.findViewById(R.id.tv_balance_gold_count)).getText().toString().matches("10(\\.0)?"));
    }

    @Test
    public void theMeTabShowsTheServersCountsAndOpensItsScreens() throws Exception {
        String me = TestServer.signIn("Me owner");
        String fan = TestServer.newUser("Fan");
        // The fan's apply to me gives one fan.
        HomeListsTest.post("friend_apply", Sessions.open(fan), "friend_user", me);
        // My apply to a new user is the single entry counted under the browser entry, which opens
        // LikeActivity below.
        HomeListsTest.post("friend_apply", AccountManager.getInstance().getToken(), "friend_user", TestServer.newUser("Idol"));
        // Another user fetching my profile records one visit, which the tab shows as "+1".
        HomeListsTest.post("user_info/" + me, Sessions.open(TestServer.newUser("Visitor")));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.ll_home_bottom)).getChildAt(3).performClick();
        TestServer.idle(200);
        View tab = home.getSupportFragmentManager().findFragmentByTag("3").getView();
        assertEquals("Me owner", text(tab, R.id.text_fragment_me_user_name));
        // The counts are drawn with a trailing space ("1 ") and the visits with a leading plus;
        // the wait compares those exact strings.
        TestServer.waitFor("the counts", 10000, () -> "1 ".equals(text(tab, R.id.text_fragment_me_fans_num))
                && "1 ".equals(text(tab, R.id.text_login_user_browser)) && "+1".equals(text(tab, R.id.visitor_num)));
        // The completeness line is built from the integrity value of the user that PiE holds in
        // memory.
        assertEquals("Your profile is " + PiE.Companion.getUser().getIntegrity() + "% complete", text(tab, R.id.text_fragment_me_perfection));
        // No visible text on the tab may be words taken from view ids, so the list idWords
        // collects must be empty.
        assertEquals("[]", idWords(tab).toString());
        TestServer.layOut(home); // each count shows in its entry, beside its label
        assertTrue(TestServer.onScreen(tab.findViewById(R.id.ll_fragment_me_fans).findViewById(R.id.text_fragment_me_fans_num))
                && TestServer.onScreen(tab.findViewById(R.id.cl_login_user_to_browser).findViewById(R.id.text_login_user_browser)));

        // links and screens run in parallel: clicking links[i] must start screens[i], and both
        // arrays have six entries.
        int[] links = {R.id.ll_fragment_me_fans, R.id.visitor, R.id.ll_fragment_me_friends, R.id.cl_login_user_to_browser, R.id.cl_login_user_to_setting, R.id.joined_group};
        Class<?>[] screens = {com.lansanix.pie.zzz.fans.FansActivity.class, com.lansanix.pie.zzz.userCenter.visitor.RecentVisitorActivity.class,
                com.lansanix.pie.friends.FriendsActivity.class, com.lansanix.pie.friends.LikeActivity.class,
                com.lansanix.pie.zzz.setting.SettingActivity.class, com.lansanix.pie.zzz.group.GroupListActivity.class};
        for (int i = 0; i < links.length; i++) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            tab.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), TestServer.nextStartedActivity(5000).getComponent().getClassName());
        }

        // Credits the user 25 through the stub wallet route before the mall opens, so the page's
        // balance reads 25.
        stubserver.WalletRoutes.credit(me, 1, 25, null);
        tab.findViewById(R.id.cl_login_user_to_mall).performClick(); // the mall page, with the user's diamonds
        Intent mall = TestServer.nextStartedActivity(5000);
        assertEquals(com.lansanix.pie.zzz.WebViewActivity.class.getName(), mall.getComponent().getClassName());
        // The mall intent carries a URL in EXTRA_URL; the test fetches that page itself and looks
        // for the balance span.
        try (java.io.InputStream page = new java.net.URL(mall.getStringExtra(com.lansanix.pie.zzz.WebViewActivity.EXTRA_URL)).openStream()) {
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Diamonds: <span id=\"balance\">25</span>"));
        }
    }

    /** Texts (and hints) shown under root made from the id of the view or a view around it, as a layout's
     * stand-in text reads ("Rl", "Is", "Setting language", "Me top top"), unless one of the app's strings. */
    public static java.util.List<String> idWords(View root) throws IllegalAccessException {
        // Collects the value of every app string resource through reflection on R.string, so a
        // text that is a real string resource is never reported.
        java.util.Set<String> strings = new java.util.HashSet<>();
        for (java.lang.reflect.Field f : R.string.class.getFields()) strings.add(root.getResources().getString(f.getInt(null)));
        java.util.List<String> found = new java.util.ArrayList<>();
        // Recursion starts with an empty id path; found collects every hit in tree order, and
        // duplicates are kept.
        idWords(root, new java.util.ArrayList<>(), strings, found);
        return found;
    }

    /**
     * Walks the tree depth-first, carrying the resource names of the view and all of its visible
     * ancestors.
     */
    private static void idWords(View view, java.util.List<String> ids, java.util.Set<String> strings, java.util.List<String> found) {
        // A view that is invisible or gone ends the walk for its whole subtree, since its children
        // are never shown either.
        if (view.getVisibility() != View.VISIBLE) return;
        // The list is copied so that ids added on this branch never leak into sibling branches.
        ids = new java.util.ArrayList<>(ids);
        // Only ids in the app's own resource package, with 0x7f as the top byte, are named.
        // Framework ids and NO_ID (-1) are ignored.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) ids.add(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView) {
            for (CharSequence shown : new CharSequence[]{((TextView) view).getText(), ((TextView) view).getHint()}) {
                // Text and hint are lowercased and their spaces become underscores. For example,
                // "Setting language" under id text_setting_language gives setting_language, which
                // matches as a multi-word run. "Rl" under rl_top gives rl, which matches because
                // it is at most two letters. "Language" alone gives language, which is not
                // reported because it is one word, longer than two letters, and not everything
                // after the first underscore. A null hint becomes empty and is skipped.
                String word = shown == null ? "" : shown.toString().toLowerCase().replace(' ', '_');
                for (String id : ids) {
                    // a run of the id's words: several, a short one, or all but a first (tv_, rl_ ...)
                    if (!word.isEmpty() && !strings.contains(shown.toString()) && ("_" + id + "_").contains("_" + word + "_")
                            && (word.contains("_") || word.length() <= 2 || id.substring(id.indexOf('_') + 1).equals(word))) found.add(shown.toString());
                }
            }
        }
        if (view instanceof ViewGroup) {
            // Children receive this view's id path, so a deep text view is checked against every
            // named ancestor.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) idWords(((ViewGroup) view).getChildAt(i), ids, strings, found);
        }
    }

    /**
     * The task screen opened from the me tab must let each finished task be claimed once,
     * including after the screen reloads.
     */
    @Test
    public void theMeTabsSignInOpensTheTasksWhereEachDoneTaskClaimsItsOwnAwardAfterReloads() throws Exception {
        String self = TestServer.signIn("Claimer");
        String token = AccountManager.getInstance().getToken();
        // A new user fills in the invite code, written as P followed by the claimer's id, which
        // finishes the claimer's invite task on the server.
        HomeListsTest.post("user_task_fill_invitecode", Sessions.open(TestServer.newUser("Invited")), "invite_code", "P" + self);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.ll_home_bottom)).getChildAt(3).performClick();
        TestServer.idle(200);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The me tab's sign-in entry starts TaskActivity, and the test builds it from the captured
        // intent.
        home.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.sign_in).performClick();
        org.robolectric.android.controller.ActivityController<TaskActivity> screen = Robolectric.buildActivity(TaskActivity.class, TestServer.nextStartedActivity(5000)).setup();
        TaskActivity tasks = screen.get();
        android.support.v7.widget.RecyclerView list = tasks.findViewById(R.id.rcl_list);
        TestServer.waitFor("today's benefits, to claim", 10000, () -> {
            // Each poll measures the list and lays it out at 1080 by 1800, so rows the adapter has
            // just received become children that find can reach.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1800);
            return HomeListsTest.find(list, "Today's benefits") != null;
        });
        // Before claiming, the button shows the task_item_receiver string.
        assertEquals(tasks.getString(R.string.task_item_receiver), taskButton(list, "Today's benefits").getText().toString());
        taskButton(list, "Today's benefits").performClick();
        TestServer.waitFor("the claimed gold", 10000, () -> {
            // The claimed row is rebound with the new state only after another layout pass.
            list.layout(0, 0, 1080, 1800); // the row is drawn again
            return "10".equals(totalGold(token)) && tasks.getString(R.string.task_item_down).contentEquals(taskButton(list, "Today's benefits").getText());
        });

        HomeListsTest.post("user_sign", token); // the day's sign-in (the home dialog's)
        // Each pair is a task's name and the award it should add on its own.
        for (String[] task : new String[][]{{"Sign in for the first time", "20"}, {"Invite friends", "100"}}) {
            screen.pause().stop().restart().start().resume(); // leave and come back: the list reloads, the task to claim first
            TestServer.waitFor("the reloaded list", 10000, () -> {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1800);
                // Only the first child is searched, because the reload is expected to put the
                // claimable task at the top.
                return HomeListsTest.find(list.getChildAt(0), task[0]) != null;
            });
            // The total is read just before each claim, so the wait checks the increase rather
            // than a fixed value: before plus 20 for the first task, then before plus 100 for the
            // invite task.
            long gold = Long.parseLong(totalGold(token));
            taskButton(list, task[0]).performClick();
            TestServer.waitFor(task[0] + "'s own award", 10000, () -> {
                list.layout(0, 0, 1080, 1800);
                return Long.parseLong(totalGold(token)) == gold + Long.parseLong(task[1]) && tasks.getString(R.string.task_item_down).contentEquals(taskButton(list, task[0]).getText());
            });
        }
    }

    /**
     * Assumes the task's name view and its button share one parent; find matches the name in part.
     */
    private static TextView taskButton(View list, String task) {
        return (TextView) ((View) HomeListsTest.find(list, task).getParent()).findViewById(R.id.tv_item_task_button);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The gold the server credited from sign-ins and tasks. */
    static String totalGold(String token) {
        // Any failure of the request becomes an AssertionError that carries its cause, so callers
        // do not handle checked exceptions.
        try {
            return HomeListsTest.dataInfo("user_task_total_award", token);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An update with a higher versionCode opens the optional update dialog. When the server's
     * lowest served version is raised above the app's, a new home opens the forced one.
     */
    @Test
    public void aNewerVersionShowsTheUpdateDialogAndAnUnservedVersionTheForcedOne() throws Exception {
        TestServer.signIn("Updater");
        // Builds the update record: versionCode 999, versionName 9.9, and content keyed by the
        // app's current language code.
        java.util.Map<String, Object> update = new java.util.HashMap<>();
        update.put("versionCode", "999");
        update.put("versionName", "9.9");
        update.put("content", java.util.Collections.singletonMap(PiE.Companion.getLangCode(), "Faster rooms"));
        // The app resource holds a map whose "200" entry is the update itself, encoded as a JSON
        // string inside the outer JSON.
        StartRoutes.resource("app", JSON.toJSONString(java.util.Collections.singletonMap("200", JSON.toJSONString(update))));
        SignDataCache.getInstance().checkAppUpdate(); // the splash's check
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A one-element array lets the lambda hand the found dialog back out.
        UpAppDialog[] shown = {null};
        TestServer.waitFor("the update dialog", 10000, () -> {
            // Scans every dialog shown, not only the latest, because other dialogs may open after
            // the update dialog; the last UpAppDialog found is kept.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof UpAppDialog) shown[0] = (UpAppDialog) dialog;
            return shown[0] != null && shown[0].isShowing();
        });
        assertEquals("Faster rooms", ((TextView) shown[0].findViewById(R.id.tv_upapp_version_content)).getText().toString());
        assertTrue(((TextView) shown[0].findViewById(R.id.tv_upapp_versionname)).getText().toString().endsWith("9.9"));
        // Clicking update may start other activities first, so the loop below skips intents until
        // it finds an ACTION_VIEW.
        shown[0].findViewById(R.id.bt_up_app_bt).performClick();
        Intent store;
        do {
            store = TestServer.nextStartedActivity(5000);
        } while (!Intent.ACTION_VIEW.equals(store.getAction()));
        // The store link is a market details Uri built from the app's own package name.
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());

        PieServer.lowestAppVersion = Integer.MAX_VALUE; // the server stops serving this version
        try {
            // A second home reads the raised minimum and must show ForceUpdateDialog.
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestServer.waitFor("the forced update dialog", 10000, () -> ShadowDialog.getShownDialogs().stream()
                    .anyMatch(dialog -> dialog instanceof ForceUpdateDialog && dialog.isShowing()));
        } finally {
            // the screen's other answers (each 600 posts a sticky PagerItem whose dialog clears PiE.upapp,
            // the flag a sign-in's IM login needs) are handled here, not in the next test
            TestServer.idle(1000);
            // Restored in the finally block, so a failed wait still leaves later tests served.
            PieServer.lowestAppVersion = 0;
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(com.lansanix.pie.login.PagerItem.class);
        }
    }
}
