/*
 * Lets the user record, play back, redo or delete a voice introduction for a group, then sends it
 * to the server with the group name. onCreate reads the extras, then findViews, initStateViews and
 * initListeners run in that order because the later two use the view fields set by findViews.
 * GroupRecordView reports integer states through a listener into updateUiForState, which drives
 * view visibility, the chronometer and a 100 ms progress ticker. The complete, right-hand and
 * delete actions set newAudioData and operationType before submitUpdate sends a
 * GroupUpdateRequest. On a response with data, that method saves a GroupInfo, posts an event,
 * returns result 2222 and finishes.
 */
package com.lansanix.pie.zzz.group;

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
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.GroupAudioDataBean;
import com.lansanix.pie.jsonbean.GroupInfoBean;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.requests.group.GroupUpdateRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.WaveCircleView;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.MicUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.lansanix.pie.zzz.group.groupRecording.GroupRecordView;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class SoundRecordingActivity extends BaseActivity {
    private FrameLayout recordViewParent;
    private ImageView deleteImage;
    private WaveCircleView waveCircleView;

    private ImageView completeImage;
    private GroupRecordView recordView;
    private ImageView playImage;
    private ImageView againImage;
    private Chronometer timer;

    private TextView tipsText;
    private ProgressBar loadingProgress;
    private TextView rightButton;
    private ImageView recordStateImage;

    private String audioUrl;
    private String groupId;
    private String groupName;

    /**
     * Passed to GroupUpdateRequest as 0 or 1. It becomes 1 when the record view has no voice path
     * or a delete is confirmed, and 0 otherwise. checkRecordTime also reads it to decide whether
     * the right button stays enabled.
     */
    private int operationType = 0;

    /**
     * Built from the local recording when the user submits. audioData instead holds the existing
     * audio parsed from the incoming JSON extra, whose url is played by the default branch of the
     * play click.
     */
    private GroupAudioDataBean newAudioData = null;
    private GroupAudioDataBean audioData = null;

    /**
     * These are requested only on API 23 and later. permissionGranted is set only on older
     * versions, after the microphone probe in onCreate.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private int permissionRequestCode = 20;
    private boolean permissionGranted = false;

    /**
     * Length in milliseconds of the last finished recording, measured from the chronometer base in
     * checkRecordTime.
     */
    private long recordDuration;//录音所の时间
    //播放进度条
    private Handler handler = new Handler();
    /**
     * Gates the ticker. While false, the runnable keeps reposting itself but stops advancing
     * playedMillis.
     */
    private boolean playing = false;
    private int playedMillis;
    /**
     * Reposts itself every 100 ms and adds 100 to playedMillis on each tick while playing. For
     * example, 3 s of playback is 30 ticks, so the progress becomes 3000. It stops only when
     * removed in states 2, 4 and 7 or in onDestroy.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                playedMillis += 100;
                loadingProgress.setProgress(playedMillis);
            }
            handler.postDelayed(progressRunnable, 100);
        }
    };

    /**
     * The 80 ms zoom keeps its end scale because of setFillAfter, so the parent stays enlarged
     * until the next animation.
     */
    private synchronized void playAnimation(int animRes) {
        Animation animation = AnimationUtils.loadAnimation(this, animRes);
        animation.setDuration(80);
        animation.setFillAfter(true);
        recordViewParent.startAnimation(animation);
    }

    //统一管理界面状态
    private void updateUiForState(int state) {
        // Each state value comes from GroupRecordView. The cases below only adjust this screen and
        // the ticker.
        switch (state) {
            // Returns to the idle layout: record prompt visible, playback controls hidden,
            // progress and played time cleared.
            case 0:
                tipsText.setVisibility(View.VISIBLE);
                recordStateImage.setVisibility(View.VISIBLE);
                recordView.setVisibility(View.VISIBLE);
                againImage.setVisibility(View.GONE);
                timer.setVisibility(View.GONE);
                playImage.setVisibility(View.GONE);
                completeImage.setVisibility(View.GONE);
                recordViewParent.setBackgroundResource(R.drawable.icon_record_speak_bg_default);
                loadingProgress.setProgress(0);
                playedMillis = 0;
                break;
            case 1:
                waveCircleView.start();
                playAnimation(R.anim.zoom_in);
                timer.setVisibility(View.VISIBLE);
                // Resetting the base makes the chronometer, and later checkRecordTime, measure
                // from the moment this state arrives.
                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();
                tipsText.setVisibility(View.GONE);
                break;
            case 2:
                playAnimation(R.anim.zoom_out);
                waveCircleView.stop();
                againImage.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
                playImage.setBackgroundResource(R.drawable.icon_record_listen_default);
                completeImage.setVisibility(View.VISIBLE);
                recordStateImage.setVisibility(View.GONE);
                timer.stop();
                // Fills the bar to the recorded length in milliseconds. For example, a 5 s
                // recording gives 5000, the same unit the ticker counts in.
                loadingProgress.setProgress((int) (SystemClock.elapsedRealtime() - timer.getBase()));
                recordViewParent.setBackgroundResource(R.drawable.icon_record_listen_bg_default);
                // Stops any running ticker so playback progress starts from zero next time.
                handler.removeCallbacks(progressRunnable);
                playedMillis = 0;
                // Must run after timer.stop and before any other base reset, since it derives
                // recordDuration from the current chronometer base.
                checkRecordTime();
                break;
            case 3:
                playImage.setBackgroundResource(R.drawable.icon_record_pause_default);
                playing = true;
                handler.post(progressRunnable);
                break;
            case 4:
            // States 4 and 7 share this handling: the listen icon comes back and the ticker is
            // removed. playing is left as it was, but with no ticker posted it has no effect.
            case 7:
                playImage.setBackgroundResource(R.drawable.icon_record_listen_default);
                handler.removeCallbacks(progressRunnable);
                playedMillis = 0;
                break;
            case 5:
                playImage.setBackgroundResource(R.drawable.icon_record_listen_default);
                // Only clears the flag. The ticker stays posted, so the progress freezes at the
                // current playedMillis.
                playing = false;
                break;
            case 6:
                playImage.setBackgroundResource(R.drawable.icon_record_pause_default);
                // Sets the flag again, so the ticker still posted from state 3 continues counting
                // from where it paused.
                playing = true;
                break;
        }
    }

    //找控件
    private void findViews() {
        recordViewParent = (FrameLayout) findViewById(R.id.record_view_parent);
        againImage = (ImageView) findViewById(R.id.img_record_again);
        playImage = (ImageView) findViewById(R.id.img_record_play);
        recordView = (GroupRecordView) findViewById(R.id.record_view);
        deleteImage = (ImageView) findViewById(R.id.img_record_delete);
        completeImage = (ImageView) findViewById(R.id.img_record_complete);
        tipsText = (TextView) findViewById(R.id.text_record_tips);
        timer = (Chronometer) findViewById(R.id.record_timer);
        loadingProgress = (ProgressBar) findViewById(R.id.sound_loading);
        rightButton = (TextView) findViewById(R.id.tv_sound_recording_right);
        recordStateImage = (ImageView) findViewById(R.id.img_record_state);

        // The format appends a trailing space to the elapsed time shown.
        timer.setFormat("%s ");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置波的样式
        waveCircleView = (WaveCircleView) findViewById(R.id.wave_circle_view);
        // Styles the ripple that waveCircleView.start draws during recording.
        waveCircleView.setInitialRadius(110);
        waveCircleView.setStyle(Paint.Style.FILL);
        waveCircleView.setColor(Color.parseColor("#FFC5DC"));
        waveCircleView.setInterpolator(new LinearOutSlowInInterpolator());
        //使用自定义的接口
        recordView.setOnRecordViewStateChange(new GroupRecordView.OnRecordViewStateChangeListener() {
            @Override
            public void onStateChanged(int state) {//改变状态更新UI
                updateUiForState(state);
            }
        });
    }

    //初始化不同状态的界面
    private void initStateViews() {
        // An existing introduction arrives as JSON. Its duration fills the timer text and the
        // progress, and the delete button is shown instead of the complete button.
        if (audioUrl != null && !audioUrl.equals("")) { //如果第一次传过来的录音url不为空
            audioData = JsonUtils.parseJsonObjectAs(audioUrl, GroupAudioDataBean.class);//解析出来
            timer.setText(DateTimeHelper.formatMinutesSeconds(audioData.duration) + "");
            loadingProgress.setProgress((int) audioData.duration);
            deleteImage.setVisibility(View.VISIBLE);
            completeImage.setVisibility(View.GONE);
            timer.setVisibility(View.VISIBLE);
            recordStateImage.setVisibility(View.GONE);
            recordViewParent.setBackgroundResource(R.drawable.icon_record_listen_bg_default);
            tipsText.setVisibility(View.GONE);
            playImage.setVisibility(View.VISIBLE);
        } else {
            againImage.setVisibility(View.GONE);
            deleteImage.setVisibility(View.GONE);
            completeImage.setVisibility(View.GONE);
            timer.setVisibility(View.GONE);
            recordStateImage.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.GONE);
            recordViewParent.setBackgroundResource(R.drawable.icon_record_speak_bg_default);
        }
    }

    //设置监听
    private void initListeners() {//播放，完成，右上角完成，重录，删除
        // During recording, the record view pushes its progress here, and the value is written
        // straight to the bar.
        recordView.setOnTimeOutListener(new GroupRecordView.OnTimeOutListener() {
            @Override
            public void onTimeOut(int progress) {
                loadingProgress.setProgress(progress);
            }
        });
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("+++zzz+++", "onClick: 点击了");
                // In states 2 and 4, playback of the new recording starts. In 3 and 6 it pauses,
                // and in 5 it resumes.
                switch (recordView.getCurrentState()) {//根据当前状态播放，暂停，继续播放
                    case 2:
                    case 4:
                        recordView.startPlayingRecorded();
                        break;
                    case 3:
                    case 6:
                        recordView.pausePlayback();
                        break;
                    case 5:
                        recordView.resumePlayback();
                        break;
                    default:
                        // Any other state, such as before anything has been recorded, plays the
                        // server-side audio parsed in initStateViews.
                        recordView.startPlaying(audioData.url);
                        break;
                }
            }
        });

        completeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//完成按钮
                // Captures the measured duration and local voice path at the moment of the tap,
                // then sets operationType to 1 if the path is empty.
                newAudioData = GroupAudioDataBean.locale((int) recordDuration, recordView.getVoicePath());
                operationType = recordView.getVoicePath().equals("") ? 1 : 0;
                submitUpdate();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newAudioData = GroupAudioDataBean.locale((int) recordDuration, recordView.getVoicePath());
                // Same as the complete button, except that the empty check reads the url of the
                // bean just built.
                operationType = newAudioData.url.equals("") ? 1 : 0;
                submitUpdate();
            }
        });

        againImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//重试
                // The recorder is released before the reset so the next recording starts from a
                // clean record view.
                recordView.release();
                resetRecording();
            }
        });

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showConfirmDialogWithUi(SoundRecordingActivity.this,
                        getString(R.string.group_delete_speech),
                        getString(R.string.cancel),
                        new TwoButtonDialog.LeftClickListener() {
                            @Override
                            public void onClick() {
                            }
                        },
                        getString(R.string.delete),
                        new TwoButtonDialog.RightClickListener() {
                            @Override
                            public void onClick() {
                                // Confirming a delete marks the request as type 1 and enables the
                                // right button. This lets the user submit the removal without
                                // recording anything new.
                                operationType = 1;
                                rightButton.setEnabled(true);
                                rightButton.setTextColor(getResources().getColor(R.color.color_domain));
                                deleteImage.setVisibility(View.GONE);
                                recordView.release();
                                resetRecording();
                            }
                        }, false, false);
            }
        });
    }

    //提交更新
    private void submitUpdate() {
        // The progress indicator is hidden again in every callback path. The group name is sent
        // under the key "1" together with the audio bean and operationType.
        showActivityProgress();
        Map<String, Object> data = new HashMap<>();
        data.put("1", groupName);
        new GroupUpdateRequest(groupId, data, newAudioData, operationType, new BaseHttpCallback() {
            public void handleSuccess(BaseResponse<GroupInfoBean> baseResponse) {
                hideActivityProgress();
                // When the response carries no data, the progress is hidden but the screen stays
                // open with no message.
                if (baseResponse.dataInfo != null) {
                    Intent intent = new Intent();
                    // The caller receives the audio URL returned by the server under
                    // SOUND_GROUP_AUDIO, along with result code 2222.
                    intent.putExtra("SOUND_GROUP_AUDIO", baseResponse.dataInfo.getAudioIntroduceUrl());
                    GroupInfo info = new GroupInfo();
                    info.setGroupPic(baseResponse.dataInfo.getGroupImgUrl());
                    info.setGroupName(baseResponse.dataInfo.getGroupName());
                    info.setContent(baseResponse.dataInfo.getDescription());
                    // The local GroupInfo is rebuilt from the response plus the current user id,
                    // so the stored copy matches what the server now holds.
                    info.setSelfUid(PiE.Companion.getUser().getUserId());
                    info.setHostId(baseResponse.dataInfo.getUserId());
                    try {
                        // The server's group id is a string. If it does not parse as a long, the
                        // exception is swallowed and the id is left unset before saving.
                        info.setGroupId(Long.valueOf(baseResponse.dataInfo.getGroupId()));
                    } catch (Exception e) {
                    }
                    GroupManager.getInstance().saveGroupInfo(info);
                    // Other screens listening on the event bus get the new audio URL as a
                    // TextItem.
                    EventBusUtils.post(new TextItem(baseResponse.dataInfo.getAudioIntroduceUrl()));
                    setResult(2222, intent);
                    finish();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                hideActivityProgress();
                ToastUtils.show(R.string.request_failed_try_again);
                Log.e("+++zzz+++", "onFailed: " + errorCode);
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                hideActivityProgress();
                Log.e("+++zzz+++", "onException: " + httpResponse.getCode());
                ToastUtils.show(R.string.request_failed_try_again);
            }

            @Override
            public void onSuccess(Object o) {
                // Responses are delivered here untyped. The cast hands them to handleSuccess,
                // which expects a GroupInfoBean payload.
                handleSuccess((BaseResponse) o);
            }
        });
    }

    //重新录音
    private void resetRecording() {
        // Moves the chronometer base to now, so a later duration is not counted from the discarded
        // attempt.
        timer.setBase(SystemClock.elapsedRealtime());
        recordView.resetRecording();
    }

    //录音时间太短则重录
    private void checkRecordTime() {
        // The minimum is stored in seconds and converted to milliseconds. For example, if the
        // resource were 3, a 2500 ms recording would fall below 3000 and be rejected.
        int minimumRecordDuration = 1000 * getResources().getInteger(R.integer.group_voice_record_min);
        recordDuration = SystemClock.elapsedRealtime() - timer.getBase();

        if (recordDuration < minimumRecordDuration) {
            resetRecording();
            // After a too-short take, the right button is enabled only if a delete is pending,
            // because that case has something to submit.
            rightButton.setEnabled(operationType == 1);
            ToastUtils.show(R.string.dialog_record_time_too_short);
        } else {
            rightButton.setEnabled(true);
            rightButton.setTextColor(getResources().getColor(R.color.color_domain));
            rightButton.setTypeface(null, Typeface.BOLD);
            // A long enough take enables and bolds the right button, then lets the record view
            // refresh for playback.
            recordView.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initStateViews, since audioUrl decides which initial
        // layout is shown.
        setContentView(R.layout.activity_sound_recording);

        Intent intent = getIntent();
        audioUrl = intent.getStringExtra("CONTEXT_AUDIO");
        groupId = intent.getStringExtra("CONTEXT_GROUP_ID");
        groupName = intent.getStringExtra("CONTEXT_GROUP_NAME");

        findViews();//找控件
        initStateViews();//初始化界面
        initListeners(); //设置监听
        // On API 23 and later, storage and record-audio permissions are asked for at runtime when
        // missing. Older versions instead probe whether the microphone can be used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//检查是否有读写sd卡和录音权限
            //写入SDCARD 录音权限
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.request_permission),
                        R.string.confirm,
                        R.string.cancel,
                        permissionRequestCode, permissions);
            }
        } else {
            if (!permissionGranted) {
                if (MicUtils.isMicAvailable())
                    permissionGranted = true;
                else
                    ToastUtils.show(R.string.voice_permissions);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is released and the self-reposting ticker removed before the handler is
        // cleared, so no tick runs after the activity is gone.
        recordView.release();
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
            handler = null;
        }
    }
}
