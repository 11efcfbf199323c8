/*
 * A profile-page button that shows one of three looks for a viewed user (chat, followed or follow)
 * and runs the friend flow behind it. After construction, setUserInfo must be called to store the
 * user, pick the look and install the click handler. setLikeAnimatorListener must also be called
 * before the first follow click, because updateFriendState calls the listener without a null
 * check. A follow click may first offer profile editing, then runs updateAddButton, an optional
 * location prompt and handleAddClick. That either agrees to a pending application (agreeRequest)
 * or sends a new one (sendRequest, then addFriend after a blacklist check). Server callbacks
 * restore the follow look on failure, or switch to the followed or chat look through
 * updateFriendState on success.
 */
package com.lansanix.pie.userCenter.friendship;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.FriendAgreeMessage;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.friendrequest.AddFriendsRequest;
import com.lansanix.pie.friendrequest.AgreeFriendReqeust;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.PieUserInfo;
import com.lansanix.pie.jsonbean.SelectBlacklistBean;
import com.lansanix.pie.jsonbean.database.FriendApplyData;
import com.lansanix.pie.jsonbean.database.TemFriendData;
import com.lansanix.pie.manager.FriendApplyManager;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.activity.IMChatActivity;
import com.lansanix.pie.ui.dialog.ConfirmDialog;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.DistanceUtils;
import com.lansanix.pie.util.GenderUtils;
import com.lansanix.pie.util.LocationUtils;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.SoundPlayer;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.room.event.AudioIdHolder;
import com.lansanix.pie.zzz.setting.BlacklistManager;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;
import com.lansanix.sdk.config.ISharedPrefUtils;

import io.rong.imlib.model.Message;

public class FriendShipView extends FrameLayout {
    private TextView buttonText;
    /**
     * Icon beside the button text, swapped between the start, success and message drawables as the
     * state changes.
     */
    ImageView iconView;
    private FriendStateListener stateListener;
    /**
     * Profile of the viewed user; it is null until setUserInfo runs, and the request methods
     * return early while it is null.
     */
    PieUserInfo userInfo;
    /**
     * When true, a click opens chat with userInfo.userId instead of starting a follow.
     */
    boolean isSelf = false;
    /**
     * Source value sent with a new friend request; it stays -1 until setUserInfo supplies one.
     */
    int requestSource = -1;
    /**
     * Read by the click handler at click time. The chat branch of updateFriendState overwrites it,
     * so a later click on a girl's account opens chat instead of following again.
     */
    boolean isFollowed = false;
    private LinearLayout buttonContainer;
    private RelativeLayout bgLayout;
    private View progressView;
    /**
     * Constructor context, cast to Activity for lifecycle checks and for starting the location
     * settings screen.
     */
    private Context context;

    /**
     * Receives updateFriendState's two flags: (true, false) when a follow click starts, and
     * (false, true) after a request or an agreement succeeds.
     */
    public interface FriendStateListener {
        public void onFriendStateChanged(boolean followed, boolean agree);
    }

    /**
     * All three constructors keep the context and inflate the same layout, so the child views
     * exist before setUserInfo is called.
     */
    public FriendShipView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    /**
     * Starts a follow once the click handler decides to go ahead. It first fires the start state
     * (sound plus listener) and locks the button. It then shows either the progress view (girl
     * accounts) or the followed look at once (other accounts). With location enabled, it runs
     * handleAddClick directly. Otherwise a dialog lets the user continue without location (left
     * button) or open the system location settings (right button); the second choice sends no
     * request from here.
     */
    private void updateAddButton() {
        updateFriendState(true, false);
        buttonContainer.setClickable(false);
        if(PiE.Companion.getUser().isGirl()) {
            progressView.setVisibility(VISIBLE);

        } else {
            buttonText.setText(R.string.say_hi_followed);
            iconView.setImageResource(R.drawable.icon_sayhi_success);
            buttonContainer.setBackgroundResource(R.drawable.shape_say_hi_followed);
            buttonContainer.setClickable(false);
        }
        if(LocationUtils.isLocationEnabled(context)) {
            if(userInfo != null) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_UserProfilePage_AddButton"));
                handleAddClick();
                // Stores false under isShowlikeGuide once a request has been started.
                PreferenceUtils.putBoolean(context, "isShowlikeGuide", false);
            } else {
                ToastUtils.showToast(R.string.request_fail);
            }

        } else {
            DialogUtils.showAlertDialog(context, R.string.loc_permission_request, R.string.cancel, new TwoButtonDialog.LeftClickListener() {

                // The left button proceeds exactly as in the location-enabled branch above.
                @Override
                public void onClick() {
                    if (userInfo != null) {
                        PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_UserProfilePage_AddButton"));
                        handleAddClick();
                        PreferenceUtils.putBoolean(context, "isShowlikeGuide", false);
                    } else {
                        ToastUtils.showToast(R.string.request_fail);
                    }
                }
            }, R.string.submit, new TwoButtonDialog.RightClickListener() {

                @Override
                public void onClick() {
                    if(context == null) {
                        return;
                    }
                    // Opens the system location settings with request code 0x0A, so the result is
                    // delivered to the hosting Activity.
                    Intent intent_gps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((Activity) context).startActivityForResult(intent_gps, 0x0A);
                }
            }, false, false);
        }
    }

    public FriendShipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public FriendShipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * Inflates the layout with this view as parent, so the children attach directly and the
     * lookups below find them.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_friend_ship_view1, this);
        iconView = view.findViewById(R.id.iv_icon);
        buttonContainer = view.findViewById(R.id.ll_usercenter_bg);
        bgLayout = view.findViewById(R.id.ll_bg_bg);
        buttonText = view.findViewById(R.id.tv_usercenter_button);
        progressView = view.findViewById(R.id.progress);
    }

    /**
     * Sends the add-friend request and maps the returned code to the UI. Code 0 is success: it
     * posts an AudioIdHolder for the user and switches to the followed or chat state. 29000004
     * resets the button and offers the profile editor. 29000005 and every other non-zero code show
     * a toast (title_like_limit or add_friend_failed) and reset the button.
     */
    private void addFriend(AddFriendsRequest.DataBean dataBean) {
        new AddFriendsRequest(dataBean, new SimpleCodeCallBack(){
            @Override
            public void onSuccess(int code) {
                // Drops the result if the hosting Activity is finishing or destroyed, so no views
                // or dialogs are touched after teardown.
                if(context instanceof Activity) {
                    if(((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                }
                // Runs before branching, so every outcome hides the progress view.
                buttonText.setEnabled(true);
                progressView.setVisibility(GONE);
                if(code != 0) {
                    int textRes;
                    switch (code) {
                        case 29000004:
                            // profile not complete enough: offer to open the profile editor
                            resetFollowButton();
                            String left = getContext().getString(R.string.title_like_limit_complate_info);
                            String middle = getContext().getString(R.string.cancel);
                            String right = getContext().getString(R.string.confirm);
                            DialogUtils.showDialogWithListener(getContext(), left, middle, null, right, new TwoButtonDialog.RightClickListener() {
                                @Override
                                public void onClick() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), NewEditProfileActivity.class);
                                    getContext().startActivity(intent);
                                }
                            }, false, true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {

                                }
                            });
                            // Returns early, so the generic toast and second reset below are
                            // skipped for this code.
                            return;
                        case 29000005:
                            textRes = R.string.title_like_limit;
                            break;
                        default:
                            textRes = R.string.add_friend_failed;
                            break;

                    }
                    ToastUtils.showToast(textRes);
                    resetFollowButton();
                } else {
                    EventBusUtils.post(new AudioIdHolder(userInfo.userId));
                    updateFriendState(false, true);
                }
            }

            // Network failure gets the same restore as a rejected request, plus the generic
            // failure toast.
            @Override
            public void onFailed() {
                buttonText.setEnabled(true);
                progressView.setVisibility(GONE);
                ToastUtils.showToast(R.string.add_friend_failed);
                resetFollowButton();
            }
        });
    }

    /**
     * With isInit true, it only plays the friend_success sound. With isInit false (a request or
     * agreement succeeded), girl accounts store a temporary friend record for this pair, set
     * isFollowed and switch to the clickable chat look. Other accounts get the non-clickable
     * followed look. Both paths then notify stateListener with the same two flags.
     */
    private void updateFriendState(boolean isInit, boolean isAgreeFlow) {
        if(isInit == false) {
            if(PiE.Companion.getUser().isGirl()) {
                TemFriendData friendData = new TemFriendData(userInfo.userId, PiE.Companion.getUser().getUserId(), userInfo.nickName, userInfo.headPic, Integer.valueOf(userInfo.sex), Long.valueOf(userInfo.birthday));
                FriendDataManager.getInstance().saveTemFriend(friendData, PiE.Companion.getUser().getUserId());
                // Both callers pass true here, so after a success the next click on a girl's
                // account opens chat.
                isFollowed = isAgreeFlow;
                buttonContainer.setClickable(true);
                buttonContainer.setBackgroundResource(R.drawable.shape_domain_user_message);
                buttonText.setText(R.string.home_tab_chat);
                this.iconView.setImageResource(R.drawable.icon_sayhi_message);
                progressView.setVisibility(GONE);

                int colorStart = Color.parseColor("#8822FF");
                int colorEnd = Color.parseColor("#8822FF");

            } else {
                buttonContainer.setClickable(false);

                buttonText.setText(R.string.say_hi_followed);
                buttonContainer.setBackgroundResource(R.drawable.shape_say_hi_followed);


            }
        } else {
            SoundPlayer player = SoundPlayer.create(context, R.raw.friend_success);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the player once the sound finishes; the listener holds the local
                    // player reference.
                    player.release();
                }
            });
            player.play();
        }
        stateListener.onFriendStateChanged(isInit, isAgreeFlow);
    }

    /**
     * Chooses between answering and asking. If FriendApplyManager holds an application for (viewed
     * user, current user) with isPass 0, it agrees to it. Otherwise, including when no record
     * exists, it sends a new request.
     */
    private void handleAddClick() {
        if(userInfo != null) {
            FriendApplyData applyData = FriendApplyManager.getInstance().findApply(userInfo.userId, PiE.Companion.getUser().getUserId());
            if(applyData != null && applyData.isPass == 0) {
                agreeRequest();
            } else {
                sendRequest();
            }
        }

    }
    /**
     * Agrees to the viewed user's pending application. On success, the local application is
     * accepted, and the view switches state if its Activity is still alive. An agree message is
     * then stored and posted for the chat layer. Failure code 29000008 asks whether to send a
     * fresh request. Other failures show a toast and reset the button, while exceptions reset it
     * without a toast.
     */
    private void agreeRequest() {
        if(userInfo == null) {

            return;
        }
        // Continues only when ClickUtils.isFastClick() returns true; otherwise it returns without
        // sending anything.
        if(ClickUtils.isFastClick() == false) {
            return;
        }
        PiePointLogger.log(new PiePoint("FriendShipView", "DataSta_Click_NewFriendsPage_Agree"));
        new AgreeFriendReqeust(userInfo.userId, new BaseHttpCallback(){

            @Override
            public void onSuccess(Object data) {
                // The callback hands back an untyped object, which is cast to BaseResponse<String>
                // to read its timestamp.
                onAgreeSuccess((BaseResponse<String>) data);
            }

            @Override
            public void onFailed(int resultCode) {
                buttonText.setEnabled(true);
                progressView.setVisibility(GONE);
                // the friend request was withdrawn in the meantime
                if(resultCode == 29000008) {
                    String title = String.format(PiE.Companion.getPieContext().getString(R.string.friend_apply_withdraw), userInfo.nickName, GenderUtils.getSexText(userInfo.sex, false));
                    String btnLeft = context.getString(R.string.cancel);
                    String btnRight = context.getString(R.string.submit);


                    // The left button only deletes the local application record. The right button
                    // sends a new request and then deletes the record.
                    DialogUtils.showConfirmDialogWithUi(context, title, btnLeft, new TwoButtonDialog.LeftClickListener() {
                        @Override
                        public void onClick() {
                            FriendApplyManager.getInstance().deleteApply(userInfo.userId, PiE.Companion.getUser().getUserId());
                        }
                    }, btnRight, new TwoButtonDialog.RightClickListener() {
                        @Override
                        public void onClick() {
                            sendRequest();
                            FriendApplyManager.getInstance().deleteApply(userInfo.userId, PiE.Companion.getUser().getUserId());
                        }
                    }, false, false);
                } else {
                    ToastUtils.showToast(R.string.add_friend_failed);
                    resetFollowButton();
                }
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                buttonText.setEnabled(true);
                progressView.setVisibility(GONE);
                resetFollowButton();
            }

            public void onAgreeSuccess(BaseResponse<String> data) {
                // The local application is accepted even when the view is already gone, so stored
                // state follows the server either way.
                FriendApplyManager.getInstance().acceptApply(userInfo.userId, PiE.Companion.getUser().getUserId());
                // Touches the UI only when the context is not an Activity, or when its Activity is
                // neither finishing nor destroyed.
                if(!(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())) {
                    updateFriendState(false, true);
                    buttonText.setEnabled(true);
                }

                // Builds a FriendAgreeMessage attributed to the viewed user, with resource 3 and
                // an empty body, and stores it with the server timestamp.
                FriendAgreeMessage message = new FriendAgreeMessage();
                message.fromUserId = userInfo.userId;
                message.message = "";
                message.fromUserName = userInfo.nickName;
                message.fromUserPic = userInfo.headPic;
                message.resource = 3;
                MessageUtils.insertSuccessMsgToDB(data.timestamp, message, message.fromUserId, null);
                EventBusUtils.post(new AudioIdHolder(userInfo.userId));
                // Wraps the same content in an IM Message whose sender and target are both the
                // viewed user, with extra "SelfAgree", and posts it on the event bus.
                Message rmessage = new Message();
                rmessage.setTargetId(message.fromUserId);
                rmessage.setExtra("SelfAgree");
                rmessage.setSenderUserId(message.fromUserId);
                rmessage.setContent(message);
                rmessage.setSentTime(data.timestamp);
                FriendDataManager.getInstance().getFriend(userInfo.userId, PiE.Companion.getUser().getUserId());
                EventBusUtils.post(rmessage);
            }
        });
    }

    /**
     * Builds the request data and sends it unless the viewed user is blacklisted. When both saved
     * coordinates are present, it includes the distance from the stored position to the user's
     * gisX/gisY. When either is missing or empty, it sends without distance. A blacklisted user
     * gets the follow look back plus a dialog: confirming removes the user from the blacklist and
     * sends, while cancelling leaves the follow button ready.
     */
    private void sendRequest() {
        if(userInfo == null) {
            return;

        }
        String lat = ISharedPrefUtils.getPref(context).getStringValue("latitude");
        String lon = ISharedPrefUtils.getPref(context).getStringValue("longitude");
        AddFriendsRequest.DataBean followRequest;
        if(lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
            // Arguments are passed as (own longitude, own latitude, gisX, gisY). Double.valueOf
            // throws NumberFormatException if a stored coordinate is not a number.
            double distance = DistanceUtils.distanceBetween(Double.valueOf(lon), Double.valueOf(lat), Double.valueOf(userInfo.gisX), Double.valueOf(userInfo.gisY));
             followRequest = new AddFriendsRequest.DataBean(userInfo.userId, requestSource, distance);
        } else {
            followRequest = new AddFriendsRequest.DataBean(userInfo.userId, requestSource);
        }
        // A result of 0 from isBlacklistedByKey sends at once; any other value falls through to
        // the unblock prompt.
        if (BlacklistManager.getInstance().isBlacklistedByKey(followRequest.uid) == 0) {
            addFriend(followRequest);
            return;
        }
        // Restored before the dialog, so cancelling leaves a usable follow button.
        buttonContainer.setClickable(true);
        buttonContainer.setBackgroundResource(R.drawable.shape_theme_gradient);
        buttonText.setText(R.string.say_hi_follow);
        this.iconView.setImageResource(R.drawable.icon_sayhi_start);
        int colorStart = Color.parseColor("#FF029F");
        int colorEnd = Color.parseColor("#FF0166");
        DialogUtils.showAlertDialog(context, R.string.is_remove_blacklist, R.string.cancel,  null, R.string.confirm, new TwoButtonDialog.RightClickListener() {
            @Override
            public void onClick() {
                SelectBlacklistBean selectBlacklistBean = new SelectBlacklistBean();
                selectBlacklistBean.setFriendId(Long.valueOf(followRequest.uid));
                // Removes the user from the blacklist, then sends the same request data built
                // above.
                BlacklistManager.getInstance().removeBlacklist(selectBlacklistBean);
                addFriend(followRequest);
            }
        }, false, false);
    }

    /**
     * Restores the initial follow look and makes the button clickable again, so a failed or
     * cancelled request can be retried.
     */
    private void resetFollowButton() {
        buttonContainer.setClickable(true);
        buttonContainer.setBackgroundResource(R.drawable.shape_theme_gradient);
        buttonText.setText(R.string.say_hi_follow);
        iconView.setImageResource(R.drawable.icon_sayhi_start);
        int colorStart = Color.parseColor("#FF029F");
        int colorEnd = Color.parseColor("#FF0166");
    }

    /**
     * Stores the user and flags, installs the click handler and applies the matching look. Self,
     * or followed on a girl's account, gets the clickable chat look. Followed on any other account
     * gets the non-clickable followed look. Not followed gets the clickable follow look.
     */
    public void setUserInfo(PieUserInfo userInfo, boolean mIsSelf, int requestSource, boolean mIsFollowed) {
        this.userInfo = userInfo;
        this.isSelf = mIsSelf;
        this.requestSource = requestSource;
        this.isFollowed = mIsFollowed;
        // The handler reads isSelf and isFollowed from the fields at click time, while userInfo
        // inside it is the captured parameter.
        buttonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelf) {
                    if(userInfo != null) {
                        PiePoint piePoint = new PiePoint(getClass().getSimpleName(), "DataSta_Click_UserProfilePage_SendMessage");
                        PiePointLogger.log(piePoint);
                        IMChatActivity.IMChatLauncher.start(userInfo.userId, getContext());
                    } else {
                        ToastUtils.showToast(R.string.request_fail);
                    }
                } else {
                    // When followed, girl accounts open chat and other accounts return without
                    // doing anything.
                    if(isFollowed) {
                        if(PiE.Companion.getUser().isGirl()) {
                            PiePoint piePoint = new PiePoint(getClass().getSimpleName(), "DataSta_Click_UserProfilePage_SendMessage");
                            PiePointLogger.log(piePoint);
                            IMChatActivity.IMChatLauncher.start(userInfo.userId, getContext());
                        } else {
                            return;
                        }
                    } else {
                        if(userInfo != null) {
                            String lastTime = PiE.Companion.getUser().getCreateTime();
                            try {
                                Long oneDay = Long.valueOf(lastTime) + 86400000;
                                DateTimeHelper.isSameDay(System.currentTimeMillis(), oneDay);
                            } catch (Exception e) {

                            }
                            // The key includes the current user id and defaults to true, so the
                            // prompt below shows at most once per user id.
                            boolean showEdit = PreferenceUtils.getBoolean(context, "isShowEdit" + PiE.Companion.getUser().getUserId(), true);
                            // suggest completing the own profile once, before following a well-filled profile
                            if(AccountManager.getInstance().getIntegrity() <= 50 && userInfo.integrity >= 80 && showEdit) {
                                // The flag is cleared before the dialog shows, so dismissing it
                                // still counts. Example: with own integrity 40 and viewed
                                // integrity 85, the first click shows the dialog and a second
                                // click goes straight to updateAddButton.
                                PreferenceUtils.putBoolean(context, "isShowEdit" + PiE.Companion.getUser().getUserId(), false);
                                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        if(context != null) {
                                            context.startActivity(new Intent(context, NewEditProfileActivity.class));
                                        }
                                        // Confirm opens the profile editor and still continues the
                                        // follow; cancel below continues it too.
                                        updateAddButton();
                                    }

                                    @Override
                                    public void onCancel() {
                                        updateAddButton();
                                    }
                                });
                                confirmDialog.show();
                            } else {
                                updateAddButton();
                            }

                        }

                    }
                }

            }
        });
        if(mIsSelf) {

            buttonContainer.setClickable(true);
            buttonContainer.setBackgroundResource(R.drawable.shape_domain_user_message);
            buttonText.setText(R.string.home_tab_chat);
            this.iconView.setImageResource(R.drawable.icon_sayhi_message);

            int colorStart = Color.parseColor("#8822FF");
            int colorEnd = Color.parseColor("#8822FF");
        } else {
            if(mIsFollowed) {
                if(PiE.Companion.getUser().isGirl()) {
                    buttonContainer.setClickable(true);
                    buttonContainer.setBackgroundResource(R.drawable.shape_domain_user_message);
                    buttonText.setText(R.string.home_tab_chat);
                    this.iconView.setImageResource(R.drawable.icon_sayhi_message);

                    int colorStart = Color.parseColor("#8822FF");
                    int colorEnd = Color.parseColor("#8822FF");
                } else {
                    buttonContainer.setClickable(false);
                    buttonContainer.setBackgroundResource(R.drawable.shape_say_hi_followed  );
                    buttonText.setText(R.string.say_hi_followed);
                    this.iconView.setImageResource(R.drawable.icon_sayhi_success);

                }
            } else {
                buttonContainer.setClickable(true);
                buttonContainer.setBackgroundResource(R.drawable.shape_theme_gradient);
                buttonText.setText(R.string.say_hi_follow);
                this.iconView.setImageResource(R.drawable.icon_sayhi_start);

                int colorStart = Color.parseColor("#FF029F");
                int colorEnd = Color.parseColor("#FF0166");
            }
        }

    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void setLikeAnimatorListener(FriendStateListener stateListener) {
        this.stateListener = stateListener;
    }
}
