/*
 * Builds and shows the in-app popups raised by incoming IM messages: game invites, a game
 * "waiting" notice, friend requests, room invites, a system recall and profile visitors. Each show
 * method clears the shared `handled` flag and configures a `PopupDialog` with a title, content,
 * colours, duration and icon. It then attaches a `SwipeDismissListener` for horizontal
 * swipe-to-dismiss and a click listener that acts once, and shows the dialog. A click action
 * either opens a room or profile on the top activity, sends a friend-agree request, or pays for a
 * game and then downloads and unzips it before launching `GameActivity`.
 */
package com.lansanix.pie.ui.widget.invite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.FriendAddMessage;
import com.lansanix.im.msgType.FriendAgreeMessage;
import com.lansanix.im.msgType.GameInviteMessage;
import com.lansanix.im.msgType.GroupInviteMessage;
import com.lansanix.im.msgType.SystemRecall;
import com.lansanix.im.msgType.UserVisitorMessage;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.friendrequest.AgreeFriendReqeust;
import com.lansanix.pie.flags.PieFlags;
import com.lansanix.pie.game.GamePayRequest;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent;
import com.lansanix.pie.manager.FriendApplyManager;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.FileDownloader;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.files.CacheDirUtil;
import com.lansanix.pie.util.files.ZipUtils;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.zzz.callback.MediaCacheListener;
import com.lansanix.pie.game2.GameActivity;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;
import com.lansanix.pie.zzz.video.VideoRoomActivity;
import com.solvetec.topmessage.manager.TopActivityManager;

import io.rong.imlib.model.Message;

import java.io.File;
import java.util.Random;

public class InvitePopupHelper {

    /**
     * One flag shared by every popup this helper shows; it makes a click act only once. Every show
     * method sets it back to false, so opening a new popup also re-arms the click on any popup
     * still on screen.
     */
    private boolean handled = false;

    /**
     * Always the application-wide context from `PiE`, whatever is passed to the constructor; every
     * dialog and resource lookup here uses it.
     */
    private Context context;

    /**
     * Whatever the SDK level, the returned drawable comes from `Resources.getDrawable`, not from
     * the `context.getDrawable` call inside the branch.
     */
    private Drawable getDrawable(int resouceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getDrawable(resouceId);
        }
        return context.getResources().getDrawable(resouceId);
    }

    /**
     * The `ctx` argument is not stored; the helper always works with the application context.
     */
    public InvitePopupHelper(Context ctx) {
        this.context = PiE.Companion.getPieContext();
    }

    /**
     * Opens the invited game, downloading it first when needed. The zip path and the unzip folder
     * are both built under the "pie_game" cache directory, the folder named after the zip file
     * name minus its extension. A non-empty folder means the game is already unpacked, so it
     * launches at once; otherwise the zip is downloaded, unpacked, and the game launched.
     */
    private void downloadAndOpenGame(final GameInviteMessage gameMessage, Game game) {
        final String url = game.getGameZipUrl();
        final String fileName = CacheDirUtil.getFileNameFromUrl(url);
        final String filePath = CacheDirUtil.buildCachePath(context, "pie_game", fileName);
        final String unzipFolder = CacheDirUtil.buildCachePath(context, "pie_game", CacheDirUtil.stripExtension(fileName));


        File file = new File(unzipFolder);
        // An existing but empty folder counts as not unpacked and goes down the download branch.
        if (file.exists() && file.list().length > 0) {
            // With no activity in front, the launch falls back to the application context.
            Activity activity = TopActivityManager.getInstance().topActivity();
            if (activity == null) {
                GameActivity.Companion.launch(PiE.Companion.getPieContext(), gameMessage.groupId, game.getGameId(), FriendDataManager.getInstance().isFriend(gameMessage.fromUserId), gameMessage.fromUserId);
            } else {
                GameActivity.Companion.launch(activity, gameMessage.groupId, game.getGameId(), FriendDataManager.getInstance().isFriend(gameMessage.fromUserId), gameMessage.fromUserId);
            }
        } else {
            // Any zip left from an earlier download is removed before downloading again to the
            // same path.
            File zip = new File(filePath);
            zip.delete();
            // The loading dialog sits on the current top activity and is dismissed from every
            // terminal callback below, except progress.
            final Dialog loadingDialog = DialogUtils.showLoadingDialog(TopActivityManager.getInstance().topActivity());
            FileDownloader.download(url, filePath, unzipFolder, new MediaCacheListener() {
                @Override
                public void onProgress(long progress, Object tag) {

                }

                @Override
                public void onCached(File file, String path, Object tag) {
                    // The dialog is dismissed before unzipping, so unpacking runs with no loading
                    // indicator.
                    DialogUtils.dismissDialog(TopActivityManager.getInstance().topActivity(), loadingDialog);
                    boolean state = false;
                    // An exception while unzipping is swallowed and leaves `state` false, so
                    // nothing is launched and nothing is shown to the user.
                    try {
                        // Unpacks into the path the downloader reports rather than the local
                        // `unzipFolder`.
                        state = ZipUtils.unzip(file, new File(path));
                    } catch (Exception e) {
                    }
                    if (state) {
                        Activity activity = TopActivityManager.getInstance().topActivity();
                        if (activity == null) {
                            GameActivity.Companion.launch(PiE.Companion.getPieContext(), gameMessage.groupId, game.getGameId(), FriendDataManager.getInstance().isFriend(gameMessage.fromUserId), gameMessage.fromUserId);
                        } else {
                            GameActivity.Companion.launch(activity, gameMessage.groupId, game.getGameId(), FriendDataManager.getInstance().isFriend(gameMessage.fromUserId), gameMessage.fromUserId);
                        }
                    }
                }

                // Error, success and cancel only close the loading dialog; the launch happens
                // solely in `onCached` after a successful unzip.
                @Override
                public void onError(Exception e, Object tag) {
                    DialogUtils.dismissDialog(TopActivityManager.getInstance().topActivity(), loadingDialog);
                }

                @Override
                public void onSuccess(Object tag) {
                    DialogUtils.dismissDialog(TopActivityManager.getInstance().topActivity(), loadingDialog);
                }

                @Override
                public void onCancel(Object tag) {
                    DialogUtils.dismissDialog(TopActivityManager.getInstance().topActivity(), loadingDialog);
                }

            }, null, null, null);
        }
    }

    /**
     * Shows a 15-second invite to a game from another user and returns the dialog. Tapping it
     * leaves any current room, runs the game payment flow, and on success downloads and opens the
     * game.
     */
    public PopupDialog showGameInvite(final GameInviteMessage gameMessage, final Game game) {
        handled = false;
        final PopupDialog dialog = new PopupDialog(context);
        // The format is filled with an empty string, so the game name is not inserted into the
        // invite text.
        dialog
                .setTitle(gameMessage.fromUserName)
                .setTitleColor(PiE.Companion.getColor(R.color.black_242323))
                .setContent(String.format(PiE.Companion.getResString(R.string.invite_other_game), ""))
                .setContentColor(PiE.Companion.getColor(R.color.home_bottom_bar_text_unable))
                .setDuration(15000)
                .setCancelable(true)
                .setType((short) 202)
                .create();

        final ImageView image = dialog.getIconView();

        // Two alpha animators on the icon, a fade-out and a fade-in; they are chained and started
        // in `onOpened` below.
        ObjectAnimator out = ObjectAnimator.ofFloat(image, "alpha", 1.f, 0f);
        ObjectAnimator in = ObjectAnimator.ofFloat(image, "alpha", 0f, 1f);
        ImageUtils.displayAvatarDefault(image, HostUrlCache.getCachedHeadPicUrl(game.getIcon()));
        // Show the game icon first, then switch to the inviter's avatar
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageUtils.displayAvatarDefault(image, HostUrlCache.getHeadPicUrl(gameMessage.fromUserHeadPic));
            }
        }, 3000);
        // The root view must be a `ViewGroup`, or the cast that installs the touch listener throws
        // `ClassCastException`. The same holds in every show method.
        final View rootView = dialog.getRootView();
        SwipeDismissListener listener = new SwipeDismissListener(
                rootView,
                null,
                new SwipeDismissListener.DismissCallback() {
                    @Override
                    public void onDismiss(View view, Object token) {
                        dialog.dismiss();
                    }
                });
        ((ViewGroup) rootView).setOnTouchListener(listener);

        // The click handler runs at most once per popup because of `handled`.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handled) return;
                handled = true;
                dialog.dismiss();
                // A `VoiceRoomFinishEvent` is posted when the room record says the user is in a
                // room, before the game flow starts.
                if (PiE.Companion.getRoomRecord().nowInARoom()) {
                    EventBusUtils.post(new VoiceRoomFinishEvent(null));
                }
                Activity activity = TopActivityManager.getInstance().topActivity();
                // The game id is passed as a string. A failed payment is ignored and the popup is
                // already gone.
                new GamePayRequest().payGame(activity, game.getGameId() + "", new GamePayRequest.PayCallback() {
                    @Override
                    public void onSuccess4() {
                        downloadAndOpenGame(gameMessage, game);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });

        dialog.setDialogListener(new PopupDialog.DialogListener() {
            @Override
            public void onAttached(PopupDialog popup, boolean isShowing) {

            }

            @Override
            public void onOpened(PopupDialog popup, boolean isShowing) {
                // Only when the popup is actually showing is the icon faded out; when the fade-out
                // ends the fade-in starts, giving one blink of the icon.
                if (isShowing) {
                    out.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            in.start();
                        }
                    });
                    out.start();
                }
            }

            @Override
            public void onClosed(PopupDialog popup, boolean isShowing) {

            }

            @Override
            public void onRemoved(PopupDialog popup, boolean isShowing) {

            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Single-method callback used by `showGameWait`; it is invoked when that popup is swiped away.
     */
    public interface Callback2 {
        void onAccepted();
    }

    /**
     * Shows a 30-second "waiting for friends" popup for a game and returns it. The number 30 in
     * the text matches the 30000 ms duration.
     */
    @SuppressLint("StringFormatMatches")
    public PopupDialog showGameWait(String fromName, Game game, final Callback2 callback) {
        handled = false;
        final PopupDialog dialog = new PopupDialog(context);
        dialog
                .setTitle(game.getName())
                .setTitleColor(PiE.Companion.getColor(R.color.black_242323))
                .setContent(String.format(context.getString(R.string.waitting_friends), 30))
                .setContentColor(PiE.Companion.getColor(R.color.home_bottom_bar_text_unable))
                .setIcon(getDrawable(R.drawable.gpg))
                .setDuration(30000)
                .setType((short) 202)
                .create();

        // Swiping this popup away calls `callback.onAccepted()` after dismissing, and a null
        // callback is skipped.
        final View rootView = dialog.getRootView();
        SwipeDismissListener listener = new SwipeDismissListener(
                rootView,
                null,
                new SwipeDismissListener.DismissCallback() {
                    @Override
                    public void onDismiss(View view, Object token) {
                        LogUtils2.logInfo("showGameWait  not");
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onAccepted();
                        }
                    }
                });
        ((ViewGroup) rootView).setOnTouchListener(listener);

        // Tapping does nothing here; the empty click listener only makes the root view clickable.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        dialog.setDialogListener(new PopupDialog.DialogListener() {
            @Override
            public void onAttached(PopupDialog popup, boolean isShowing) {

            }

            @Override
            public void onOpened(PopupDialog popup, boolean isShowing) {

            }

            @Override
            public void onClosed(PopupDialog popup, boolean isShowing) {

            }

            // Once the popup is removed, by timeout or by swipe, `PieFlags` is unlocked.
            @Override
            public void onRemoved(PopupDialog popup, boolean isShowing) {
                PieFlags.getInstance().unlock();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows a 5-second popup saying another user added you. Tapping it agrees to the request and
     * records the new friendship locally. A null message shows nothing.
     */
    public void showAddFriend(final FriendAddMessage fromMessage) {
        LogUtils2.logError("showAddFriendInSameRoom----");
        if (fromMessage == null) return;
        handled = false;

        // Any exception from here until `show()` is caught and only logged, so the popup is simply
        // not shown. One example is an empty `be_follow_open` array, where `nextInt(0)` throws.
        try {
            String[] strings = PiE.Companion.getPieContext().getResources().getStringArray(R.array.be_follow_open);
            Random r = new Random();
            // One greeting template is picked at random and formatted with the sender's name.
            String key = strings[r.nextInt(strings.length)];
            String value = String.format(key, fromMessage.fromUserName);

            final PopupDialog dialog = new PopupDialog(context);
            dialog
                    .setTitle(fromMessage.fromUserName)
                    .setTitleColor(PiE.Companion.getColor(R.color.black_242323))
                    .setContent(value)
                    .setContentColor(PiE.Companion.getColor(R.color.home_bottom_bar_text_unable))
                    .setDuration(5000)
                    .setType((short) 202)
                    .setCancelable(true)
                    .create();

            ImageUtils.displayAvatarDefault(dialog.getIconView(), HostUrlCache.getHeadPicUrl(fromMessage.fromUserPic));

            final View rootView = dialog.getRootView();
            SwipeDismissListener listener = new SwipeDismissListener(
                    rootView,
                    null,
                    new SwipeDismissListener.DismissCallback() {
                        @Override
                        public void onDismiss(View view, Object token) {
                            dialog.dismiss();
                        }
                    });
            ((ViewGroup) rootView).setOnTouchListener(listener);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated taps are ignored once the first one has been handled.
                    if (handled) return;
                    handled = true;

                    // The agree request is built with the sender's id and a callback; failure and
                    // exception callbacks do nothing.
                    new AgreeFriendReqeust(fromMessage.fromUserId, new BaseHttpCallback() {

                        @Override
                        public void onSuccess(Object response) {
                            // The response is cast to `BaseResponse` without a type check.
                            onResponse((BaseResponse) response);
                        }

                        // On success the agreement is mirrored locally. A `FriendAgreeMessage` is
                        // saved to the database with the server timestamp, then posted as an IM
                        // `Message` on the event bus with extra "SelfAgree". After that the
                        // friend's info is re-requested and the pending application is marked
                        // accepted.
                        public void onResponse(BaseResponse<String> response) {
                            final FriendAgreeMessage chatMessage = new FriendAgreeMessage();
                            chatMessage.fromUserId = fromMessage.fromUserId;
                            chatMessage.message = "";
                            chatMessage.fromUserName = fromMessage.fromUserName;
                            chatMessage.fromUserPic = fromMessage.fromUserPic;
                            chatMessage.resource = 3;
                            MessageUtils.insertSuccessMsgToDB(response.timestamp, chatMessage, fromMessage.fromUserId, null);
                            Message msg = new Message();
                            msg.setTargetId(chatMessage.fromUserId);
                            msg.setExtra("SelfAgree");
                            msg.setSenderUserId(chatMessage.fromUserId);
                            msg.setContent(chatMessage);
                            msg.setSentTime(response.timestamp);
                            EventBusUtils.post(msg);
                            FriendDataManager.getInstance().requestFriendInfo(fromMessage.fromUserId, PiE.Companion.getUser().getUserId());
                            FriendApplyManager.getInstance().acceptApply(fromMessage.fromUserId, PiE.Companion.getUser().getUserId());
                        }

                        @Override
                        public void onFailed(int code) {

                        }

                        @Override
                        public void onException(HttpResponse response) {

                        }
                    });

                    // The dialog is dismissed right away, without waiting for the request to
                    // finish.
                    dialog.dismiss();

                }
            });

            dialog.show();
        } catch (Exception e) {
            LogUtils2.logInfo("有人添加你好友飘窗 失败");
        }
    }

    /**
     * Shows a 5-second invite to a video or voice room and opens that room when tapped. A null
     * message shows nothing.
     */
    public void showGroupInvite(final GroupInviteMessage roomMessage) {
        if (roomMessage == null) return;
        handled = false;
        final String fromUserName = roomMessage.fromUserName;
        final int groupType = roomMessage.groupType;
        final String groupId = roomMessage.groupId;

        // The `user_invite_room_open` array must not be empty, because `nextInt(0)` throws, and
        // this method has no catch.
        String[] strings = PiE.Companion.getPieContext().getResources().getStringArray(R.array.user_invite_room_open);
        Random r = new Random();
        String key = strings[r.nextInt(strings.length)];

        final PopupDialog dialog = new PopupDialog(context);
        dialog
                .setTitle(fromUserName)
                .setTitleColor(PiE.Companion.getColor(R.color.black_242323))
                .setContent(String.format(key, fromUserName))
                .setContentColor(PiE.Companion.getColor(R.color.home_bottom_bar_text_unable))
                .setDuration(5000)
                .setCancelable(true)
                .setType((short) 202)
                .create();


        final ImageView image = dialog.getIconView();
        // 1 = video room, 2 = voice room
        switch (groupType) {
            case 1:
                image.setBackgroundResource(R.drawable.icon_video);
                break;
            case 2:
                image.setBackgroundResource(R.drawable.icon_voice);
                break;
            case 0:
                break;
        }
        // After 3 seconds the inviter's avatar is loaded into the same image view whose background
        // holds the room-type icon.
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageUtils.displayAvatarDefault(image, HostUrlCache.getHeadPicUrl(roomMessage.fromUserHeadPic));
            }
        }, 3000);
        final View rootView = dialog.getRootView();
        SwipeDismissListener listener = new SwipeDismissListener(
                rootView,
                null,
                new SwipeDismissListener.DismissCallback() {
                    @Override
                    public void onDismiss(View view, Object token) {
                        dialog.dismiss();
                    }
                });
        ((ViewGroup) rootView).setOnTouchListener(listener);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handled) return;
                handled = true;
                dialog.dismiss();
                Activity activity = TopActivityManager.getInstance().topActivity();
                // Type 1 enters the video room and type 2 launches the voice room; type 0 or any
                // other value only dismisses the popup. Each falls back to the application context
                // when no activity is in front.
                switch (groupType) {
                    case 0:
                        break;
                    case 1: {
                        if (activity == null) {
                            VideoRoomActivity.Companion.enterRoom(PiE.Companion.getPieContext(), groupId);
                        } else {
                            VideoRoomActivity.Companion.enterRoom(activity, groupId);
                        }
                    }
                    break;
                    case 2: {
                        String password = roomMessage.password;
                        // A null or empty password is normalised to "" before the voice room is
                        // launched.
                        if (TextUtils.isEmpty(password)) {
                            password = "";
                        }
                        if (activity == null) {
                            AudioRoomActivity.AudioRoomLauncher.launch(PiE.Companion.getPieContext(), groupId, password);
                        } else {
                            AudioRoomActivity.AudioRoomLauncher.launch(activity, groupId, password);
                        }
                    }
                    break;
                }

            }
        });

        dialog.show();
    }

    /**
     * Shows a 5-second popup from a `SystemRecall` using the group picture as icon and the recall
     * content as text; tapping it opens that voice room. A null message shows nothing.
     */
    public void showSystemRecall(SystemRecall systemRecall) {
        if (systemRecall == null) return;
        final String groupId = systemRecall.groupId;
        final String picUrl = HostUrlCache.getHeadPicUrl(systemRecall.groupPic);
        final String nickName = systemRecall.content;
        String head = PiE.Companion.getResString(R.string.user_is_open_audio_title);

        LogUtils2.logError("showUserVisit----");
        handled = false;

        final PopupDialog dialog = new PopupDialog(context);
        dialog
                .setTitle(head)
                .setTitleColor(PiE.Companion.getColor(R.color.black_242323))
                .setContent(nickName)
                .setContentColor(PiE.Companion.getColor(R.color.home_bottom_bar_text_unable))
                .setDuration(5000)
                .setType((short) 202)
                .setCancelable(true)
                .setButtonText(PiE.Companion.getResString(R.string.button_visit))
                .create();

        ImageUtils.displayAvatarDefault(dialog.getIconView(), picUrl);

        final View rootView = dialog.getRootView();
        SwipeDismissListener listener = new SwipeDismissListener(
                rootView,
                null,
                new SwipeDismissListener.DismissCallback() {
                    @Override
                    public void onDismiss(View view, Object token) {
                        dialog.dismiss();
                    }
                });
        ((ViewGroup) rootView).setOnTouchListener(listener);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handled) return;
                handled = true;
                dialog.dismiss();
                Activity activity = TopActivityManager.getInstance().topActivity();
                // Unlike the room invite, there is no fallback to the application context. With no
                // live top activity, or one that is finishing or destroyed, the tap only dismisses
                // the popup.
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
                // An empty group id also ends the tap with nothing opened.
                if (!TextUtils.isEmpty(groupId)) {
                    AudioRoomActivity.AudioRoomLauncher.launch(activity, groupId);
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows a 3-second popup saying a user viewed your profile; tapping it opens that user's
     * profile page. A null message shows nothing.
     */
    public void showUserVisitor(final UserVisitorMessage visitorMessage) {

        LogUtils2.logError("showUserVisit----");
        if (visitorMessage == null) return;
        handled = false;

        String nickName;
        // The visitor's nickname is both the title and the argument formatted into the content
        // text.
        nickName = String.format(PiE.Companion.getResString(R.string.user_see_your_profiel), visitorMessage.nickName);


        final PopupDialog dialog = new PopupDialog(context);
        dialog
                .setTitle(visitorMessage.nickName)
                .setTitleColor(PiE.Companion.getColor(R.color.black_242323))
                .setContent(nickName)
                .setContentColor(PiE.Companion.getColor(R.color.home_bottom_bar_text_unable))
                .setDuration(3000)
                .setType((short) 202)
                .setCancelable(true)
                .setButtonText(PiE.Companion.getResString(R.string.button_visit))
                .create();

        ImageUtils.displayAvatarDefault(dialog.getIconView(), HostUrlCache.getHeadPicUrl(visitorMessage.headPic));

        final View rootView = dialog.getRootView();
        SwipeDismissListener listener = new SwipeDismissListener(
                rootView,
                null,
                new SwipeDismissListener.DismissCallback() {
                    @Override
                    public void onDismiss(View view, Object token) {
                        dialog.dismiss();
                    }
                });
        ((ViewGroup) rootView).setOnTouchListener(listener);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handled) return;
                handled = true;
                dialog.dismiss();
                Activity activity = TopActivityManager.getInstance().topActivity();
                // Needs a live top activity, one that is neither finishing nor destroyed, and a
                // non-empty visitor id; otherwise the tap only dismisses.
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
                if (!TextUtils.isEmpty(visitorMessage.fromUserId)) {

                    UserCenterActivity.UserCenterLauncher.launch(visitorMessage.fromUserId, activity);

                }
            }
        });

        dialog.show();
    }
}
