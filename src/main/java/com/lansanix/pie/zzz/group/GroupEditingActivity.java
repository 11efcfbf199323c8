/*
 * Screen for editing a group's picture, name, introduction and audio introduction, started by
 * start with request code 3001. onCreate reads the current values from the intent extras, bindData
 * shows them, and bindListeners links each row to a child activity. The edits come back through
 * onActivityResult, which updates the views and the picChanged, nameChanged and introChanged
 * flags, and updateSaveButton enables saving only when one of those flags is set. Saving sends the
 * name, a changed introduction and any chosen picture path in a GroupUpdateRequest. On success the
 * returned group is written to GroupManager and handed back to the caller with result code 3002
 * before the screen finishes.
 */
package com.lansanix.pie.zzz.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.GroupAudioDataBean;
import com.lansanix.pie.jsonbean.GroupInfoBean;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.requests.group.GroupUpdateRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.group.customView.GroupVoiceView;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.lansanix.pie.login.ImageGridActivity;
import com.lansanix.sdk.imageload.ImageLoad;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GroupEditingActivity extends BaseActivity {
    /**
     * Local file path from the picture picker. It stays null until a picture is chosen and is
     * passed unchanged to GroupUpdateRequest.
     */
    private String newPicPath;
    private TextView nicknameText;
    private TextView introText;
    private TextView voiceHintText;
    private TextView saveButton;
    private GroupVoiceView voiceView;
    private ConstraintLayout nicknameLayout;
    private ConstraintLayout introLayout;
    private ConstraintLayout audioLayout;
    private ImageView picChoiceIcon;
    private ImageView picView;
    /**
     * Extra gate in updateSaveButton: while false, save stays disabled even when changes are
     * pending.
     */
    private boolean enabled = true;
    private GroupAudioDataBean audioData = null;
    /**
     * Values as received from the intent. groupName and groupIntro are never changed and serve as
     * the baseline for the changed flags, while audioUrl is replaced by the recording screen's
     * result.
     */
    private String groupId, groupPicUrl, groupName, groupIntro, audioUrl;
    private boolean picChanged = false, nameChanged = false, introChanged = false;
    private int screenWidth;
    /**
     * Returns a new ARGB_8888 bitmap of the same size whose corners, with radius cornerRadius in
     * pixels, are transparent. The input bitmap is only read.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int cornerRadius) {
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();


        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final RectF rectF = new RectF(rect);
        final float roundPx = cornerRadius;

        final int color = 0xff424242;
        final Paint paint = new Paint();

        paint.setAntiAlias(true);
        // The canvas is cleared to transparent first, so pixels outside the rounded rect keep zero
        // alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The mask supplies only alpha, so its gray color never shows in the output.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the mask is opaque. On a 200x200 image with radius
        // 48, the pixel at (0,0) lies outside the rounded corner and stays transparent, while the
        // centre keeps the image color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;

    }

    /**
     * Starts the editor for a result with request code 3001. After a successful save the caller
     * gets result code 3002 with the EDIT_GROUP_* extras. groupAudioIntro is the JSON string that
     * bindData parses.
     */
    public static void start(final String groupId, final String groupPic, final String groupName, final String groupIntro, final String groupAudioIntro, final Activity activity) {
        Intent intent = new Intent(activity, GroupEditingActivity.class);
        intent.putExtra("GROUP_SETTING_ID",groupId);
        intent.putExtra("GROUP_SETTING_PIC",groupPic);
        intent.putExtra("GROUP_SETTING_NAME",groupName);
        intent.putExtra("GROUP_SETTING_INTRODUCE",groupIntro);
        intent.putExtra("GROUP_SETTING_AUDIO",groupAudioIntro);
        activity.startActivityForResult(intent, 3001);
    }

    private void updateSaveButton() {
        // Save is active only when something changed and enabled is true. An audio result sets no
        // flag, so a new recording alone leaves save disabled.
        if((picChanged == true || nameChanged == true || introChanged == true) && enabled){
            saveButton.setEnabled(true);
            saveButton.setTextColor(getResources().getColor(R.color.color_domain));
            saveButton.setTypeface(null, Typeface.BOLD);
        }else{
            saveButton.setEnabled(false);
            saveButton.setTextColor(getResources().getColor(R.color.black_26242323));
            saveButton.setTypeface(null, Typeface.NORMAL);
        }
    }
    private void initViews(){
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Screen width in pixels, used to cap the introduction text at a third of it: on a screen
        // 1080 px wide, at most 360 px.
        screenWidth = outMetrics.widthPixels;
        nicknameLayout = (ConstraintLayout)findViewById(R.id.group_nickname_click);
        introLayout = (ConstraintLayout)findViewById(R.id.group_introduction_click);
        audioLayout = (ConstraintLayout)findViewById(R.id.group_audio_introduction_click);
        voiceHintText = (TextView)findViewById(R.id.tv_voice_view);
        picChoiceIcon = (ImageView)findViewById(R.id.group_edit_choice);
        picView = (ImageView)findViewById(R.id.group_edit_img);
        nicknameText = (TextView)findViewById(R.id.tv_group_nickname);
        introText = (TextView)findViewById(R.id.tv_group_introduction);
        saveButton = (TextView)findViewById(R.id.tv_edit_group_info_right);
        voiceView = (GroupVoiceView)findViewById(R.id.voice_view_group);
        introText.setMaxWidth(screenWidth/3);
    }

    private void bindData(){
        // The group picture is shown with 8 dp rounded corners, with the default avatar as the
        // fallback resource.
        ImageLoad.displayRoundImg(this,picView, HostUrlCache.getHeadPicUrl(groupPicUrl), DensityUtil.dpToPx(8.0F),R.drawable.ic_default_avater );
        nicknameText.setText(groupName);
        introText.setText(groupIntro);
        // audioUrl holds JSON. When it is non-empty it is parsed into GroupAudioDataBean for the
        // voice view, and null or "" shows the hint text instead.
        if(audioUrl != null && !audioUrl.equals("")){
            voiceView.setVisibility(View.VISIBLE);
            audioData = JsonUtils.parseJsonObjectAs(audioUrl, GroupAudioDataBean.class);
            voiceView.setAudioData(audioData);
            voiceHintText.setVisibility(View.GONE);
        }else{
            voiceView.setVisibility(View.GONE);
            voiceHintText.setVisibility(View.VISIBLE);
        }
    }
    private void bindListeners(){
        nicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GroupEditingActivity.this, EditorInputActivity.class);
                // The editor receives IS_CONTEXT 3 and the current name. Its answer comes back as
                // request 1113 and is read in onActivityResult.
                i.putExtra("IS_CONTEXT", 3);
                i.putExtra("CONTEXT_STR", nicknameText.getText().toString());
                startActivityForResult(i, 1113);
            }
        });
        introLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GroupEditingActivity.this, EditorInputActivity.class);
                // Same editor with IS_CONTEXT 4 for the introduction, answered as request 1114.
                i.putExtra("IS_CONTEXT", 4);
                i.putExtra("CONTEXT_STR", introText.getText().toString());
                startActivityForResult(i, 1114);
            }
        });
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GroupEditingActivity.this, SoundRecordingActivity.class);
                // The current audioUrl is passed in, so after one recording a second visit gets
                // the latest value stored in onActivityResult.
                i.putExtra("CONTEXT_AUDIO", audioUrl);
                i.putExtra("CONTEXT_GROUP_ID", groupId);
                i.putExtra("CONTEXT_GROUP_NAME", groupName);
                startActivityForResult(i, 2221);
            }
        });
        // Both the small choice icon and the picture itself open the same picker with request
        // 2001.
        picChoiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GroupEditingActivity.this, ImageGridActivity.class);
                i.putExtra("GROUP_EDIT_IMG", false);
                startActivityForResult(i, 2001);
            }
        });
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GroupEditingActivity.this, ImageGridActivity.class);
                i.putExtra("GROUP_EDIT_IMG", false);
                startActivityForResult(i, 2001);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActivityProgress();

                // Key "1" always carries the displayed name, even when only the picture or the
                // introduction changed. Key "2" is added only when the introduction differs from
                // the value the screen opened with.
                Map<String, Object> m = new HashMap<>();
                m.put("1", nicknameText.getText().toString());
                if (!introText.getText().toString().equals(groupIntro)) {
                    m.put("2", introText.getText().toString());
                }
                // newPicPath is null here unless a picture was picked.
                new GroupUpdateRequest(groupId, m, newPicPath, new BaseHttpCallback<BaseResponse<GroupInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<GroupInfoBean> gi) {
                        hideActivityProgress();
                        // With a null dataInfo the progress is hidden, but the screen stays open
                        // and no result is set.
                        if(gi.dataInfo != null){
                            Intent i = new Intent();
                            i.putExtra("EDIT_GROUP_NAME", gi.dataInfo.getGroupName());
                            i.putExtra("EDIT_GROUP_URL", gi.dataInfo.getGroupImgUrl());
                            i.putExtra("EDIT_GROUP_DESCRIPTION", gi.dataInfo.getDescription());
                            i.putExtra("EDIT_GROUP_AUDIO", gi.dataInfo.getAudioIntroduceUrl());
                            i.putExtra("EDIT_GROUP_STATE", gi.dataInfo.getVerifyState());
                            // Copies the updated group into the local store through GroupManager,
                            // with the signed-in user as selfUid and the response's userId as
                            // hostId.
                            GroupInfo groupInfo = new GroupInfo();
                            groupInfo.setGroupPic(gi.dataInfo.getGroupImgUrl());
                            groupInfo.setGroupName(gi.dataInfo.getGroupName());
                            groupInfo.setContent(gi.dataInfo.getDescription());
                            groupInfo.setSelfUid(PiE.Companion.getUser().getUserId());
                            groupInfo.setHostId(gi.dataInfo.getUserId());

                            try {
                                // A group id that Long.valueOf cannot parse is ignored, so the
                                // saved GroupInfo keeps no id.
                                groupInfo.setGroupId( Long.valueOf(gi.dataInfo.getGroupId()));
                            }catch (Exception e){

                            }
                            GroupManager.getInstance().saveGroupInfo(groupInfo);

                            // Result code 3002 tells the caller of start that the EDIT_GROUP_*
                            // extras hold the server's values.
                            setResult(3002, i);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int resultCode) {
                        hideActivityProgress();
                        // These two codes show the nickname warning toast. Every failure code is
                        // logged.
                        if (resultCode == 32000013 || resultCode == 32000021){
                            ToastUtils.showToast(R.string.nickname_include_fuck_keys);
                        }
                        Log.e("+++zzz+++", "onFailed: " + resultCode );
                    }


                    @Override
                    public void onException(HttpResponse httpResponse) {
                        hideActivityProgress();
                        // A transport failure shows a retry toast and leaves the screen open for
                        // another save.
                        ToastUtils.showToast(R.string.request_failed_try_again);
                        Log.e("+++zzz+++", "onException: ");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path is stored before decoding. picChanged is set only when the file opens and
        // decodes, and the preview gets 48px corners.
        if(requestCode == 2001 && resultCode == 2002){
            // data must be non-null for this result code, because GROUP_PIC_URI is read from it
            // directly.
            newPicPath = data.getStringExtra("GROUP_PIC_URI");
            FileInputStream in = null;
            try {
                in = new FileInputStream(newPicPath);
                Bitmap bm = BitmapFactory.decodeStream(in);
                if (bm != null) {
                    Bitmap rbm = roundBitmap(bm, 48);
                    picView.setImageBitmap(rbm);
                    picChanged = true;
                    updateSaveButton();
                }
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }finally {
                // The stream is closed in finally whether or not decoding worked.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if(requestCode == 1113 && resultCode == 2222){
            final String nick = data.getStringExtra("CHANGE_CONTEXT");
            // Comparing with the opening name lets a round trip undo the flag: renaming "A" to "B"
            // sets nameChanged, and editing it back to "A" clears it again.
            if(nick.equals(groupName))
                nameChanged = false;
            else
                nameChanged = true;
            nicknameText.setText(nick);
            updateSaveButton();
        }
        if(requestCode == 1114 && resultCode == 2222){
            final String intro = data.getStringExtra("CHANGE_CONTEXT");
            // Same rule for the introduction, compared with groupIntro.
            if(intro.equals(groupIntro))
                introChanged = false;
            else
                introChanged = true;
            introText.setText(intro);
            updateSaveButton();
        }

        if(requestCode == 2221 && resultCode == 2222){
            String audio = data.getStringExtra("SOUND_GROUP_AUDIO");
            // Null or empty audio JSON hides the voice view and shows the hint, and the value is
            // normalised to "", so audioUrl is not null after this result.
            if(audio != null && !audio.equals("")){
                voiceHintText.setVisibility(View.GONE);
                voiceView.setVisibility(View.VISIBLE);
                GroupAudioDataBean bean = JsonUtils.parseJsonObjectAs(audio, GroupAudioDataBean.class);
                voiceView.setAudioData(bean);
            }else{
                voiceView.setVisibility(View.GONE);
                voiceHintText.setVisibility(View.VISIBLE);
                audio = "";
            }
            audioUrl = audio;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_editing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        // Back navigation finishes without setResult, so the caller gets no 3002 result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Extras must be read before initViews and bindData use them. updateSaveButton runs last
        // so save starts disabled.
        Intent i = getIntent();
        groupId = i.getStringExtra("GROUP_SETTING_ID");
        groupPicUrl = i.getStringExtra("GROUP_SETTING_PIC");
        groupName = i.getStringExtra("GROUP_SETTING_NAME");
        groupIntro = i.getStringExtra("GROUP_SETTING_INTRODUCE");
        audioUrl = i.getStringExtra("GROUP_SETTING_AUDIO");
        initViews();
        bindData();
        bindListeners();
        updateSaveButton();
    }
}
