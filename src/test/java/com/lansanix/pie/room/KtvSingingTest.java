/*
 * Follows one KTV song from request to accompaniment in an AudioRoomActivity. The host creates the
 * room through KtvClient, and a lyrics file for the first listed song is written to disk. The
 * signed-in singer joins and requests that song through SongStorePresenter. The test waits for the
 * SvgPlayDialog countdown and for the server to name the singer, then checks the singer line,
 * lyrics and layout. It advances the main looper and uses playing() to check the accompaniment
 * moves, holds still after the host's pause post and moves again after resume.
 */
package com.lansanix.pie.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalravik.manager.AudioManager2;
import com.lansanix.pie.PieConfig;
import com.lansanix.pie.R;
import com.lansanix.pie.TestServer;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.home.sing.songstore.SongStorePresenter;
import com.lansanix.pie.jsonbean.Song;
import com.lansanix.pie.ui.widget.SvgPlayDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ImRelay;
import stubserver.Sessions;

/** KTV singing: the first singer's turn starts the countdown, the sing seat and the lyrics; the host's pause and resume hold and go on with the accompaniment. */
@RunWith(RobolectricTestRunner.class)
public class KtvSingingTest {

    /** Whether the accompaniment moves on while a second passes. */
    private static boolean playing(AudioManager2 player) {
        // Samples the mixing position, runs the main looper through one second of fake time, and
        // compares the two. Each call uses up a second of looper time, so calling it inside
        // waitFor also drives playback forward.
        int at = player.getAudioMixingPosition();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return player.getAudioMixingPosition() > at;
    }

    @Test
    public void theFirstSingersTurnStartsTheCountdownTheSeatAndTheLyrics() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        String me = TestServer.signIn("Singer");
        // The host exists only as a server token with no activity, so each of its actions is a
        // KtvClient post.
        String hostToken = Sessions.open(TestServer.newUser("Host"));
        String audioId = KtvClient.createRoom(hostToken);
        // The first entry of the server's song list supplies the song id, name, singer and
        // lyricsSrc used below.
        JSONObject listed = KtvClient.post("audio_song_list", hostToken).getJSONObject("dataInfo").getJSONArray("list").getJSONObject(0);
        // the lyrics where the song store keeps a downloaded song's lyrics
        String lyricsSrc = listed.getString("lyricsSrc");
        // Keeps lyricsSrc from its first slash on and appends that to songDir. For example, a
        // lyricsSrc of a/b/c.lrc becomes songDir + "/b/c.lrc"; mkdirs then creates the parent
        // folders.
        File lyrics = new File(PieConfig.StoragePaths.songDir + lyricsSrc.substring(lyricsSrc.indexOf("/")));
        lyrics.getParentFile().mkdirs();
        // Two timed lines: the panel must return them unchanged, and the lyrics view must show
        // them without their time tags, joined by a newline.
        Files.write(lyrics.toPath(), "[00:00.00]first line\n[00:03.00]second line\n".getBytes(StandardCharsets.UTF_8));

        AudioRoomActivity room = Robolectric.buildActivity(AudioRoomActivity.class,
                new Intent(app, AudioRoomActivity.class).putExtra(AudioRoomActivity.EXTRA_ROOM_ID, audioId)).setup().get();
        assertNotNull(room.findViewById(R.id.et_chat)); // the bottom bar's chat input
        // The request is sent only after the relay lists the singer as a chat-room member.
        TestServer.waitFor("the room joined", 10000, () -> ImRelay.chatRoomMembers(audioId).contains(me));
        Song song = new Song();
        song.setSongId(listed.getString("songId"));
        song.setSongName(listed.getString("songName"));
        song.setOriSinger(listed.getString("oriSinger"));
        new SongStorePresenter().requestToSinging(audioId, song);

        TestServer.waitFor("the countdown", 10000, () -> ShadowDialog.getLatestDialog() instanceof SvgPlayDialog);
        // The condition cannot throw checked exceptions, so a failed post is rethrown unchecked; a
        // null dataInfo means no singer has been chosen yet.
        TestServer.waitFor("the sing seat", 10000, () -> {
            try {
                JSONObject singer = KtvClient.post("audio_song_current_singer", hostToken, "audio_id", audioId).getJSONObject("dataInfo");
                return singer != null && me.equals(singer.getString("userId"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        TextView singerLine = room.findViewById(R.id.tv_audio_room_singer);
        assertEquals(View.VISIBLE, singerLine.getVisibility());
        assertEquals("Singer - " + song.getSongName(), singerLine.getText().toString());
        assertEquals(Arrays.asList("[00:00.00]first line", "[00:03.00]second line"), room.getKtvPanel().getLyrics());
        TextView lyricsView = room.findViewById(R.id.tv_audio_room_lyrics);
        assertEquals(View.VISIBLE, lyricsView.getVisibility());
        assertEquals("first line\nsecond line", lyricsView.getText().toString());
        TestServer.layOut(room); // the marquee and the gifts' runways run below the singer's lines, not over them
        // The runway's top at or below the lyrics' bottom means the two don't overlap vertically.
        assertTrue(TestServer.rect(room.findViewById(R.id.tv_into_out_runway)).top >= TestServer.rect(lyricsView).bottom);

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the countdown ends: the accompaniment starts
        AudioManager2 player = room.getAudioManager();
        assertTrue(playing(player));
        KtvClient.post("audio_song_pause", hostToken, "audio_id", audioId); // as the host's queue dialog pauses
        // playing() needs the position to stay put over one second; the wait keeps retrying it
        // until the pause has reached the client.
        TestServer.waitFor("the accompaniment paused", 10000, () -> !playing(player));
        KtvClient.post("audio_song_recovery", hostToken, "audio_id", audioId);
        TestServer.waitFor("the accompaniment going on", 10000, () -> playing(player));
    }
}
