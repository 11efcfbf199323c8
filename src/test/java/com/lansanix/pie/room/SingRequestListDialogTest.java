/*
 * Tests SingRequestListDialog, the song queue a KTV room opens from its sing button, against the
 * server's queue. Each test fills the queue through KtvClient or SongStorePresenter, opens the
 * dialog with open(), and acts on rows with tap() and confirm(). waitForQueue then checks the
 * server's order as comma-joined song ids. A guest sees no host controls and cancels their own
 * song; the host pins, cuts, deletes and pauses; and a pin from fourth place is checked against
 * the rows the RecyclerView actually binds. Several waits and looper advances exist only to get
 * past the app's click throttles.
 */
package com.lansanix.pie.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.home.sing.songstore.SongStorePresenter;
import com.lansanix.pie.jsonbean.AudioSingRequestLiserBean;
import com.lansanix.pie.jsonbean.Song;
import com.zenlenix.account.AccountManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Sessions;

/** A KTV room's song queue as its dialog shows it: a guest requests and cancels, the host manages. */
@RunWith(RobolectricTestRunner.class)
public class SingRequestListDialogTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Enters the room and taps the bottom bar's sing button: the queue dialog. A host first takes seat 1. */
    private static SingRequestListDialog open(String audioId, boolean host) throws Exception {
        // Each call builds a new AudioRoomActivity, and the dialog that ShadowDialog returns
        // afterwards belongs to it.
        AudioRoomActivity room = Robolectric.buildActivity(AudioRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AudioRoomActivity.class).putExtra(AudioRoomActivity.EXTRA_ROOM_ID, audioId)).setup().get();
        View sing = room.findViewById(R.id.iv_voice_room_request_sing);
        // The sing button being shown is taken as the sign the room has loaded as a KTV room.
        TestServer.waitFor("the KTV room's sing button", 10000, sing::isShown);
        if (host) {
            TextView seatOne = (TextView) ((ViewGroup) room.findViewById(R.id.grid_audio_room_seats)).getChildAt(0);
            // Seat 1's label must contain "Host", which relies on the host user having been
            // created with that name.
            TestServer.waitFor("the host on seat 1", 10000, () -> seatOne.getText().toString().contains("Host"));
        }
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS); // past the click throttle (a song request, the host's seat)
        sing.performClick();
        // The cast assumes the latest dialog is the queue; any dialog shown after this click would
        // make it fail.
        return (SingRequestListDialog) ShadowDialog.getLatestDialog();
    }

    private static BaseQuickAdapter<?, ?> adapter(SingRequestListDialog dialog) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) dialog.findViewById(R.id.rcl_list)).getAdapter();
    }

    /** Taps a row's button the way its view holder reports it. */
    private static void tap(SingRequestListDialog dialog, int position, int buttonId) {
        // Calls the adapter's item-child listener directly with a bare View carrying the button
        // id. The dialog receives the same view id and 0-based adapter position a real tap
        // reports, without finding or laying out the row.
        BaseQuickAdapter<?, ?> adapter = adapter(dialog);
        View button = new View(dialog.getContext());
        button.setId(buttonId);
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, button, position);
    }

    private static void confirm() {
        // Clicks the right-hand button of the latest dialog, which after a delete or cancel tap is
        // the confirmation prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_right_button).performClick();
    }

    private static void waitForQueue(String audioId, String songIds) throws Exception {
        // Polls the server until its order matches, e.g. "1,3,2"; post exceptions are rethrown
        // unchecked because the condition cannot throw checked ones.
        TestServer.waitFor("the queue " + songIds, 10000, () -> {
            try {
                return songIds.equals(KtvClient.queue(audioId));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void aGuestRequestsASongAndCancelsIt() throws Exception {
        TestServer.signIn("Singer");
        String hostToken = Sessions.open(TestServer.newUser("Host"));
        String audioId = KtvClient.createRoom(hostToken);
        // The host queues song 1 first, so the guest's song 2 lands second and "1,2" is expected.
        KtvClient.post("audio_song_apply", hostToken, "audio_id", audioId, "song_id", "1");
        Song song = new Song();
        song.setSongId("2");
        song.setSongName("Paper Boats");
        song.setOriSinger("The Harbour");
        new SongStorePresenter().requestToSinging(audioId, song);
        waitForQueue(audioId, "1,2");

        SingRequestListDialog dialog = open(audioId, false);
        TestServer.waitFor("the queue's rows", 10000, () -> adapter(dialog).getData().size() == 2);
        assertEquals(View.GONE, dialog.findViewById(R.id.whether_to_play).getVisibility()); // the host's alone, its icon too
        // For a guest, both the stop icon and its text must be hidden.
        assertTrue(!dialog.findViewById(R.id.song_stop_icon).isShown() && !dialog.findViewById(R.id.song_stop_text).isShown());
        // Row 1 is the guest's song 2; button1 there cancels it, and after confirm() the queue is
        // "1".
        tap(dialog, 1, R.id.bt_sing_list_item_button1);
        confirm();
        waitForQueue(audioId, "1");
        // The dialog's rows must follow the server too, not just the server's queue.
        TestServer.waitFor("the row gone", 10000, () -> adapter(dialog).getData().size() == 1);
    }

    @Test
    public void theHostPinsCutsDeletesAndPausesTheQueue() throws Exception {
        TestServer.signIn("Host");
        String audioId = KtvClient.createRoom(AccountManager.getInstance().getToken());
        String guestToken = Sessions.open(TestServer.newUser("Guest"));
        // Three songs from the guest give the starting queue "1,2,3".
        for (String songId : new String[]{"1", "2", "3"}) {
            KtvClient.post("audio_song_apply", guestToken, "audio_id", audioId, "song_id", songId);
        }
        SingRequestListDialog dialog = open(audioId, true);
        TestServer.waitFor("the queue's rows", 10000, () -> adapter(dialog).getData().size() == 3);
        // Laying out the decor view gives real positions to the second row's children.
        View second = ((RecyclerView) TestServer.layOut(dialog.getWindow().getDecorView()).findViewById(R.id.rcl_list)).getChildAt(1);
        android.graphics.Rect delete = TestServer.rect(second.findViewById(R.id.bt_sing_list_item_button1));
        android.graphics.Rect song = TestServer.rect(second.findViewById(R.id.tv_user_sing_name)); // a row's Delete sits beside its own song
        // The two rectangles overlap vertically, so the delete button sits in the same band as
        // that row's song name.
        assertTrue(delete.top < song.bottom && song.top < delete.bottom);

        // button2 on row 2 moves song 3 up behind the first entry: "1,2,3" becomes "1,3,2". On row
        // 0 the same button cuts the current song: "1,3,2" becomes "3,2".
        tap(dialog, 2, R.id.bt_sing_list_item_button2);
        waitForQueue(audioId, "1,3,2");
        TestServer.idle(2100); // the row buttons take one tap per 2 s
        tap(dialog, 0, R.id.bt_sing_list_item_button2);
        waitForQueue(audioId, "3,2");
        TestServer.waitFor("the cut row gone", 10000, () -> adapter(dialog).getData().size() == 2);
        // Row 1 is now song 2; button1 deletes it once the prompt is confirmed, leaving "3".
        tap(dialog, 1, R.id.bt_sing_list_item_button1);
        confirm();
        waitForQueue(audioId, "3");

        View toggle = dialog.findViewById(R.id.whether_to_play);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the toggle takes one tap per 500 ms after the last (ClickUtils.canClick)
        toggle.performClick();
        // The state reads "0" after the first toggle and "1" after the second; while it is "0", a
        // guest's apply returns a non-zero code.
        TestServer.waitFor("the queue paused", 10000, () -> "0".equals(state(audioId)));
        assertTrue(KtvClient.post("audio_song_apply", guestToken, "audio_id", audioId, "song_id", "1").getIntValue("code") != 0);
        // Three seconds of looper time get past the toggle's gap before the resume tap.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        toggle.performClick();
        TestServer.waitFor("the queue resumed", 10000, () -> "1".equals(state(audioId)));
    }

    @Test
    public void aSongPinnedFromFourthPlaceShowsTheQueueInItsNewOrder() throws Exception {
        TestServer.signIn("Host");
        String audioId = KtvClient.createRoom(AccountManager.getInstance().getToken());
        String guestToken = Sessions.open(TestServer.newUser("Guest"));
        // Song 1 is requested twice, so the fourth row is a second song 1; pinning it from row 3
        // turns "1,2,3,1" into "1,1,3,2".
        for (String songId : new String[]{"1", "2", "3", "1"}) {
            KtvClient.post("audio_song_apply", guestToken, "audio_id", audioId, "song_id", songId);
        }
        SingRequestListDialog dialog = open(audioId, true);
        TestServer.waitFor("the queue's rows", 10000, () -> adapter(dialog).getData().size() == 4);
        tap(dialog, 3, R.id.bt_sing_list_item_button2);
        waitForQueue(audioId, "1,1,3,2");
        // Waits until the adapter's data, not just the server, has the pinned song at index 1.
        TestServer.waitFor("the pinned row second", 10000, () -> "1".equals(((AudioSingRequestLiserBean) adapter(dialog).getData().get(1)).getSongId()));
        RecyclerView rows = TestServer.layOut(dialog.getWindow().getDecorView()).findViewById(R.id.rcl_list);
        // An idle and then a second layout make sure the rows read below are the ones bound after
        // the data change.
        TestServer.idle(500);
        TestServer.layOut(dialog.getWindow().getDecorView());
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) {
            // Reading names from the bound view holders shows the visible rows caught up with the
            // new order, not only the adapter data.
            shown[i] = ((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_user_sing_name)).getText().toString();
        }
        // The song ids 1, 1, 3, 2 correspond to these names through the server's song list.
        assertEquals("Moonlight River,Moonlight River,Ten Years,Paper Boats", String.join(",", shown));
    }

    private static String state(String audioId) {
        try {
            // Reads the queue state with an empty token; checked exceptions are wrapped so waitFor
            // lambdas can call it.
            return KtvClient.post("audio_song_state", "", "audio_id", audioId).getString("dataInfo");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
