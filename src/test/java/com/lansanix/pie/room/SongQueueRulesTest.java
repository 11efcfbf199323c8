/*
 * Checks the server's queue permissions without any activity or Robolectric runner. A host creates
 * a room, a guest queues songs 1 and 2, and the applyId of the second entry is the target. Every
 * host-only key sent with the guest's token must return 27000040. A third user's cancel returns
 * 33003 and leaves "1,2", while the guest's own cancel returns 0 and leaves "1".
 */
package com.lansanix.pie.room;

import static org.junit.Assert.assertEquals;

import com.lansanix.pie.TestServer;

import org.junit.Test;

import stubserver.Sessions;

/** The queue rules the dialog relies on: only the host manages; a guest cancels only their own song. */
public class SongQueueRulesTest {

    @Test
    public void hostOnlyActionsAreRefusedForOthers() throws Exception {
        TestServer.start();
        String hostToken = Sessions.open(TestServer.newUser("Host"));
        String guestToken = Sessions.open(TestServer.newUser("Guest"));
        String otherToken = Sessions.open(TestServer.newUser("Other"));
        String audioId = KtvClient.createRoom(hostToken);
        KtvClient.post("audio_song_apply", guestToken, "audio_id", audioId, "song_id", "1");
        KtvClient.post("audio_song_apply", guestToken, "audio_id", audioId, "song_id", "2");
        String second = KtvClient.post("audio_song_user_list_new", "", "audio_id", audioId)
                .getJSONObject("dataInfo").getJSONArray("list").getJSONObject(1).getString("applyId");

        for (String key : new String[]{"audio_song_cut", "audio_song_delete", "audio_song_up", "audio_song_pause", "audio_song_recovery"}) {
            // The key doubles as the assert message, so a failure names the action that was let
            // through.
            assertEquals(key, 27000040, KtvClient.post(key, guestToken, "audio_id", audioId, "apply_id", second).getIntValue("code"));
        }
        assertEquals(33003, KtvClient.post("audio_song_cancel", otherToken, "audio_id", audioId, "apply_id", second).getIntValue("code"));
        // Confirms the refused cancel removed nothing before the permitted cancel runs.
        assertEquals("1,2", KtvClient.queue(audioId));
        assertEquals(0, KtvClient.post("audio_song_cancel", guestToken, "audio_id", audioId, "apply_id", second).getIntValue("code"));
        assertEquals("1", KtvClient.queue(audioId));
    }
}
