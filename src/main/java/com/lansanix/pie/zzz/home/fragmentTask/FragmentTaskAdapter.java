/*
 * Renders the task screen as a list of up to three sections, and handles the taps that start,
 * complete or claim each task. The outer adapter maps view types 1–3 to one shared section layout
 * and view type 4 to a blank layout. Each section rebuilds a nested adapter (NewbieTaskAdapter,
 * CoinTaskAdapter or ProgressTaskAdapter) on every bind. Every row routes its main button through
 * bindClickAction, and the newbie and progress rows also wire a secondary button through
 * styleTaskButton. Network callbacks change the shared EachTaskBean's userTaskState and call
 * notifyDataSetChanged on the outer adapter, so the sections and their rows rebind from the
 * changed bean. The share dialogs and the reward dialog are kept in fields and reused across taps.
 */
package com.lansanix.pie.zzz.home.fragmentTask;

import android.app.Activity;
import android.app.Dialog;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alibaba.fastjson.JSON;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.home.SignIndexHolder;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent;
import com.lansanix.pie.jsonbean.group.GroupCreateBean;
import com.lansanix.pie.jsonbean.taskBean.EachTaskBean;
import com.lansanix.pie.jsonbean.taskBean.FragmentTaskBean;
import com.lansanix.pie.jsonbean.taskBean.RewardBean;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.group.GroupCreateRequest;
import com.lansanix.pie.requests.task.TaskInvitationRequest;
import com.lansanix.pie.requests.task.TaskRewardRequest;
import com.lansanix.pie.room.ShareDialog;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.OneButtonDialog;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DialogLayoutUtils;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.account.AccountActivity;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.zzz.group.GroupListActivity;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.lansanix.pie.feature.room.create.CreateVoiceRoomActivity1;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FragmentTaskAdapter extends BaseMultiItemQuickAdapter<FragmentTaskBean, BaseViewHolder> {
    /**
     * Receives the claimed amount after a reward succeeds; requestReward calls it without a null
     * check, so setRewardListener must run before any reward can be claimed.
     */
    private RewardListener rewardListener;
    /**
     * Holds the most recently built reward dialog; its confirm handler dismisses whatever dialog
     * this field holds when the button is pressed.
     */
    private OneButtonDialog rewardDialog;
    /**
     * Built lazily on the first share tap for task types "4" and "6", then reused for every later
     * tap with the same Activity and user values captured at creation.
     */
    private ShareDialog roomDialog = null,
            secondRoomDialog = null;

    /**
     * The data list is handed to the base multi-item adapter, which picks a layout per item from
     * the item's type as registered below.
     */
    public FragmentTaskAdapter(List<FragmentTaskBean> data) {
        super(data);
        // Types 1, 2 and 3 share one section layout that holds a title and a nested RecyclerView;
        // convert binds only these three types.
        addItemType(1, R.layout.item_fragment_task);
        addItemType(2, R.layout.item_fragment_task);
        addItemType(3, R.layout.item_fragment_task);
        // Type 4 uses a blank layout and has no case in convert, so its rows are inflated but
        // never bound.
        addItemType(4, R.layout.item_layout_hot_blank);
    }

    /**
     * Parses a fraction string and returns it as a whole-number percentage. For example, "0.125"
     * becomes 12.5, which the "#" pattern rounds half-even to "12". A non-numeric string makes
     * Double.valueOf throw NumberFormatException.
     */
    private String formatPercent(String data) {
        DecimalFormat df = new DecimalFormat("#");
        double percent = Double.valueOf(data) * 100;
        return df.format(percent);
    }

    /**
     * Applies one of three button looks keyed by a state string: "0" is an outlined, enabled
     * button; "1" is a gradient, enabled button; "2" is a greyed, disabled button. Any other value
     * leaves the colour, background and enabled flag as they were, which in a recycled row means
     * the previous row's look.
     */
    private void setButtonStyle(TextView button, String data) {
        switch (data) {
            case "0":
                button.setTextColor(mContext.getResources().getColor(R.color.color_FFFF1973));
                button.setBackgroundResource(R.drawable.shape_edge_map);
                button.setEnabled(true);
                break;
            case "1":
                button.setTextColor(mContext.getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.shape_theme_gradient);
                button.setEnabled(true);
                break;
            case "2":
                button.setTextColor(mContext.getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.shape_say_hi_followed);
                button.setEnabled(false);
                break;
        }
    }

    /**
     * 新手任务
     */
    private void bindNewbieSection(BaseViewHolder helper, List<EachTaskBean> mData) {
        helper.setText(R.id.item_task_name, R.string.newbie_task);
        RecyclerView recyclerView = helper.getView(R.id.item_task_list);
        // A new layout manager and a new NewbieTaskAdapter are created on every bind, so a refresh
        // of the outer list rebuilds the nested list from the current bean states.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        NewbieTaskAdapter adapter = new NewbieTaskAdapter(R.layout.item_complete_tasks);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(mData);
    }

    /**
     * 保存群组信息
     */
    private void saveGroupInfo(GroupCreateBean groupInfo) {
        // Copies the created group into a GroupInfo record with an empty content field, and sets
        // the current user as the owner of the record before GroupManager stores it.
        GroupInfo info = new GroupInfo();
        info.setGroupId(Long.valueOf(groupInfo.groupId));
        info.setGroupName(groupInfo.groupName);
        info.setContent("");
        info.setHostId(groupInfo.userId);
        info.setSelfUid(PiE.Companion.getUser().getUserId());
        info.setGroupPic(groupInfo.groupImgUrl);
        GroupManager.getInstance().saveGroupInfo(info);
    }

    /**
     * Claims the reward for a task by its id. On success it shows a dialog with the reward image
     * and amount, marks the task "2" (done), refreshes every section and reports the amount to
     * rewardListener. Exceptions and failures are only logged, so the task keeps its claimable
     * state and the user sees no message.
     */
    private void requestReward(EachTaskBean data) {
        new TaskRewardRequest(data.getTaskId(), new BaseHttpCallback<BaseResponse<RewardBean>>() {

            @Override
            public void onSuccess(BaseResponse<RewardBean> result) {
                Log.i(FragmentTaskAdapter.TAG, "onSuccess: onSuccess奖励");
                // Returns early when the hosting Activity is finishing, so no dialog is attached
                // to a window that is going away.
                if (FragmentTaskAdapter.this.mContext instanceof Activity && ((Activity) FragmentTaskAdapter.this.mContext).isFinishing()) {
                    return;
                }
                // A response without dataInfo shows nothing and leaves the task state unchanged.
                if (result.dataInfo != null) {
                    rewardDialog = new OneButtonDialog.Builder(FragmentTaskAdapter.this.mContext, 1)
                            .setSignImage(HostUrlCache.getHeadPicUrl(result.dataInfo.getImage()))
                            .setSignNum(result.dataInfo.getNumber())
                            .setClickListener(new OneButtonDialog.ClickListener() {
                                @Override
                                public void onConfirm() {
                                    rewardDialog.dismiss();
                                }
                            })
                            .build();
                    rewardDialog.show();
                    // Changes the shared bean in place; the outer notifyDataSetChanged rebinds the
                    // section, whose new nested adapter then draws the row as done.
                    data.setUserTaskState("2");
                    notifyDataSetChanged();
                    // The amount is parsed from the reward's number string; for example, "50"
                    // gives onReward(50). A non-integer string throws NumberFormatException after
                    // the dialog has already been shown.
                    rewardListener.onReward(Integer.valueOf(result.dataInfo.getNumber()));
                }
            }

            @Override
            public void onException(HttpResponse response) {
                super.onException(response);
                Log.i(FragmentTaskAdapter.TAG, "onException: 领取任务奖励" +response.getCode());
            }

            @Override
            public void onFailed(int code) {
                Log.i(FragmentTaskAdapter.TAG, "onFailed: 领取任务奖励" +code);
            }
        });
    }

    /**
     * 绑定点击事件
     */
    private void bindClickAction(TextView button, EachTaskBean data) {
        // Dispatches first on task type and then, for most types, on userTaskState: "0" starts the
        // task and "1" claims its reward through requestReward. Types "2" to "6" ignore a state of
        // "2" because they have no case for it. The listener keeps the bean itself, so state
        // changes made by callbacks are seen on the next tap.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (data.getTaskType()) {
                    case "1":
                        // Type "1" opens the account screen whatever the state; for this type, the
                        // claim is made through the secondary button in styleTaskButton.
                        AccountActivity.start(mContext);
                        break;
                    case "2":
                        switch (data.getUserTaskState()){
                            case "0":
                                Log.i(FragmentTaskAdapter.TAG, "onClick: 1");
                                // After a code is accepted, the state becomes "1", so the next tap
                                // on this button claims the reward.
                                showInvitationDialog(data);
                                break;
                            case "1":
                                requestReward(data);
                                break;
                        }
                        break;
                    case "3":
                        switch (data.getUserTaskState()){
                            case "0":
                                Log.i(FragmentTaskAdapter.TAG, "onClick: 2");
                                AccountActivity.start(mContext);
                                break;
                            case "1":
                                requestReward(data);
                                break;
                        }
                        break;
                    case "4":
                        //分享自己的房间
                        switch (data.getUserTaskState()){
                            case "0":
                                Log.i(FragmentTaskAdapter.TAG, "onClick: 3");
                                if (mContext instanceof Activity) {
                                    // The dialog is created only when the context is an Activity;
                                    // with any other context, the tap does nothing.
                                    if (roomDialog == null) {
                                        roomDialog = new ShareDialog((Activity) mContext, true)
                                                .forUser(PiE.Companion.getUser().getUserId(),
                                                        PiE.Companion.getUser().getNickName(), "", "");
                                    }

                                    roomDialog.show();
                                }
                                break;
                            case "1":
                                requestReward(data);
                                break;
                        }
                        break;
                    case "5":
                        switch (data.getUserTaskState()){
                            case "0":
                                // Posts an index of 0 on the event bus for whichever screen
                                // listens for SignIndexHolder events.
                                EventBusUtils.post(new SignIndexHolder(0));
                                break;
                            case "1":
                                requestReward(data);
                                break;
                        }
                        break;
                    case "6":
                        switch (data.getUserTaskState()){
                            case "0":
                                if (mContext instanceof Activity) {
                                    if (secondRoomDialog == null) {
                                        // Uses forMoney with only the user id filled in, unlike
                                        // type "4", which uses forUser with the user's nickname.
                                        secondRoomDialog = new ShareDialog((Activity) mContext, true)
                                                .forMoney(PiE.Companion.getUser().getUserId(),
                                                        "", "", "", "", "");
                                    }

                                    secondRoomDialog.show();
                                }
                                break;
                            case "1":
                                requestReward(data);
                                break;
                        }
                        break;
                    case "7":
                        // Types "7", "8" and "9" post the same event in every state; one local
                        // variable is declared here and reused by the next two cases.
                        SignIndexHolder signIndexHolder = new SignIndexHolder(0);
                        EventBusUtils.post(signIndexHolder);
                        break;
                    case "8":
                        signIndexHolder = new SignIndexHolder(0);
                        EventBusUtils.post(signIndexHolder);
                        break;
                    case "9":
                        signIndexHolder = new SignIndexHolder(0);
                        EventBusUtils.post(signIndexHolder);
                        break;
                    case "10":
                        //邀请创建群组
                        DialogUtils.showSingletonDialog(mContext, mContext.getResources().getString(R.string.group_create_qualify_reach),
                                mContext.getResources().getString(R.string.later_to_see), null,
                                mContext.getResources().getString(R.string.group_create),
                                new TwoButtonDialog.RightClickListener() {
                                    @Override
                                    public void onClick() {
                                        String groupName = String.format(mContext.getResources().getString(R.string.group_name), PiE.Companion.getUser().getNickName());
                                        new GroupCreateRequest(groupName, "", PiE.Companion.getUser().getHeadPic(), new SimpleCallBack<GroupCreateBean>() {
                                            @Override
                                            public void onSuccess(GroupCreateBean result) {
                                                // Skips all UI work when the Activity is finishing,
                                                // so the group info is not saved in that case
                                                // either.
                                                if (FragmentTaskAdapter.this.mContext instanceof Activity) {
                                                    if (((Activity) FragmentTaskAdapter.this.mContext).isFinishing()) {
                                                        return;
                                                    }
                                                }
                                                Log.i(FragmentTaskAdapter.TAG, "onSuccess: 创建群组");
                                                // A null result is treated as a failure: nothing is
                                                // saved and the task state is not changed.
                                                if (result != null) {
                                                    saveGroupInfo(result);
                                                    ToastUtils.show(R.string.success);
                                                    // Marks the task as done, rebinds the lists, then
                                                    // opens the group list for the current user.
                                                    data.setUserTaskState("2");
                                                    notifyDataSetChanged();
                                                    GroupListActivity.start(FragmentTaskAdapter.this.mContext, PiE.Companion.getUser().getUserId());
                                                } else {
                                                    ToastUtils.show(R.string.request_fail);
                                                }
                                            }

                                            @Override
                                            public void onFaile() {
                                                Log.i(FragmentTaskAdapter.TAG, "onFaile: 创建群组");
                                                ToastUtils.show(R.string.request_fail);
                                            }
                                        });
                                    }
                                }, false, false, 4002);
                        break;
                }
            }
        });
    }


    /**
     * 金币任务
     */
    private void bindGoldCoinSection(BaseViewHolder helper, List<EachTaskBean> mData) {
        // Rebuilds the coin-task list on every bind, the same way the newbie section is rebuilt.
        helper.setText(R.id.item_task_name, R.string.gold_coin_task);
        RecyclerView recyclerView = helper.getView(R.id.item_task_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CoinTaskAdapter adapter = new CoinTaskAdapter(R.layout.item_complete_tasks);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(mData);
    }


    /**
     * 弹出输入邀请码弹框
     */
    private void showInvitationDialog(EachTaskBean data) {
        // Builds a plain Dialog around an inflated invitation-code layout; the submit handler
        // captures the dialog so that each callback can dismiss it.
        Dialog dialog = new Dialog(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_invitation_code, null);
        EditText mInput = dialogView.findViewById(R.id.et_code);
        Button enroll = dialogView.findViewById(R.id.dialog_button);
        enroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String setCode = mInput.getText().toString();
                // Blank input is ignored without feedback, and the dialog stays open.
                if (setCode != null && !"".equals(setCode)) {
                    new TaskInvitationRequest(setCode, new BaseHttpCallback<BaseResponse<Object>>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> result) {
                            if (FragmentTaskAdapter.this.mContext instanceof Activity) {
                                if (((Activity) FragmentTaskAdapter.this.mContext).isFinishing()) {
                                    return;
                                }
                            }
                            Log.i(FragmentTaskAdapter.TAG, "onSuccess: 填写邀请码");
                            // A valid code makes the task claimable ("1"), not done; the reward is
                            // claimed by a later tap through requestReward.
                            data.setUserTaskState("1");
                            notifyDataSetChanged();
                            dialog.dismiss();
                            ToastUtils.show(R.string.win);
                        }

                        @Override
                        public void onException(HttpResponse response) {
                            super.onException(response);
                            Log.i(FragmentTaskAdapter.TAG, "onException: 填写邀请码" +response.getCode());
                            // Server exceptions and failures both close the dialog and show the
                            // same message, with the task state left at "0".
                            dialog.dismiss();
                            ToastUtils.show(R.string.lose);
                        }

                        @Override
                        public void onFailed(int code) {
                            Log.i(FragmentTaskAdapter.TAG, "onFailed: 填写邀请码" +code);
                            dialog.dismiss();
                            ToastUtils.show(R.string.lose);
                        }
                    });

                }
            }
        });
        // Size, gravity and style are applied to the dialog before its content view is set, and
        // then the dialog is created and shown.
        DialogLayoutUtils.setDialogLayout(dialog, Gravity.CENTER, 0, R.style.dialog, 1);
        dialog.setContentView(dialogView);
        dialog.create();
        dialog.show();

    }


    /**
     * 特权任务
     */
    private void bindPrivilegeSection(BaseViewHolder helper, List<EachTaskBean> mData) {
        helper.setText(R.id.item_task_name, R.string.privilege_task);
        RecyclerView recyclerView = helper.getView(R.id.item_task_list);
        // The indicator is made visible first, because a recycled holder may still have it hidden
        // from an earlier bind.
        helper.setVisible(R.id.item_task_is_show, true);
        int i=0;
        int is = 0;
        // Scans every task and sets the flag when any task has type "7", "8" or "9". For example,
        // types ["10"] leave the flag at 0 and hide the indicator, while ["7", "10"] set it to 1
        // and keep it shown.
        while (i < mData.size()) {
            if ("7".equals(mData.get(i).getTaskType()) || "8".equals(mData.get(i).getTaskType())
                    || "9".equals(mData.get(i).getTaskType())) {
                is = 1;
            }
            i++;
        }
        if (is == 0) {
            helper.setVisible(R.id.item_task_is_show, false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ProgressTaskAdapter adapter = new ProgressTaskAdapter(R.layout.item_complete_tasks);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, FragmentTaskBean item) {
        // Uses the view type recorded for the holder, so each section item gets the matching
        // nested adapter; items of type 4 fall through with no binding.
        switch (helper.getItemViewType()) {
            case 1:
                bindNewbieSection(helper, item.getTaskBeans());
                break;
            case 2:
                bindGoldCoinSection(helper, item.getTaskBeans());
                break;
            case 3:
                bindPrivilegeSection(helper, item.getTaskBeans());
                break;
        }
    }

    /**
     * 进度任务adapter
     */
    class ProgressTaskAdapter extends BaseQuickAdapter<EachTaskBean, BaseViewHolder> {

        public ProgressTaskAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(final BaseViewHolder helper, EachTaskBean item) {
            // A row without a task id returns before any view is set, so a recycled row keeps
            // whatever the previous task drew.
            if (item.getTaskId() == null) {
                return;
            }
            ImageUtils.displayCircleImage(helper.getView(R.id.iv_item_complete_task_pic), HostUrlCache.getCachedHeadPicUrl(item.getTaskPic()), R.drawable.icon_pie_def_found);
            if (item.getTaskName() != null && !"".equals(item.getTaskName())) {
                // The task name holds a JSON object keyed by language code. The entry whose key
                // matches the user's languageType, compared as a string, becomes the title; for
                // example, languageType 2 selects the value under "2". If no key matches, the
                // title is left unchanged.
                Map jsonObject = (Map) JSON.parse(item.getTaskName());
                Iterator iterator = jsonObject.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry element = (Map.Entry) iterator.next();
                    if (element.getKey().equals(PiE.Companion.getUser().languageType + "")) {
                        helper.setText(R.id.iv_item_complete_task_name, element.getValue() + "");
                    }
                }
            }
            // The extra view is only ever set visible here, for types "10" and "9"; this adapter
            // never hides it.
            if (item.getTaskType().equals("10") || item.getTaskType().equals("9")) {
                helper.setVisible(R.id.view, true);
            }
            String progress;
            // A completed task is drawn as full: the bar's max and progress are both set to the
            // satisfaction target, for example 5/5. Otherwise the user's own value is shown, for
            // example 3/5, with the bar at 3 of 5. Both values must parse as integers.
            if (item.getUserTaskState().equals("2")) {
                // For type "9", the done state also shows the newbie background and changes the
                // secondary button's label, and the secondary button then handles the voice-room
                // flow in styleTaskButton.
                if (item.getTaskType().equals("9")) {
                    helper.setVisible(R.id.item_task_newbie_bg, true).setVisible(R.id.item_task_newbie_desc, false)
                            .setText(R.id.item_task_newbie_btn, R.string.today_openable);
                }
                helper.setText(R.id.tv_item_degree, item.getTaskSatisfaction()).setText(R.id.tv_item_total_degree, "/" + item.getTaskSatisfaction());
                ((ProgressBar) helper.getView(R.id.pb_item_completion_schedule)).setMax(Integer.valueOf(item.getTaskSatisfaction()));
                progress = item.getTaskSatisfaction();
            } else {
                helper.setText(R.id.tv_item_degree, item.getUserTaskValue()).setText(R.id.tv_item_total_degree, "/" + item.getTaskSatisfaction());
                ((ProgressBar) helper.getView(R.id.pb_item_completion_schedule)).setMax(Integer.valueOf(item.getTaskSatisfaction()));
                progress = item.getUserTaskValue();
            }
            ((ProgressBar) helper.getView(R.id.pb_item_completion_schedule)).setProgress(Integer.valueOf(progress));


            TextView button = helper.getView(R.id.iv_item_complete_task_btn);

            // Type "10" compares progress with the target even when the state is "2". Once the
            // target is reached, the button is disabled as "created" if GroupManager reports the
            // user as a group host, and is otherwise enabled to start group creation.
            if (item.getTaskType().equals("10")) {
                if (Integer.valueOf(item.getUserTaskValue()) >= Integer.valueOf(item.getTaskSatisfaction())) {
                    if (GroupManager.getInstance().isGroupHost(PiE.Companion.getUser().getUserId())) {
                        setButtonStyle(button, "2");
                        button.setText(R.string.has_been_created);
                    } else {
                        setButtonStyle(button, "1");
                        button.setText(R.string.group_create);
                    }

                } else {
                    setButtonStyle(button, "0");
                    button.setText(R.string.un_complete);
                    // The disable must come after setButtonStyle, because style "0" enables the
                    // button.
                    button.setEnabled(false);
                }
            } else if (item.getUserTaskState().equals("2") || Integer.valueOf(item.getUserTaskValue()) >= Integer.valueOf(item.getTaskSatisfaction())) {
                setButtonStyle(button, "2");
                button.setText(R.string.completed);
            } else {
                setButtonStyle(button, "0");
                button.setText(R.string.un_complete);
            }

            helper.setVisible(R.id.iv_item_complete_task_describe, false);
            bindClickAction(button, item);

            TextView rewardButton = helper.getView(R.id.item_task_newbie_btn);
            // Every progress row also gets the secondary-button listener, which acts only for
            // types "9" and "1".
            styleTaskButton(rewardButton, item);
        }
    }

    /**
     * 金币获取adapter
     */
    class CoinTaskAdapter extends BaseQuickAdapter<EachTaskBean, BaseViewHolder> {

        public CoinTaskAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(final BaseViewHolder helper, EachTaskBean item) {
            // Rows without a task id are left unbound, as in the progress adapter.
            if (item.getTaskId() == null) {
                return;
            }
            ImageUtils.displayCircleImage(helper.getView(R.id.iv_item_complete_task_pic), HostUrlCache.getCachedHeadPicUrl(item.getTaskPic()), R.drawable.icon_pie_def_found);
            if (item.getTaskName() != null && !"".equals(item.getTaskName())) {
                Map jsonObject = (Map) JSON.parse(item.getTaskName());
                Iterator iterator = jsonObject.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry element = (Map.Entry) iterator.next();
                    if (element.getKey().equals(PiE.Companion.getUser().languageType + "")) {
                        helper.setText(R.id.iv_item_complete_task_name, element.getValue() + "");
                    }
                }
            }

            // Type "3" shows a fixed per-day text; every other type shows the award number
            // followed by " coin".
            if (item.getTaskType().equals("3")) {
                helper.setText(R.id.iv_item_complete_task_describe, R.string.first_refund_per_day);
            } else {
                helper.setText(R.id.iv_item_complete_task_describe, item.getAwardNum() + " coin");
            }

            TextView button = helper.getView(R.id.iv_item_complete_task_btn);
            // The button look follows the state directly ("0", "1", "2"). The label is then chosen
            // by type "3" to "6" and state, while the tap behaviour comes from bindClickAction for
            // the same type and state.
            setButtonStyle(button, item.getUserTaskState());
            if (item.getTaskType().equals("3")) {
                //首次充值
                switch (item.getUserTaskState()) {
                    case "0":
                        button.setText(R.string.recharged);//去充值
                        break;
                    case "1":
                        button.setText(R.string.task_item_receiver);//领取
                        break;
                    case "2":
                        button.setText(R.string.completed);//已完成
                        break;
                }
            } else if (item.getTaskType().equals("4")) {
                //邀请注册
                switch (item.getUserTaskState()) {
                    case "0":
                        button.setText(R.string.dialog_reward_invitation_bt);//填写邀请码
                        break;
                    case "1":
                        button.setText(R.string.task_item_receiver);//领取
                        break;
                    case "2":
                        button.setText(R.string.completed);//已完成
                        break;
                }
            } else if (item.getTaskType().equals("5")) {
                //分享
                switch (item.getUserTaskState()) {
                    case "0":
                        button.setText(R.string.share);//分享
                        break;
                    case "1":
                        button.setText(R.string.task_item_receiver);//领取
                        break;
                    case "2":
                        button.setText(R.string.completed);//已完成
                        break;
                }
            } else if (item.getTaskType().equals("6")) {
                //分享
                switch (item.getUserTaskState()) {
                    case "0":
                        button.setText(R.string.share);//分享
                        break;
                    case "1":
                        button.setText(R.string.task_item_receiver);//领取
                        break;
                    case "2":
                        button.setText(R.string.completed);//已完成
                        break;
                }
            }


            // Coin rows hide this container and install only the main button's listener; they have
            // no secondary button.
            helper.setVisible(R.id.linearLayout, false);
            bindClickAction(button, item);
        }
    }

    /**
     * 新手任务
     */
    class NewbieTaskAdapter extends BaseQuickAdapter<EachTaskBean, BaseViewHolder> {

        public NewbieTaskAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(final BaseViewHolder helper, EachTaskBean item) {
            // Rows without a task id are left unbound, as in the other nested adapters.
            if (item.getTaskId() == null) {
                return;
            }
            ImageUtils.displayCircleImage(helper.getView(R.id.iv_item_complete_task_pic), HostUrlCache.getCachedHeadPicUrl(item.getTaskPic()), R.drawable.icon_pie_def_found);
            if (item.getTaskName() != null && !"".equals(item.getTaskName())) {
                Map jsonObject = (Map) JSON.parse(item.getTaskName());
                Iterator iterator = jsonObject.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry element = (Map.Entry) iterator.next();
                    if (element.getKey().equals(PiE.Companion.getUser().languageType + "")) {
                        helper.setText(R.id.iv_item_complete_task_name, element.getValue() + "");
                    }
                }
            }
            ConstraintLayout bg = helper.getView(R.id.item_task_newbie_bg);
            TextView rewardButton = helper.getView(R.id.item_task_newbie_btn);

            TextView button = helper.getView(R.id.iv_item_complete_task_btn);
            // Type "1" is the recharge task. In state "0", the button gets the outlined, enabled
            // look with a recharge label, and the background area shows a description in place of
            // the secondary button.
            if (item.getTaskType().equals("1")) {
                helper.setText(R.id.iv_item_complete_task_describe, mContext.getResources().getString(R.string.return_diamonds));
                if (item.getUserTaskState().equals("0")) {
                    button.setTextColor(mContext.getResources().getColor(R.color.color_FFFF1973));
                    button.setBackgroundResource(R.drawable.shape_edge_map);
                    button.setEnabled(true);
                    button.setText(R.string.recharged);
                    helper.setVisible(R.id.item_task_newbie_bg, true);
                    helper.setVisible(R.id.item_task_newbie_btn, false);
                    helper.setVisible(R.id.item_task_newbie_desc, true);
                    helper.setText(R.id.item_task_newbie_desc, R.string.novice_task_accomplishment);
                } else {
                    button.setTextColor(mContext.getResources().getColor(R.color.white));
                    button.setBackgroundResource(R.drawable.shape_say_hi_followed);
                    button.setEnabled(false);
                    button.setText(R.string.completed);

                    bg.setVisibility(View.VISIBLE);

                    rewardButton.setText(String.format(mContext.getResources().getString(R.string.receive_today_rebate),
                            formatPercent(item.getPercent()) + "%"));      //领取返利
                }


            } else if (item.getTaskType().equals("2")) {
                // Type "2" shows its coin award and picks a label by state; the look is applied
                // afterwards by setButtonStyle, so an unknown state keeps the recycled look.
                helper.setText(R.id.iv_item_complete_task_describe, item.getAwardNum() + " coin");
                //填写邀请码
                switch (item.getUserTaskState()) {
                    case "0":
                        button.setText(R.string.fill_in);//填写
                        break;
                    case "1":
                        button.setText(R.string.task_item_receiver);//领取
                        break;
                    case "2":
                        button.setText(R.string.completed);//已完成
                        break;
                }

                setButtonStyle(button, item.getUserTaskState());
            }


            helper.setVisible(R.id.linearLayout, false);
            bindClickAction(button, item);

            // Runs last so that the secondary button's colour and enabled flag for type "1"
            // replace anything set earlier in this bind.
            styleTaskButton(rewardButton, item);
        }
    }

    /**
     * Styles the secondary button only for type "1": state "1" gives an enabled, gradient button,
     * state "2" gives a disabled, faded one, and state "0" leaves it unchanged. The click listener
     * is installed for every task type.
     */
    private void styleTaskButton(TextView rewardButton, EachTaskBean item) {
        if ("1".equals(item.getTaskType())) {
            switch (item.getUserTaskState()) {
                case "1":{
                    rewardButton.setTextColor(mContext.getResources().getColor(R.color.white));
                    rewardButton.setBackgroundResource(R.drawable.shape_theme_gradient);
                    rewardButton.setEnabled(true);
                    break;
                }
                case "2": {
                    rewardButton.setTextColor(mContext.getResources().getColor(R.color.color_4DFF1973));
                    rewardButton.setBackgroundResource(R.drawable.shape_new_task);
                    rewardButton.setEnabled(false);
                    break;
                }
            }
        }

        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (item.getTaskType()) {
                    // Type "9" opens a voice room. If no room session is alive, the room creation
                    // screen starts. If a session is alive and its room id is empty or equals the
                    // id stored under "selfRoomId" plus the user id, that room is reopened.
                    // Otherwise the user must confirm leaving the current room first.
                    case "9":
                        if (PiE.Companion.getRoomRecord().isAlive) {
                            if (PiE.Companion.getRoomRecord().roomId.isEmpty()
                                    || PiE.Companion.getRoomRecord().roomId.equals(PreferenceUtils.getString(mContext, "selfRoomId" + PiE.Companion.getUser().getUserId(), ""))) {

                                AudioRoomActivity.AudioRoomLauncher.launch(mContext, PiE.Companion.getRoomRecord().roomId);
                            } else {
                                DialogUtils.showConfirmDialogWithUi(mContext, mContext.getResources().getString(R.string.leave_current_voice_room), mContext.getResources().getString(R.string.cancel), null, mContext.getResources().getString(R.string.leave), new TwoButtonDialog.RightClickListener() {
                                    @Override
                                    public void onClick() {
                                        // Posts a finish event for the current room before
                                        // starting room creation, so the user does not end up in
                                        // two rooms at once.
                                        EventBusUtils.post(new VoiceRoomFinishEvent(null));
                                        CreateVoiceRoomActivity1.launch(mContext);
                                    }
                                }, false, false);
                            }
                        } else {
                            CreateVoiceRoomActivity1.launch(mContext);
                        }
                        break;
                    case "1": {
                        // Claims the recharge rebate through the same reward request as the main
                        // buttons; the secondary button is only enabled for this in state "1".
                        requestReward(item);
                        break;
                    }
                }
            }

        });
    }

    /**
     * Must be called before any reward can be claimed, because requestReward notifies this
     * listener on success.
     */
    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Receives the amount of a successful claim, parsed as an integer from the reward's number
     * string.
     */
    interface RewardListener {
        void onReward(int amount);
    }
}
