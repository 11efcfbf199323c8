/*
 * Robolectric tests drive the audio room activity against a local test server, with a second
 * RoomClient acting as the room's host. setUp starts the server, has the host create and enter a
 * room, signs the app in as another user and credits that user. It then polls until the app's
 * balance shows the credit. Each test opens the room through AudioRoomActivityTest.open, taps
 * views, and polls with TestServer.waitFor on two things: the app's screens, and the IM messages
 * the host's client has collected in its heard list. The helpers find and shownWords search view
 * trees, and giftGrid, paid and sendFirstGift share the gift panel steps.
 */
package com.lansanix.pie.audio;

import static com.lansanix.pie.audio.AudioRoomActivityTest.hasText;
import static com.lansanix.pie.audio.AudioRoomActivityTest.layOut;
import static com.lansanix.pie.audio.AudioRoomActivityTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.business.UserInfoLoader;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.sdk.config.ISharedPrefUtils;
import com.lansanix.pie.zzz.audio.ranking.RoomRankingActivity;
import com.lansanix.pie.zzz.audio.service.MediaPlayerService;
import com.lansanix.pie.zzz.userCenter.recentlybrowse.RecentlyBrowseActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.RoomRoutes;
import stubserver.WalletRoutes;

/** The room's extras: gifts, the ranking, dice and the chest, and the recently browsed rooms. */
@RunWith(RobolectricTestRunner.class)
public class RoomExtrasTest {

    /**
     * The host is a separate user whose poller, started by enter, keeps collecting group messages
     * for the whole test, so assertions can ask what the host heard.
     */
    private RoomClient host;
    /**
     * The room the host created in setUp; most tests open it as the guest.
     */
    private String roomId;

    /** A room of another user (the host, a second client), and the app signed in as a guest with 100 diamonds. */
    @Before
    public void setUp() throws Exception {
        // Started first, because every later step in setUp posts to it.
        TestServer.start();
        // These are granted before any activity opens, so the room runs as if recording, phone
        // state and storage were already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The host creates a type "1" room with an empty password and then joins both the server
        // room and its IM chat room.
        host = new RoomClient(TestServer.newUser("Hostess"));
        roomId = host.createRoom("Gift night", "1", "");
        host.enter(roomId);
        // The app's signed-in user, named "Giver", is the name the gift and chat assertions look
        // for.
        String me = TestServer.signIn("Giver");
        WalletRoutes.credit(me, 1, 100, null);
        // The loader is built only for its side effect, and the next line polls for up to 10 s
        // until the app's user shows the 100 credited.
        new UserInfoLoader();
        TestServer.waitFor("the balance", 10000, () -> PiE.Companion.getUser().getBalance() == 100);
    }

    /** The first view of the type under the view. */
    static <T extends View> T find(View view, Class<T> type) {
        // The check is depth-first pre-order: the view itself is tested before its children, so an
        // outer match wins over a nested one.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                // The first match in child order ends the search; a tree without the type gives
                // null.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown whole under the view, in order. */
    private static String shownWords(View view) {
        // A hidden TextView adds "", and the trim below drops the separator it would leave, so
        // visible "Giver", hidden "x" and visible "Sent" read "Giver Sent".
        if (view instanceof TextView) return TestServer.onScreen(view) ? ((TextView) view).getText().toString() : "";
        String words = "";
        // The loop condition re-checks ViewGroup, so a view that is neither text nor group
        // contributes nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) words = (words + " " + shownWords(((ViewGroup) view).getChildAt(i))).trim();
        return words;
    }

    @Test
    public void aGiftLowersTheBalanceRunsOnTheRunwayShowsInTheChatAndCountsInTheRanking() throws Exception {
        AudioRoomActivity room = AudioRoomActivityTest.open(roomId, "Hostess");
        room.findViewById(R.id.img_voice_room_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        View panel = gifts.getWindow().getDecorView();
        GridView[] grid = {giftGrid(gifts)};
        TestServer.layOut(panel); // each cell names its gift
        // The position skips the sugar gift, so the price used below is a diamond price.
        int paid = paid(grid[0]);
        TextView giftName = grid[0].getChildAt(paid).findViewById(R.id.tv_gift_name);
        // The cell's label must match the adapter item at the same position.
        assertEquals(((GiftInfo) grid[0].getItemAtPosition(paid)).getName(), giftName.getText().toString());
        assertTrue(giftName.getText().length() > 0 && TestServer.onScreen(giftName));
        TextView recharge = gifts.findViewById(R.id.tv_to_recharge); // the panel's recharge link says what it does
        assertTrue(recharge.getText().length() > 0 && TestServer.onScreen(recharge));
        TestServer.layOut(room); // the bar's gift button says what it is, readable on the dark bar
        TextView giftWord = AudioRoomActivityTest.shownText(room.findViewById(R.id.fl_gift), room.getString(R.string.gift));
        assertTrue(giftWord != null && giftWord.getCurrentTextColor() == android.graphics.Color.WHITE);
        // The expected balance is 100 minus the gift's price; a price of 10 gives 90.0, and
        // because left is a double, the balance label is later compared with "90.0".
        double left = 100 - ((GiftInfo) grid[0].getItemAtPosition(paid)).getBalance();
        grid[0].performItemClick(null, paid, paid);
        // This lets the tap take effect before the newest dialog, the first-gift note, is read.
        later();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick(); // the first-gift note
        TestServer.waitFor("the balance down by the price", 10000, () -> PiE.Companion.getUser().getBalance() == left);
        assertEquals(left + "", ((TextView) gifts.findViewById(R.id.tv_user_balance)).getText().toString());
        // The host's client must have received a PIE:GroupGift message whose content names the
        // giver.
        TestServer.waitFor("the host told", 10000, () -> host.heard("PIE:GroupGift", "Giver"));
        TestServer.waitFor("the gift on the runway", 10000, () -> hasText(room.findViewById(R.id.gift_runway_1), "Giver"));
        View chat = room.findViewById(R.id.list_audio_room_msg_list);
        // The chat is laid out again on every poll, because the gift row arrives after the server
        // replies.
        TestServer.waitFor("the gift row in the chat", 10000, () -> {
            layOut(chat);
            TextView to = chat.findViewById(R.id.tv_gift_to_username);
            return to != null && "Hostess".equals(to.getText().toString());
        });
        TestServer.layOut(room); // the gift row reads sender, Sent, receiver, as the runway does
        // Climbing from the receiver's name to the chat's direct child selects the whole row, not
        // just the name.
        View row = chat.findViewById(R.id.tv_gift_to_username);
        while (row.getParent() != chat) row = (View) row.getParent();
        assertEquals("Giver Sent Hostess", shownWords(row));
        android.widget.ImageView giftPicture = row.findViewById(R.id.img_gift_pic);
        TestServer.waitFor("the gift's picture in its row", 10000, () -> giftPicture.getDrawable() != null);

        // The panel is closed first so the ranking tap reaches the room.
        gifts.dismiss();
        room.findViewById(R.id.tv_audio_room_rank).performClick();
        // This waits up to 5 s for the intent the room starts, which must carry the host's id as
        // hostId.
        Intent ranking = TestServer.nextStartedActivity(5000);
        assertEquals(host.userId, ranking.getStringExtra("hostId"));
        // Robolectric records started intents without launching them, so the ranking screen is
        // built from the captured intent.
        Activity rank = Robolectric.buildActivity(RoomRankingActivity.class, ranking).setup().get();
        TestServer.waitFor("the giver ranked, below the tabs", 10000, () -> {
            TestServer.layOut(rank); // the tabs sit at the top and the ranked show below them
            return AudioRoomActivityTest.shownText(rank.getWindow().getDecorView(), "Giver") != null;
        });
        assertTrue(AudioRoomActivityTest.shownText(rank.findViewById(R.id.ranking_daily), "Daily") != null // the switch's words
                && AudioRoomActivityTest.shownText(rank.findViewById(R.id.ranking_weekly), "Weekly") != null);
    }

    /** The gift panel's first page of gifts, once the panel has them. */
    private static GridView giftGrid(Dialog gifts) throws Exception {
        View panel = gifts.getWindow().getDecorView();
        // A one-element array lets the polling lambda hand the grid back.
        GridView[] grid = new GridView[1];
        TestServer.waitFor("the gifts", 10000, () -> {
            layOut(panel);
            grid[0] = find(panel, GridView.class);
            // More than one gift is required, so a gift after the leading sugar gift exists for
            // paid to find.
            return grid[0] != null && grid[0].getCount() > 1;
        });
        return grid[0];
    }

    /** Where the panel's first gift paid in diamonds is (the room's panel shows the sugar gift first). */
    private static int paid(GridView grid) {
        // This counts past each leading type-4 gift: [sugar, rose] gives 1.
        int position = 0;
        while (((GiftInfo) grid.getItemAtPosition(position)).getType() == 4) position++;
        return position;
    }

    /** Taps the bar's gift button (its face, on top) and sends the panel's first paid gift. */
    private static void sendFirstGift(AudioRoomActivity room) throws Exception {
        later(); // past the app's click throttle (the bar's tap and the gift's share it)
        // The tap goes to the button's background view rather than the image used in the first
        // test.
        room.findViewById(R.id.img_voice_room_gift_bg).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        GridView grid = giftGrid(gifts);
        // The expectation comes from the current balance, so each repeated call expects one more
        // price deducted.
        double left = PiE.Companion.getUser().getBalance() - ((GiftInfo) grid.getItemAtPosition(paid(grid))).getBalance();
        // A second wait separates the panel's opening tap from the gift tap.
        later();
        grid.performItemClick(null, paid(grid), paid(grid));
        // The panel is dismissed after the deduction, so the next call's getLatestDialog finds a
        // fresh panel.
        TestServer.waitFor("the gift sent", 10000, () -> PiE.Companion.getUser().getBalance() == left);
        gifts.dismiss();
    }

    @Test
    public void theGiftPanelOpensTimeAfterTimeAndSendsAlsoAfterTheAppStartsAnew() throws Exception {
        AudioRoomActivity room = AudioRoomActivityTest.open(roomId, "Hostess");
        // With the flag set no confirmation dialog appears, which is why sendFirstGift taps no
        // confirm button.
        ISharedPrefUtils.getPref(room, "first_record").putBooleanValue("first_send_gift", true); // past the first-gift note
        // Three rounds reopen the panel each time, checking that it still loads gifts and sends.
        for (int i = 0; i < 3; i++) sendFirstGift(room);
        // A new DatabaseManager on the same application simulates a restart before the fourth
        // send.
        new DatabaseManager(RuntimeEnvironment.getApplication()); // the app starts anew on the same database
        sendFirstGift(room);
    }

    @Test
    public void aGuestEnteringTheHostsRoomIsNamedOnTheMarquee() throws Exception {
        // The room belongs to the signed-in app user and is created over the server routes rather
        // than through the app's screens.
        String myRoom = new RoomClient(PiE.Companion.getUser().getUserId()).createRoom("Welcome hall", "1", "");
        AudioRoomActivity room = AudioRoomActivityTest.open(myRoom, "Giver");
        // what the marquee shows, as it shows it (each name stays 2 s, then the line blanks)
        StringBuilder shown = new StringBuilder();
        // Every text each marquee line receives is recorded, blanks included, because the line
        // clears itself after each name.
        ViewGroup marquee = room.findViewById(R.id.tv_into_out_runway);
        for (int i = 0; i < marquee.getChildCount(); i++) {
            ((TextView) marquee.getChildAt(i)).addTextChangedListener(new android.text.TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void afterTextChanged(android.text.Editable s) { shown.append(s).append('\n'); }
            });
        }
        // The newcomer enters as the app does: the server join first, then the IM chat room.
        new RoomClient(TestServer.newUser("Newcomer")).enter(myRoom);
        // The expected line is the name, two spaces, then the app's entered-the-room phrase.
        String entered = "Newcomer  " + room.getString(R.string.get_into_the_room);
        TestServer.waitFor("the newcomer on the marquee", 10000, () -> {
            // Each poll advances the main looper by 500 ms so the marquee's timed updates run.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return shown.toString().contains(entered);
        });
    }

    @Test
    public void theDiceRollsForTheRoomAndTheChestOpensOnceInItsIntervalItsSugarSentFromTheGiftPanel() throws Exception {
        AudioRoomActivity room = AudioRoomActivityTest.open(roomId, "Hostess");
        View click = room.findViewById(R.id.audio_room_click_view);
        // The dice are rolled from the chat control inside the room's click view.
        click.findViewById(R.id.fl_chat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick(); // dice cost diamonds: confirm
        TestServer.waitFor("the host seeing the roll", 10000, () -> host.heard("PIE:GroupDice", "dice"));

        // the room asks for the chest's state: it counts down 5 minutes, then can be opened
        View box = click.findViewById(R.id.gift_box);
        // The chest is clickable only once the room has loaded its state.
        TestServer.waitFor("the chest counting down", 10000, box::isClickable);
        box.performClick();
        // Tapping before the interval ends only shows the time-limit toast.
        assertEquals(room.getString(R.string.room_chest_time_limit), ShadowToast.getTextOfLatestToast());
        // Simulated time skips the 5-minute countdown.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        // After the countdown the chest's label switches to the gain text.
        assertEquals(room.getString(R.string.gain), ((TextView) click.findViewById(R.id.tv_gift_box)).getText().toString());
        box.performClick();
        TestServer.waitFor("the chest opened", 10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You got"));
        // The toast text after "You got " is the amount won; "You got 3" gives "3", which is
        // parsed as a number below.
        String won = ShadowToast.getTextOfLatestToast().substring("You got ".length());
        // the open animation ends, the server says the next chest is 5 minutes away
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Real time is given to the server's reply that restarts the countdown.
        TestServer.idle(1000);
        box.performClick();
        // A second opening in the same interval is refused with the same toast.
        assertEquals(room.getString(R.string.room_chest_time_limit), ShadowToast.getTextOfLatestToast());

        // the sugar won shows on the gift panel's sugar gift; sending one to the host leaves one less
        room.findViewById(R.id.img_voice_room_gift).performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The value -1 marks the sugar gift as not yet found, so count answers "".
        int[] sugar = {-1};
        GridView[] grid = new GridView[1];
        java.util.function.Supplier<String> count = () -> {
            layOut(panel);
            grid[0] = find(panel, GridView.class);
            // Only laid-out children are scanned, and the last type-4 cell found is kept.
            for (int i = 0; grid[0] != null && i < grid[0].getChildCount(); i++) {
                if (((GiftInfo) grid[0].getItemAtPosition(i)).getType() == 4) sugar[0] = i;
            }
            return sugar[0] < 0 ? "" : ((TextView) grid[0].getChildAt(sugar[0]).findViewById(R.id.tv_gift_count)).getText().toString();
        };
        // The sugar gift's count must equal the amount the chest gave.
        TestServer.waitFor("the sugar gift counting the sugar won", 10000, () -> won.equals(count.get()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the click throttle of the panel's opening tap
        count.get(); // tap the grid on screen now: the server's gift list may have rebuilt the pages meanwhile
        grid[0].performItemClick(null, sugar[0], sugar[0]);
        // One sugar sent leaves one less: a win of "3" must read "2".
        TestServer.waitFor("one sugar sent", 10000, () -> String.valueOf(Integer.parseInt(won) - 1).equals(count.get()));
        TestServer.waitFor("the host told", 10000, () -> host.heard("PIE:GroupGift", "Giver"));
    }

    @Test
    public void theHostsNewNoticeShowsInTheGuestsChatAndNoticeDialog() throws Exception {
        AudioRoomActivity room = AudioRoomActivityTest.open(roomId, "Hostess");
        // The host posts the new notice through the server, not through the app.
        host.post("audio_notice", "audio_id", roomId, "audio_notice", "Songs at nine");
        TestServer.waitFor("the notice row in the chat", 10000, () -> hasText(room.findViewById(R.id.list_audio_room_msg_list), "Songs at nine"));
        room.findViewById(R.id.tv_audio_room_name).performClick();
        View notice = TestServer.layOut(ShadowDialog.getLatestDialog().getWindow().getDecorView()); // titled, the new notice under it
        assertTrue(AudioRoomActivityTest.shownText(notice, room.getString(R.string.audio_room_notice)) != null
                && AudioRoomActivityTest.shownText(notice, "Songs at nine") != null);
    }

    @Test
    public void anEnteredRoomIsListedInTheRecentlyBrowsedRooms() throws Exception {
        AudioRoomActivity room = AudioRoomActivityTest.open(roomId, "Hostess");
        RecentlyBrowseActivity.Companion.into(room); // as the me tab's entry does
        // The recently browsed screen is built from the intent the room started.
        Activity recent = Robolectric.buildActivity(RecentlyBrowseActivity.class, TestServer.nextStartedActivity(5000)).setup().get();
        TestServer.waitFor("the room listed", 10000, () -> hasText(recent.getWindow().getDecorView(), "Gift night"));
    }

    @Test
    public void aRecordedProgramChosenInTheRoomPlaysThroughTheMediaPlayerService() throws Exception {
        // The server is seeded with one recorded program for the room before it opens, so the
        // program list has an entry.
        RoomRoutes.addRecord(roomId, "Morning show", "record/morning.mp3", 90);
        AudioRoomActivity room = AudioRoomActivityTest.open(roomId, "Hostess");
        room.findViewById(R.id.tv_audio_room_programs).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.record_program_list);
        TestServer.waitFor("the program listed", 10000, () -> hasText(list, "Morning show"));
        // The first row's click area is tapped to choose the program.
        list.getChildAt(0).findViewById(R.id.ccl_channel_click).performClick();

        // The room must have started the media player service with its own intent.
        Intent bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), bound.getComponent().getClassName());
        // the system creates the bound service with the room's intent
        MediaPlayerService player = Robolectric.buildService(MediaPlayerService.class, bound).create().bind().get();
        // The bound service is polled until it reports playing, and then its static currentUrl
        // must point at the seeded recording.
        TestServer.waitFor("the program playing", 10000, player::isPlaying);
        assertTrue(MediaPlayerService.currentUrl.endsWith("record/morning.mp3"));
    }
}
