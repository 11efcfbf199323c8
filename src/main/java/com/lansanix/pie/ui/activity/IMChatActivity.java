/*
 * Opens a conversation only when there is a non-empty user id and a logged-in account. The friend
 * info comes from the local store, or from the launch extras when no record exists. A
 * ChatPresenter shows the rows, and a ChatBottomPresenter sends back through GroupListener. Each
 * send builds a message, store writes it to the local IM database, and then the Sent callback adds
 * the row and calls the presenter's resend with the stored id. This way the row and the network
 * send share one message id. Microphone permission is requested on demand and answered once to the
 * waiting listener.
 */
package com.lansanix.pie.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lansanix.im.inter.ImLocalResultbak;
import com.lansanix.im.msgType.FriendCustomMessage;
import com.lansanix.im.msgType.FriendGiftMessage;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.chat.ChatPresenter;
import com.lansanix.pie.jsonbean.Gif;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.listener.GroupListener;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.ui.widget.ChatBottomPresenter;
import com.lansanix.pie.util.GphApiClient;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.audio.roomview.MicPermissionListener;
import com.zenlenix.account.model.UserProfile;

import java.io.File;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.VoiceMessage;

/**
 * Private chat with one user (extra_uid). The rows and the HTTP sends are ChatPresenter's, the
 * input bar is ChatBottomPresenter's; this screen stores each outgoing message in the local IM store
 * first (SENDING), shows it, then hands it to the presenter's send.
 */
public class IMChatActivity extends BaseActivity implements GroupListener {

    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_AVATAR = "extra_avater";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_SEX = "extra_sex";
    /**
     * Matched in onRequestPermissionsResult, so answers to other permission requests are ignored.
     */
    private static final int REQUEST_MIC = 301;

    private String friendUid;
    private UserProfile account;
    private ChatPresenter presenter;
    private ChatBottomPresenter bottomPresenter;
    /**
     * Set only while a microphone request is pending; cleared once it is answered.
     */
    private MicPermissionListener micListener;

    /**
     * Static entry points that delegate to IMChatLauncher.
     */
    public static final class Companion {
        private Companion() {
        }

        public static void start(String uid, Context context) {
            IMChatLauncher.start(uid, context);
        }

        public static String getExtraUserId() {
            return EXTRA_UID;
        }
    }

    public static void launch(String uid, Context context) {
        IMChatLauncher.start(uid, context);
    }

    public static final class IMChatLauncher {
        private IMChatLauncher() {
        }

        public static Intent createIntent(String uid, Context context) {
            Intent intent = new Intent(context, IMChatActivity.class).putExtra(EXTRA_UID, uid);
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        public static void start(String uid, Context context) {
            context.startActivity(createIntent(uid, context));
        }

        public static void launch(String uid, Context context) {
            start(uid, context);
        }

        /**
         * These extras are used only when the local store has no record of this friend.
         */
        public static void launch(String uid, int sex, String avatar, String name, Context context) {
            context.startActivity(createIntent(uid, context).putExtra(EXTRA_SEX, sex)
                    .putExtra(EXTRA_AVATAR, avatar).putExtra(EXTRA_NAME, name));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);
        friendUid = getIntent().getStringExtra(EXTRA_UID);
        account = PiE.Companion.getUser();
        // Finishes at once without either value, before any presenter exists, which is why later
        // lifecycle methods check for null.
        if (TextUtils.isEmpty(friendUid) || account == null) {
            finish();
            return;
        }
        FriendData friend = FriendDataManager.getInstance().getFriend(friendUid, account.getUserId());
        if (friend == null) {
            // Built from the launch extras, with sex defaulting to 1 when the extra is absent.
            friend = new FriendData(friendUid, account.getUserId(), getIntent().getStringExtra(EXTRA_NAME),
                    getIntent().getStringExtra(EXTRA_AVATAR), getIntent().getIntExtra(EXTRA_SEX, 1), null);
        }
        ((TextView) findViewById(R.id.tv_im_chat_title)).setText(friend.getNickName());
        findViewById(R.id.iv_im_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        presenter = new ChatPresenter(this, friendUid, friend, account);
        presenter.setFriendState(FriendDataManager.getInstance().isFriend(friendUid));
        bottomPresenter = new ChatBottomPresenter(this, 0, friendUid);
        bottomPresenter.setMessageSendListener(this);
        // The blacklist check is asynchronous, so its result may arrive after the screen has
        // finished, hence the isFinish check.
        RongIMClient.getInstance().getBlacklistStatus(friendUid, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus status) {
                // Only the blacklisted case changes the screen. An error is ignored, so the chat
                // opens either way.
                if (status == RongIMClient.BlacklistStatus.IN_BLACK_LIST && !isFinish()) presenter.addLoadingItem();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** Stores content as this user's SENDING message, then runs then with the stored message. */
    private void store(MessageContent content, final Sent then) {
        MessageUtils.insertMsgToDB(content, friendUid, new ImLocalResultbak<Message>() {
            @Override
            public void onSuccess(Message message) {
                // When the screen is finishing, neither a row nor a send follows, though the
                // message stays stored.
                if (!isFinish()) then.stored(message.getMessageId(), message.getSentTime());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // When storing fails, only a toast is shown; no row is added and nothing is sent.
                ToastUtils.show(R.string.request_fail);
            }
        });
    }

    private interface Sent {
        void stored(int messageId, long time);
    }

    /**
     * Fills in the shared fields of a custom message: the type, the text, both user ids and the
     * sender's sex.
     */
    private FriendCustomMessage custom(String type, String text) {
        FriendCustomMessage message = new FriendCustomMessage();
        message.messageType = type;
        message.message = text;
        message.fromUserId = account.getUserId();
        message.toUserId = friendUid;
        message.saidUserSex = account.getSex();
        return message;
    }

    @Override
    public void sendTextMessage(final String text) {
        store(custom("text", text), new Sent() {
            @Override
            public void stored(int messageId, long time) {
                presenter.addSendingTextMessage(messageId, text, time);
                presenter.resendText(messageId, text);
            }
        });
    }

    @Override
    public void sendGif(final Gif gif) {
        store(custom("gif", gif.getContent()), new Sent() {
            @Override
            public void stored(int messageId, long time) {
                presenter.addSendingGifMessage(messageId, gif, time);
                presenter.resendGif(messageId, gif.getContent());
            }
        });
    }

    @Override
    public void sendGifItem(GphApiClient.GifItem item) {
        // Built before storing, so the same object is both stored and shown in the row.
        final FriendCustomMessage message = custom("gif", item.getUrl());
        store(message, new Sent() {
            @Override
            public void stored(int messageId, long time) {
                presenter.addSendingCustomMessage(messageId, message, time);
                presenter.resendGif(messageId, message.message);
            }
        });
    }

    @Override
    public void sendGiftInfo(GiftInfo giftInfo) {
        final FriendGiftMessage message = new FriendGiftMessage();
        message.giftId = giftInfo.getId();
        // Each gift send carries exactly one gift.
        message.giftNumber = 1;
        message.fromUserId = account.getUserId();
        store(message, new Sent() {
            @Override
            public void stored(int messageId, long time) {
                presenter.addSendingGiftMessage(messageId, message, time);
                presenter.resendGift(messageId, String.valueOf(message.giftId));
            }
        });
    }

    @Override
    public void sendAudio(File file, final int duration) {
        // The same file URI string is used for the row and for the send.
        final String uri = Uri.fromFile(file).toString();
        VoiceMessage message = VoiceMessage.obtain(Uri.fromFile(file), duration);
        JSONObject extra = new JSONObject();
        // The sender's sex travels in the voice message's extra JSON, e.g. {"sex":1}.
        extra.put("sex", account.getSex());
        message.setExtra(extra.toJSONString());
        store(message, new Sent() {
            @Override
            public void stored(int messageId, long time) {
                presenter.addSendingVoiceMessage(messageId, uri, time, duration);
                presenter.resendVoice(messageId, uri, duration, account.getSex());
            }
        });
    }

    @Override
    public void onMicPermission(MicPermissionListener listener) {
        // With the permission already granted, the listener is answered right away and nothing is
        // kept.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else {
            micListener = listener;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MIC);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and answers that arrive with no listener waiting.
        if (requestCode != REQUEST_MIC || micListener == null) return;
        // An empty result array, which comes from a cancelled request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            micListener.onPermissionGranted();
        } else {
            micListener.onPermissionDenied(Manifest.permission.RECORD_AUDIO);
        }
        micListener = null;
    }

    @Override
    public void onInviteFailed(int code) {
        ToastUtils.show(R.string.request_fail);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whatever came in while the chat was open has been seen.
        if (friendUid != null) MessageProfile.clearChatStatusByTargetId(friendUid, null);
    }

    @Override
    public void onBackPressed() {
        // When the input bar handles the back press itself, the screen stays open.
        if (bottomPresenter != null && bottomPresenter.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenters are null when onCreate finished early, hence the checks.
        if (presenter != null) presenter.onDestroy();
        if (bottomPresenter != null) bottomPresenter.onDestroy();
        super.onDestroy();
    }
}
