/*
 * Displays one conversation's messages in a RecyclerView. Each MessageBean's type number picks
 * both the layout built in onCreateViewHolder and the bind method called from onBindViewHolder.
 * The bind methods fill the views, wire profile, resend, join and delete clicks, and tag views so
 * the adapter's own onLongClick can offer copy or delete. Messages live in one list, and its order
 * drives the time headers, because each row compares its time with the row before it. Voice rows
 * share one MediaPlayer and a Timer that posts animation frames to voiceHandler; game invite rows
 * start countdowns kept in inviteTimers, and game downloads report progress through
 * progressHandler. release, cancelInviteTimers and clearPendingCallbacks stop the player, the
 * countdowns and the queued progress messages.
 */
package com.lansanix.pie.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravik.manager.GlobalConfig;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.flags.PieFlags;
import com.lansanix.pie.friendrequest.AddFriendsRequest;
import com.lansanix.pie.game.GamePayRequest;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.GameRoomInfo;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.jsonbean.eventbean.InviteInvalidEvent;
import com.lansanix.pie.jsonbean.eventbean.ResendGiftEvent;
import com.lansanix.pie.jsonbean.group.GroupJoinBean;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.requests.group.GroupJoinRequest;
import com.lansanix.pie.requests.usercenter.GetUserInfoRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.DownloadImChatProgressView;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.AvatarLoader;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.EmojiHelper;
import com.lansanix.pie.util.FileDownloader;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.util.files.CacheDirUtil;
import com.lansanix.pie.util.files.ZipUtils;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.zzz.callback.MediaCacheListener;
import com.lansanix.pie.game2.GameActivity;
import com.lansanix.pie.game.request.GameJoinRequest;
import com.lansanix.pie.zzz.group.GroupActivity;
import com.lansanix.pie.zzz.group.GroupMessageActivity;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.lansanix.pie.room.VoiceRoomGuard;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;
import com.lansanix.sdk.imageload.ImageLoad;
import com.greendao.gen.GameDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The adapter is also the long-click listener for the text, recall, voice and invite holders,
 * which register it in their constructors. onLongClick then reads the MessageBean from the view's
 * tag, so every bind method for those types must set that tag. Gif rows use their own long-click
 * listener that calls confirmDelete instead.
 */
public class ChatAdapter extends RecyclerView.Adapter implements View.OnLongClickListener {
    /**
     * Used to inflate layouts, resolve strings, show dialogs and start other screens. It is held
     * for the whole life of the adapter.
     */
    private Activity activity;
    /**
     * Backing list for the adapter: item positions are indices into it, and getItemViewType reads
     * the type of the element at that index.
     */
    private List<MessageBean> messages = new ArrayList<>();
    /**
     * Filled once in the constructor with the copy and delete labels. onLongClick relies on index
     * 0 being copy and index 1 being delete when it checks "which".
     */
    private String[] menuItems = new String[2];
    /**
     * A single player shared by every voice row. It is created lazily on the first voice tap,
     * reset between clips so a new source can be set, and released and set to null in release().
     */
    private MediaPlayer mediaPlayer;
    /**
     * Each new playback gets a fresh Timer because a cancelled java.util.Timer cannot schedule
     * again. The task ticks every 500 ms while a clip plays.
     */
    private Timer playTimer;
    private TimerTask playTimerTask;
    /**
     * Advanced once per timer tick; its value modulo 3 picks which of the three volume frames is
     * shown.
     */
    private int playTick = 0;
    /**
     * Set true in onPrepared and false on completion, on a stop tap or in release. While it is
     * true, a tap on any voice row stops playback instead of starting a clip.
     */
    private boolean voicePlaying = false;
    /**
     * Together with playingMe, remembers which row is animating and which icon set it uses, so a
     * stop tap from a different row can reset the right icon.
     */
    private VoiceViewHolder playingHolder;
    private boolean playingMe;
    /**
     * Optional receiver of resend requests. Every resend click checks it for null first, so with
     * no listener those taps do nothing.
     */
    private ChatActionListener actionListener;
    /**
     * Looked up from the database session in the constructor; game invite clicks and startGame
     * query it for the Game row matching bean.gameId.
     */
    private GameDao gameDao;
    private ClipboardManager clipboard;

    /**
     * The constructor reads resources and the clipboard service through the passed Activity, and
     * it needs DatabaseManager's session to exist already so it can get the game DAO.
     */
    public ChatAdapter(Activity context) {
        activity = context;
        gameDao = DatabaseManager.getDaoSession().getGameDao();
        menuItems[0] = context.getResources().getString(R.string.copy);
        menuItems[1] = context.getResources().getString(R.string.delete);
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The formatted time is always written, but the view is shown only for the first row (nTime ==
     * -1) or when isNewTimeSegment, given the threshold 300, reports that this message starts a
     * new segment after the previous row's time. Otherwise the label is GONE, so a run of close
     * messages shares one header.
     */
    private void bindTime(long cTime, long nTime, TextView textView) {
        String time = DateTimeHelper.formatSmartTime(cTime, activity.getResources().getString(R.string.rc_yesterday_format));
        textView.setText(time);
        if (nTime == -1 || DateTimeHelper.isNewTimeSegment(cTime, nTime, 300))
            textView.setVisibility(View.VISIBLE);
        else
            textView.setVisibility(View.GONE);
    }

    /**
     * Called only after the user is cleared to join. On success it disables and restyles the join
     * button, saves a GroupInfo built from the response plus the bean and the current user,
     * announces the join, opens the group chat, and then refreshes every row so other invites to
     * the same group rebind as already joined.
     */
    private void requestJoinGroup(InviteViewHolder holder, MessageBean bean) {
        new GroupJoinRequest(bean.groupId, new BaseHttpCallback<BaseResponse<GroupJoinBean>>() {
            @Override
            public void onSuccess(BaseResponse<GroupJoinBean> response) {
                holder.joinButton.setClickable(false);
                holder.joinButton.setEnabled(false);
                holder.joinButton.setState(false);
                holder.joinButton.setBackgroundResource(R.drawable.shape_say_hi_followed);
                GroupInfo info = new GroupInfo();
                // Long.parseLong throws NumberFormatException when groupId is not a decimal
                // number. That would abort the rest of this callback after the button was already
                // disabled.
                info.setGroupId(Long.parseLong(bean.groupId));
                info.setGroupName(response.dataInfo.getGroupName());
                info.setContent("");
                info.setHostId(response.dataInfo.getUserId());
                info.setSelfUid(PiE.Companion.getUser().getUserId());
                info.setGroupPic(response.dataInfo.getGroupImgUrl());
                GroupManager.getInstance().saveGroupInfo(info);
                GroupManager.getInstance().sendUserJoinMessage(bean.groupId,PiE.Companion.getUser().getNickName(),PiE.Companion.getUser().getUserId());
                GroupMessageActivity.start(activity,bean.groupId);
                notifyDataSetChanged();
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                ToastUtils.showRes(R.string.group_join_failed);
            }

            @Override
            public void onFailed(int code) {
                // Failure codes pick the toast. 32000010 formats group_join_group_full with the
                // host name, 32000014 formats group_join_qualify with the host name twice,
                // 32000018 shows group_user_remove, and any other code shows the generic
                // group_join_failed.
                switch (code) {
                    case 32000010:
                        ToastUtils.showText(String.format(activity.getString(R.string.group_join_group_full),bean.groupHostName));
                        break;
                    case 32000014:
                        ToastUtils.showText(String.format(activity.getString(R.string.group_join_qualify),bean.groupHostName,bean.groupHostName));
                        break;
                    case 32000018:
                        ToastUtils.showRes(R.string.group_user_remove);
                        break;
                    default:
                        ToastUtils.showRes(R.string.group_join_failed);
                        break;
                }

            }
        });
    }

    /**
     * Shows the sender's avatar, the invite text with the sender's nickname, and the room
     * password. The join button opens the audio room with both the group id and that password.
     */
    private void bindPrivateReceiver(PrivateReceiverViewHolder holder, MessageBean bean, long nTime) {
        AvatarLoader.load(activity, holder.avatarView, bean.friendHeadPic);
        holder.invitesText.setText(String.format(activity.getResources().getString(R.string.invites_you_to_private_room), bean.nickName));
        holder.passwordText.setText(bean.password);
        holder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioRoomActivity.AudioRoomLauncher.startWithPassword(activity, bean.groupId, bean.password);
            }
        });

    }

    /**
     * The sender's own copy of a private room invite: it shows the current avatar, a fixed invite
     * text and the password, and it has no click handling.
     */
    private void bindPrivateSend(PrivateSendViewHolder holder, MessageBean bean, long nTime) {
        AvatarLoader.load(activity, holder.avatarView, bean.myHeadPic);
        holder.inviteText.setText(activity.getResources().getString(R.string.send_invites_to_private_room));
        holder.passwordText.setText(bean.password);
    }

    /**
     * A recalled message from the other side is always drawn with the male corner and bubble,
     * whatever bean.sex holds. The fixed recall text replaces the content, and the tag lets
     * onLongClick offer copy and delete for type 10.
     */
    private void bindRecallOther(RecallOtherViewHolder holder, MessageBean bean, long nTime) {
        holder.cornerView.setImageResource(R.drawable.ic_item_im_text_other_corner_man);
        holder.textContent.setBackgroundResource(R.drawable.bg_item_im_text_me_male);
        holder.textContent.setText(activity.getString(R.string.recall_the_player));
        AvatarLoader.load(activity,holder.avatarView, bean.friendHeadPic);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                UserCenterActivity.UserCenterLauncher.startWithFlag(bean.userId,true, activity);
            }
        });

        // The time header is computed against the previous row, as for every other message type.
        bindTime(bean.time, nTime, holder.timeText);
        holder.textContent.setTag(bean);
    }

    /**
     * A recalled own message shows the fixed recall text. The failed icon is hidden
     * unconditionally, because a recalled message cannot be resent from here.
     */
    private void bindRecallMe(RecallMeViewHolder holder, MessageBean bean, long nTime) {
        holder.textContent.setText(activity.getString(R.string.recall_the_player));
        AvatarLoader.load(activity, holder.avatarView, bean.myHeadPic);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                UserCenterActivity.UserCenterLauncher.start(bean.userId, activity);
            }
        });
        bindTime(bean.time, nTime, holder.timeText);
        holder.failedIcon.setVisibility(View.GONE);
        holder.textContent.setTag(bean);
    }

    /**
     * Shared by both gif bind methods. It deletes the stored message by id and then removes the
     * bean from the list; MessageBean does not override equals, so remove() matches this exact
     * instance. A full refresh follows because positions shift.
     */
    private void confirmDelete(final MessageBean bean) {
        DialogUtils.createDialogBuilder(activity).setItems(new String[]{activity.getResources().getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                MessageProfile.deleteMessages(new int[]{bean.messageId}, null);
                messages.remove(bean);
                notifyDataSetChanged();
            }
        }).show();
    }

    /**
     * Returns the id at index 0, the front of the list where addMessages puts older batches, or -1
     * when the list is empty.
     */
    public int getFirstMessageId() {
        if (messages != null && messages.size() > 0) {
            return messages.get(0).messageId;
        } else
            return -1;
    }

    /* 获取两个Long值之间的差值
     * @param minuend      被减数
     * @param subtrahend   减数
     * @return 返回两个Long值之间的差值
     */
    public long subtractTimes(Long minuend, Long subtrahend)
    {
        // Both arguments are auto-unboxed. For example, 1 000 030 000 minus 1 000 000 000 gives 30
        // 000, which the invite binders use as milliseconds left.
        return minuend-subtrahend;
    }

    /**
     * Scans from the end, where addMessage appends new messages, so a recently sent message is
     * found after few steps. When ids repeat, the match nearest the end wins, and only that row is
     * redrawn.
     */
    public void updateSentStatus(int messageId, io.rong.imlib.model.Message.SentStatus sentStatus) {
        int index = -1;
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageBean tmp = messages.get(i);
            if (tmp.messageId == messageId) {
                index = i;
                tmp.sentStatus = sentStatus;
                break;
            }
        }
        notifyItemChanged(index);
    }

    void bindBlacklist(BlacklistViewHolder holder, MessageBean bean, long nTime) {

    }

    /**
     * A nonzero gifUri is treated as a bundled GIF resource id; zero falls back to loading
     * bean.gifMessage as an image source.
     */
    void bindGifMe(GifViewHolder holder, MessageBean bean, long nTime) {
        AvatarLoader.loadWithSex(activity, holder.avatarView, bean.myHeadPic, bean.sex);
        if (bean.gifUri != 0) {
            ImageUtils.displayGifResource(holder.gifView, bean.gifUri);
        }else {
            ImageUtils.displayGifImage(holder.gifView, bean.gifMessage, null);
        }
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.userId != null) {
                    PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                    UserCenterActivity.UserCenterLauncher.start(bean.userId, activity);
                }
            }
        });
        bindTime(bean.time, nTime, holder.timeText);
        // The failed icon is shown only when the send status is FAILED. Its click resends through
        // actionListener, preferring gifContent and using gifMessage when gifContent is empty.
        holder.failedIcon.setVisibility(bean.sentStatus == io.rong.imlib.model.Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
        holder.failedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    String gifUrl = TextUtils.isEmpty(bean.gifContent) ? bean.gifMessage : bean.gifContent;
                    actionListener.resendGif(bean.messageId, gifUrl);
                }
            }
        });
        holder.gifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDelete(bean);
                // Returning false leaves the long press unconsumed, so the delete dialog opens and
                // the event still continues through the normal view handling.
                return false;
            }
        });
    }

    /**
     * An own gift message wires two separate resend paths. The operation text posts a
     * ResendGiftEvent with the gift id on the event bus. The failed icon calls
     * actionListener.resendGift with the message id and the gift id.
     */
    void bindGiftMe(GiftViewHolder holder, MessageBean bean, long nTime) {
        AvatarLoader.loadWithSex(activity, holder.avatarView, bean.myHeadPic, bean.sex);
        holder.nameText.setText(bean.giftName);
        ImageUtils.displayImageNoDefault(holder.giftImage, bean.giftPic);

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.userId != null) {
                    PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                    UserCenterActivity.UserCenterLauncher.start(bean.userId, activity);
                }
            }
        });
        holder.operationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.post(new ResendGiftEvent(bean.giftId));
            }
        });
        bindTime(bean.time, nTime, holder.timeText);
        holder.failedIcon.setVisibility(bean.sentStatus == io.rong.imlib.model.Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
        holder.failedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.resendGift(bean.messageId, bean.giftId);
                }
            }
        });
    }

    /**
     * The text and image depend on groupType. Values 1 and 9 share the chat room text, 4 is a game
     * invite with an expiring countdown, 2 uses the voice icon, and 11 shows the group title,
     * picture and name. Afterwards the send status decides whether the card is live or greyed out.
     */
    void bindInviteMe(final InviteViewHolder holder, final MessageBean bean, long nTime) {
        AvatarLoader.load(activity, holder.avatarView, bean.myHeadPic);

        switch (bean.groupType) {
            case 1:
                holder.contentText.setText(String.format(activity.getString(R.string.invite_self_chat_room), bean.nickName));
                break;
            case 9:
                holder.contentText.setText(String.format(activity.getString(R.string.invite_self_chat_room), bean.nickName));
                break;
            case 4:
                ImageUtils.displayCircleImage(holder.inviteImage, bean.iconUrl, DensityUtil.dpToPx(8));
                holder.contentText.setText(String.format(activity.getString(R.string.invite_self_game), bean.nickName));
                long nowLong = System.currentTimeMillis();
                // A bean.time of 0 counts as "sent just now". For example, if the invite was sent
                // 10 s ago, bean.time + 30000 - now is 20000 ms and a countdown starts. If it was
                // sent 29.5 s ago, only 500 ms remain, which is below 1000, so the invite is
                // declared invalid at once.
                long timeLong = subtractTimes(bean.time == 0 ? nowLong + 30 * 1000 : bean.time + 30 * 1000, System.currentTimeMillis());
                LogUtils2.logInfo("PIELOG===bean.time" + bean.time);
                LogUtils2.logInfo("PIELOG===timeLong" + timeLong);
                if (timeLong >= 1000) {
                    // The timer is stored under the message id as a string. Rebinding the same row
                    // replaces the earlier entry and cancels it, so at most one countdown per
                    // message stays in the map.
                    InviteCountDownTimer timer = new InviteCountDownTimer(bean.messageId, timeLong, 1000);
                    timer.start();
                    InviteCountDownTimer oldTimer = inviteTimers.put(bean.messageId + "", timer);
                    if (oldTimer != null) {
                        oldTimer.cancel();
                    }
                } else {
                    // When too little time is left, the invalid event is posted on every bind of
                    // this row rather than once.
                    EventBusUtils.post(new InviteInvalidEvent(bean.messageId));
                }
                break;
            case 2:
                holder.inviteImage.setImageResource(R.drawable.icon_voice);
                holder.contentText.setText(String.format(activity.getString(R.string.invite_self_chat_room), bean.nickName));
                break;
            case 11:
                holder.titleText.setText(R.string.invite_join_group_self_title);
                ImageLoad.displayRoundImg(activity,holder.inviteImage,bean.iconUrl,DensityUtil.dpToPx(8),R.drawable.ic_default_avater);
                holder.contentText.setText(String.format(activity.getString(R.string.invite_join_group_self_content),bean.nickName,bean.groupName));
                break;
        }
        // A DESTROYED invite is faded to 20% opacity, shows the invalid label and is made
        // non-clickable. Any other status restores full opacity and installs a fresh
        // InviteClickListener bound to this bean and holder.
        if (bean.sentStatus == io.rong.imlib.model.Message.SentStatus.DESTROYED) {
            holder.rootView.setAlpha(0.2f);
            holder.invalidText.setVisibility(View.VISIBLE);
            holder.rootView.setClickable(false);
        } else {
            holder.rootView.setAlpha(1f);
            holder.rootView.setClickable(true);
            holder.rootView.setOnClickListener(new InviteClickListener(bean,holder));
            holder.invalidText.setVisibility(View.GONE);
        }

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An own invite opens the current user's profile using the logged-in id, not
                // bean.userId, and it does nothing when no user is available.
                if (PiE.Companion.getUser() != null) {
                    PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                    UserCenterActivity.UserCenterLauncher.start(PiE.Companion.getUser().getUserId(), activity);
                }
            }
        });

        bindTime(bean.time, nTime, holder.timeText);
        holder.rootView.setTag(bean);
    }

    /**
     * bean.sex == 2 selects the woman-styled corner and bubble; every other value, including 0,
     * gets the man-styled pair.
     */
    void bindTextOther(TextOtherViewHolder holder, MessageBean bean, long nTime) {
        if (bean.sex == 2) {
            holder.cornerView.setImageResource(R.drawable.ic_item_im_text_other_corner_woman);
            holder.textContent.setBackgroundResource(R.drawable.bg_item_im_text_me_famale);
        } else {
            holder.cornerView.setImageResource(R.drawable.ic_item_im_text_other_corner_man);
            holder.textContent.setBackgroundResource(R.drawable.bg_item_im_text_me_male);
        }
        // EmojiHelper converts the raw friendContent into a spannable so emoji codes display as
        // images.
        holder.textContent.setText(EmojiHelper.getInstance().toEmojiSpannable(activity, bean.friendContent));
        AvatarLoader.load(activity,holder.avatarView, bean.friendHeadPic);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                UserCenterActivity.UserCenterLauncher.startWithFlag(bean.userId, true,activity);
            }
        });

        bindTime(bean.time, nTime, holder.timeText);
        holder.textContent.setTag(bean);
    }

    /**
     * Replaces any earlier listener, and null is accepted; the resend clicks check for null before
     * calling it.
     */
    public void setActionListener(ChatActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The failed icon is visible only for FAILED sends, and tapping it resends the original
     * myContent under the same message id.
     */
    void bindTextMe(TextMeViewHolder holder, MessageBean bean, long nTime) {
        holder.textContent.setText(EmojiHelper.getInstance().toEmojiSpannable(activity, bean.myContent));
        AvatarLoader.load(activity, holder.avatarView, bean.myHeadPic);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                UserCenterActivity.UserCenterLauncher.start(bean.userId, activity);
            }
        });
        holder.failedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.resendText(bean.messageId, bean.myContent);
                }
            }
        });
        bindTime(bean.time, nTime, holder.timeText);
        holder.failedIcon.setVisibility(bean.sentStatus == io.rong.imlib.model.Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
        holder.textContent.setTag(bean);
    }

    /**
     * System rows always show their own time and ignore nTime, so they never merge headers with
     * neighbouring rows.
     */
    void bindSystem(SystemViewHolder holder, MessageBean bean, long nTime) {
        holder.messageText.setText(bean.friendContent);
        holder.timeText.setText(DateTimeHelper.formatSmartTime(bean.time, activity.getResources().getString(R.string.rc_yesterday_format)));
    }

    /**
     * After add the size is at least 1, so pos is the index of the new last row and a single
     * insertion is announced instead of a full refresh.
     */
    public void addMessage(MessageBean bean) {
        messages.add(bean);
        int pos = getItemCount() - 1;
        if (pos >= 0)
            notifyItemInserted(pos);
    }

    /**
     * Own (me) and received voice rows share this method. The duration label and the bubble width
     * come from bean.duration, the file path comes from myContent or friendContent, and a tap
     * either stops the current clip or prepares and plays this one.
     */
    void bindVoice(VoiceViewHolder holder, MessageBean bean, long nTime, boolean me) {
        holder.voiceText.setText(String.format(PiE.Companion.getPieContext().getString(R.string.chat_msg_voice_duration), bean.duration + ""));
        if (me) {
            // The padding grows by 10 dp for every full 6 seconds, using integer division. A 5 s
            // clip gets 10 dp, a 13 s clip gets 10 + 2 * 10 = 30 dp, and a 60 s clip gets 110 dp.
            // Own rows pad on the left and received rows pad on the right.
            holder.voiceText.setPadding(DensityUtil.dpToPx(10 + (bean.duration / 6) * 10), 0, 0, 0);
            AvatarLoader.load(activity,holder.avatarView, bean.myHeadPic);
        } else {
            if (bean.sex == 2) {
                holder.cornerView.setImageResource(R.drawable.ic_item_im_text_other_corner_woman);
                holder.container.setBackgroundResource(R.drawable.bg_item_im_text_me_famale);
            } else {
                holder.cornerView.setImageResource(R.drawable.ic_item_im_text_other_corner_man);
                holder.container.setBackgroundResource(R.drawable.bg_item_im_text_me_male);
            }
            holder.voiceText.setPadding(0, 0, DensityUtil.dpToPx(10 + (bean.duration / 6) * 10), 0);
            AvatarLoader.load(activity,holder.avatarView, bean.friendHeadPic);
        }
        bindTime(bean.time, nTime, holder.timeText);
        holder.container.setTag(bean);//使菜单能够收到消息的bean
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                if (me) {
                    UserCenterActivity.UserCenterLauncher.start(bean.userId,  activity);
                } else {
                    UserCenterActivity.UserCenterLauncher.startWithFlag(bean.userId, true, activity);
                }
            }
        });
        // Only own voice rows get the resend handler and the failed-icon visibility; received rows
        // leave failedIcon as the layout defines it.
        if (me) {
            holder.failedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.resendVoice(bean.messageId, bean.myContent, bean.duration, bean.sex);
                    }
                }
            });
            if (bean.sentStatus == io.rong.imlib.model.Message.SentStatus.FAILED) {
                holder.failedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.failedIcon.setVisibility(View.GONE);
            }
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on any voice row while a clip plays only stops it: the player is reset,
                // the timer and task are cancelled, and playingHolder, which may be a different
                // row, is set back to frame 2. The user must tap again to start this clip.
                if (voicePlaying) {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                    if (playTimer != null) {
                        playTimer.cancel();
                        playTimer = null;
                    }
                    if (playTimerTask != null) {
                        playTimerTask.cancel();
                        playTimerTask = null;
                    }
                    playTick = 0;
                    Message message = Message.obtain();
                    message.obj = playingHolder;
                    message.what = 100;
                    message.arg1 = 2;
                    if (playingMe) {
                        message.arg2 = 1;
                    } else {
                        message.arg2 = 0;
                    }
                    voiceHandler.sendMessage(message);
                    voicePlaying = false;
                    return;
                }
                // Own rows play the path in myContent and received rows play friendContent, the
                // same fields that are shown as text in other message types.
                final String file = me ? bean.myContent : bean.friendContent;
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // A pending timer from an earlier tap is cancelled before a new Timer is created.
                // A cancelled Timer cannot schedule, and each playback needs a fresh one.
                if (playTimer != null) {
                    playTimer.cancel();
                }
                playTimer = new Timer();
                playTick = 0;
                // The task runs on the Timer's background thread, so it only builds messages and
                // leaves the icon change to voiceHandler, which runs on the looper of the thread
                // that created the adapter.
                playTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.obj = holder;
                        message.what = 100;
                        // With a 500 ms period, ticks 0,1,2,3,4,5 give frames 0,1,2,0,1,2, so the
                        // icon completes one cycle every 1.5 s.
                        switch (playTick % 3) {
                            case 0://显示动画第一帧
                                message.arg1 = 0;
                                if (me) {
                                    message.arg2 = 1;
                                    voiceHandler.sendMessage(message);
                                } else {
                                    message.arg2 = 0;
                                    voiceHandler.sendMessage(message);
                                }
                                break;
                            case 1://显示动画第二帧
                                message.arg1 = 1;
                                if (me) {
                                    message.arg2 = 1;
                                    voiceHandler.sendMessage(message);
                                } else {
                                    message.arg2 = 0;
                                    voiceHandler.sendMessage(message);
                                }
                                break;
                            case 2://显示动画第三帧
                                message.arg1 = 2;
                                if (me) {
                                    message.arg2 = 1;
                                    voiceHandler.sendMessage(message);
                                } else {
                                    message.arg2 = 0;
                                    voiceHandler.sendMessage(message);
                                }
                                break;
                        }

                        playTick++;
                    }
                };
                try {
                    // Preparation is asynchronous, so the listeners below can still be attached
                    // before playback begins. Playback, the playing flags and the timer all start
                    // only in onPrepared.
                    mediaPlayer.setDataSource(file);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setLooping(false);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The playing flags and playingHolder are set only once preparation
                            // succeeds, so a second tap during preparation does not take the stop
                            // branch.
                            voicePlaying = true;
                            playingHolder = holder;
                            playingMe = me;
                            mediaPlayer.start();
                            playTimer.schedule(playTimerTask, 0, 500);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On natural completion the player is reset to idle for the next clip,
                            // the timer is torn down and the row's icon is set to frame 2, the
                            // same resting image a manual stop uses.
                            voicePlaying = false;
                            mediaPlayer.reset();
                            if (playTimer != null) {
                                playTimer.cancel();
                                playTimer = null;
                            }
                            if (playTimerTask != null) {
                                playTimerTask.cancel();
                                playTimerTask = null;
                            }
                            playTick = 0;
                            Message message = Message.obtain();
                            message.obj = holder;
                            message.what = 100;
                            message.arg1 = 2;
                            if (me) {
                                message.arg2 = 1;
                            } else {
                                message.arg2 = 0;
                            }
                            voiceHandler.sendMessage(message);
                            voicePlaying = false;
                        }
                    });
                } catch (Exception e) {
                    // Any exception while setting the source or preparing is logged, the player is
                    // returned to idle so the next tap can set a new source, and the timer is
                    // cancelled before it was ever scheduled.
                    LogUtils2.logError("voice play failed: " + e);
                    mediaPlayer.reset();
                    if (playTimer != null) {
                        playTimer.cancel();
                        playTimer = null;
                    }
                    playTimerTask = null;
                }
            }
        });
    }

    /**
     * Inserts the batch at index 0 in its own order, ahead of existing messages, then refreshes
     * everything because every old position shifts by the batch size.
     */
    public void addMessages(List<MessageBean> beans) {
        messages.addAll(0, beans);
        notifyDataSetChanged();
    }

    /**
     * Cancels every invite countdown and empties the map, so none of them posts InviteInvalidEvent
     * afterwards. Rebinding a game invite row starts a new countdown.
     */
    public void cancelInviteTimers() {
        for (Map.Entry<String, InviteCountDownTimer> item : inviteTimers.entrySet()) {
            String key = item.getKey();
            CountDownTimer timer = item.getValue();
            timer.cancel();
        }
        inviteTimers.clear();
    }

    /**
     * Mirror of bindGifMe for received gifs, without any failed-icon or resend handling, because
     * only own messages can fail to send.
     */
    void bindGifOther(GifViewHolder holder, MessageBean bean, long nTime) {
        AvatarLoader.loadWithSex(activity, holder.avatarView, bean.friendHeadPic, bean.sex);
        if (bean.gifUri == 0) {
            ImageUtils.displayGifImage(holder.gifView, bean.gifMessage, null);
        }else {
            ImageUtils.displayGifResource(holder.gifView, bean.gifUri);
        }

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.userId != null) {
                    PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                    UserCenterActivity.UserCenterLauncher.startWithFlag(bean.userId, true,activity);
                }
            }
        });

        bindTime(bean.time, nTime, holder.timeText);
        //长按删除
        holder.gifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDelete(bean);
                return false;
            }
        });
    }

    /**
     * A received gift shows the sender's avatar, the gift name and the gift picture; unlike
     * bindGiftMe it wires no resend or operation click.
     */
    void bindGiftOther(GiftViewHolder holder, MessageBean bean, long nTime) {
        AvatarLoader.loadWithSex(activity, holder.avatarView, bean.friendHeadPic, bean.sex);
        holder.nameText.setText(bean.giftName);
        ImageUtils.displayImageNoDefault(holder.giftImage, bean.giftPic);

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.userId != null) {
                    PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                    UserCenterActivity.UserCenterLauncher.startWithFlag(bean.userId, true, activity);
                }
            }
        });

        bindTime(bean.time, nTime, holder.timeText);
    }

    /**
     * The join button is hidden first and made visible only in the group case (11), so a recycled
     * holder never shows a stale button on other invite kinds. The countdown and DESTROYED
     * handling match bindInviteMe.
     */
    void bindInviteOther(final InviteViewHolder holder, final MessageBean bean, long nTime) {
        AvatarLoader.load(activity, holder.avatarView, bean.friendHeadPic);
        holder.joinButton.setVisibility(View.GONE);
        switch (bean.groupType) {
            case 1:
                holder.contentText.setText(String.format(activity.getString(R.string.invite_other_chat_room), bean.nickName));
                break;
            case 9:
                holder.contentText.setText(String.format(activity.getString(R.string.invite_other_chat_room), bean.nickName));
                break;
            case 4:
                ImageUtils.displayCircleImage(holder.inviteImage, bean.iconUrl, DensityUtil.dpToPx(8));
                holder.contentText.setText(String.format(activity.getString(R.string.invite_other_game), bean.nickName));
                long nowLong = System.currentTimeMillis();
                // The arithmetic is the same as in bindInviteMe, with a bean.time of 0 standing
                // for now. For example, an invite sent 31 s ago gives about -1000 ms and is posted
                // as invalid immediately.
                long timeLong = subtractTimes((bean.time == 0 ? nowLong : bean.time) + 30 * 1000, System.currentTimeMillis());
                LogUtils2.logInfo("PIELOG===bean.time" + bean.time);
                LogUtils2.logInfo("PIELOG===timeLong" + timeLong);
                LogUtils2.logInfo("PIELOG===messageId" + bean.messageId);
                //过期时间大于1秒才会显示
                if (timeLong >= 1000) {
                    InviteCountDownTimer timer = new InviteCountDownTimer(bean.messageId, timeLong, 1000);
                    timer.start();
                    InviteCountDownTimer oldTimer = inviteTimers.put(bean.messageId + "", timer);
                    if (oldTimer != null) {
                        oldTimer.cancel();
                    }
                } else {
                    EventBusUtils.post(new InviteInvalidEvent(bean.messageId));
                }
                break;
            case 2:
                holder.inviteImage.setBackgroundResource(R.drawable.icon_voice);
                holder.contentText.setText(String.format(activity.getString(R.string.invite_other_chat_room), bean.nickName));
                break;
            case 11:
                holder.titleText.setText(String.format(PiE.Companion.getResString(R.string.invite_join_group_other_title),bean.groupName));
                ImageLoad.displayRoundImg(activity,holder.inviteImage,bean.iconUrl,DensityUtil.dpToPx(8),R.drawable.ic_default_avater);
                // The join button is enabled only when the bean is not flagged inGroup and
                // GroupManager does not list the current user as a member of that group. Otherwise
                // it is shown disabled with the followed style.
                if (!bean.inGroup&&!GroupManager.getInstance().isMember(PiE.Companion.getUser().getUserId(),bean.groupId)) {
                    holder.joinButton.setClickable(true);
                    holder.joinButton.setEnabled(true);
                    holder.joinButton.setState(true);
                    holder.joinButton.setBackgroundResource(R.drawable.shape_theme_gradient);
                    holder.joinButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click acts only while the button text equals the group_join
                            // string, so a button relabelled after joining does nothing.
                            String text = ((ScaleButton) v).getText().toString();
                            //点击关注/加入群聊
                            if(null != activity && text.equals(activity.getString(R.string.group_join))) {
                                // The host's follow state decides the path. If the user already
                                // follows the host, requestJoinGroup runs directly. If not, a
                                // dialog offers to follow the host first, and the join runs only
                                // after the follow request returns code 0.
                                new GetUserInfoRequest(bean.groupHostId, new GetUserInfoRequest.IsLikeCallBack() {
                                    @Override
                                    public void isLike(boolean isLike) {
                                        // The callback may arrive after the screen has closed, so
                                        // dialogs and joins are skipped for a finishing or
                                        // destroyed activity.
                                        if( null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                                            if (!isLike) {
                                                String content = String.format(activity.getString(R.string.group_join_qualify), bean.groupHostName,bean.groupHostName);
                                                DialogUtils.showSingletonDialog(activity, content, activity.getString(R.string.cancel), null, activity.getString(R.string.group_join_and_follow), new TwoButtonDialog.RightClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        new AddFriendsRequest(new AddFriendsRequest.DataBean(bean.groupHostId, 2),
                                                                new SimpleCodeCallBack() {
                                                                    @Override
                                                                    public void onFailed() {
                                                                        ToastUtils.showRes(R.string.add_friend_failed);
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(int code) {
                                                                        // Code 0 means the follow succeeded and the join
                                                                        // follows. 29000005 toasts title_like_limit.
                                                                        // 29000004 opens a dialog leading to profile editing
                                                                        // and returns without a toast. Any other code toasts
                                                                        // add_friend_failed.
                                                                        if (code != 0) {
                                                                            int resultId;
                                                                            switch (code) {
                                                                                case 29000005:
                                                                                    resultId = R.string.title_like_limit;
                                                                                    break;
                                                                                case 29000004:
                                                                                    if( null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                                                                                        String content = activity.getString(R.string.title_like_limit_complate_info);
                                                                                        String btn_cancl = activity.getString(R.string.cancel);
                                                                                        String btn_confirm = activity.getString(R.string.confirm);
                                                                                        DialogUtils.showDialogWithListener(activity, content, btn_cancl, null, btn_confirm, new TwoButtonDialog.RightClickListener() {
                                                                                            @Override
                                                                                            public void onClick() {
                                                                                                Intent intent = new Intent();
                                                                                                intent.setClass(activity, NewEditProfileActivity.class);
                                                                                                activity.startActivity(intent);
                                                                                            }
                                                                                        }, false, true, null);
                                                                                        return;
                                                                                    } else {
                                                                                        return;
                                                                                    }
                                                                                default:
                                                                                    resultId = R.string.add_friend_failed;
                                                                                    break;
                                                                            }
                                                                            ToastUtils.showRes(resultId);
                                                                        } else {
                                                                            requestJoinGroup(holder,bean);
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                }, false, false,4001);
                                            }else {
                                                requestJoinGroup(holder,bean);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    holder.joinButton.setClickable(false);
                    holder.joinButton.setEnabled(false);
                    holder.joinButton.setState(false);
                    holder.joinButton.setBackgroundResource(R.drawable.shape_say_hi_followed);
                }
                holder.joinButton.setVisibility(View.VISIBLE);
                holder.contentText.setText(String.format(activity.getString(R.string.invite_join_group_other_content),bean.nickName,bean.groupName));
                break;
        }

        // The avatar opens the sender's profile with the flag set to true, and only when the bean
        // carries a user id.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.userId != null) {
                    PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_IMPage_UserProfile"));
                    UserCenterActivity.UserCenterLauncher.startWithFlag(bean.userId, true, activity);
                }
            }
        });
        if (bean.sentStatus == io.rong.imlib.model.Message.SentStatus.DESTROYED) {
            holder.rootView.setAlpha(0.2f);
            holder.invalidText.setVisibility(View.VISIBLE);
            holder.rootView.setClickable(false);
        } else {
            holder.rootView.setAlpha(1f);
            holder.rootView.setClickable(true);
            holder.rootView.setOnClickListener(new InviteClickListener(bean, holder));
            holder.invalidText.setVisibility(View.GONE);
        }

        bindTime(bean.time, nTime, holder.timeText);
        holder.rootView.setTag(bean);
    }

    /**
     * Puts a single bean at index 0 and redraws everything, because every existing position shifts
     * by one.
     */
    public void prependMessage(MessageBean bean) {
        messages.add(0, bean);
        notifyDataSetChanged();
    }

    public void clearPendingCallbacks() {
        // Drops queued download progress messages so none reach a holder after the caller calls
        // this; voiceHandler's queue is left untouched.
        progressHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        // Stops playback and frees the shared player; a later voice tap creates a new MediaPlayer
        // because the field is null. Invite countdowns and handler queues are not affected here.
        voicePlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (playTimerTask != null) {
            playTimerTask.cancel();
            playTimerTask = null;
        }
    }

    public void onPause() {

    }

    /**
     * A flat holder for every message kind; which fields matter depends on type. Text rows read
     * myContent or friendContent, voice rows treat the same fields as file paths, gift, gif and
     * invite rows use their own fields, and time feeds both the headers and the invite expiry.
     */
    public static class MessageBean {
        /**
         * Chooses the row kind: 1/2 text, 3/4 gift, 5/6 invite, 7 system, 8/9 gif (other/own),
         * 10/11 recall, 12/13 voice, 14 blacklist, 20/21 private room. Any other value gets the
         * empty layout.
         */
        public int type;
        /**
         * Epoch milliseconds as the invite arithmetic uses it. bindTime compares it with the
         * previous row's time, and 0 makes invites count as sent at bind time.
         */
        public long time;
        /**
         * Compared with 2 to choose the woman-styled bubbles; it is also passed to
         * AvatarLoader.loadWithSex and to resendVoice.
         */
        public int sex;
        /**
         * Voice length shown in the label and used for bubble padding in steps of 6.
         */
        public int duration;
        public String userId;
        public String myHeadPic;
        public String myContent;
        public String friendHeadPic;
        public String friendContent;
        public String giftId;
        public String giftPic;
        public String giftName;
        public String nickName;
        public String groupHostName;
        public String groupHostId;
        /**
         * Selects the invite variant (1, 2, 4, 9 or 11 in the bind methods) and which action
         * InviteClickListener and startGame take.
         */
        public int groupType;
        public String groupId;
        public String groupName;
        public String gameId;
        public String iconUrl;
        /**
         * Key for deletion, send-status updates, resend calls and the inviteTimers map.
         */
        public int messageId;
        public io.rong.imlib.model.Message.SentStatus sentStatus;
        /**
         * Nonzero means a bundled GIF resource id; zero means the GIF is loaded from gifMessage.
         */
        public int gifUri;
        public String gifContent;
        public String gifMessage;

        /**
         * Set by the caller; when true the group invite's join button is disabled without asking
         * GroupManager.
         */
        public boolean inGroup;

        public String password;

        /**
         * The labels differ from the field names (for example "said" for myContent), and several
         * fields such as password, groupName and the host fields are not printed.
         */
        @Override
        public String toString() {
            return "UiBean{" +
                    "msgType=" + type +
                    ", time=" + time +
                    ", sex=" + sex +
                    ", duration=" + duration +
                    ", uid='" + userId + '\'' +
                    ", avater='" + myHeadPic + '\'' +
                    ", said='" + myContent + '\'' +
                    ", otherAvater='" + friendHeadPic + '\'' +
                    ", otherSaid='" + friendContent + '\'' +
                    ", gid='" + giftId + '\'' +
                    ", gPic='" + giftPic + '\'' +
                    ", gName='" + giftName + '\'' +
                    ", inviteFromName='" + nickName + '\'' +
                    ", inviteGroupType='" + groupType + '\'' +
                    ", inviteGroupId='" + groupId + '\'' +
                    ", inviteGameId='" + gameId + '\'' +
                    ", gamePic='" + iconUrl + '\'' +
                    ", messageId=" + messageId +
                    ", gifUrlId=" + gifUri +
                    ", gifContent='" + gifContent + '\'' +
                    ", sentStatus=" + sentStatus +
                    '}';
        }
    }

    @Override
    public int getItemCount() {
        // The size of the backing list, so an empty list shows no rows.
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type number is returned unchanged, so onCreateViewHolder and onBindViewHolder
        // must agree on every number they handle.
        return messages.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The previous row's time, or -1 for the first row, is what bindTime uses to decide
        // whether this row starts a new time segment.
        MessageBean item = messages.get(position);
        //上一个消息
        long nTime = position == 0 ? -1 : messages.get(position - 1).time;
        // Each case casts the holder to the class that onCreateViewHolder built for the same
        // number, so adding a type needs matching cases in both switches. Types without a case
        // here, including unknown ones, are left unbound.
        switch (getItemViewType(position)) {
            case 1:
                bindTextMe((TextMeViewHolder) viewHolder, item, nTime);
                break;
            case 2:
                bindTextOther((TextOtherViewHolder) viewHolder, item, nTime);
                break;
            case 3:
                bindGiftMe((GiftViewHolder) viewHolder, item, nTime);
                break;
            case 4:
                bindGiftOther((GiftViewHolder) viewHolder, item, nTime);
                break;
            case 5:
                bindInviteMe((InviteViewHolder) viewHolder, item, nTime);
                break;
            case 6:
                bindInviteOther((InviteViewHolder) viewHolder, item, nTime);
                break;
            case 7:
                bindSystem((SystemViewHolder) viewHolder, item, nTime);
                break;
            case 8:
                bindGifOther((GifViewHolder) viewHolder, item, nTime);
                break;
            case 9:
                bindGifMe((GifViewHolder) viewHolder, item, nTime);
                break;
            case 10:
                bindRecallOther((RecallOtherViewHolder) viewHolder, item, nTime);
                break;
            case 11:
                bindRecallMe((RecallMeViewHolder) viewHolder, item, nTime);
                break;
            case 12:
                bindVoice((VoiceViewHolder) viewHolder, item, nTime, true);
                break;
            case 13:
                bindVoice((VoiceViewHolder) viewHolder, item, nTime, false);
                break;
            case 14:
                bindBlacklist((BlacklistViewHolder) viewHolder, item, nTime);
                break;
            case 20:
                bindPrivateSend((PrivateSendViewHolder) viewHolder, item, nTime);
                break;
            case 21:
                bindPrivateReceiver((PrivateReceiverViewHolder) viewHolder, item, nTime);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Recall rows reuse the text layouts but get their own holder classes, and the two gift
        // and two invite types share one holder class each with different layouts.
        switch (viewType) {
            case 1:
                return new TextMeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_text_me, viewGroup, false));
            case 2:
                return new TextOtherViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_text_other, viewGroup, false));
            case 3:
                return new GiftViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_gift_me, viewGroup, false));
            case 4:
                return new GiftViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_gift_other, viewGroup, false));
            case 5:
                return new InviteViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_invite_me, viewGroup, false));
            case 6:
                return new InviteViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_invite_other, viewGroup, false));
            case 7:
                return new SystemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_system, viewGroup, false));
            case 8:
                return new GifViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_gif_other, viewGroup, false));
            case 9:
                return new GifViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_gif_me, viewGroup, false));
            case 10:
                return new RecallOtherViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_text_other, viewGroup, false));
            case 11:
                return new RecallMeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_text_me, viewGroup, false));
            case 12:
                return new VoiceViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_voice_me, viewGroup, false));
            case 13:
                return new VoiceViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_voice_other, viewGroup, false));
            case 14:
                return new BlacklistViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_blacklist_me, viewGroup, false));
            case 20:
                return new PrivateSendViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_private_send, viewGroup, false));
            case 21:
                return new PrivateReceiverViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_private_receiver, viewGroup, false));

        }
        // Any unlisted type falls back to an empty layout held by the field-less
        // BlacklistViewHolder, so an unexpected type shows an empty row instead of failing.
        return new BlacklistViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_im_empty, viewGroup, false));
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag was set during binding; a view that was never bound has no tag and leads to no
        // dialog.
        final MessageBean bean = (MessageBean) v.getTag();
        if (bean != null) {
            AlertDialog.Builder builder = null;
            String[] items = null;
            DialogInterface.OnClickListener onClickListener = null;

            // Text and recall rows (1, 2, 10, 11) get copy plus delete. Gift, invite and voice
            // rows (3, 4, 5, 6, 12, 13) get delete only. Any other type, including gifs, which
            // have their own handler, returns without a dialog.
            switch (bean.type) {//不同的类型创建不同的菜单项
                case 1:
                case 2:
                case 11:
                case 10:
                    builder = DialogUtils.createDialogBuilder(activity);
                    items = menuItems;
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // Type 1 copies myContent; every other type reaching this branch
                                // copies friendContent.
                                ClipData clip = ClipData.newPlainText("text", bean.type == 1 ? bean.myContent : bean.friendContent);
                                clipboard.setPrimaryClip(clip);
                            } else {
                                // Removes the message from storage by id, then the exact bean from
                                // the list, and redraws all rows because later positions shift.
                                MessageProfile.deleteMessages(new int[]{bean.messageId}, null);
                                messages.remove(bean);
                                notifyDataSetChanged();
                            }
                        }
                    };
                    break;
                case 3:
                case 4:
                case 6:
                case 5:
                case 12:
                case 13:
                    builder = DialogUtils.createDialogBuilder(activity);
                    items = new String[]{activity.getResources().getString(R.string.delete)};
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MessageProfile.deleteMessages(new int[]{bean.messageId}, null);
                            messages.remove(bean);
                            notifyDataSetChanged();
                        }
                    };
                    break;
                default:
                    //其他为暂时未处理
                    return false;
            }
            builder.setItems(items, onClickListener).show();
        }
        // Returning false leaves the long press unconsumed even after the dialog is shown.
        return false;
    }

    class VoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView voiceText;
        public ImageView cornerView;
        public ImageView avatarView;
        public ImageView failedIcon;
        public LinearLayout container;
        public ImageView volumeIcon;

        /**
         * container is the long-click target and also holds the MessageBean tag set in bindVoice;
         * volumeIcon is the image that voiceHandler swaps between frames.
         */
        public VoiceViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_voice_chat_item);
            timeText = (TextView) view.findViewById(R.id.text_chat_item_time);
            voiceText = (TextView) view.findViewById(R.id.text_chat_item_text);
            cornerView = (ImageView) view.findViewById(R.id.iv_corner);
            avatarView = (ImageView) view.findViewById(R.id.img_chat_item_avater);
            failedIcon = (ImageView) view.findViewById(R.id.img_chat_item_failed);
            volumeIcon = (ImageView) view.findViewById(R.id.voice_chat_item_volume_amin);
            container.setOnLongClickListener(ChatAdapter.this);
        }
    }

    class SystemViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView messageText;

        public SystemViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_message_time);
            messageText = (TextView) view.findViewById(R.id.item_im_system_msg);
        }
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView contentText;
        public TextView invalidText;
        public ImageView inviteImage;
        public ImageView cornerView;
        public TextView timeText;
        public View rootView;
        public View whitePoint;
        private ScaleButton joinButton;
        private TextView titleText;
        private DownloadImChatProgressView progressView;

        /**
         * Both invite layouts share these ids. findViewById returns null for an id a layout lacks,
         * which is why downloadAndOpenGame checks progressView before touching it.
         */
        public InviteViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.img_invite_avater);
            cornerView = (ImageView) view.findViewById(R.id.iv_corner);
            timeText = (TextView) view.findViewById(R.id.tv_message_time);
            rootView = view.findViewById(R.id.ll_invite_root);
            contentText = (TextView) view.findViewById(R.id.text_invite_content);
            invalidText = (TextView) view.findViewById(R.id.tv_invilide);
            inviteImage = (ImageView) view.findViewById(R.id.img_chat_invite);
            progressView = (DownloadImChatProgressView) view.findViewById(R.id.img_chat_invite_progress);
            whitePoint = view.findViewById(R.id.img_chat_invite_white_point);
            joinButton = (ScaleButton) view.findViewById(R.id.bt_invite_other_join_group);
            titleText = (TextView) view.findViewById(R.id.tv_invite_title);
            // The root is the long-click target and also the view that carries the bean tag and
            // the InviteClickListener.
            rootView.setOnLongClickListener(ChatAdapter.this);
        }
    }

    class PrivateReceiverViewHolder extends RecyclerView.ViewHolder {
        public TextView invitesText;
        public TextView passwordText;
        public ScaleButton joinButton;
        public ImageView avatarView;
        public TextView timeText;

        /**
         * The join button is the only interactive view; bindPrivateReceiver gives it the
         * room-opening click.
         */
        public PrivateReceiverViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.text_chat_item_time);
            invitesText = (TextView) view.findViewById(R.id.invites_you_to_room);
            passwordText = (TextView) view.findViewById(R.id.receiver_private_passwork);
            joinButton = (ScaleButton) view.findViewById(R.id.bt_invite_other_join_group);
            avatarView = (ImageView) view.findViewById(R.id.img_invite_avater);
        }
    }

    class PrivateSendViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView inviteText;
        public TextView passwordText;
        public ImageView avatarView;

        public PrivateSendViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.text_chat_item_time);
            inviteText = (TextView) view.findViewById(R.id.tv_send_invite);
            passwordText = (TextView) view.findViewById(R.id.send_private_passwork);
            avatarView = (ImageView) view.findViewById(R.id.img_invite_avater);
        }
    }

    class GifViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView gifView;
        public TextView timeText;
        public ImageView failedIcon;

        /**
         * Own and received gif layouts use the same ids, so both gif types can share this holder.
         */
        public GifViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.img_chat_gif_avater);
            timeText = (TextView) view.findViewById(R.id.text_chat_gif_time);
            gifView = (ImageView) view.findViewById(R.id.iv_gif_view);
            failedIcon = (ImageView) view.findViewById(R.id.img_gif_item_failed);
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameText;
        public TextView timeText;
        public ImageView giftImage;
        public TextView operationText;
        public ImageView failedIcon;

        /**
         * operationText gets a click only in bindGiftMe, and failedIcon is used only for own
         * gifts.
         */
        public GiftViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.img_chat_gift_avater);
            timeText = (TextView) view.findViewById(R.id.text_chat_gift_time);
            nameText = (TextView) view.findViewById(R.id.text_chat_gift_name);
            giftImage = (ImageView) view.findViewById(R.id.img_chat_gift);
            operationText = (TextView) view.findViewById(R.id.text_chat_item_opreation);
            failedIcon = (ImageView) view.findViewById(R.id.img_gift_item_failed);

        }
    }

    class TextMeViewHolder extends RecyclerView.ViewHolder {
        public TextView textContent;
        public TextView timeText;
        public ImageView avatarView;
        public ImageView failedIcon;

        public TextMeViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.text_chat_item_time);
            textContent = (TextView) view.findViewById(R.id.text_chat_item_text);
            avatarView = (ImageView) view.findViewById(R.id.img_chat_item_avater);
            failedIcon = (ImageView) view.findViewById(R.id.img_chat_item_failed);
            textContent.setOnLongClickListener(ChatAdapter.this);
        }
    }

    class TextOtherViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView textContent;
        public ImageView cornerView;
        public ImageView avatarView;
        public ImageView failedIcon;

        public TextOtherViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.text_chat_item_time);
            textContent = (TextView) view.findViewById(R.id.text_chat_item_text);
            cornerView = (ImageView) view.findViewById(R.id.iv_corner);
            avatarView = (ImageView) view.findViewById(R.id.img_chat_item_avater);
            failedIcon = (ImageView) view.findViewById(R.id.img_chat_item_failed);
            textContent.setOnLongClickListener(ChatAdapter.this);
        }
    }

    class RecallOtherViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView textContent;
        public ImageView cornerView;
        public ImageView avatarView;
        public ImageView failedIcon;

        public RecallOtherViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.text_chat_item_time);
            textContent = (TextView) view.findViewById(R.id.text_chat_item_text);
            cornerView = (ImageView) view.findViewById(R.id.iv_corner);
            avatarView = (ImageView) view.findViewById(R.id.img_chat_item_avater);
            failedIcon = (ImageView) view.findViewById(R.id.img_chat_item_failed);
            textContent.setOnLongClickListener(ChatAdapter.this);
        }
    }

    class RecallMeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView textContent;
        public ImageView avatarView;
        public ImageView failedIcon;

        public RecallMeViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.text_chat_item_time);
            textContent = (TextView) view.findViewById(R.id.text_chat_item_text);
            avatarView = (ImageView) view.findViewById(R.id.img_chat_item_avater);
            failedIcon = (ImageView) view.findViewById(R.id.img_chat_item_failed);
            textContent.setOnLongClickListener(ChatAdapter.this);
        }
    }

    class BlacklistViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no views: it backs both the blacklist type, whose bind method sets nothing, and
         * the empty fallback layout for unknown types.
         */
        public BlacklistViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Countdowns for game invites, keyed by the message id as a string. Entries are replaced on
     * rebind and removed only by cancelInviteTimers, so finished timers remain in the map until
     * then.
     */
    private Map<String, InviteCountDownTimer> inviteTimers = new HashMap<String, InviteCountDownTimer>();

    /**
     * A countdown whose only job is to post InviteInvalidEvent for its message when the time runs
     * out. Like any CountDownTimer, its callbacks run on the looper of the thread that starts it.
     */
    public class InviteCountDownTimer extends CountDownTimer {

        private int messageId;

        public InviteCountDownTimer(int messageId, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.messageId = messageId;
        }

        /**
         * Intermediate ticks are ignored; the 1000 ms interval passed in has no visible effect.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Other code receives the event on the bus and marks the invite invalid; nothing in
            // this adapter changes the row directly.
            EventBusUtils.post(new InviteInvalidEvent(messageId));
        }


    }

    /**
     * Built fresh for each live invite bind and holds that row's bean and holder. Only types 5 and
     * 6 act: groupType 4 pays for and opens the game, 2 enters the voice room unless PieFlags is
     * locked, and 11 opens the group page.
     */
    class InviteClickListener implements View.OnClickListener {

        private MessageBean message;
        private InviteViewHolder holder;

        public InviteClickListener(MessageBean message,InviteViewHolder holder) {
            this.message = message;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (message.type) {
                case 6:
                case 5:
                    switch (message.groupType) {
                        case 4://进游戏
                            // unique() returns null when no local row matches gameId, and the
                            // click is then silently ignored.
                            Game game = gameDao.queryBuilder()
                                    .where(GameDao.Properties.GameId.eq(message.gameId))
                                    .build()
                                    .unique();
                            if (game == null) {
                                return;
                            }
                            // The download and launch proceed only through onSuccess4; a failed
                            // payment ends the flow with no feedback from here.
                            new GamePayRequest().payGame(activity, "" + game.getGameId(), new GamePayRequest.PayCallback() {
                                @Override
                                public void onSuccess4() {
                                    downloadAndOpenGame(message, game,holder);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                            break;
                        case 2://进语聊房
                            if (PieFlags.getInstance().isLocked()) {
                                return;
                            }
                            AudioRoomActivity.AudioRoomLauncher.start(activity, message.groupId);
                            break;
                        case 11:
                            GroupActivity.start(message.groupId,false,activity);
                            break;
                    }
                    break;
            }
        }

        /**
         * 下载游戏压缩包，解压，打开游戏
         *
         * @param game
         */
        private void downloadAndOpenGame(final MessageBean bean, final Game game, final InviteViewHolder holder) {
            //开始下载
            String gameZipUrl = game.getGameZipUrl();
            // The zip and its unpack folder both sit under the pie_game cache directory, named
            // from the URL. A non-empty unpack folder counts as already installed and skips
            // straight to startGame.
            String gameZipName = CacheDirUtil.getFileName(gameZipUrl);
            String cachePath = CacheDirUtil.getCacheFilePath(activity, "pie_game", gameZipName);
            String extPath = CacheDirUtil.getCacheFilePath(activity, "pie_game", CacheDirUtil.getUnzipDirName(gameZipName));
            //如果校验文件存在，说明之前下载过，不用触发下载和解压动作
            File verifyFile = new File(extPath);
            //已经下载过了。
            if (verifyFile.exists() && verifyFile.list().length > 0) {
                // VoiceRoomGuard runs the launch only after the user leaves any current voice
                // room; the null argument gives no alternative action.
                VoiceRoomGuard.runAfterLeavingRoom(activity, new Runnable() {
                    @Override
                    public void run() {
                        startGame(bean);
                    }
                }, null);
                return;
            }
            //可能之前下载过zip，但是没有解压，这个时候要删除然后重新下载
            new File(cachePath).delete();
            //开始进度条
            if (holder.progressView != null) {
                // The progress bar and white dot are made visible only if the bar is currently
                // GONE, so repeated taps do not reset them.
                if (holder.progressView.getVisibility() == View.GONE) {
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.whitePoint.setVisibility(View.VISIBLE);
                }
            }
            // Download callbacks do not touch views directly: each sends progressHandler a code
            // with the holder attached (100 with progress in arg1, 200 when cached, 300 on
            // success, 400 on error).
            FileDownloader.download(gameZipUrl, cachePath, extPath, new MediaCacheListener() {
                @Override
                public void onProgress(long progress, Object o) {
                    Message message = Message.obtain();
                    message.obj = holder;
                    message.what = 100;
                    message.arg1 = (int) progress;
                    progressHandler.sendMessage(message);
                }

                @Override
                public void onCached(File saveFile, String targetPath, Object o) {
                    Message message = Message.obtain();
                    message.obj = holder;
                    message.what = 200;
                    progressHandler.sendMessage(message);
                    boolean success = false;
                    try {
                        // Any exception from unzipping leaves success false, so the game is not
                        // launched and the user gets no message.
                        success = ZipUtils.unzip(saveFile, new File(targetPath));
                    } catch (Exception e) {
                    }
                    if (success) {
                        VoiceRoomGuard.runAfterLeavingRoom(activity, new Runnable() {
                            @Override
                            public void run() {
                                startGame(bean);
                            }
                        }, null);
                    }

                }

                @Override
                public void onCancel(Object o) {

                }

                @Override
                public void onError(Exception e, Object o) {
                    Message message = Message.obtain();
                    message.obj = holder;
                    message.what = 400;
                    progressHandler.sendMessage(message);
                }

                @Override
                public void onSuccess(Object o) {
                    Message message = Message.obtain();
                    message.obj = holder;
                    message.what = 300;
                    progressHandler.sendMessage(message);
                }
            }, null, holder, null);

        }

        /**
         * Joins the game room for groupId and first sets the engine type from the response's
         * customer SDK value: 1 picks one engine string, and 2 or any other value keeps the
         * default. The sender's own invite (type 5) stops after that, while a received one (type
         * 6) looks up the game and opens GameActivity.
         */
        private void startGame(MessageBean bean) {
            switch (bean.groupType) {
                case 4:
                    new GameJoinRequest(bean.groupId, new BaseHttpCallback<BaseResponse<GameRoomInfo>>() {
                        @Override
                        public void onSuccess(BaseResponse<GameRoomInfo> response) {
                            LogUtils2.logError("Common.RoomType.TYPE_GAME:----onSuccess");

                            String engineType = "zego";
                            if (response != null && response.dataInfo != null) {
                                switch (response.dataInfo.getCustomerSdk()) {
                                    case 1:
                                        engineType = "agora";
                                        break;
                                    case 2:
                                        engineType = "zego";
                                        break;
                                    default:
                                        break;
                                }
                            }
                            GlobalConfig.setEngineType(engineType);
                            if (bean.type == 5) {
                                return;
                            }
                            LogUtils2.logError("Common.RoomType.TYPE_GAME:----inviteclick");
                            switch (bean.groupType) {
                                case 4:
                                    Game game = gameDao.queryBuilder()
                                            .where(GameDao.Properties.GameId.eq(bean.gameId))
                                            .build()
                                            .unique();
                                    if (game == null) {
                                        return;
                                    }
                                    // The friend flag comes from FriendDataManager for the
                                    // inviter's user id, and it is passed along with the room and
                                    // game ids.
                                    GameActivity.Companion.launch(activity,bean.groupId,game.getGameId(),FriendDataManager.getInstance().isFriend(bean.userId)
                                    ,bean.userId);
                                    break;
                            }
                        }

                        @Override
                        public void onException(HttpResponse httpResponse) {
                            // Both a transport exception and a failure code mark the invite
                            // invalid through the event bus.
                            EventBusUtils.post(new InviteInvalidEvent(bean.messageId));
                        }

                        @Override
                        public void onFailed(int code) {
                            EventBusUtils.post(new InviteInvalidEvent(bean.messageId));
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Implemented by the screen that owns the adapter. Each method receives the existing message
     * id so the resend can replace that message rather than add a new one.
     */
    public interface ChatActionListener {
        void resendText(int messageId, String text);

        void resendVoice(int messageId, String voiceFile, int duration, int sex);

        void resendGift(int messageId, String groupId);

        void resendGif(int messageId, String gifUrl);
    }

    // Game download progress on an invite item: 100 progress, 200 unpacking, 300/400 download ended
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The holder comes from msg.obj; messages without one are dropped.
            InviteViewHolder holder = null;
            if (msg != null && msg.obj != null) {
                holder = (InviteViewHolder) msg.obj;
            }
            if (holder == null)
                return;
            switch (msg.what) {
                case 100:
                    // arg1 carries the downloader's progress cast to int and is passed straight to
                    // the progress view.
                    holder.progressView.setProgress(msg.arg1);
                    break;
                case 200:
                    // Code 200 hides both the progress bar and the white dot; codes 300 and 400
                    // hide only the bar.
                    holder.progressView.setVisibility(View.GONE);
                    holder.whitePoint.setVisibility(View.GONE);
                    break;
                case 300:
                case 400:
                    holder.progressView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    // Voice playback animation: arg1 is the frame, arg2 == 1 for own messages
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Like progressHandler, this handler is created with the no-argument constructor, so
            // it runs on the looper of the thread that built the adapter, and that is where the
            // volume icon is changed.
            VoiceViewHolder holder = null;
            if (msg != null && msg.obj != null) {
                holder = (VoiceViewHolder) msg.obj;
            }
            if (holder == null)
                return;
            // Only what == 100 is handled. Own rows use the right-facing frame set and received
            // rows use the left-facing set; frame 2 is also the resting image after a stop.
            if (msg.what == 100) {
                if (msg.arg2 == 1) {
                    switch (msg.arg1) {
                        case 0:
                            holder.volumeIcon.setImageResource(R.mipmap.icon_chat_msg_voice_right_1);
                            break;
                        case 1:
                            holder.volumeIcon.setImageResource(R.mipmap.icon_chat_msg_voice_right_2);
                            break;
                        case 2:
                            holder.volumeIcon.setImageResource(R.mipmap.icon_chat_msg_voice_right_3);
                            break;
                    }
                } else {
                    switch (msg.arg1) {
                        case 0:
                            holder.volumeIcon.setImageResource(R.mipmap.icon_chat_msg_voice_left_1);
                            break;
                        case 1:
                            holder.volumeIcon.setImageResource(R.mipmap.icon_chat_msg_voice_left_2);
                            break;
                        case 2:
                            holder.volumeIcon.setImageResource(R.mipmap.icon_chat_msg_voice_left_3);
                            break;
                    }
                }
            }
        }
    };
}
