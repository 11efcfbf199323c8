/*
 * Renders one action button on a group profile and runs the exit, join and chat flows behind it.
 * bind stores the group id and membership, sets isSelf by comparing the given user id with the
 * signed-in user, draws the button through updateState and installs a click listener that reads
 * the isMember and canChat fields at tap time. A member's tap confirms and sends GroupOutRequest,
 * then reports onGroupExit. A non-member who can chat reports onGroupChat. Otherwise
 * GetUserInfoRequest decides between joining at once and first sending AddFriendsRequest, and both
 * paths end in joinGroup, whose success turns the button into the chat face.
 */
package com.lansanix.pie.zzz.group.customView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.friendrequest.AddFriendsRequest;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.jsonbean.group.GroupJoinBean;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.requests.group.GroupJoinRequest;
import com.lansanix.pie.requests.group.GroupOutRequest;
import com.lansanix.pie.requests.usercenter.GetUserInfoRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.ShrinkLineaLayout;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;

public class GroupAddView extends FrameLayout {
    private Context context;
    /**
     * Starts true and is rewritten by updateState for non-members and by a successful join; the
     * click listener reads it at tap time to choose between onGroupChat and the join flow.
     */
    private boolean canChat = true;

    public GroupAddView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public GroupAddView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public GroupAddView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private ImageView avatarView;
    private ShrinkLineaLayout groupBgLayout;
    private RelativeLayout bgLayout;
    private TextView actionButton;
    private ProgressBar progressBar;
    private String groupId;

    /**
     * Inflating with this as the root attaches the layout to the view, so rootView is this view;
     * updateState and joinGroup restyle the cached children.
     */
    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_group_add_view, this);
        avatarView = rootView.findViewById(R.id.iv_icon);
        groupBgLayout = rootView.findViewById(R.id.ll_group_bg);
        bgLayout = rootView.findViewById(R.id.ll_bg_bg);
        actionButton = rootView.findViewById(R.id.tv_group_button);
        progressBar = rootView.findViewById(R.id.progress);
    }

    /**
     * Sends a join request for groupId; userId is recorded as the group's host id, and groupName
     * and avatarUrl fill the local GroupInfo and the failure messages.
     */
    private void joinGroup(String groupId, String groupName, String avatarUrl, String userId) {
        GroupJoinRequest groupJoinRequest = new GroupJoinRequest(groupId, new BaseHttpCallback<BaseResponse<GroupJoinBean>>() {
            @Override
            public void onSuccess(BaseResponse<GroupJoinBean> baseResponse) {
                Log.e("+++zzz+++", "joinGroup onSuccess: ");
                // Only code 0 with non-null dataInfo counts as joined; any other successful
                // response is ignored without a toast.
                if (baseResponse.dataInfo != null && baseResponse.code == 0) {
                    ToastUtils.showToast(R.string.group_join_success);
                    GroupInfo groupInfo = new GroupInfo();
                    // Long.valueOf throws NumberFormatException unless groupId is a decimal long
                    // string, such as "1024".
                    groupInfo.setGroupId(Long.valueOf(groupId));
                    groupInfo.setGroupName(groupName);
                    groupInfo.setGroupPic(avatarUrl);
                    groupInfo.setHostId(userId);
                    groupInfo.setSelfUid(PiE.Companion.getUser().getUserId());
                    GroupManager.getInstance().saveGroupInfo(groupInfo);
                    // Posts the join notice with the signed-in user's nickname and id after the
                    // group has been saved through GroupManager.
                    GroupManager.getInstance().sendUserJoinMessage(groupId, PiE.Companion.getUser().getNickName(), PiE.Companion.getUser().getUserId());
                    // Switches to the same chat face as updateState's chat branch and sets
                    // canChat, so the next tap calls onGroupChat instead of joining again.
                    groupBgLayout.setClickable(true);
                    groupBgLayout.setBackgroundResource(R.drawable.shape_domain_user_message);
                    actionButton.setText(R.string.home_tab_chat);
                    avatarView.setImageResource(R.drawable.icon_sayhi_message);
                    canChat = true;
                    setVisibility(View.VISIBLE);
                    // Called with no null check, so setOnDisplayGroupMember must be called before
                    // a join can succeed.
                    memberDisplayListener.onMemberDisplay();

                }
            }

            @Override
            public void onFailed(int i) {
                Log.e("+++zzz+++", "joinGroup onFailed: " + i);
                String string = "";
                String stringDisplay = "";
                // The first two codes build a message containing groupName and reach showText
                // below; the third code and every other code show a fixed toast and return, so
                // showText never runs with the empty string.
                switch (i) {
                    case 32000010:
                        stringDisplay = context.getString(R.string.group_join_group_full);
                        string = String.format(stringDisplay, groupName);
                        break;
                    case 32000014:
                        stringDisplay = context.getString(R.string.group_join_qualify);
                        // This format takes groupName twice, the same tip the click listener shows
                        // before sending a friend request.
                        string = String.format(stringDisplay, groupName, groupName);
                        break;
                    case 32000018:
                        ToastUtils.showToast(R.string.group_user_remove);
                        return;
                    default:
                        ToastUtils.showToast(R.string.group_join_failed);
                        return;
                }
                ToastUtils.showText(string);
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                // A network exception shows the join failure toast, and the button keeps its current state.
                Log.e("+++zzz+++", "joinGroup onFailed: ");
                ToastUtils.showToast(R.string.group_join_failed);
            }
        });
    }

    /**
     * Applies one of three faces: exit for members, chat for non-members allowed to chat, join
     * otherwise. For non-members the canChat argument also overwrites the field, while a member
     * leaves the field unchanged.
     */
    private void updateState(String groupId, boolean isMember, boolean isSelf, boolean canChat) {
        if (isMember) {
            groupBgLayout.setClickable(true);
            avatarView.setImageResource(R.drawable.icon_group_profile_exit_default);
            groupBgLayout.setBackgroundResource(R.drawable.shape_domain_user_exit);
            actionButton.setText(R.string.group_exit);
            // When the signed-in user matches bind's userId, the method returns before
            // setVisibility, so the view keeps whatever visibility it already had.
            if (isSelf) {
                return;
            }
        } else {
            if (canChat) {
                groupBgLayout.setClickable(true);
                groupBgLayout.setBackgroundResource(R.drawable.shape_domain_user_message);
                actionButton.setText(R.string.home_tab_chat);
                avatarView.setImageResource(R.drawable.icon_sayhi_message);
                this.canChat = true;
            } else {
                groupBgLayout.setClickable(true);
                groupBgLayout.setBackgroundResource(R.drawable.shape_theme_gradient);
                actionButton.setText(R.string.group_join);
                avatarView.setImageResource(R.drawable.icon_group_profile_join_default);
                this.canChat = false;
            }
        }
        // Reached in every case except a member who is also the given user.
        setVisibility(View.VISIBLE);
    }

    /**
     * Set to false when an exit succeeds; the click listener reads this field rather than bind's
     * argument, so a later tap sees the new value.
     */
    private boolean isMember;
    private MemberDisplayListener memberDisplayListener;
    private boolean isSelf;

    /**
     * Replaces the click listener on every call. userId must be non-null because equals is called
     * on it, and showListener is passed as updateState's canChat, so it picks chat or join for
     * non-members.
     */
    public void bind(boolean isMember, String groupId, boolean isSelf, String userId, String groupName, String avatarUrl, boolean showListener) {
        this.groupId = groupId;
        this.isMember = isMember;
        this.isSelf = userId.equals(PiE.Companion.getUser().getUserId());
        updateState(groupId, isMember, this.isSelf, showListener);
        groupBgLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Qualified with GroupAddView.this because the bind parameter isMember would
                // shadow the field and keep its old value after an exit.
                if (GroupAddView.this.isMember) {
                    // The left button does nothing; only the right button sends GroupOutRequest
                    // for the captured groupId.
                    DialogUtils.showConfirmDialogWithUi(context, context.getString(R.string.group_quit_tip), context.getString(R.string.cancel), new TwoButtonDialog.LeftClickListener() {
                        @Override
                        public void onClick() {

                        }
                    }, context.getString(R.string.group_exit), new TwoButtonDialog.RightClickListener() {
                        @Override
                        public void onClick() {
                            GroupOutRequest groupOutRequest = new GroupOutRequest(groupId, new BaseHttpCallback<BaseResponse<String>>() {
                                @Override
                                public void onSuccess(BaseResponse<String> baseResponse) {
                                    // On code 0 the field, GroupManager and the listener are
                                    // updated; the button itself keeps its exit face unless
                                    // another bind call redraws it.
                                    if (baseResponse != null && baseResponse.code == 0) {
                                        LogUtils2.logInfo("PieLog GroupOutRequest stringBaseResponse:" + baseResponse);
                                        ToastUtils.showToast(R.string.group_exit_success);
                                        GroupAddView.this.isMember = false;
                                        GroupManager.getInstance().removeGroup(groupId);
                                        if (actionListener != null)
                                            actionListener.onGroupExit();

                                    }
                                }

                                @Override
                                public void onFailed(int i) {
                                    Log.e("+++zzz+++", "onFailed: " + i);
                                    // Every failure code shows the same exit failure toast.
                                    switch (i) {
                                        default:
                                            ToastUtils.showToast(R.string.group_exit_failed);
                                    }
                                }

                                @Override
                                public void onException(HttpResponse httpResponse) {
                                    ToastUtils.showToast(R.string.group_exit_failed);
                                }
                            });
                        }
                    }, false, false);
                } else {
                    // Reads the field, so once a join succeeds, further taps go to onGroupChat.
                    if (!canChat) {
                        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(userId, new GetUserInfoRequest.IsLikeCallBack() {
                            @Override
                            public void isLike(boolean isLiked) {
                                // When isLiked is false, the user sees the join condition and a
                                // join button. That button first sends AddFriendsRequest with
                                // DataBean(userId, 2), and only result code 0 goes on to
                                // joinGroup.
                                if (!isLiked) {
                                    String tip = String.format(context.getString(R.string.group_join_qualify), groupName, groupName);
                                    DialogUtils.showSingletonDialog(context, tip, context.getString(R.string.cancel), new TwoButtonDialog.LeftClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    }, context.getString(R.string.group_join), new TwoButtonDialog.RightClickListener() {
                                        @Override
                                        public void onClick() {
                                            AddFriendsRequest addFriendsRequest = new AddFriendsRequest(new AddFriendsRequest.DataBean(userId, 2), new SimpleCodeCallBack() {
                                                @Override
                                                public void onSuccess(int code) {
                                                    if (code == 0) {
                                                        // 成功
                                                        joinGroup(groupId, groupName, avatarUrl, userId);
                                                    } else {
                                                        // 失败
                                                        int toastRes = R.string.add_friend_failed;
                                                        switch (code) {
                                                            case 29000004:
                                                                // Casting getContext() to Activity requires the view
                                                                // to live in an Activity; a finishing or destroyed
                                                                // one gets no dialog, since a dialog cannot be shown
                                                                // on a dead window.
                                                                if (getContext() == null || ((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
                                                                    return;
                                                                }
                                                                String message = getContext().getString(R.string.title_like_limit_complate_info);
                                                                String cancel = getContext().getString(R.string.cancel);
                                                                String confrim = getContext().getString(R.string.confirm);
                                                                // Cancel has no listener; confirm opens
                                                                // NewEditProfileActivity from the view's context.
                                                                DialogUtils.showDialogWithListener(getContext(), message, cancel, null, confrim, new TwoButtonDialog.RightClickListener() {
                                                                    @Override
                                                                    public void onClick() {
                                                                        Intent intent = new Intent();
                                                                        intent.setClass(getContext(), NewEditProfileActivity.class);
                                                                        getContext().startActivity(intent);
                                                                    }
                                                                }, false, true, null);
                                                                return;
                                                            case 29000005:
                                                                // Only this code changes the toast; any other
                                                                // non-zero code keeps add_friend_failed.
                                                                toastRes = R.string.title_like_limit;
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        ToastUtils.showToast(toastRes);

                                                    }
                                                }

                                                @Override
                                                public void onFailed() {
                                                    ToastUtils.showToast(R.string.add_friend_failed);
                                                }
                                            });
                                        }
                                    }, false, false, 4001);
                                } else {
                                    // An already liked user joins without the friend request step.
                                    joinGroup(groupId, groupName, avatarUrl, userId);
                                }
                            }
                        });
                    } else {
                        // actionListener is optional, so chat and exit events are dropped until
                        // setGroupAddViewAction is called.
                        if (actionListener != null)
                            actionListener.onGroupChat();
                    }
                }
            }
        });
    }

    GroupActionListener actionListener = null;

    public void setGroupAddViewAction(GroupActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnDisplayGroupMember(MemberDisplayListener memberDisplayListener) {
        this.memberDisplayListener = memberDisplayListener;
    }

    /**
     * Reports the two outcomes handled outside this view: opening the group chat and leaving the
     * group.
     */
    public interface GroupActionListener {
        void onGroupChat();

        void onGroupExit();
    }

    /**
     * Notified from joinGroup's success branch, once per successful join.
     */
    public interface MemberDisplayListener {
        void onMemberDisplay();
    }


}
