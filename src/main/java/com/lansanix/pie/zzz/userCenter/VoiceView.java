/*
 * Shows a voice clip's duration and plays the clip when tapped; a remote clip is first downloaded
 * into a cache file. A tap starts a thread that runs the synchronized togglePlayback, which moves
 * playState through idle, loading, paused and playing and then posts updateControls to the UI
 * thread to swap the control button and the time text. The completion listener returns to idle,
 * setVoiceData swaps clips and prepares a player, and release frees the player and stops later
 * download callbacks from creating one. The VoiceView monitor guards the player and the state
 * shared by tap threads, download callbacks and UI-thread callers.
 */
package com.lansanix.pie.zzz.userCenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlenix.network.HttpManager;
import com.zenlenix.network.dispatch.RequestCallback;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.VoiceData;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.util.files.CacheDirUtil;

import java.io.File;
import java.io.IOException;

public class VoiceView extends FrameLayout {
    /**
     * Read once when the view is built; prepareProfilePath appends the file name to it directly,
     * so it must end with a path separator.
     */
    private String profileDir = CacheDirUtil.getCacheDir();

    /**
     * Values stored in playState; updateControls maps each one to which of controlButton and
     * timeText is visible.
     */
    final int STATE_IDLE = 0;
    final int STATE_LOADING = 1;
    final int STATE_PAUSED = 2;
    final int STATE_PLAYING = 3;
    /**
     * Volatile because it is written on tap threads and on the UI thread through posted runnables;
     * every write happens under the VoiceView monitor.
     */
    volatile int playState = 0;

    private LottieAnimationView clickAnimation;
    private ImageView controlButton;
    private TextView timeText;
    private VoiceData voiceData;

    private MediaPlayer mediaPlayer;
    private String cachePath;
    /**
     * Set by release and checked by a download's onSuccess, so a callback that arrives after
     * release does not create a new player.
     */
    private boolean released = false;
    /**
     * True from the start of a remote download until one of its callbacks runs.
     */
    private volatile boolean downloading = false;
    /** Puts the view back to idle on the UI thread when a clip ends. */
    private final MediaPlayer.OnCompletionListener idleOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            post(new Runnable() {
                @Override
                public void run() {
                    synchronized (VoiceView.this) {
                        playState = STATE_IDLE;
                        updateControls();
                    }
                }
            });
        }
    };
    private View progressBar;
    CircularProgressDrawable progressDrawable;

    /**
     * Handler() binds to the looper of the thread that builds the view, so tap and download
     * threads can call showLoading and hideLoading while the drawable is driven on that looper.
     * Message 1 starts the spinner and message 2 stops it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressDrawable.start();
                    break;
                case 2:
                    progressDrawable.stop();
                    break;
                default:
                    break;
            }
        }
    };

    public VoiceView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Creates the directory if it is missing and deletes any old profile.aac, so each download
     * writes a fresh file. Example: a cacheDir of /data/cache/ gives /data/cache/profile.aac.
     */
    private String prepareProfilePath(String cacheDir) {
        File fProfileDir = new File(cacheDir);
        if (!fProfileDir.exists()) {
            try {
                fProfileDir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String cachePath = cacheDir + "profile.aac";
        File fCachePath = new File(cachePath);
        if (fCachePath.exists()) {
            fCachePath.delete();
        }
        return cachePath;
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout and returns this view, so the click
        // listener below is set on VoiceView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_user_center_voice_new, this);
        controlButton = (ImageView) view.findViewById(R.id.voice_view_controll);
        timeText = (TextView) view.findViewById(R.id.voice_view_time);

        clickAnimation = (LottieAnimationView) view.findViewById(R.id.lav_voice_click);
        progressBar = view.findViewById(R.id.progress_bar_voice);
        progressDrawable = new CircularProgressDrawable(getContext());
        progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        progressDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        progressBar.setBackground(progressDrawable);


        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtils throttles taps; a refused tap starts no thread.
                if (!ClickUtils.isClickAllowed()){
                    return;
                }
                // Playback runs off the UI thread because togglePlayback may wait on the VoiceView
                // monitor and calls MediaPlayer.create.
                new Thread(new TogglePlaybackTask()).start();
            }
        });

        // Shows 0 seconds until setVoiceData supplies the clip's length.
        timeText.setText(String.format(getContext().getString(R.string.user_center_voice_view_time), 0));
    }

    /**
     * Touches views, so it must run on the UI thread. Example: STATE_PLAYING shows controlButton
     * and hides timeText, and STATE_PAUSED does the reverse and also stops and hides the click
     * animation.
     */
    private void updateControls() {
        switch (playState) {
            case STATE_IDLE:
                controlButton.setVisibility(GONE);
                timeText.setVisibility(VISIBLE);
                break;
            case STATE_LOADING:
                controlButton.setVisibility(VISIBLE);
                timeText.setVisibility(INVISIBLE);
                break;
            case STATE_PLAYING:
                controlButton.setVisibility(VISIBLE);
                timeText.setVisibility(INVISIBLE);
                break;
            case STATE_PAUSED:
                controlButton.setVisibility(GONE);
                timeText.setVisibility(VISIBLE);
                clickAnimation.cancelAnimation();
                clickAnimation.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    class TogglePlaybackTask implements Runnable {
        public TogglePlaybackTask() {
        }

        @Override
        public void run() {
            togglePlayback();
        }
    }

    private synchronized void togglePlayback() {
        // Each tap advances one step. Idle starts the clip and sets STATE_LOADING, loading or
        // playing pauses to STATE_PAUSED, and paused resumes to STATE_PLAYING; completion returns
        // to idle. Example: three taps give loading, paused, playing.
        switch (playState) {
            case STATE_IDLE:
                Uri uri = null;
                // Local files become file URIs, and other urls are resolved through
                // HostUrlCache.getHeadPicUrl; without a url the tap only refreshes the controls.
                if (voiceData != null && !TextUtils.isEmpty(voiceData.url)) {
                    if (voiceData.isLocaleFile) {
                        uri = Uri.fromFile(new File(voiceData.url));
                    } else {
                        uri = Uri.parse(HostUrlCache.getHeadPicUrl(voiceData.url));
                    }
                } else {
                    break;
                }
                if (downloading) break;
                cachePath = prepareProfilePath(profileDir);
                // Only URIs that begin with http are downloaded; file URIs from local clips take
                // the else branch and play directly.
                if (uri.toString().startsWith("http")) {
                    // A tap while this download runs does nothing, so the file is not deleted
                    // and fetched twice.
                    downloading = true;
                    showLoading();
                    // download the remote voice into the cache file, then play it
                    HttpManager.request(uri.toString(), cachePath, getContext(), new RequestCallback() {
                        @Override
                        public void onFailure() {
                            downloading = false;
                            hideLoading();
                            ToastUtils.showToast(R.string.failed_to_load);
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Uses the same monitor as release, so the released check and the
                            // creation of the player cannot interleave with a release.
                            synchronized (VoiceView.this) {
                                downloading = false;
                                hideLoading();
                                if (released) {
                                    return;
                                }
                                if (mediaPlayer == null) {
                                    // Plays the file at cachePath; MediaPlayer.create returns null
                                    // when it cannot open the file, and the state then stays idle.
                                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(file.getAbsolutePath()));
                                    if (mediaPlayer == null) {
                                        return;
                                    }

                                    mediaPlayer.setOnCompletionListener(idleOnCompletion);
                                } else if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                }
                                if (mediaPlayer != null) {
                                    mediaPlayer.start();
                                }

                                // Set only after a successful start, and the controls are
                                // refreshed here as well as by togglePlayback's posted update.
                                playState = STATE_LOADING;
                                updateControls();
                            }
                        }

                        public void onError(Exception e) {
                            downloading = false;
                            hideLoading();
                            ToastUtils.showToast(R.string.failed_to_load);
                        }

                        @Override
                        public void onProgress(long current, long max) {
                        }

                    });

                } else {
                    // A local clip reuses the player that setVoiceData made, if there is one;
                    // otherwise a player is created here.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), uri);
                        if (mediaPlayer == null) {
                            // Returning here skips the posted updateControls, so the controls stay
                            // as they were.
                            return;
                        }

                        mediaPlayer.setOnCompletionListener(idleOnCompletion);
                    } else if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    playState = STATE_LOADING;
                }
                break;
            case STATE_PLAYING:
                // Both branches reach STATE_PAUSED, so the view leaves its playing look even when
                // there is no player.
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    playState = STATE_PAUSED;
                } else {
                    playState = STATE_PAUSED;
                }
                break;
            case STATE_LOADING:
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    playState = STATE_PAUSED;
                } else {
                    playState = STATE_PAUSED;
                }
                break;
            case STATE_PAUSED:
                // Resumes from the paused position; with no player the state still becomes
                // STATE_PLAYING.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                playState = STATE_PLAYING;
                break;
            default:
                break;
        }

        post(new Runnable() {
            @Override
            public void run() {
                updateControls();
            }
        });
    }

    /**
     * After this runs, a pending download's onSuccess returns without playing.
     */
    public synchronized void release() {
        released = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * A null argument is ignored and the previous data kept. A new player is prepared only when
     * replacing data whose url differs and is non-empty, and the old one is released; the first
     * call only stores the data.
     */
    public synchronized void setVoiceData(VoiceData voiceData) {
        if (voiceData == null) {
            return;
        }
        if (voiceData != null && this.voiceData != null && !TextUtils.isEmpty(voiceData.url) && !voiceData.url.equals(this.voiceData.url)) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            playState = STATE_IDLE;
            updateControls();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(idleOnCompletion);
            // Prepares the new url, so a later tap from idle reuses this player instead of
            // creating one.
            prepareSource(voiceData.isLocaleFile, voiceData.url);
        }
        this.voiceData = voiceData;
        // Runs for every non-null argument, including the first, so the time text shows the latest
        // clip's seconds; its view calls mean setVoiceData must run on the UI thread.
        timeText.setText(String.format(getContext().getString(R.string.user_center_voice_view_time), voiceData.getSeconds()));
    }

    /**
     * Expects mediaPlayer to be non-null. Remote urls go through HostUrlCache as in
     * togglePlayback. prepareAsync returns at once, and an IOException from setDataSource releases
     * the player and leaves it null.
     */
    public void prepareSource(boolean isLocaleFile, String url) {
        try {
            //设置数据源
            mediaPlayer.reset();
            if (isLocaleFile) {
                mediaPlayer.setDataSource(url);
            } else {
                mediaPlayer.setDataSource(HostUrlCache.getHeadPicUrl(url));
            }
            mediaPlayer.prepareAsync();//准备
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void showLoading() {
        handler.sendEmptyMessage(1);
    }

    public void hideLoading() {
        handler.sendEmptyMessage(2);
    }
}
