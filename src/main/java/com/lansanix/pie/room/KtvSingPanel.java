package com.lansanix.pie.room;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.jsonbean.AudioSingRequestLiserBean;
import com.lansanix.pie.ui.widget.SvgPlayDialog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The KTV parts of the voice room screen, for the singer calls of MicView (setSingerInfo,
 * setSingerId, showSingControls, hideSingView, hideSingCountDown, startCountDown, setLyricsPath):
 * the sing seat's line (singer and song), the lyrics read from the song dir (shown, without their
 * time tags, in the lyrics view), and the countdown
 * animation (SvgPlayDialog, asset start_sing_go.svga) after which the accompaniment starts.
 */
public class KtvSingPanel {
    private final Activity activity;
    private final TextView singerView;
    private final TextView lyricsView;
    private final List<String> lyrics = new ArrayList<>();
    private SvgPlayDialog countDown;
    private String singerId = "";

    /** singerView shows the sing seat's singer and song, lyricsView the singer's lyrics; either may be null. */
    public KtvSingPanel(Activity activity, TextView singerView, TextView lyricsView) {
        this.activity = activity;
        this.singerView = singerView;
        this.lyricsView = lyricsView;
        if (lyricsView != null) lyricsView.setMovementMethod(new ScrollingMovementMethod());
    }

    public void setSingerInfo(boolean show, AudioSingRequestLiserBean singer) {
        if (singerView == null) return;
        if (singer == null) {
            singerView.setVisibility(View.GONE);
            return;
        }
        singerView.setText(singer.getUserName() + " - " + singer.getSongName());
        singerView.setVisibility(View.VISIBLE);
    }

    public void setSingerId(String userId) {
        singerId = userId == null ? "" : userId;
    }

    public String getSingerId() {
        return singerId;
    }

    public void showSingControls() {
        if (singerView != null) singerView.setVisibility(View.VISIBLE);
    }

    public void hideSingView() {
        if (singerView != null) singerView.setVisibility(View.GONE);
        if (lyricsView != null) lyricsView.setVisibility(View.GONE);
        lyrics.clear();
        singerId = "";
    }

    /** Plays the countdown; onGo runs when it ends (or the animation can't be read). */
    public void startCountDown(final Runnable onGo) {
        hideSingCountDown();
        final SvgPlayDialog[] dialog = new SvgPlayDialog[1];
        dialog[0] = new SvgPlayDialog(activity, new SvgPlayDialog.DismissCallback() {
            @Override
            public void onFinished() {
                // a countdown hidden meanwhile (the song was cut) starts nothing
                if (countDown != dialog[0]) return;
                countDown = null;
                onGo.run();
            }
        });
        countDown = dialog[0];
        countDown.play();
    }

    public void hideSingCountDown() {
        if (countDown != null && countDown.isShowing()) countDown.dismiss();
        countDown = null;
    }

    /** Reads the lyrics file (LRC lines); a missing file leaves no lyrics. */
    public void setLyricsPath(String path) {
        lyrics.clear();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) lyrics.add(line);
        } catch (Exception ignored) {
        }
        if (lyricsView == null) return;
        StringBuilder text = new StringBuilder();
        for (String line : lyrics) text.append(line.replaceAll("\\[[^\\]]*\\]", "").trim()).append('\n');
        lyricsView.setText(text.toString().trim());
        lyricsView.setVisibility(lyrics.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public List<String> getLyrics() {
        return lyrics;
    }
}
