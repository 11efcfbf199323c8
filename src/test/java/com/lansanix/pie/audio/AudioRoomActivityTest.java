/*
 * Tests the voice-room screens against the stub server under Robolectric. Each test signs the app
 * in through TestServer. RoomClient instances play the other people in the room: they post to the
 * server and record the pushes they receive. The app is driven by clicking its views. Results are
 * checked on screen (seat texts, dialogs, chat rows, layout and text colours) and also on the
 * server or in another client's received messages. All waits poll while idling the main looper, so
 * server answers and IM pushes can reach the views.
 */
package com.lansanix.pie.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.audio.model.AudioUserClickEvent;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.feature.room.create.CreateVoiceRoomActivity1;
import com.lansanix.pie.feature.room.create.PrivateRoomPasswordDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The voice room: create it and land on the host seat, enter and leave, seats, chat. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomActivityTest {

    /**
     * Runs before each test. The server is started only on the first call in the JVM. The audio,
     * phone-state and storage permissions are granted on the shared application before any screen
     * is built.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Seats are numbered from 1: seat n is grid child n-1, read as a TextView. So seat 1, the host
     * seat, is child 0.
     */
    static String seatText(AudioRoomActivity room, int index) {
        GridLayout grid = room.findViewById(R.id.grid_audio_room_seats);
        return ((TextView) grid.getChildAt(index - 1)).getText().toString();
    }

    /** Lays a list out at a phone's size (the test window gives it no height). */
    static void layOut(View view) {
        // EXACTLY specs ignore whatever size the view asks for. The layout call then places it at
        // the origin, which lets a RecyclerView create and attach its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** Whether a TextView under the view shows the text (laid out first, for lists). */
    static boolean hasText(View view, String text) {
        // Only RecyclerViews are laid out, and on every visit. Rows bound since the last poll
        // therefore become children before the search reaches them.
        if (view instanceof RecyclerView) layOut(view);
        // This is a substring match, so a row reading "Noisy was banned by Hostess" also matches
        // "Noisy". The search is depth-first and returns at the first hit.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The text view under the view that shows the text whole on the laid-out screen; null if none. */
    static TextView shownText(View view, String text) {
        // Unlike hasText, this does no layout. The caller must lay the screen out first; otherwise
        // onScreen sees zero sizes and the result is null.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && TestServer.onScreen(view)) return (TextView) view;
        // Because the instanceof check is in the loop condition, a view that is not a group skips
        // the loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the room screen as the app's launcher does and waits for the host on seat 1. */
    static AudioRoomActivity open(String roomId, String hostName) throws Exception {
        // The launcher starts the activity through the application. The shadow records that
        // intent, and the activity is built from exactly it, extras included.
        AudioRoomActivity.AudioRoomLauncher.launch(RuntimeEnvironment.getApplication(), roomId);
        AudioRoomActivity room = Robolectric.buildActivity(AudioRoomActivity.class, TestServer.nextStartedActivity(5000)).setup().get();
        // The host's name on seat 1 shows the room data arrived. The next wait checks that the
        // app's user is in the relay's member list for the room's chat, which the pushes in later
        // steps rely on.
        TestServer.waitFor("the host on seat 1", 10000, () -> seatText(room, 1).contains(hostName));
        String me = com.zenlenix.account.AccountManager.getInstance().getCurrentUserId();
        TestServer.waitFor("the room's chat joined", 10000, () -> stubserver.ImRelay.chatRoomMembers(roomId).contains(me));
        return room;
    }

    /** Lets the clock pass the app's click throttle. */
    static void later() {
        // With a duration, idleMainLooper moves the paused looper's clock forward two seconds and
        // runs the tasks due in that time. Tests call it before a click that follows a recent one.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * The signed-in host creates a password room through the form. The test then checks the intent
     * the form starts, that the server refuses a join without the password, and that both the room
     * screen and a fresh form show what was typed.
     */
    @Test
    public void aCreatedPasswordRoomOpensWithTheHostOnTheHostSeat() throws Exception {
        TestServer.signIn("Hostess");
        CreateVoiceRoomActivity1 create = Robolectric.buildActivity(CreateVoiceRoomActivity1.class).setup().get();
        RecyclerView types = create.findViewById(R.id.rcl_list);
        layOut(types);
        // This count protects the index used next: with fewer than four bound rows, getChildAt(3)
        // would be null.
        assertEquals(4, types.getChildCount());
        types.getChildAt(3).performClick(); // the password room
        ((EditText) create.findViewById(R.id.et_roomname)).setText("Evening talk");
        ((EditText) create.findViewById(R.id.et_password)).setText("1234");
        create.findViewById(R.id.tv_cr_comolete_bt).performClick();

        // The started intent carries the new room's id, which the fresh guest below uses to join
        // on the server.
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(AudioRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234", next.getStringExtra(AudioRoomActivity.EXTRA_PASSWORD));
        // A join with only audio_id gets the non-zero code 27000006 here. The open room in
        // aTalkRoomIsCreatedWithANameAndATag answers 0 to the same call, which shows the password
        // was stored with this room.
        assertEquals(27000006, new RoomClient(TestServer.newUser("Guest")).post("audio_room_join_v2", "audio_id", next.getStringExtra(AudioRoomActivity.EXTRA_ROOM_ID)).getIntValue("code"));
        AudioRoomActivity room = Robolectric.buildActivity(AudioRoomActivity.class, next).setup().get();
        TestServer.waitFor("the host on seat 1", 10000, () -> seatText(room, 1).contains("Hostess"));
        assertEquals("Evening talk", ((TextView) room.findViewById(R.id.tv_audio_room_name)).getText().toString());

        // The second form is built with no intent. The wait passes once its name field holds the
        // saved description, which arrives asynchronously.
        CreateVoiceRoomActivity1 again = Robolectric.buildActivity(CreateVoiceRoomActivity1.class).setup().get(); // the form reads the room back
        EditText name = again.findViewById(R.id.et_roomname);
        TestServer.waitFor("the room's description in the form", 10000, () -> "Evening talk".equals(name.getText().toString()));
    }

    /**
     * A host client creates and enters a room with password 4321 before the app signs in as the
     * guest. The room screen therefore opens on the password prompt. The guest first fails, then
     * enters, then leaves through the close menu.
     */
    @Test
    public void aGuestEntersAPasswordRoomThroughThePromptAndLeavesIt() throws Exception {
        RoomClient host = new RoomClient(TestServer.newUser("Hostess"));
        String roomId = host.createRoom("Secret talk", "1", "4321");
        host.enter(roomId);
        String me = TestServer.signIn("Guest");
        AudioRoomActivity.AudioRoomLauncher.launch(RuntimeEnvironment.getApplication(), roomId);
        AudioRoomActivity room = Robolectric.buildActivity(AudioRoomActivity.class, TestServer.nextStartedActivity(5000)).setup().get();
        // getLatestDialog gives the last dialog shown. The wait ends once that dialog is the
        // password prompt.
        TestServer.waitFor("the password prompt", 10000, () -> ShadowDialog.getLatestDialog() instanceof PrivateRoomPasswordDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        TestServer.layOut(prompt.getWindow().getDecorView()); // the prompt says what it asks for
        assertEquals(room.getString(R.string.enter_a_four_password), ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(TestServer.onScreen(prompt.findViewById(R.id.tv_title)) && TestServer.onScreen(prompt.findViewById(R.id.dialog_button)));
        ((EditText) prompt.findViewById(R.id.cv_private)).setText("1111");
        // A wrong four-digit code comes first. The prompt stays open, and its title switches to
        // the password-error text polled below.
        prompt.findViewById(R.id.dialog_button).performClick();
        String wrong = room.getString(R.string.password_error);
        TestServer.waitFor("the wrong password told", 10000, () -> wrong.equals(((TextView) prompt.findViewById(R.id.tv_title)).getText().toString()));
        ((EditText) prompt.findViewById(R.id.cv_private)).setText("4321");
        prompt.findViewById(R.id.dialog_button).performClick();
        // Both conditions must hold: the prompt is dismissed, and the host's name is on seat 1,
        // which a successful entry loads.
        TestServer.waitFor("the room entered", 10000, () -> !prompt.isShowing() && seatText(room, 1).contains("Hostess"));
        // The host client must have received a GroupJoin message that carries the guest's user id.
        TestServer.waitFor("the host told", 10000, () -> host.heard("PIE:GroupJoin", me));

        room.findViewById(R.id.tv_audio_room_close).performClick();
        // The close button opens a popup menu rather than leaving at once. The shadow application
        // keeps the most recent popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestServer.layOut(menu.getContentView().getRootView()); // the menu's entries read what they do
        TextView hide = menu.getContentView().findViewById(R.id.tv_hide_button);
        TextView close = menu.getContentView().findViewById(R.id.tv_close_button);
        assertEquals(room.getString(R.string.audio_room_close), close.getText().toString());
        assertTrue(hide.getText().length() > 0 && TestServer.onScreen(hide) && TestServer.onScreen(close));
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.tv_jiesan_button).getVisibility()); // a guest can't end it
        menu.getContentView().findViewById(R.id.tv_close_button).performClick();
        // isFinishing is already true straight after the click. The leave notice reaches the host
        // asynchronously, so it is polled.
        assertTrue(room.isFinishing());
        TestServer.waitFor("the host told of the leave", 10000, () -> host.heard("PIE:GroupLeave", me));
    }

    /**
     * Closing the password prompt with its close icon, without entering a code, must dismiss the
     * prompt and finish the room screen.
     */
    @Test
    public void aGuestClosesThePasswordPromptAndLeavesTheRoom() throws Exception {
        RoomClient host = new RoomClient(TestServer.newUser("Hostess"));
        String roomId = host.createRoom("Secret talk", "1", "4321");
        host.enter(roomId);
        TestServer.signIn("Guest");
        AudioRoomActivity.AudioRoomLauncher.launch(RuntimeEnvironment.getApplication(), roomId);
        AudioRoomActivity room = Robolectric.buildActivity(AudioRoomActivity.class, TestServer.nextStartedActivity(5000)).setup().get();
        TestServer.waitFor("the password prompt", 10000, () -> ShadowDialog.getLatestDialog() instanceof PrivateRoomPasswordDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.iv_close_bt).performClick();
        TestServer.waitFor("the room closed", 5000, () -> !prompt.isShowing() && room.isFinishing());
    }

    /**
     * The room is created with an empty password, so the guest client enters without one. After
     * the host ends the room, the guest is told, and a new join answers 27000003 instead of 0.
     */
    @Test
    public void theHostEndsTheRoomAndItsMembersAreTold() throws Exception {
        String hostId = TestServer.signIn("Hostess");
        String roomId = new RoomClient(hostId).createRoom("Last call", "1", "");
        RoomClient guest = new RoomClient(TestServer.newUser("Guest"));
        guest.enter(roomId);
        AudioRoomActivity room = open(roomId, "Hostess");
        room.findViewById(R.id.tv_audio_room_close).performClick();
        // The menu's root is laid out first so that onScreen can measure the end button, which a
        // guest's menu keeps gone.
        View end = TestServer.layOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView()).findViewById(R.id.tv_jiesan_button);
        assertTrue(((TextView) end).getText().length() > 0 && TestServer.onScreen(end));
        end.performClick();
        TestServer.waitFor("the screen closed", 10000, room::isFinishing);
        TestServer.waitFor("the member told", 10000, () -> guest.heard("PIE:GroupDestory", roomId));
        assertEquals(27000003, guest.post("audio_room_join_v2", "audio_id", roomId).getIntValue("code"));
    }

    /**
     * The guest enters and applies for the mic while the host's screen is open; the server answers
     * 0 to the application. The host then agrees from the request dialog.
     */
    @Test
    public void theHostAgreesToAnApplicantWhoThenShowsOnTheSeat() throws Exception {
        String hostId = TestServer.signIn("Hostess");
        String roomId = new RoomClient(hostId).createRoom("Open mic", "1", "");
        AudioRoomActivity room = open(roomId, "Hostess");
        RoomClient guest = new RoomClient(TestServer.newUser("Singer"));
        guest.enter(roomId);
        assertEquals(0, guest.post("audio_user_apply_mic", "audio_id", roomId).getIntValue("code"));

        // The apply button opens the request dialog. Its list and counter are captured once and
        // polled, because rows arrive after the dialog shows.
        room.findViewById(R.id.tv_audio_room_apply).performClick();
        Dialog requests = ShadowDialog.getLatestDialog();
        RecyclerView list = requests.findViewById(R.id.rcl_list);
        TextView count = requests.findViewById(R.id.tv_voiceroom_applymicnum);
        TestServer.waitFor("the applicant listed", 10000, () -> hasText(list, "Singer"));
        assertEquals("1", count.getText().toString());
        // Agreeing on the first row must seat the applicant on seat 2, the first seat after the
        // host's, and bring the counter back to 0.
        list.getChildAt(0).findViewById(R.id.btn_item_request_list_agree).performClick();
        TestServer.waitFor("the applicant on seat 2", 10000, () -> seatText(room, 2).contains("Singer"));
        TestServer.waitFor("the apply count at 0", 10000, () -> "0".equals(count.getText().toString()));
        TestServer.waitFor("the applicant told", 10000, () -> guest.heard("PIE:Audio_radio_agree_up", guest.userId));
        // The check is made on the server too: the room's user list from audio_users_audio must
        // now name the singer.
        assertTrue(guest.post("audio_users_audio/" + roomId).toJSONString().contains("Singer"));
    }

    /**
     * Chat in both directions. The host's typed text reaches the guest client as a
     * GroupCustomMessage, and the guest's posted message shows as a chat row. The row's colour and
     * position, and the bottom bar's labels, are checked too. The same round trip is then repeated
     * for danmu with the switch on.
     */
    @Test
    public void roomChatAndDanmuReachBothSides() throws Exception {
        String hostId = TestServer.signIn("Hostess");
        String roomId = new RoomClient(hostId).createRoom("Night radio", "3", "");
        AudioRoomActivity room = open(roomId, "Hostess");
        RoomClient guest = new RoomClient(TestServer.newUser("Listener"));
        guest.enter(roomId);
        EditText input = room.findViewById(R.id.et_chat);
        input.setText("Hello all");
        room.findViewById(R.id.btn_send).performClick();
        TestServer.waitFor("the guest hearing the text", 10000, () -> guest.heard("PIE:GroupCustomMessage", "Hello all"));
        guest.post("audio_room_message", "audio_id", roomId, "to_user_id", "0", "content", "Hi host", "messageType", "text",
                "extern", "{\"fromUserPic\":\"\",\"fromUserNickName\":\"Listener\"}"); // as the guest's app sends it
        View chat = room.findViewById(R.id.list_audio_room_msg_list);
        TestServer.waitFor("the guest's text in the chat", 10000, () -> hasText(chat, "Hi host"));
        TestServer.layOut(room); // the row reads light on the dark room, above the bottom bar and beside the side buttons
        TextView said = shownText(chat, "Hi host");
        // Color.luminance runs from 0 for black to 1 for white, so a value above 0.5 means a light
        // text colour.
        assertTrue(said != null && android.graphics.Color.luminance(said.getCurrentTextColor()) > 0.5f);
        for (int i = 0; i < ((ViewGroup) chat).getChildCount(); i++) { // each row shows who said what
            View row = ((ViewGroup) chat).getChildAt(i);
            assertTrue(((TextView) row.findViewById(R.id.tv_user_name)).length() > 0 && ((TextView) row.findViewById(R.id.tv_text_chat_item)).length() > 0);
        }
        // Both names must be shown, so the host's own message rows carry a name as well as the
        // guest's rows.
        assertTrue(shownText(chat, "Listener") != null && shownText(chat, "Hostess") != null);
        android.graphics.Rect row = TestServer.rect(said);
        // The row must end at or above the top of the emoticon view and must not overlap the click
        // view. All three rectangles are in window coordinates.
        assertTrue(row.bottom <= TestServer.rect(room.findViewById(R.id.voice_root_emoticon_view)).top
                && !android.graphics.Rect.intersects(row, TestServer.rect(room.findViewById(R.id.audio_room_click_view))));
        TextView share = shownText(room.findViewById(R.id.fl_voice_room_friend), room.getString(R.string.share)); // the bar's buttons say what they are
        assertTrue(share != null && android.graphics.Color.luminance(share.getCurrentTextColor()) > 0.5f
                && shownText(room.findViewById(R.id.fl_gift), room.getString(R.string.gift)) != null);

        // The send button was clicked moments ago, and this gap keeps the second send from falling
        // inside the click throttle.
        later();
        ((CheckBox) room.findViewById(R.id.cb_danmu_switch)).setChecked(true);
        input.setText("Flying words");
        room.findViewById(R.id.btn_send).performClick();
        // A danmu send is recognised as a custom message that contains both the typed text and the
        // word danmu.
        TestServer.waitFor("the guest hearing the danmu", 10000,
                () -> guest.heard("PIE:GroupCustomMessage", "Flying words") && guest.heard("PIE:GroupCustomMessage", "danmu"));
        guest.post("audio_room_message", "audio_id", roomId, "content", "Danmu back", "messageType", "danmu", "groupType", "2",
                "extern", "{\"fromUserNickName\":\"Listener\"}");
        // An incoming danmu is not looked for among the screen's text views; danmakuTexts reads it
        // out of the danmaku view instead.
        TestServer.waitFor("the guest's danmu on screen", 10000, () -> danmakuTexts(room).contains("Danmu back"));
    }

    /** The texts the danmaku view holds (the stand-in keeps them in its items). */
    static String danmakuTexts(AudioRoomActivity room) {
        // Reads the private items field by reflection and appends each element's text with a
        // newline, so contains can match any single entry. A missing field or blocked access
        // becomes an AssertionError that fails the test.
        try {
            java.lang.reflect.Field items = master.flame.danmaku.ui.widget.DanmakuView.class.getDeclaredField("items");
            items.setAccessible(true);
            StringBuilder texts = new StringBuilder();
            for (Object item : (List<?>) items.get(room.findViewById(R.id.danmaku_audio_room))) {
                texts.append(((master.flame.danmaku.danmaku.model.BaseDanmaku) item).text).append('\n');
            }
            return texts.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The guest posts audio_room_up for seat index 3, with an extern holding a name and picture.
     * The host mutes and unmutes that seat with long clicks, drops the guest from the seat through
     * the seat's user card, and then mutes their chat from the card's settings menu.
     */
    @Test
    public void theHostMutesAGuestsSeatDropsThemAndMutesTheirChat() throws Exception {
        String hostId = TestServer.signIn("Hostess");
        String roomId = new RoomClient(hostId).createRoom("Strict room", "1", "");
        AudioRoomActivity room = open(roomId, "Hostess");
        RoomClient guest = new RoomClient(TestServer.newUser("Noisy"));
        guest.enter(roomId);
        guest.post("audio_room_up", "audio_id", roomId, "audio_index", "3", "extern", "{\"userName\":\"Noisy\",\"pic\":\"head/noisy.png\"}");
        TestServer.waitFor("the guest on seat 3", 10000, () -> seatText(room, 3).contains("Noisy"));

        GridLayout seats = room.findViewById(R.id.grid_audio_room_seats);
        seats.getChildAt(2).performLongClick(); // the seat's mic closed, then open again
        TestServer.waitFor("seat 3 muted", 10000, () -> seatText(room, 3).contains("(mute)"));
        // A mute sends the guest an AudioMicUpdate with state 0, and reopening sends state 1.
        // heard matches these as substrings of the raw message.
        TestServer.waitFor("the guest's mic closed", 10000, () -> guest.heard("PIE:AudioMicUpdate", "\"state\":\"0\""));
        seats.getChildAt(2).performLongClick();
        TestServer.waitFor("seat 3 open again", 10000, () -> !seatText(room, 3).contains("(mute)"));
        TestServer.waitFor("the guest's mic open", 10000, () -> guest.heard("PIE:AudioMicUpdate", "\"state\":\"1\""));
        // A short click on the occupied seat opens the user card. The wait looks for the
        // drop-the-mic word inside the latest dialog.
        seats.getChildAt(2).performClick();
        String drop = room.getString(R.string.drop_the_mic);
        TestServer.waitFor("the guest's card", 10000, () -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), drop));
        Dialog card = ShadowDialog.getLatestDialog();
        TestServer.layOut(card.getWindow().getDecorView()); // the card's mic button carries its word
        assertTrue(shownText(card.findViewById(R.id.btn_mic), drop) != null);
        card.findViewById(R.id.btn_mic).performClick(); // drop from the seat
        TestServer.waitFor("seat 3 empty", 10000, () -> !seatText(room, 3).contains("Noisy"));
        assertTrue(!guest.post("audio_users_audio/" + roomId).toJSONString().contains("Noisy"));

        // The wait requires a dialog other than the first card, one that shows the guest's user
        // id.
        EventBusUtils.post(new AudioUserClickEvent(guest.userId, "Noisy", "")); // as a row of the online list does
        TestServer.waitFor("the card again", 10000, () -> ShadowDialog.getLatestDialog() != card
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), guest.userId));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_user_card_setting).performClick();
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, 1, 1); // mute
        // The mute is checked from the guest's side. Their next chat message is polled until the
        // server answers it with 27000007.
        TestServer.waitFor("the guest muted", 10000, () -> guest.post("audio_room_message", "audio_id", roomId,
                "content", "still here?", "messageType", "text").getIntValue("code") == 27000007);
        TestServer.waitFor("the ban in the chat", 10000, () -> hasText(room.findViewById(R.id.list_audio_room_msg_list), "Noisy was banned by Hostess"));
    }

    /**
     * The host taps the room name to open an editor, types a notice and confirms. The notice must
     * reach the guest as AudioNoticeChange, show as a chat row, and be stored as audioNotice in
     * the room's audio_info.
     */
    @Test
    public void theHostWritesANewNoticeThatTheRoomShows() throws Exception {
        String hostId = TestServer.signIn("Hostess");
        String roomId = new RoomClient(hostId).createRoom("News desk", "1", "");
        AudioRoomActivity room = open(roomId, "Hostess");
        RoomClient guest = new RoomClient(TestServer.newUser("Reader"));
        guest.enter(roomId);

        room.findViewById(R.id.tv_audio_room_name).performClick();
        android.support.v7.app.AlertDialog editor = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The input field is found inside the dialog's decor view by its class, using
        // RoomExtrasTest.find.
        RoomExtrasTest.find(editor.getWindow().getDecorView(), EditText.class).setText("Songs at nine");
        editor.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor("the guest told", 10000, () -> guest.heard("PIE:AudioNoticeChange", "Songs at nine"));
        TestServer.waitFor("the notice row in the chat", 10000, () -> hasText(room.findViewById(R.id.list_audio_room_msg_list), "Songs at nine"));
        assertEquals("Songs at nine", guest.post("audio_info/" + roomId).getJSONObject("dataInfo").getString("audioNotice"));
    }

    /**
     * The app user clicks seat 3 to take it. The host client kicks them off the seat, yet they
     * stay in the room. They then accept the host's mic invitation, land on seat 2, and leave the
     * room.
     */
    @Test
    public void aGuestTheHostKicksOffTheSeatStaysAsAListenerSeesWhoInvitesThemBackAndTakesTheSeat() throws Exception {
        RoomClient host = new RoomClient(TestServer.newUser("Hostess"));
        String roomId = host.createRoom("Firm talk", "1", "");
        host.enter(roomId);
        String me = TestServer.signIn("Chatty");
        AudioRoomActivity room = open(roomId, "Hostess");
        // Two seconds pass on the clock, so the seat click is not swallowed by the throttle after
        // the activity of opening the room.
        later();
        ((GridLayout) room.findViewById(R.id.grid_audio_room_seats)).getChildAt(2).performClick();
        TestServer.waitFor("me on seat 3", 10000, () -> seatText(room, 3).contains("Chatty"));
        // the card's kick, as UserCardDialog sends it: the code's kick takes one off the seat only
        assertEquals(0, host.post("audio_kick_audio", "audio_id", roomId, "user_id", me).getIntValue("code"));
        TestServer.waitFor("seat 3 cleared", 10000, () -> !seatText(room, 3).contains("Chatty"));
        // The kick clears the seat without finishing the screen, and audio_users still lists
        // Chatty, so only the seat was lost.
        assertTrue(!room.isFinishing() && host.post("audio_users/" + roomId).toJSONString().contains("Chatty"));
        // the host's card invites back as UserCardDialog's InviteConnectRequest sends it
        host.post("audio_invite_connect", "audio_id", roomId, "user_id", me,
                "extern", "{\"fromUserPic\":\"head/hostess.png\",\"fromUserNickName\":\"Hostess\",\"toUserNickName\":\"Chatty\"}");
        TestServer.waitFor("the invite", 10000, () -> ShadowDialog.getLatestDialog() instanceof com.lansanix.pie.room.InviteInMicDialog);
        Dialog invite = ShadowDialog.getLatestDialog();
        // The tip is filled after the dialog shows. The pattern below then requires a whole-second
        // countdown, for example "invited you to the mic (10s)".
        TestServer.waitFor("the countdown", 5000, () -> ((TextView) invite.findViewById(R.id.tv_tip)).length() > 0);
        assertEquals("Hostess", ((TextView) invite.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(((TextView) invite.findViewById(R.id.tv_tip)).getText().toString().matches("invited you to the mic \\(\\d+s\\)"));
        // idWords over the invitation's decor view must print as an empty list.
        assertEquals("[]", com.lansanix.pie.home.HomeActivityTest.idWords(invite.getWindow().getDecorView()).toString());
        TestServer.layOut(invite.getWindow().getDecorView()); // name, the message, then Decline and Accept side by side as buttons
        View no = invite.findViewById(R.id.tv_bt), yes = invite.findViewById(R.id.tv_accept_bt);
        // The name sits above the tip, and the tip above both buttons. Decline's right edge is at
        // or left of Accept's left edge. Each button needs a background and must lie whole on the
        // screen.
        assertTrue(TestServer.rect(invite.findViewById(R.id.tv_user_name)).bottom <= TestServer.rect(invite.findViewById(R.id.tv_tip)).top
                && TestServer.rect(invite.findViewById(R.id.tv_tip)).bottom <= TestServer.rect(no).top && TestServer.rect(no).right <= TestServer.rect(yes).left
                && TestServer.onScreen(no) && TestServer.onScreen(yes) && no.getBackground() != null && yes.getBackground() != null);
        invite.findViewById(R.id.tv_accept_bt).performClick();
        // Accepting puts the user on seat 2, not back on seat 3 where they sat before.
        TestServer.waitFor("me on seat 2", 10000, () -> seatText(room, 2).contains("Chatty"));
        room.findViewById(R.id.tv_audio_room_close).performClick(); // and leaves the room
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_close_button).performClick();
        TestServer.waitFor("the host told of the leave", 10000, () -> host.heard("PIE:GroupLeave", me));
    }

    /**
     * Host and pal become friends by applying to each other: the pal through its client, and the
     * host through TestServer.post with the app's token. The host then invites the pal from the
     * share dialog's friend picker.
     */
    @Test
    public void theHostInvitesAFriendThroughTheShareDialog() throws Exception {
        String hostId = TestServer.signIn("Hostess");
        RoomClient pal = new RoomClient(TestServer.newUser("Pal"));
        pal.listen();
        pal.post("friend_apply", "friend_user", hostId);
        TestServer.post("friend_apply", com.zenlenix.account.AccountManager.getInstance().getToken(), "friend_user", pal.userId);
        String roomId = new RoomClient(hostId).createRoom("Come along", "1", "");
        AudioRoomActivity room = open(roomId, "Hostess");
        room.findViewById(R.id.fl_voice_room_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_my_friend).performClick();
        Intent invite = TestServer.nextStartedActivity(5000);
        // The picker receives the room's id under the extra key "id".
        assertEquals(roomId, invite.getStringExtra("id"));
        android.app.Activity picker = Robolectric.buildActivity(com.lansanix.pie.room.invitation.InvitationActivity.class, invite).setup().get();
        RecyclerView friends = picker.findViewById(R.id.rv_invitation_friends);
        TestServer.waitFor("the friend listed", 10000, () -> hasText(friends, "Pal"));
        assertEquals(View.GONE, picker.findViewById(R.id.text_invitation_friend_ok).getVisibility()); // nothing ticked yet
        // Rows are chosen by the text they show, not by position; each row showing Pal is clicked.
        for (int i = 0; i < friends.getChildCount(); i++) {
            if (hasText(friends.getChildAt(i), "Pal")) friends.getChildAt(i).performClick();
        }
        assertEquals(View.VISIBLE, picker.findViewById(R.id.text_invitation_friend_ok).getVisibility());
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true); // the user allowed the invite popups
        picker.findViewById(R.id.text_invitation_friend_ok).performClick();
        // The pal must receive a GroupInvite that carries the room id.
        TestServer.waitFor("the friend invited", 10000, () -> pal.heard("PIE:GroupInvite", roomId));
    }

    /**
     * Starts from the home screen. Once the room tags have loaded, the create button opens the
     * form. A password typed for the private type must not carry over once the default type is
     * chosen again, so the new room must accept a join without one.
     */
    @Test
    public void aTalkRoomIsCreatedWithANameAndATag() throws Exception {
        TestServer.signIn("Talker");
        android.app.Activity home = Robolectric.buildActivity(com.lansanix.pie.home.HomeActivity.class).setup().get();
        TestServer.waitFor("the room tags", 10000, () -> com.lansanix.pie.home.AudioLabelCache.getInstance().getLabels() != null
                && !com.lansanix.pie.home.AudioLabelCache.getInstance().getLabels().isEmpty());
        home.findViewById(R.id.iv_create_room_bt).performClick();
        CreateVoiceRoomActivity1 create = Robolectric.buildActivity(CreateVoiceRoomActivity1.class, TestServer.nextStartedActivity(5000)).setup().get();
        TestServer.layOut(create); // Talk, the default type, asks no password
        assertTrue(!create.findViewById(R.id.et_password).isShown() && !create.findViewById(R.id.tv_passwd).isShown());
        RecyclerView types = create.findViewById(R.id.rcl_list);
        types.getChildAt(3).performClick(); // a password typed for Private, then Talk chosen again
        ((EditText) create.findViewById(R.id.et_password)).setText("7788");
        TestServer.layOut(create); // the types are drawn again with Private marked
        types.getChildAt(0).performClick();
        ((EditText) create.findViewById(R.id.et_roomname)).setText("Coffee talk");
        ViewGroup tags = create.findViewById(R.id.id_flowlayout);
        TestServer.waitFor("the tags", 10000, () -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        // Earlier recorded starts are dropped, so the next wait returns the intent started by the
        // complete button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        create.findViewById(R.id.tv_cr_comolete_bt).performClick();
        Intent next = TestServer.nextStartedActivity(10000);
        assertEquals(AudioRoomActivity.class.getName(), next.getComponent().getClassName());
        // A plain join answering 0 shows that the 7788 typed under the private type was not saved.
        // The password-room test gets 27000006 for the same call.
        assertEquals(0, new RoomClient(TestServer.newUser("Guest")).post("audio_room_join_v2", "audio_id", next.getStringExtra(AudioRoomActivity.EXTRA_ROOM_ID)).getIntValue("code"));
    }

    /**
     * A listener enters the room. The online sheet, a DialogFragment found under the tag "tag",
     * must show both users. The host's row must also show its identity badge and its on-mic icon,
     * each whole on screen.
     */
    @Test
    public void theOnlineListShowsTheRoomsUsersAndMarksTheHostOnTheMic() throws Exception {
        String hostId = TestServer.signIn("Hostess");
        String roomId = new RoomClient(hostId).createRoom("Busy room", "1", "");
        AudioRoomActivity room = open(roomId, "Hostess");
        new RoomClient(TestServer.newUser("Listener")).enter(roomId);
        room.findViewById(R.id.tv_audio_room_online).performClick();
        // The short idle lets the fragment transaction commit, so findFragmentByTag can return the
        // sheet.
        TestServer.idle(300);
        View sheet = ((android.support.v4.app.DialogFragment) room.getSupportFragmentManager().findFragmentByTag("tag")).getDialog().getWindow().getDecorView();
        // layOut always returns its argument, so the null check never fails. It only makes each
        // poll lay the sheet out before shownText measures it.
        TestServer.waitFor("the users listed", 10000, () -> TestServer.layOut(sheet) != null
                && shownText(sheet, "Listener") != null && shownText(sheet, "Hostess") != null);
        // Three getParent steps climb from the name's text view to the row that holds the identify
        // and iv_on_mic views.
        View host = (View) shownText(sheet, "Hostess").getParent().getParent().getParent();
        assertTrue(TestServer.onScreen(host.findViewById(R.id.identify)) && TestServer.onScreen(host.findViewById(R.id.iv_on_mic)));
    }
}
