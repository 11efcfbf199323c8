/*
 * Plays one group voice clip and shows its length, cycling on each tap from idle to playing,
 * paused and resumed. A tap runs togglePlayback on a new thread, and togglePlayback, setAudioData,
 * releasePlayer and the download's onSuccess all synchronize on the view, so their bodies do not
 * run at once. Clips whose URI does not start with http play at once through MediaPlayer.create,
 * while http clips are first downloaded into a cache file. UI work reaches the main thread through
 * post() or uiHandler, and a finished clip returns the state to idle.
 */
package com.lansanix.pie.zzz.group.customView;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.lansanix.pie.jsonbean.GroupAudioDataBean;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.util.files.CacheDirUtil;

import java.io.File;

public class GroupVoiceView extends FrameLayout {

    private TextView timeView;
    private LottieAnimationView clickAnimView;
    private GroupAudioDataBean audioData;
    private MediaPlayer player;
    private ImageView controlView;
    private View progressBarView;
    /**
     * Target path of the download, recomputed on every start from idle.
     */
    private String localPath;
    public GroupVoiceView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public GroupVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GroupVoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GroupVoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Returns a fixed file path under cacheDirPath. It makes the directory with mkdir, one level
     * only, if it is missing, and deletes any earlier file so the download writes fresh. The name
     * is appended without a separator, so cacheDirPath must end with one.
     */
    private String prepareLocalFile(String cacheDirPath) {
        File cacheFile = new File(cacheDirPath);
        if (!cacheFile.exists())
            try {
                cacheFile.mkdir();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        String uriStr = cacheDirPath + "groupprofile.aac";
        File file = new File(uriStr);
        if (file.exists()) {
            file.delete();
        }
        return uriStr;
    }
    CircularProgressDrawable loadingDrawable;

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_center_voice_new, this);
        controlView = rootView.findViewById(R.id.voice_view_controll);
        timeView = rootView.findViewById(R.id.voice_view_time);
        clickAnimView = rootView.findViewById(R.id.lav_voice_click);
        progressBarView = rootView.findViewById(R.id.progress_bar_voice);
        // The spinner is drawn as progressBarView's background and is started and stopped only
        // through uiHandler.
        loadingDrawable = new CircularProgressDrawable(getContext());
        loadingDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        loadingDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        progressBarView.setBackground(loadingDrawable);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each accepted tap starts a new thread that calls togglePlayback; taps for which
                // ClickUtils.canClick() returns false do nothing.
                if (ClickUtils.canClick()) new Thread(new PlayRunnable()).start();
            }
        });
        // Shows 0 until setAudioData supplies the clip's seconds.
        timeView.setText(String.format(getContext().getString(R.string.user_center_voice_view_time), 0));
    }

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that constructs the
     * view, which lets download callbacks start (what 1) and stop (what 2) the spinner there.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// start loading
                    loadingDrawable.start();
                    break;
                case 2:
                    loadingDrawable.stop();
                    break;
            }
        }
    };

    final int STATE_IDLE = 0;
    final int STATE_START = 1;
    final int STATE_PAUSED = 2;
    final int STATE_RESUME = 3;
    /**
     * Volatile because taps change it on worker threads while updateControls reads it on the main
     * thread. IDLE goes to START, START and RESUME both go to PAUSED, and PAUSED goes to RESUME.
     */
    volatile int state = STATE_IDLE;

    /**
     * Shows the time label for IDLE and PAUSED and the control icon for START and RESUME.
     * INVISIBLE keeps the label's space so the layout does not shift, and PAUSED also cancels and
     * hides the click animation.
     */
    private void updateControls() {

        switch (state) {
            case STATE_IDLE:
                controlView.setVisibility(GONE);
                timeView.setVisibility(VISIBLE);
                break;
            case STATE_START:
                timeView.setVisibility(INVISIBLE);
                controlView.setVisibility(VISIBLE);
                break;
            case STATE_PAUSED:
                controlView.setVisibility(GONE);
                timeView.setVisibility(VISIBLE);
                clickAnimView.cancelAnimation();
                clickAnimView.setVisibility(GONE);
                break;
            case STATE_RESUME:
                timeView.setVisibility(INVISIBLE);
                controlView.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Set by releasePlayer and checked only when a download finishes, so a clip that arrives after
     * release is not played.
     */
    private boolean cancelled = false;
    /**
     * Written from download callbacks and read by togglePlayback; while true, a tap cannot start a
     * second download.
     */
    private volatile boolean downloading = false;
    private String cacheDir = CacheDirUtil.getCacheDir();

    /**
     * Shared by every player this view creates; it posts to the main thread and resets the state
     * to IDLE under the view lock, so the next tap takes the start path again.
     */
    private final MediaPlayer.OnCompletionListener idleOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            post(new Runnable() {
                @Override
                public void run() {
                    synchronized (GroupVoiceView.this) {
                        state = STATE_IDLE;
                        updateControls();
                    }
                }
            });
        }
    };

    private synchronized void togglePlayback() {

        switch (state) {
            case STATE_IDLE: // start playback
                // With no clip or an empty URL, the tap only reposts the current controls.
                if (audioData == null || TextUtils.isEmpty(audioData.url)) {
                    break;
                }
                if (downloading) break;
                Uri uri;
                if (audioData.isLocaleFile) {
                    uri = Uri.fromFile(new File(audioData.url));
                } else {
                    // HostUrlCache turns remote names into full URLs, while a local file becomes a
                    // file URI, which never starts with http.
                    uri = Uri.parse(HostUrlCache.getHeadPicUrl(audioData.url));
                }
                // Runs for local clips too, so the cached download file is deleted on every start
                // from idle.
                localPath = prepareLocalFile(cacheDir);

                // local files are played directly, remote ones are downloaded first
                if (!uri.toString().startsWith("http")) {
                    if (player == null) {
                        player = MediaPlayer.create(getContext(), uri);
                        // If the player cannot be created, the method returns before the post at
                        // the end, so the state stays IDLE and the controls do not change.
                        if (player == null) return;
                        player.setOnCompletionListener(idleOnCompletion);
                    } else {
                        if (player.isPlaying()) {
                            player.stop();
                            player.reset();
                        }
                    }
                    // An existing player whose clip has finished is started again, and MediaPlayer
                    // restarts a completed clip from the beginning.
                    if (player != null) player.start();
                    state = STATE_START;
                    break;
                }
                // The state stays idle until onSuccess runs, and downloading makes a tap during the
                // download do nothing.
                downloading = true;
                startLoading();
                // The file lands at localPath; every outcome clears downloading, and both failure
                // callbacks stop the spinner and show failed_to_load with the state left IDLE.
                HttpManager.request(uri.toString(), localPath, getContext(),
                        new RequestCallback() {
                            @Override
                            public void onFailure() {
                                downloading = false;
                                stopLoading();
                                ToastUtils.showToast(R.string.failed_to_load);
                            }

                            @Override
                            public void onProgress(long current, long max) {
                            }

                            @Override
                            public void onSuccess(File file) {
                                synchronized (GroupVoiceView.this) {
                                    downloading = false;
                                    // After releasePlayer this returns here, so no new player is
                                    // made for the released view.
                                    if (cancelled) return;
                                    stopLoading();
                                    if (player == null) {
                                        // Plays from the downloaded file; updateControls is called
                                        // directly here as well as through the post togglePlayback
                                        // already queued.
                                        player = MediaPlayer.create(getContext(), Uri.parse(file.getAbsolutePath()));
                                        if (player == null) return;
                                        player.setOnCompletionListener(idleOnCompletion);
                                    } else {
                                        if (player.isPlaying()) {
                                            player.stop();
                                            player.reset();
                                        }
                                    }
                                    if (player != null) player.start();
                                    state = STATE_START;
                                    updateControls();
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                downloading = false;
                                stopLoading();
                                ToastUtils.showToast(R.string.failed_to_load);
                            }
                        });
                break;
            // pause keeps the playback position, so the following tap, in PAUSED, resumes where
            // the clip stopped.
            case STATE_START: // pause playback
                if (player != null) {
                    player.pause();
                }
                state = STATE_PAUSED;
                break;
            case STATE_PAUSED: // resume playback
                if (player != null) player.start();
                state = STATE_RESUME;
                break;
            case STATE_RESUME: // pause playback
                if (player != null) {
                    player.pause();
                }
                state = STATE_PAUSED;
                break;
        }
        // Queued by every branch that reaches the end, including the download start, where the
        // state is still IDLE.
        post(new Runnable() {
            @Override
            public void run() {
                updateControls();
            }
        });
    }

    /**
     * Frees the player and marks the view cancelled; state is left as it was.
     */
    public synchronized void releasePlayer() {
        cancelled = true;
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * A null argument is ignored. A new local player is built only when a previous clip exists and the
     * URL differs, so the first call creates no player. The time label shows getSeconds() of the
     * new data.
     */
    public synchronized void setAudioData(GroupAudioDataBean audioData) {
        if (audioData == null) return;

        // A remote clip gets no player here and is downloaded on the next tap from IDLE.
        if (audioData != null && this.audioData != null && !TextUtils.isEmpty(audioData.url) && !audioData.url.equals(this.audioData.url)) {
            Uri uri;
            if (audioData.isLocaleFile) {
                uri = Uri.fromFile(new File(audioData.url));
            } else {
                uri = Uri.parse(HostUrlCache.getHeadPicUrl(audioData.url));
            }
            if (player != null) {
                player.release();
                player = null;
            }
            // Resetting to IDLE makes the next tap take the start path for the new clip rather
            // than pause or resume the old one.
            state = STATE_IDLE;
            updateControls();
            if (audioData.isLocaleFile) {
                player = MediaPlayer.create(getContext(), uri);
                if (player != null) player.setOnCompletionListener(idleOnCompletion);
            }
        }
        this.audioData = audioData;
        timeView.setText(String.format(getContext().getString(R.string.user_center_voice_view_time), audioData.getSeconds()));
    }

    /**
     * Lets a tap run togglePlayback on a worker thread; that method's lock orders it with the
     * download callback, setAudioData and releasePlayer.
     */
    class PlayRunnable implements Runnable {
        @Override
        public void run() {
            togglePlayback();
        }
    }

    /**
     * Both may be called from any thread; uiHandler delivers the message on its own Looper.
     */
    public void startLoading() {
        uiHandler.sendEmptyMessage(1);
    }
    public void stopLoading() {
        uiHandler.sendEmptyMessage(2);
    }

}
