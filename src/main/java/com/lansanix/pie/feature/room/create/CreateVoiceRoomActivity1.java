/*
 * Runs the screen where the logged-in user creates a voice room and then enters it. `launch`
 * checks that the user may create rooms, caching the allowed type ids per user before or while
 * opening the screen. `onCreate` wires the views. It then prefills the name and label from the
 * user's stored room. The type grid, label flow, name field and password field all update shared
 * selection state (`roomType`, `labelId`, `nameValid` and the visibility of the password block).
 * `checkInput` and `createRoom` read that state on submit. A successful create stores the new room
 * id under "selfRoomId" plus the user id and opens `AudioRoomActivity`. A "room exists" failure
 * offers to destroy the old room and retry, or to join it.
 */
package com.lansanix.pie.feature.room.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.AudioLabel;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.CreateCodeBean;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.createRoom.CreateAudioRoomRequest;
import com.lansanix.pie.requests.parser.AudioLabelParser;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.ShadowDrawable;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.ui.widget.flowlayout.FlowLayout;
import com.lansanix.pie.ui.widget.flowlayout.TagAdapter;
import com.lansanix.pie.ui.widget.flowlayout.TagFlowLayout;
import com.lansanix.pie.util.ActivityCleanUtil;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.KeyboardUtil;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.StatusBarUtil;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.home.AudioLabelCache;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.room.request.AudioRoomInfoRequest;
import com.lansanix.pie.room.request.AudioTypeRequest;
import com.lansanix.pie.room.state.RoomTypeItem;
import com.lansanix.sdk.config.ISharedPrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CreateVoiceRoomActivity1 extends BaseActivity implements View.OnClickListener {

    private RoomTypeAdapter roomTypeAdapter;
    private EditText roomNameEdit;
    private EditText passwordEdit;
    private TextView passwordNumText;
    /**
     * Written only by `validateRoomName`. It is read by the tag click listener, the password
     * watcher and `checkInput` to decide whether the submit button may light up or submit.
     */
    private boolean nameValid = false;
    RelativeLayout contentLayout;
    TagFlowLayout tagFlowLayout;
    List<AudioLabel.Label> labels;
    /**
     * Matches one or more characters, none of which is any of ? < > * [ ] & % $ # @. For example
     * "Chill#1" fails because of the '#'.
     */
    private Pattern namePattern = Pattern.compile("[^\\?\\<\\>\\*\\[\\]\\&\\%\\$\\#\\@]+");
    /**
     * Type id sent to the create request. The default "1" matches the talk item at grid position
     * 0, which is also the adapter's initial `selectedPosition`.
     */
    private String roomType = "1";
    /**
     * An empty string means no label is chosen. A tag click toggles it, and `loadSelfRoomInfo` may
     * prefill it from the stored room.
     */
    private String labelId = "";
    private View completeButton;
    /**
     * Set by `buildRoomTypes` from the cached permission list. When false, grid positions 1 and 2
     * show a no-permission dialog instead of being selected.
     */
    private boolean hasMultipleTypes = false;
    private TextView passwdText;
    /**
     * Its visibility is the room mode: visible means a password room, gone means a public room.
     * `checkInput` and `createRoom` branch on it.
     */
    private ConstraintLayout privateLayout;

    /**
     * Uses the system display density and rounds to the nearest pixel. For example, at density
     * 2.75, 25 dp gives 68.75 + 0.5 = 69.25, which truncates to 69 px.
     */
    private int dpToPx(int dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Opens the create screen only for a logged-in user. Permission is the list of allowed room
     * type ids, cached as a comma-joined string under "roomtype" plus the user id.
     */
    public static void launch(final Context context) {
        if (context == null) {
            return;
        }
        // No user means no cache key can be built and no request is sent, so the call does
        // nothing.
        UserLogin cache = PiE.Companion.getUser();
        if (cache == null) {
            return;
        }
        // Without a cached value, the screen opens only after the server returns a non-empty type
        // list. With one, it opens at once and the list is refreshed in the background.
        String roomtype = PreferenceUtils.getString(context, "roomtype" + cache.getUserId(), "");
        if (TextUtils.isEmpty(roomtype)) {//此时没有缓存创建房间权限
            new AudioTypeRequest(new BaseHttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    onRoomTypesLoaded((BaseResponse<List<String>>) result);
                }

                private void onRoomTypesLoaded(BaseResponse<List<String>> response) {
                    // The callback can arrive after the calling screen has closed, so it bails out
                    // then. The cast assumes the caller passed an `Activity` context.
                    if (context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                    List<String> roomType = response.dataInfo;
                    if (roomType == null) {
                        return;
                    }
                    if (roomType.size() > 0) {
                        // Joins with a trailing comma. For example, ["1","2"] becomes "1,2,",
                        // which `loadRoomTypes` later splits back into ["1","2"].
                        StringBuilder out = new StringBuilder();
                        for (String type : roomType) {
                            out.append(type);
                            out.append(",");
                        }
                        String roomTypes = out.toString();
                        UserLogin current = PiE.Companion.getUser();
                        if (current != null) {
                            PreferenceUtils.putString(context, "roomtype" + current.getUserId(), roomTypes);
                        }
                        // Started only after the cache is written, because `onCreate` reads the
                        // cache synchronously to build the type grid.
                        Intent intent = new Intent(context, CreateVoiceRoomActivity1.class);
                        context.startActivity(intent);
                    } else {
                        // An empty list means the user may create no room at all. The dialog's
                        // right button sends the user to home tab 2 from whatever activity is on
                        // top.
                        new TwoButtonDialog.Builder(context).setMessage(R.string.create_room_not_admin).setLeftButton(R.string.cancel, null).setRightButton(R.string.to_task, new TwoButtonDialog.RightClickListener() {
                            @Override
                            public void onClick() {
                                HomeActivity.Companion.into(2, com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity());
                            }
                        }).create().showIfHidden();
                    }
                }

                @Override
                public void onFailed(int code) {
                    // On failure or exception with no cache, the screen is never opened and the
                    // user gets no visible feedback.
                    LogUtils2.logInfo("loadRoomTypeDataonFailed");
                }

                @Override
                public void onException(HttpResponse httpResponse) {
                    LogUtils2.logInfo("zyz----loadRoomTypeData---onException");
                }
            });
        } else {//已有权限缓存就静默刷新一下
            // With a cached permission the screen opens immediately using the old value. The
            // refresh below affects only the next time the screen is built.
            Intent intent = new Intent(context, CreateVoiceRoomActivity1.class);
            context.startActivity(intent);
            new AudioTypeRequest(new BaseHttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    saveRoomTypesQuietly((BaseResponse<List<String>>) result);
                }

                private void saveRoomTypesQuietly(BaseResponse<List<String>> response) {
                    List<String> roomType = response.dataInfo;
                    // A null or empty refresh result leaves the existing cache untouched, so the
                    // cache is never cleared this way.
                    if (roomType != null && roomType.size() > 0) {
                        StringBuilder out = new StringBuilder();
                        for (String type : roomType) {
                            out.append(type);
                            out.append(",");
                        }
                        String roomTypes = out.toString();
                        UserLogin current = PiE.Companion.getUser();
                        if (current != null) {
                            PreferenceUtils.putString(context, "roomtype" + current.getUserId(), roomTypes);
                        }
                    }
                }

                @Override
                public void onFailed(int code) {
                    LogUtils2.logInfo("loadRoomTypeDataonFailed");
                }

                @Override
                public void onException(HttpResponse httpResponse) {
                    LogUtils2.logInfo("zyz----loadRoomTypeData---onException");
                }
            });
        }
    }

    /**
     * Hides the soft keyboard for the window owning the given token. A null token or missing
     * service is ignored.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) CreateVoiceRoomActivity1.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_voice_room);
        // Labels must be read before `initViews`, because `initTags` decides from this list
        // whether to load labels from the network.
        labels = AudioLabelCache.getInstance().getLabels();
        initViews();
        // Runs after `initViews` so that its callback can fill `roomNameEdit` and the
        // already-created tag adapter.
        loadSelfRoomInfo();
    }

    private void loadRoomTypes(RecyclerView rclList) {
        // Reads the string cached by `launch`. It calls `getUser()` without a check, relying on
        // `launch` having required a logged-in user.
        String roomTypes = PreferenceUtils.getString(CreateVoiceRoomActivity1.this, "roomtype" + PiE.Companion.getUser().getUserId(), "");

        // `String.split` drops trailing empty strings, so "1,2," gives ["1","2"]. An empty cache
        // gives [""], a list of size 1.
        List<String> typeList = Arrays.asList(roomTypes.split(","));

        List<RoomTypeItem> dataList = buildRoomTypes(typeList);
        setupRoomTypeList(dataList, rclList);
    }

    private void validateRoomName(String name) {
        // Cleared first so that every early return leaves the name marked invalid.
        nameValid = false;
        // Empty text, or text containing any character the pattern excludes, dims the button to
        // half opacity.
        if (TextUtils.isEmpty(name) || !namePattern.matcher(name).matches()){
            completeButton.setAlpha(0.5f);
            return;
        }
        // Length bounds come from integer resources and are compared against the trimmed text's
        // `String.length()`.
        int userNameMinLength = getResources().getInteger(R.integer.user_name_min_lenth);
        int maxLength = getResources().getInteger(R.integer.user_name_max_lenth);
        if (name.length() < userNameMinLength || name.length() > maxLength) {//长度验证失败
            completeButton.setAlpha(0.5f);
            return;
        }
        // The button is lit when a label is chosen or a 4-character password is typed. If neither
        // holds, its current opacity is kept.
        if (!TextUtils.isEmpty(labelId)){
            completeButton.setAlpha(1f);
        }
        if (passwordEdit.getText().toString().length()==4){
            completeButton.setAlpha(1f);
        }

        // Set even without a label or password. `checkInput` checks those separately at submit
        // time.
        nameValid = true;
    }

    private void setupRoomTypeList(List<RoomTypeItem> typeItems, RecyclerView rclList) {
        if (isFinish()) {
            return;
        }
        // The adapter and click listener are created only once. Later calls only replace the data.
        if (roomTypeAdapter == null) {
            // A four-column grid holds the four fixed items from `buildRoomTypes` in a single row.
            rclList.setLayoutManager(new GridLayoutManager(this, 4));
            roomTypeAdapter = new RoomTypeAdapter(R.layout.item_change_audio_type);
            roomTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Position 0 (talk) is always allowed. Position 3 (private) shows the password
                    // block. Positions 1 and 2 hide it and need `hasMultipleTypes`.
                    if (position > 0) { //弹框解释
                        if (position == 3) { //密码房
                            setPrivateVisible(true);
                        } else {
                            setPrivateVisible(false);
                            // The password block has already been hidden at this point, even
                            // though the selection itself will not change.
                            if (!hasMultipleTypes) {
                                // 无权限弹框
                                new TwoButtonDialog.Builder(CreateVoiceRoomActivity1.this)
                                    .setLeftButton(R.string.cancel, null)
                                    .setRightButton(R.string.room_notice_ok, new TwoButtonDialog.RightClickListener() {
                                        @Override
                                        public void onClick() {
                                            HomeActivity.Companion.into(2, CreateVoiceRoomActivity1.this);
                                        }
                                    })
                                    .setMessage(R.string.create_room_not_fm_ktv_admin)
                                    .create()
                                    .show();
                                // Returning here keeps the previous `roomType` and highlighted
                                // item.
                                return;
                            }
                        }
                    } else {
                        setPrivateVisible(false);
                    }

                    // The item's type id becomes `roomType`. For the private item that id is "1",
                    // so a password room is created as type "1" with a password.
                    RoomTypeItem roomTypeItem = roomTypeAdapter.getItem(position);
                    if (roomTypeItem != null) {
                        roomType = roomTypeItem.getTypeId();
                        roomTypeAdapter.setSelectedPosition(position);
                    }
                }
            });
            rclList.setAdapter(roomTypeAdapter);
        }

        // Replaces the adapter's items with the four built items and makes the grid visible.
        roomTypeAdapter.setNewData(typeItems);

        rclList.setVisibility(View.VISIBLE);
    }

    /**
     * 设置密码房相关控件是否可见
     */
    private void setPrivateVisible(boolean visible) {
        int visibility = View.GONE;
        if (visible){
            visibility = View.VISIBLE;
        }

        // Both the input block and its caption switch together. This visibility is the mode flag
        // read on submit.
        privateLayout.setVisibility(visibility);
        passwdText.setVisibility(visibility);
    }

    /**
     * 提示用户房间已被创建
     */
    private void showRoomExistDialog(String infoBean) {
        try {
            // Parses the failure's data string as a `CreateCodeBean`, whose `getAudioId` gives the
            // existing room. A null parse shows a generic failure toast.
            final CreateCodeBean codeBean = JsonUtils.parseJsonObjectAs(infoBean, CreateCodeBean.class);
            if (codeBean == null) {
                ToastUtils.showRes(R.string.request_fail);
                return;
            }

            // The left button destroys the existing room and then repeats the create with the
            // current form values.
            TwoButtonDialog.LeftClickListener listener = new TwoButtonDialog.LeftClickListener() {
                @Override
                public void onClick() {
                    KeyboardUtil.hideKeyboard(roomNameEdit);
                    String url = HostUrlCache.getUrl("audio_room_destory");
                    showActivityProgress();
                    // POSTs `audio_id` to the URL cached under "audio_room_destory".
                    new PieBaseRequest().post(url, "audio_id", codeBean.getAudioId(), new BaseHttpCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleDestroyed(String.valueOf(result));
                        }

                        private void handleDestroyed(String result) {
                            // The destroy result is not inspected: any success callback triggers a
                            // fresh `createRoom`, whose own callbacks later hide the progress.
                            createRoom();
                        }

                        @Override
                        public void onFailed(int code) {
                            ToastUtils.showRes(R.string.request_fail);
                            // The button stays clickable here, since `createRoom` already
                            // re-enabled it before showing this dialog.
                            hideActivityProgress();
                        }

                        @Override
                        public void onException(HttpResponse httpResponse) {
                            hideActivityProgress();
                        }

                    });
                }
            };

            // The right button joins the existing room instead and records it as the user's own
            // room.
            TwoButtonDialog.RightClickListener rightClickListener = new TwoButtonDialog.RightClickListener() {
                @Override
                public void onClick() {
                    KeyboardUtil.hideKeyboard(roomNameEdit);

                    // Stores the id under the same key that `loadSelfRoomInfo` reads, so the next
                    // visit prefills from this room.
                    PreferenceUtils.putString(CreateVoiceRoomActivity1.this, "selfRoomId" + PiE.Companion.getUser().getUserId(), codeBean.getAudioId());
                    AudioRoomActivity.launcher.start(CreateVoiceRoomActivity1.this, codeBean.getAudioId());
                    finish();
                }
            };

            // The dialog is built with the message and the two button labels (destroy on the left,
            // join on the right), plus two false flags whose meaning is defined in `DialogUtils`.
            DialogUtils.showConfirmDialogWithUi(this, this.getResources().getString(R.string.room_that_has_been_created), this.getString(R.string.destory_audio_rooom), listener, this.getString(R.string.join_her), rightClickListener, false, false);
        } catch (Exception e) {
            ToastUtils.showRes(R.string.request_fail);
        }
    }

    private void loadSelfRoomInfo() {
        // The id is written after a create or join. Without it, no prefill request is made.
        final String selfRoomId = PreferenceUtils.getString(this, "selfRoomId" + PiE.Companion.getUser().getUserId(), "");
        if (!TextUtils.isEmpty(selfRoomId)) {
            new AudioRoomInfoRequest(selfRoomId, new BaseHttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleLoadedInfo((BaseResponse<AudioRoomInfo>) result);
                }

                private void handleLoadedInfo(BaseResponse<AudioRoomInfo> response) {
                    // Skips the update if the screen closed while the request was in flight.
                    if (isFinish()) {
                        return;
                    }
                    AudioRoomInfo audioInfo = response.dataInfo;
                    if (audioInfo != null) {
                        String name = audioInfo.getAudioDesc();
                        List<String> infoTags = audioInfo.getTags();
                        if (infoTags != null) {
                            // Only the first tag that resolves to a cached label with a non-empty
                            // id is used. The rest are ignored.
                            for (int i = 0; i < infoTags.size(); i++) {
                                String tag = infoTags.get(i);
                                AudioLabel.Label label = AudioLabelCache.getInstance().getLabelById(tag);
                                if (label != null && !TextUtils.isEmpty(label.getId())) {
                                    labelId = label.getId();
                                    // If labels are still loading from the network, `tagAdapter`
                                    // is null. In that case only `labelId` is set and no tag is
                                    // shown as selected.
                                    if (tagAdapter != null){
                                        // 选中已有的标签
                                        int labelIndex = AudioLabelCache.getInstance().getLabelIndex(labelId);
                                        tagAdapter.setSelectedList(new int[]{labelIndex});
                                    }
                                    break;
                                }
                            }
                        }
                        if (roomNameEdit != null && !TextUtils.isEmpty(name)) {
                            // Setting the text fires the name watcher, so `validateRoomName` runs
                            // on the prefilled name.
                            roomNameEdit.setText(name);
                        }
                    }
                }

                // Prefill failures are ignored and the form stays empty.
                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(HttpResponse httpResponse) {

                }

            });
        }
    }

    private void initViews() {
        // Views are looked up before the toolbar setup, because the early return below can stop
        // the rest.
        contentLayout = (RelativeLayout)findViewById(R.id.fl_voice_room_content);
        roomNameEdit = (EditText) findViewById(R.id.et_roomname);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordNumText = (TextView) findViewById(R.id.tv_password_num);
        passwdText = (TextView)findViewById(R.id.tv_passwd);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.create_room_activity_title);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // Without an action bar, the method returns before the tag flow, submit button, type grid
        // and watchers are set up.
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                finish();
            }
        });
        tagFlowLayout = findViewById(R.id.id_flowlayout);
        privateLayout = findViewById(R.id.cl_is_show_private);

        // Tapping empty content area dismisses the keyboard.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(v);
            }
        });
        completeButton = findViewById(R.id.tv_cr_comolete_bt);
        View tv_cr_comolete_bt_bg = findViewById(R.id.tv_cr_comolete_bt_bg);
        completeButton.setOnClickListener(this);
        // Draws a rounded shadow behind the submit button. The radius and offsets are converted
        // from dp with `dpToPx`.
        ShadowDrawable.applyShadow(tv_cr_comolete_bt_bg, new int[]{Color.parseColor("#FF029F"), Color.parseColor("#FF029F")}, dpToPx(25), Color.parseColor("#FF029F"), dpToPx(6), dpToPx(0), dpToPx(2));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        // The toolbar's top margin is the status bar height, so it sits below the status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        Window window = this.getWindow();
        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        // Tapping the root child of the window content also hides the keyboard.
        mChildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateVoiceRoomActivity1.this.hideKeyboard(v.getWindowToken());
            }
        });
        RecyclerView rclList = findViewById(R.id.rcl_list);
        // The order matters: `loadRoomTypes` sets `hasMultipleTypes` and the grid, `initTags`
        // creates `tagAdapter`, and the watchers then read `completeButton` and `passwordEdit`.
        loadRoomTypes(rclList);
        initTags();
        initTextWatchers();
    }

    /**
     * Set either synchronously in `initTags` or later in its network callback. Until then it is
     * null.
     */
    private TagAdapter<AudioLabel.Label> tagAdapter;

    /**
     * 初始化增加标签
     */
    private void initTags() {
        // With no cached labels, they are fetched and the adapter is built in the callback.
        // Otherwise the adapter is built at once from the cache.
        if (labels == null || labels.size() == 0){
            ResourceRequest.loadCommonResourceData(new AudioLabelParser(), new SimpleCallBack() {
                @Override
                public void onSuccess(Object result) {
                    handleLabels((BaseResourceBean) result);
                }

                private void handleLabels(BaseResourceBean base) {
                    if (isFinish()) {
                        return;
                    }
                    // Labels are keyed by the app language code as a string, so each language gets
                    // its own label list.
                    String countryKey = String.valueOf(PiE.Companion.getLangCode());
                    Map<String, List<AudioLabel.Label>> labelsMap = base.labels2;
                    if (labelsMap != null) {
                        // Replaces the shared `labels` list, so the click listener indexes the
                        // same list the adapter shows.
                        labels = labelsMap.get(countryKey);//适配多国家
                        tagAdapter = new TagAdapter<AudioLabel.Label>(labels) {

                            @Override
                            public View getView(FlowLayout parent, int position, AudioLabel.Label s) {
                                // Each tag is shown as "#" followed by the label name.
                                View view = LayoutInflater.from(CreateVoiceRoomActivity1.this).inflate(R.layout.item_create_tag_view, null);
                                ((TextView) view.findViewById(R.id.tv_tag_view)).setText(
                                        "#" + s.getName());
                                return view;
                            }
                        };
                        tagFlowLayout.setAdapter(tagAdapter);
                    }
                }

                @Override
                public void onFaile() {

                }
            });
        }else{
            tagAdapter = new TagAdapter<AudioLabel.Label>(labels) {

                @Override
                public View getView(FlowLayout parent, int position, AudioLabel.Label s) {
                    View view = LayoutInflater.from(CreateVoiceRoomActivity1.this).inflate(R.layout.item_create_tag_view, null);
                    ((TextView) view.findViewById(R.id.tv_tag_view)).setText(
                            "#" + s.getName());
                    return view;
                }
            };
            tagFlowLayout.setAdapter(tagAdapter);
        }

        // The listener is registered in both branches, even before network labels arrive.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position maps into `labels`, which holds the same list the adapter was built
                // from.
                String tagId = labels.get(position).getId();
                if (!TextUtils.isEmpty(tagId)){
                    // Tapping the selected tag again clears it and dims the button. Tapping
                    // another selects it and lights the button only if the name is valid.
                    if (labelId.equals(tagId)){
                        completeButton.setAlpha(0.5f);
                        labelId = "";
                    }else{
                        labelId = tagId;
                        if (nameValid){
                            completeButton.setAlpha(1f);
                        }
                    }
                }
                return true;
            }
        });
    }

    private void initTextWatchers() {
        roomNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed here so that leading and trailing spaces do not count toward length or
                // the pattern, matching the trim in `createRoom`.
                String input = s.toString().trim();
                validateRoomName(input);
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field after each change. Exactly 4 characters lights the button
                // when the name is valid, and any other length dims it.
                String input = passwordEdit.getText().toString();
                if (input.length()==4){
                    if (nameValid){
                        completeButton.setAlpha(1f);
                    }
                }else{
                    completeButton.setAlpha(0.5f);
                }
                // Shows a live counter, for example "2/4" after two characters.
                passwordNumText.setText(input.length()+"/4");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void createRoom() {
        // Progress is shown and the button disabled before the request, blocking double submits.
        // Every callback path below re-enables the button.
        showActivityProgress();
        final String roomname = roomNameEdit.getText().toString().trim();

        // Coordinates are read as strings from shared preferences and passed through as-is.
        String latitude = ISharedPrefUtils.getPref(CreateVoiceRoomActivity1.this).getStringValue("latitude");
        String longitude = ISharedPrefUtils.getPref(CreateVoiceRoomActivity1.this).getStringValue("longitude");

        if (completeButton != null) {
            completeButton.setClickable(false);
        }

        // A password is sent only in private mode (visible block). Public rooms send an empty
        // string even if the field holds text.
        final String passwd = privateLayout.getVisibility() != View.GONE && passwordEdit != null && passwordEdit.getText() != null ? passwordEdit.getText().toString() : "";

        // Sends name, `roomType`, the user's head picture, `labelId`, coordinates and the
        // password.
        new CreateAudioRoomRequest(roomname, roomType, PiE.Companion.getUser().getNewHeadPic(), labelId, latitude, longitude, passwd, new BaseHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((BaseResponse<String>) result);
            }

            private void handleSuccess(BaseResponse<String> response) {
                // If the screen has closed, the result is dropped without re-enabling anything.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (completeButton != null) {
                    completeButton.setClickable(true);
                }
                hideActivityProgress();
                String infoBean = response.dataInfo;
                Log.e("PiELog  --zz--","onSuccess: 创建房间成功"+infoBean);
                // A null data string leaves the user on the form with the button re-enabled.
                if (infoBean != null){
                    KeyboardUtil.hideKeyboard(roomNameEdit);
                    CreateCodeBean codeBean = JsonUtils.parseJsonObjectAs(infoBean, CreateCodeBean.class);
                    if (codeBean == null) {
                        ToastUtils.showRes(R.string.request_fail);
                        return;
                    }
                    // Records the new room as the user's own, for prefill on later visits.
                    PreferenceUtils.putString(CreateVoiceRoomActivity1.this, "selfRoomId" + PiE.Companion.getUser().getUserId(), codeBean.getAudioId());
                    // A non-empty password opens the room through the password entry. Otherwise
                    // the plain entry is used.
                    if (passwd == null || passwd.isEmpty()){
                        AudioRoomActivity.launcher.start(CreateVoiceRoomActivity1.this, codeBean.getAudioId());
                    }else{
                        AudioRoomActivity.launcher.startWithPassword(CreateVoiceRoomActivity1.this, codeBean.getAudioId(),passwd);
                    }

                    finish();
                }
            }

            private void handleFailure(int code, BaseResponse<String> response) {
                // Lets the base callback handle the failure first, then updates this screen only
                // if it is still alive.
                super.onFailureNeedData(code, response);
                if (!isDestroyed() && !isFinishing()) {
                    if (completeButton != null) {
                        completeButton.setClickable(true);
                    }
                    hideActivityProgress();
                    String data = response.dataInfo;
                    // Code 27000065 shows the invalid-character toast. Code 27000031 opens the
                    // existing-room dialog with the response data. Code 27000007 shows the mute
                    // toast, and any other code shows a generic failure.
                    if (code == 27000065){
                        ToastUtils.showText(getString(R.string.name_error_character));
                    }else if (code == 27000031) {
                        KeyboardUtil.hideKeyboard(roomNameEdit);
                        showRoomExistDialog(data);
                    } else {
                        ToastUtils.showRes(code == 27000007 ?
                                R.string.mute_user_tip :
                                R.string.request_fail);
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                // Transport failures only restore the button and progress, with no message shown.
                if (isFinish()) {
                    return;
                }
                if (completeButton != null) {
                    completeButton.setClickable(true);
                }
                hideActivityProgress();
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                if (isFinish()) {
                    return;
                }
                if (completeButton != null) {
                    completeButton.setClickable(true);
                }
                hideActivityProgress();
            }

            @Override
            public void onFailureNeedData(int code, Object result) {
                handleFailure(code, (BaseResponse<String>) result);
            }
        });
    }

    /**
     * Validates before submit, in order: name, then the label or password depending on the mode.
     */
    private boolean checkInput() {
        if (!nameValid) {
            // Re-runs the name check on the current text, trimmed the same way as the name
            // watcher.
            validateRoomName(roomNameEdit.getText().toString().trim());
            roomNameEdit.clearFocus();
            String name = roomNameEdit.getText().toString().trim();
            KeyboardUtil.showKeyboard(roomNameEdit);
            // An empty name gets the "enter a name" toast, and any other invalid name gets the
            // "name not usable" toast.
            ToastUtils.showRes(TextUtils.isEmpty(name) ? R.string.create_room_activity_upload_roomname :
                    R.string.create_room_activity_name_not_used);
            return false;
        }
        // A public room requires a label. A private room requires exactly 4 password characters
        // and no label.
        if (privateLayout.getVisibility() == View.GONE){
            if (TextUtils.isEmpty(labelId)){
                ToastUtils.showRes(R.string.create_room_activity_upload_tag);
                return false;
            }
        }else{
            if (passwordEdit.getText().toString().length()!=4){
                ToastUtils.showRes(R.string.enter_a_four_password);
                return false;
            }

        }
        return true;
    }

    /**
     * Always returns the same four items in the order talk, ktv, radio, private. The type list
     * only sets `hasMultipleTypes`.
     */
    public ArrayList<RoomTypeItem> buildRoomTypes(List<String> typeList) {
        ArrayList<RoomTypeItem> typeItems;
        StringBuilder out;
        out = new StringBuilder();
        typeItems = new ArrayList<>();
        typeItems.add(new RoomTypeItem("1", R.string.voice_room_type_talk, R.mipmap.icon_type_talk));
        typeItems.add(new RoomTypeItem("2", R.string.voice_room_type_ktv, R.mipmap.icon_type_ktv));
        typeItems.add(new RoomTypeItem("3", R.string.voice_room_type_radio, R.mipmap.icon_type_radio));
        // The private item reuses type id "1" and is distinguished only by the password sent with
        // it.
        typeItems.add(new RoomTypeItem("1", R.string.private_room, R.mipmap.icon_type_private));

        // A cache of "1," splits to ["1"], so `hasMultipleTypes` is false. A cache of "1,2,3,"
        // splits to three entries, so it is true.
        if (typeList.size() <= 1) {
            hasMultipleTypes = false;
            //默认只有闲聊
            out.append("1");
        } else {
            hasMultipleTypes = true;
            for (int i = 0; i < typeList.size(); i++) {
                String type = typeList.get(i);
                switch (type) {
                    case "1":
                    case "2":
                    case "3":
                        out.append(type);
                        out.append(",");
                        break;
                    default:
                }
            }
        }

        return typeItems;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cr_comolete_bt) {
            // Logs a click event before validation, so rejected submits are counted too.
            PiePointLogger.log(getClass().getName(),"DataSta_Click_HostEditorPage_Submit");
            boolean inputed = checkInput();
            if (inputed) {
                createRoom();
            }
        }
    }

    /**
     * Highlights exactly one item by dimming every other row to 30% opacity.
     */
    class RoomTypeAdapter extends BaseQuickAdapter<RoomTypeItem, BaseViewHolder> {
        /**
         * Starts at 0 to match the default `roomType` "1" of the talk item.
         */
        private int selectedPosition = 0;

        private RoomTypeAdapter(int layoutResId) {
            super(layoutResId);
        }

        private void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Rebinds all rows so that both the old and the new selection redraw their opacity.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomTypeItem item) {

            LinearLayout ll = (LinearLayout)helper.getView(R.id.ll);
            // Compares the bound row's adapter position with the selected one.
            ll.setAlpha(helper.getAdapterPosition() == selectedPosition? 1.0f:0.3f);

            helper.setText(R.id.iv_item_type_name, item.getNameResId())
                    .setImageResource(R.id.iv_item_type_icon, item.getIconResId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the shared cleanup after the base teardown.
        ActivityCleanUtil.cleanUp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard for whichever view holds focus when the screen pauses.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Pads the content layout by the status bar height after the base status bar setup.
        StatusBarUtil.addStatusBarPadding(this, findViewById(R.id.fl_voice_room_content));
    }
}
