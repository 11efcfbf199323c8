/*
 * Screen for recording, replaying, saving or deleting the user's voice introduction. onCreate
 * reads the stored voice and shows either its playback controls or the empty record state. It then
 * wires the listeners and asks for storage and microphone permission. RecordView reports numbered
 * states to updateUiForState, which switches controls, runs the Chronometer and drives
 * progressTicker on handler during playback. When recording ends, finishRecording rejects takes
 * below the configured minimum. Saving builds a local VoiceData from recordDuration and the
 * RecordView file, and finishWithVoice stores it, posts it, uploads it or clears it, then closes
 * with result 2222.
 */
package com.lansanix.pie.zzz.userCenter.eidtprofile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.VoiceData;
import com.lansanix.pie.ui.WaveCircleView;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.MicUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.setting.UserUpdateRequest;
import com.lansanix.pie.zzz.userCenter.record.RecordView;
import com.lansanix.pie.zzz.userCenter.record.VoiceIntroUploadRequest;

import pub.devrel.easypermissions.EasyPermissions;

public class UserSoundRecordingActivity extends BaseActivity {

    private FrameLayout recordParent;      //录音区域
    private TextView tipsText;            //录音区域提示文本
    private RecordView recordView;
    private Chronometer timer;
    private ImageView stateIcon;
    private ImageView againButton;
    private ImageView playButton;
    private ImageView deleteButton;
    private ImageView completeButton;
    private int deleteFlag = 0;

    private VoiceData newVoice = null;

    /**
     * Milliseconds from the timer base to the end of the last take, set by finishRecording even
     * when the take is rejected as too short, and read when saving.
     */
    private long recordDuration; //录音时长
    private ProgressBar progressBar;

    private TextView saveText;

    /**
     * Playback milliseconds counted by progressTicker; set back to 0 whenever playback ends or a
     * new take stops.
     */
    private int playedMillis;
    private VoiceData oldVoice = null;

    /**
     * Created with the activity, so it posts to the main thread, where progressTicker may update
     * progressBar.
     */
    private Handler handler = new Handler();

    private WaveCircleView waveView;


    /**
     * 音频录制权限相关
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * Tags this screen's EasyPermissions request.
     */
    private int requestCode = 0x14;
    /**
     * Only set on the pre-M branch, from the MicUtils check.
     */
    private boolean permissionGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sound_recor_ding);

        oldVoice = PiE.Companion.getUser().getVoiceData();

        initViews();
        showExistingVoice();

        bindListeners();
        // From M on, missing permissions are requested at runtime. Below M the manifest grants
        // them, so only the mic check runs, and a failure just shows a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.request_permission),
                        R.string.confirm, R.string.cancel, requestCode, permissions);
            }
        } else {
            if (!permissionGranted) {
                if (MicUtils.isMicAvailable()) {
                    permissionGranted = true;
                } else {
                    ToastUtils.show(R.string.voice_permissions);
                }
            }
        }

    }

    /**
     * Gates progressTicker: true in states 3 and 6, false in 5.
     */
    private boolean isPlaying = false;
    /**
     * Reposts itself every 100 ms for as long as it is posted, but adds to the progress only while
     * isPlaying. This keeps playedMillis in milliseconds, like the durations given to
     * progressBar. A pause only freezes the count, while stopping removes the ticker.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying) {
                playedMillis += 100;
                progressBar.setProgress(playedMillis);
            }
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Runs an 80 ms animation on recordParent that keeps its last frame, so zoom_in at record
     * start and zoom_out at stop leave the area in the animation's end state.
     */
    private synchronized void applyAnimation(int res) {
        Animation clickAnimation = AnimationUtils.loadAnimation(this, res);
        clickAnimation.setDuration(80);
        clickAnimation.setFillAfter(true);
        recordParent.startAnimation(clickAnimation);
    }

    /**
     * The voice is set on the user and posted on the bus before either request is created. A null
     * or empty url clears the user attribute through UserUpdateRequest; otherwise a
     * VoiceIntroUploadRequest is created with no callback.
     */
    private void finishWithVoice(VoiceData voiceData) {
        PiE.Companion.getUser().setVoiceData(voiceData);
        EventBusUtils.post(voiceData);
        if(TextUtils.isEmpty(voiceData.url)) {
            new UserUpdateRequest().clearUserAttr();
        } else {
            new VoiceIntroUploadRequest(voiceData,null);
        }
        ToastUtils.show(R.string.success);
        setResult(2222, new Intent());
        finish();
    }

    // Updates the recording and playback controls for the RecordView state
    private void updateUiForState(final int state) {
        switch (state) {
            // Idle: show the prompt and record control, hide playback controls, and zero both the
            // bar and the played count.
            case 0:
                tipsText.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                recordView.setVisibility(View.VISIBLE);
                againButton.setVisibility(View.GONE);
                timer.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                completeButton.setVisibility(View.GONE);
                recordParent.setBackgroundResource(R.drawable.icon_record_speak_bg_default);
                progressBar.setProgress(0);
                playedMillis = 0;
                break;
            // Recording started: the timer base is set to now, so finishRecording can measure the
            // take as elapsed time minus timer.getBase().
            case 1:
                waveView.start();
                applyAnimation(R.anim.zoom_in);
                timer.setVisibility(View.VISIBLE);
                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();
                tipsText.setVisibility(View.GONE);
                break;
            // Recording stopped: enables save, sets the bar to the take's elapsed milliseconds,
            // removes any ticker and resets the count, then finishRecording checks the minimum
            // length.
            case 2:
                applyAnimation(R.anim.zoom_out);
                waveView.stop();
                againButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                completeButton.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.GONE);
                saveText.setEnabled(true);
                saveText.setTextColor(getResources().getColor(R.color.color_domain));
                saveText.setTypeface(null, Typeface.BOLD);
                timer.stop();
                progressBar.setProgress((int) (SystemClock.elapsedRealtime() - timer.getBase()));
                recordParent.setBackgroundResource(R.drawable.icon_record_listen_bg_default);
                handler.removeCallbacks(progressTicker);
                playedMillis = 0;
                finishRecording();
                break;
            // Playback started: the ticker is posted to run at once and then every 100 ms.
            case 3:
                playButton.setBackgroundResource(R.drawable.icon_record_pause_default);
                isPlaying = true;
                handler.post(progressTicker);
                break;
            // 4 and 7 end playback: the ticker is removed and the count reset, so the next play
            // counts from 0.
            case 4:
            case 7:
                playButton.setBackgroundResource(R.drawable.icon_record_listen_default);
                handler.removeCallbacks(progressTicker);
                playedMillis = 0;
                break;
            // Pause only clears isPlaying; the ticker keeps reposting and stops adding until state
            // 6.
            case 5:
                playButton.setBackgroundResource(R.drawable.icon_record_listen_default);
                isPlaying = false;
                break;
            // Resume sets isPlaying again, so the still-posted ticker carries on from
            // playedMillis.
            case 6:
                playButton.setBackgroundResource(R.drawable.icon_record_pause_default);
                isPlaying = true;
                break;
        }
    }

    private void initViews() {

        recordParent = findViewById(R.id.record_view_parent);
        tipsText = findViewById(R.id.text_record_tips);
        recordView = findViewById(R.id.record_view);

        timer = findViewById(R.id.record_timer);
        stateIcon = findViewById(R.id.img_record_state);
        againButton = findViewById(R.id.img_record_again);
        playButton = findViewById(R.id.img_record_play);
        completeButton = findViewById(R.id.img_record_complete);
        deleteButton = findViewById(R.id.img_record_delete);

        progressBar = (ProgressBar) findViewById(R.id.sound_loading);
        saveText = findViewById(R.id.tv_sound_recording_right);

        // Shows the chronometer text followed by a space.
        timer.setFormat("%s ");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        waveView = findViewById(R.id.wave_circle_view);
        waveView.setInitialRadius(110);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.parseColor("#FFC5DC"));
        waveView.setInterpolator(new LinearOutSlowInInterpolator());

        //设置录音状态监听
        recordView.setOnRecordViewStateChange(new RecordView.OnRecordViewStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                updateUiForState(state);
            }
        });
    }

    private void showExistingVoice() {

        // A stored voice with a non-empty url gets the playback layout. Its duration is shown as
        // minutes and seconds and used as the bar's progress, and the record control is hidden.
        if (oldVoice != null && !oldVoice.url.equals("")) {
            timer.setText(DateTimeHelper.formatMinutesSeconds(oldVoice.duration) + "");
            progressBar.setProgress((int) oldVoice.duration);
            deleteButton.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.GONE);
            timer.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            recordParent.setBackgroundResource(R.drawable.icon_record_listen_bg_default);
            tipsText.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.GONE);
        } else {
            againButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
            timer.setVisibility(View.GONE);
            stateIcon.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            recordParent.setBackgroundResource(R.drawable.icon_record_speak_bg_default);
        }
    }

    //绑定事件
    private void bindListeners() {

        // When RecordView's time limit fires, the bar shows the duration it reports.
        recordView.setOnTimeOutListener(new RecordView.OnTimeOutListener() {
            @Override
            public void onTimeOut(int currentDuration) {
                progressBar.setProgress(currentDuration);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the action by RecordView state. A recorded or finished local take (2, 4)
                // plays from the start, playing or resumed (3, 6) pauses, and paused (5) resumes.
                // Any other state plays oldVoice.url.
                switch (recordView.getCurrentState()) {
                    case 2:
                    case 4:
                        recordView.playLocalVoice();
                        break;
                    case 3:
                    case 6:
                        recordView.pausePlayback();
                        break;
                    case 5:
                        recordView.resumePlayback();
                        break;
                    default:
                        recordView.playVoice(oldVoice.url);
                        break;
                }
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the voice from recordDuration cast to int and RecordView's file path, the
                // same as the save button does.
                newVoice = VoiceData.locale((int) recordDuration, recordView.getVoicePath());
                finishWithVoice(newVoice);
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newVoice = VoiceData.locale((int) recordDuration, recordView.getVoicePath());
                finishWithVoice(newVoice);
            }
        });

        againButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRecord();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button does nothing. The right one enables save in the highlight
                // colour, hides delete, frees RecordView and resets for a new take.
                DialogUtils.showConfirmDialogWithUi(UserSoundRecordingActivity.this, getString(R.string.group_delete_speech), getString(R.string.cancel), new TwoButtonDialog.LeftClickListener() {
                    @Override
                    public void onClick() {
                        // do nothing
                    }
                }, getString(R.string.delete), new TwoButtonDialog.RightClickListener() {
                    @Override
                    public void onClick() {
                        deleteFlag = 1;
                        saveText.setEnabled(true);
                        saveText.setTextColor(getResources().getColor(R.color.color_FFFF1973));
                        deleteButton.setVisibility(View.GONE);
                        recordView.release();
                        resetRecord();
                    }
                }, false, false);
            }
        });
    }

    private void resetRecord() {
        timer.setBase(SystemClock.elapsedRealtime());
        recordView.resetRecord();
    }

    private void finishRecording() {
        // The resource is in seconds. With a value of 2, the minimum is 2000 ms, so a 1500 ms take
        // is reset with a toast and a 2500 ms take calls refresh.
        int minDuration = getResources().getInteger(R.integer.group_voice_record_min) * 1000;
        recordDuration = SystemClock.elapsedRealtime() - timer.getBase();
        if (recordDuration < minDuration) {
            resetRecord();
            ToastUtils.show(R.string.dialog_record_time_too_short);
        } else {
            recordView.refresh();
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();

        recordView.release();
        if (handler != null) {
            handler.removeCallbacks(progressTicker);
            handler = null;
        }
    }

}
