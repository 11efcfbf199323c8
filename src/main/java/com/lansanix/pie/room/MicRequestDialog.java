/*
 * Shows a room's pending mic applications in a list, lets the user approve each one, and offers a
 * switch whose checked state is sent with AudioApplyMicRequest. setRoomInfo must supply the room
 * first, because showIfRoomReady and loadApplyList do nothing without it. loadApplyList then
 * fetches up to 100 applicants into ApplyListAdapter. Switch toggles and approvals each send a
 * request built from the room's audio id, and their results update the list, the count label and
 * the MicRequestListener. Views exist only after initView, so setMicChecked needs it to have run,
 * while setSwitchVisible and setProgressVisible tolerate earlier calls.
 */
package com.lansanix.pie.room;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.jsonbean.AudioUserApplyList;
import com.lansanix.pie.jsonbean.AudioUserApplyListBean;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.RequestMicNullView;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.ui.widget.UserSexAgeView;
import com.lansanix.pie.util.DateUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseDialog;
import com.lansanix.pie.room.request.AgreeUserMicApplyRequest;
import com.lansanix.pie.room.request.AudioApplyMicRequest;
import com.lansanix.pie.room.request.AudioUserApplyListRequest;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请上下麦dialog
 */
public class MicRequestDialog extends BaseDialog {
    /**
     * Every use checks for null, so an unset listener only means counts, mic changes and errors go
     * unreported.
     */
    private MicRequestListener listener;
    private Context context;
    private RelativeLayout micSwitchLayout;
    private Switch micSwitch;
    private ProgressBar progressBar;
    private TextView applyNumView;
    private RecyclerView recyclerView;
    private ApplyListAdapter applyAdapter;
    private RequestMicNullView emptyView;
    private AudioRoomInfo audioRoomInfo;
    /**
     * Desired switch visibility, kept so that initView can apply a value set before the views
     * existed.
     */
    private boolean showMicSwitch;
    /**
     * Time of the last accepted switch toggle. isIntervalPassed uses it to allow at most one
     * request per 2 seconds.
     */
    private long lastClickTime = 0;

    public MicRequestDialog(Context context, boolean showMicSwitch) {
        super(context, true, R.style.dialog);
        this.context = context;
        this.showMicSwitch = showMicSwitch;
    }

    /**
     * 判断时间间隔
     */
    private boolean isIntervalPassed(long currentTimeMillis) {
        // Only an accepted toggle updates lastClickTime, so rejected toggles don't push the window
        // back. Example: with the last toggle accepted at 10000 ms, one at 11500 is rejected (1500
        // is not over 2000) and one at 12001 passes.
        if (currentTimeMillis - lastClickTime > 2000) {
            lastClickTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    /**
     * 无申请需要显示
     */
    private void showNoRequests(Context context) {
        // Clears the list and reports a count of 0. It is identical to showEmptyRequests except
        // that the empty view's animation stays hidden, and it is used on first setup and when the
        // mic is turned off.
        if (emptyView == null) {
            emptyView = new RequestMicNullView(context);
        }
        if (listener != null) {
            listener.onApplyCountChanged(0);
        }
        applyAdapter.setNewData(new ArrayList<>());
        emptyView.setmTvTip1(R.string.voice_room_request_mic_tip1);
        emptyView.setmTvTip2(R.string.voice_room_request_mic_tip2);
        emptyView.setAnimationVisible(false);
        applyAdapter.setEmptyView(emptyView);
        applyNumView.setText("0");
    }

    @Override protected int getLayoutId() {
        return R.layout.dialog_mic_request_list;
    }

    @Override protected void initView(Context context) {
        // Besides holding the layout, micSwitchLayout marks that initView has run;
        // setSwitchVisible and isMicEnabled test it for null.
        micSwitchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_switch);
        micSwitch = (Switch) rootView.findViewById(R.id.iv_voiceroom_mic_switch);
        // Applies any visibility requested through setSwitchVisible before the views existed.
        micSwitch.setVisibility(showMicSwitch ? View.VISIBLE : View.GONE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_view);
        applyNumView = (TextView) rootView.findViewById(R.id.tv_voiceroom_applymicnum);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcl_list);
        applyAdapter = new ApplyListAdapter(R.layout.item_request_mic_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(applyAdapter);
        initListeners();
        // The list starts in the empty state until loadApplyList brings data.
        showNoRequests(context);
    }

    private void initListeners() {
        micSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept so the listener can be detached and reattached around the programmatic
                // setChecked in onResult.
                final CompoundButton.OnCheckedChangeListener self = this;
                // With no room info nothing is sent, and the switch keeps the user's new state.
                if (audioRoomInfo != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (isIntervalPassed(currentTimeMillis)) {
                        //防止过于频繁操作
                        new AudioApplyMicRequest(audioRoomInfo.getAudioId(), isChecked,
                                new AudioApplyMicRequest.ApplyMicCallback() {
                                    @Override
                                    public void onResult(boolean isSuccess) {
                                        LogUtils2.logInfo(
                                            "pielog 改变了麦位的状态" + isSuccess);
                                        // The switch state the server reports, not the user's
                                        // toggle, decides the final switch state and whether
                                        // onMicOn or onMicOff is reported; setting it does not
                                        // send another request.
                                        micSwitch.setOnCheckedChangeListener(null);
                                        micSwitch.setChecked(isSuccess);
                                        micSwitch.setOnCheckedChangeListener(self);
                                        if (listener != null) {
                                            if (isSuccess) {
                                                //开麦
                                                listener.onMicOn();
                                                // When the mic is on, the list is cleared and shown
                                                // with the animated empty view.
                                                showEmptyRequests();
                                            } else {
                                                //关麦
                                                showNoRequests(context);
                                                listener.onMicOff();
                                            }
                                        } else {
                                            LogUtils2.logInfo(
                                                "pielog 申请上麦列表没有设置监听");
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.show(R.string.too_often);
                        // No request was sent, so the switch goes back to its state before this
                        // toggle.
                        micSwitch.setChecked(!isChecked);
                    }
                }
            }
        });

        applyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                //防止出现闪退
                List<AudioUserApplyListBean> audioUserApplyListBeans = applyAdapter.getData();
                // Guards against a stale position when the list was emptied, for example by a
                // switch result, before the click arrived.
                if (audioUserApplyListBeans == null || audioUserApplyListBeans.isEmpty()) {
                    return;
                }
                final AudioUserApplyListBean itemData =
                    (AudioUserApplyListBean) applyAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_item_request_list_agree:
                        // Approval is skipped for the current user's own entry; getCurrentUser
                        // must be non-null here.
                        if (itemData != null && !AccountManager.getInstance()
                            .getCurrentUser()
                            .getUserId()
                            .equals(itemData.getUserId())) {
                            if (audioRoomInfo != null) {
                                new AgreeUserMicApplyRequest(audioRoomInfo.getAudioId(),
                                    itemData.getUserId(), new BaseHttpCallback<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        //防止出现闪退
                                        if (applyAdapter != null) {
                                            // The list may have changed since the click, so the
                                            // approved item is looked up again before removal.
                                            int index = applyAdapter.getData().indexOf(itemData);
                                            if (index >= 0) {
                                                applyAdapter.remove(index);
                                            }
                                            // The count comes from the remaining items: with 3
                                            // applicants, approving one shows "2" and reports 2.
                                            applyNumView.setText(applyAdapter.getData().size() + "");
                                            if (listener != null) {
                                                listener.onApplyCountChanged(
                                                    applyAdapter.getData().size());
                                            }
                                        }
                                    }

                                    // Exceptions are ignored; only onFailed forwards an error code
                                    // to the listener.
                                    @Override public void onException(HttpResponse response) {
                                    }

                                    @Override public void onFailed(int code) {
                                        if (listener != null) {
                                            listener.onError(code);
                                        }
                                    }
                                });
                            } else {
                                LogUtils2.logError("PIELOG 同意申请上麦出现错误  房间信息为null");
                            }
                        }
                        break;
                    default:
                        // The only other child registered in convert is the avatar, which opens
                        // that user's profile unless it is the current user.
                        if (itemData != null && !AccountManager.getInstance()
                            .getCurrentUser()
                            .getUserId()
                            .equals(itemData.getUserId())) {
                            UserCenterActivity.UserCenterLauncher.start(itemData.getUserId(),
                                getContext());
                        }
                        break;
                }
            }
        });
    }

    private void showEmptyRequests() {
        if (emptyView == null) {
            emptyView = new RequestMicNullView(context);
        }
        if (listener != null) {
            listener.onApplyCountChanged(0);
        }
        applyAdapter.setNewData(new ArrayList<>());
        emptyView.setmTvTip1(R.string.voice_room_request_mic_tip1);
        emptyView.setmTvTip2(R.string.voice_room_request_mic_tip2);
        emptyView.setAnimationVisible(true);
        applyAdapter.setEmptyView(emptyView);
        applyNumView.setText("0");
    }

    public void showIfRoomReady(Activity activity) {
        //房间加载出来后才显示
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (audioRoomInfo == null) {
            return;
        }
        // Re-applies the stored room info so the switch visibility matches the room type.
        setRoomInfo(audioRoomInfo);
        if (!isShowing()) {
            show();
        }
        // This runs on every call, so reopening an already showing dialog also refreshes the list.
        loadApplyList();
    }

    public void loadApplyList() {
        if (audioRoomInfo != null) {
            // The progress bar is hidden again on success, exception and failure alike.
            setProgressVisible(true);
            //每次获取一百条数据，没有更多
            new AudioUserApplyListRequest(audioRoomInfo.getAudioId(), 0, 100,
                new BaseHttpCallback<BaseResponse<AudioUserApplyList>>() {
                    @Override
                    public void onSuccess(BaseResponse<AudioUserApplyList> response) {
                        setProgressVisible(false);
                        AudioUserApplyList audioUserApplyList = response.dataInfo;
                        // A null payload leaves the list and the count as they were.
                        if (audioUserApplyList != null) {
                            List<AudioUserApplyListBean> userApplyListBeans =
                                audioUserApplyList.getList();
                            if (userApplyListBeans == null || userApplyListBeans.isEmpty()) {
                                // An empty result also reports 0, through showEmptyRequests.
                                showEmptyRequests();
                            } else {
                                applyNumView.setText(userApplyListBeans.size() + "");
                                applyAdapter.setNewData(userApplyListBeans);
                                if (listener != null) {
                                    listener.onApplyCountChanged(userApplyListBeans.size());
                                }
                            }
                        }
                    }

                    @Override public void onException(HttpResponse response) {
                        setProgressVisible(false);
                    }

                    @Override public void onFailed(int code) {
                        setProgressVisible(false);
                    }
                });
        }
    }

    public void setRoomInfo(AudioRoomInfo audioRoomInfo) {
        this.audioRoomInfo = audioRoomInfo;
        if (this.audioRoomInfo != null) {
            // Only audio type "3" shows the switch, and getAudioType must not be null. Passing
            // null clears the room info but keeps the current switch visibility.
            setSwitchVisible(this.audioRoomInfo.getAudioType().equals("3"));
        }
    }

    public void setListener(MicRequestListener listener) {
        this.listener = listener;
    }

    public void setSwitchVisible(boolean visibility) {
        showMicSwitch = visibility;
        // Before initView only showMicSwitch is stored, and initView applies it.
        if (micSwitchLayout != null) {
            micSwitch.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setMicChecked(boolean checked) {
        // micSwitch is null before initView. The switch listener stays attached here, so a change
        // made through this method runs onCheckedChanged and, once the 2-second interval has
        // passed, sends a request.
        micSwitch.setChecked(checked);
    }

    public boolean isMicEnabled() {
        // Before initView the mic is reported as disabled.
        if (micSwitchLayout == null || micSwitch == null) {
            return false;
        }
        if (micSwitch.getVisibility() != View.VISIBLE) {
            // A hidden switch, as in rooms whose audio type isn't "3", counts as enabled.
            return true;
        }
        return micSwitch.isChecked();
    }

    class ApplyListAdapter extends BaseQuickAdapter<AudioUserApplyListBean, BaseViewHolder> {
        public ApplyListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override protected void convert(BaseViewHolder helper, AudioUserApplyListBean item) {
            if (item == null) {
                return;
            }
            // Registering these children routes their taps to onItemChildClick: the agree button
            // to the approve case, and the avatar to the default case.
            helper.addOnClickListener(R.id.iv_item_request_list_headpic).addOnClickListener(R.id.btn_item_request_list_agree);
            ImageView avatar = (ImageView) helper.getView(R.id.iv_item_request_list_headpic);
            UserSexAgeView sexAgeView = (UserSexAgeView) helper.getView(R.id.usav_item_request_list_agesex);
            TextView nickNameTv = (TextView) helper.getView(R.id.tv_item_request_list_nickname);
            ScaleButton agreebtn = (ScaleButton) helper.getView(R.id.btn_item_request_list_agree);
            ImageUtils.displayAvatarDefault(avatar, HostUrlCache.getHeadPicUrl(item.getHeadPic()));
            // Age is the number of whole years between the birthday and now, computed at bind
            // time.
            sexAgeView.setSexAndAge(item.getSex(),
                DateUtils.yearsBetween(System.currentTimeMillis(), item.getBirthday()));
            nickNameTv.setText(item.getNickName());
            // Rows are reused across items, so the agree button's state and color are reset on
            // every bind.
            agreebtn.setSelected(false);
            agreebtn.setClickable(true);
            agreebtn.setTextColor(context.getResources().getColor(R.color.color_FF242323));
        }
    }

    /**
     * onMicOn and onMicOff follow a switch request's result. onError follows only a failed
     * approval, and onApplyCountChanged follows each load, approval and clearing of the list.
     */
    public interface MicRequestListener {
        void onMicOn();

        void onMicOff();

        void onError(int errorCode);

        void onApplyCountChanged(int applyCount);
    }
}
