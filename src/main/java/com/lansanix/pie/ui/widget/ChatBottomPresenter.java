/*
 * Drives the chat input area at the bottom of a chat screen. It binds the panel views from the
 * activity layout, turns emoticon taps into inserted text or sent GIFs, runs a GIF search while
 * the user types, records and sends voice clips, and handles gift and game picks. Outgoing content
 * goes to messageSendListener, which the host sets. Two Handlers carry the timing: gifHandler
 * debounces searches (what 9999) and relays game download progress (100 to 500), and voiceHandler
 * ticks every 200 ms while recording (1), resets the popup (2) and stops at the time limit (3).
 * The constructor binds views before registering on the event bus, and onDestroy unregisters and
 * clears both handlers.
 */
package com.lansanix.pie.ui.widget;

import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlenix.account.AccountManager;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.utils.SharedPreferencesUtil;
import com.lansanix.pie.PieConfig;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.game.GamePayRequest;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.Gif;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.jsonbean.eventbean.KeyboardEvent;
import com.lansanix.pie.jsonbean.eventbean.OpenGamePanelEvent;
import com.lansanix.pie.listener.GameSelectListener;
import com.lansanix.pie.listener.GroupListener;
import com.lansanix.pie.ui.adapter.GiftPagerAdapter;
import com.lansanix.pie.util.BackPressHandler;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.EmojiHelper;
import com.lansanix.pie.util.EmoticonUtils;
import com.lansanix.pie.util.FileDownloader;
import com.lansanix.pie.util.GphApiClient;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.util.audio.VoiceRecorder;
import com.lansanix.pie.util.files.CacheDirUtil;
import com.lansanix.pie.util.files.ZipUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.account.AccountActivity;
import com.lansanix.pie.zzz.audio.roomview.MicPermissionListener;
import com.lansanix.pie.zzz.callback.MediaCacheListener;
import com.lansanix.pie.game2.GameInviter;
import com.lansanix.pie.room.VoiceRoomGuard;
import com.lansanix.sdk.imageload.ImageLoad;

import emoticon.keyboard.widget.FuncLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements four callback interfaces so the bottom panel, the gift pager, the keyboard function
 * layout and the back-press chain all call into this one instance. The recording flags and the GIF
 * panel flag below are shared across those callbacks and both handlers.
 */
public class ChatBottomPresenter implements GiftPagerAdapter.GiftClickListener, ImChatBottomPanel.BottomPanelCallback, BackPressHandler, FuncLayout.OnFuncKeyBoardListener {

    private BaseActivity activity;
    /**
     * Room kind. Value 4 hides the voice and gift buttons, and it makes a picked game go to
     * gameSelectListener instead of being sent as an invite to targetUid.
     */
    private int roomType;
    /**
     * Peer uid. It is given to the panel, to each new GiftDialog and as the single entry of the
     * game invite list.
     */
    private String targetUid;
    private GroupListener messageSendListener;
    private GameSelectListener gameSelectListener;
    private UserLogin currentUser;

    public ImChatBottomPanel bottomPanel;
    public LinearLayout voicePopup;
    private RelativeLayout voiceRecordingHint;
    private RelativeLayout voiceLoadingHint;
    private RelativeLayout voiceTooShortHint;
    private TextView voiceHintText;
    private ImageView voiceVolumeView;
    private ImageView voiceCancelView;
    /**
     * Created on the first granted mic permission and reused for later recordings.
     */
    VoiceRecorder voiceRecorder;
    /**
     * True from press to release of the talk button. onVoiceRecording uses it to ignore a repeated
     * call with the same state, and the voiceHandler tick loop stops once it turns false.
     */
    boolean recordingActive = false;
    /**
     * Makes the send branch of stopRecording run once per recording. It is reset to false each
     * time a recording starts.
     */
    boolean recordFinished = false;
    /**
     * Count of 200 ms ticks, so 5 ticks make one second. Durations are derived as recordTicks / 5,
     * with integer division.
     */
    int recordTicks = 0;
    String voiceFilePath = "";
    /**
     * Decides what stopRecording does with the file: true sends it, false deletes it. Sliding to
     * cancel, a denied permission, cancelVoice and onDestroy all set it to false.
     */
    boolean sendVoice = true;
    private GiftDialog giftDialog;

    private View gifViewContainer;
    private TextView gifHintText;
    private GifListAdapter gifAdapter;
    private Handler gifHandler;
    /**
     * Whether GIF search results may still be shown. A result that arrives after this has turned
     * false hides the strip instead of filling it.
     */
    private boolean gifPanelActive = false;

    /**
     * Handles taps in the emoticon keyboard. The delete key erases one character. Entries of type
     * PieConfig.typeTwo are sent at once when they are Gif objects. Other emoticon or emoji
     * entities have their text inserted into the input. A null entity, or one with empty content,
     * is ignored.
     */
    emoticon.keyboard.interfaces.EmoticonClickListener emoticonListener = new emoticon.keyboard.interfaces.EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object myEmoticon, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                EmoticonUtils.simulateBackspace((EditText) bottomPanel.getEtChat());
            } else {
                if (myEmoticon == null) {
                    return;
                }
                if (actionType == PieConfig.typeTwo) {
                    if (myEmoticon instanceof Gif) {
                        sendGif((Gif)myEmoticon);
                    }
                } else {
                    String content = null;
                    if (myEmoticon instanceof emoticon.keyboard.data.EmoticonEntity) {
                        content = ((emoticon.keyboard.data.EmoticonEntity) myEmoticon).content;
                    } else if (myEmoticon instanceof emoticon.keyboard.data.EmojiEntity) {
                        content = ((emoticon.keyboard.data.EmojiEntity) myEmoticon).getEmoji();
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    try{
                        // Sizes the inserted emoji to the input's font height. A height below 1
                        // falls back to the emoji_width integer resource converted from dp to px.
                        int index = emoticon.keyboard.utils.KeyboardUtils.getFontHeight((TextView) bottomPanel.getEtChat());
                        if(index < 1){
                            index = DensityUtil.dpToPx(PiE.Companion.getPieContext().getResources().getInteger(R.integer.emoji_width));
                        }
                        // An IOException from the insert is only printed, and the tap then has no
                        // visible effect.
                        EmojiHelper.getInstance().appendEmojiText(activity, bottomPanel.getEtChat(), index, content);

                    }catch (IOException e){
                      e.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * Binds the views first, because the emoticon listener, the send button and every event-bus
     * callback dereference bottomPanel. Registration on the event bus comes last, so
     * receiveKeyboardEvent never runs against unbound views.
     */
    public ChatBottomPresenter(BaseActivity activity, int roomType, String targetUid) {
        this.activity = activity;
        this.roomType = roomType;
        this.targetUid = targetUid;
        this.currentUser = (UserLogin) AccountManager.getInstance().getCachedUser();
        initViews();
        initGifHandler();
        EventBusUtils.register(this);

    }

    public void setGameSelectListener(GameSelectListener listener) {
        this.gameSelectListener = listener;
    }

    public void setMessageSendListener(GroupListener listener) {
        this.messageSendListener = listener;
    }

    /**
     * Launches a game the user has paid for. If its unzip folder already holds files, the dialog
     * closes and the game starts at once. Otherwise the zip is downloaded and unzipped, and the
     * game starts only if the unzip succeeds. Starting means inviting targetUid outside room type
     * 4, or handing the game to gameSelectListener inside it. Download progress is posted to
     * gifHandler, which updates the progress view found in the tapped row.
     */
    private void downloadAndOpenGame(Game game, Dialog dialog, View view) {
        ImageView iv = (ImageView) view.findViewById(R.id.game_item_iv_image);
        DownloadImChatProgressView down = (DownloadImChatProgressView) view.findViewById(R.id.down_view);
        // Drops a repeat tap on the same game within 1000 ms. The key includes the game id, so
        // taps on different games are throttled separately.
        if (!ClickUtils.isClickAllowed(dialog.getContext(), "download_game" + game.getGameId(), 1000L)) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_not_available);
            return;
        }
        // A visible progress view marks this game as already downloading, so a second tap does not
        // start another download.
        if (down.getVisibility() != View.GONE) {
            return;
        }
        String zipUrl = game.getGameZipUrl();
        // The zip and its unzip folder both sit under the pie_game cache directory and are named
        // from the zip URL. A later tap on the same game therefore looks at the same paths.
        final String fileName = CacheDirUtil.getFileName(zipUrl);
        final String cachePath = CacheDirUtil.getCacheFile(activity, "pie_game", fileName);
        final String unzipPath = CacheDirUtil.getCacheFile(activity, "pie_game", CacheDirUtil.getUnzipName(fileName));
        File fileDir = new File(unzipPath);
        // A folder with at least one entry counts as installed. A missing or empty folder leads to
        // a fresh download.
        if (fileDir.exists() && fileDir.list().length > 0) {
            dialog.dismiss();
            // The launch is handed to VoiceRoomGuard.runAfterLeavingRoom as a Runnable, with null
            // as the third argument.
            VoiceRoomGuard.runAfterLeavingRoom(activity, new Runnable() {
                @Override
                public void run() {
                    // Outside room type 4, the game is sent as an invite to a one-element list
                    // holding targetUid. A failure code from the inviter is passed on to
                    // messageSendListener if one is set.
                    if (roomType != 4) {
                        List<Object> list = new ArrayList<>();
                        list.add(targetUid);
                        GameInviter.create().invite(game, list, true, new GameInviter.InviteListener() {
                            @Override
                            public void onFailure(int code) {
                                if (messageSendListener != null) {
                                    messageSendListener.onInviteFailed(code);
                                }
                            }
                        });
                    } else if (gameSelectListener != null) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        gameSelectListener.onGameSelected(game);
                    }
                }
            }, null);
        } else {
            // Removes any zip left at the cache path before the download writes there.
            File file = new File(cachePath);
            file.delete();
            // Gives the progress overlay the icon's measured width and height, so it matches the
            // icon it sits over.
            int width = iv.getMeasuredWidth();
            int height = iv.getMeasuredHeight();
            down.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            down.setVisibility(View.VISIBLE);
            // The game is passed as the tag, and the progress view is passed twice after it.
            // Callbacks post their tag as msg.obj, and the handler acts only when that object has
            // the expected type.
            FileDownloader.download(zipUrl, cachePath, unzipPath, new MediaCacheListener() {
                @Override
                public void onCached(File file, String savePath, Object tag) {
                    // Message 200 hides the progress overlay once the file is cached. It is posted
                    // only while the dialog is still showing.
                    if (dialog != null && dialog.isShowing() && down != null) {
                        Message msg = Message.obtain();
                        msg.obj = down;
                        msg.what = 200;
                        gifHandler.sendMessage(msg);
                    }

                    // Unzips into savePath inside the callback. Any exception is logged and leaves
                    // ret false, so the game is not launched.
                    boolean ret = false;
                    try {
                        ret = ZipUtils.unzip(file, new File(savePath));
                    } catch (Exception e) {
                        LogUtils2.logError("getMessage" + e.getMessage());
                    }
                    if (ret) {
                        if (roomType != 4) {
                            final List<Object> list = new ArrayList<>();
                            list.add(targetUid);
                            // As on the cached path: the invite goes out once the game is unpacked.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GameInviter.create().invite(game, list, true, new GameInviter.InviteListener() {
                                        @Override
                                        public void onFailure(int code) {
                                            if (messageSendListener != null) {
                                                messageSendListener.onInviteFailed(code);
                                            }
                                        }
                                    });
                                }
                            });
                        } else if (gameSelectListener != null) {
                            // Both launch branches are posted with runOnUiThread, so they run on
                            // the UI thread whatever thread onCached is called on.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (gameSelectListener != null) {
                                        gameSelectListener.onGameSelected(game);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onProgress(long total, Object tag) {
                    // Progress stops being relayed once the dialog closes. The total is cast to
                    // int and carried in arg1 of message 100.
                    if (dialog == null || !dialog.isShowing() || down == null) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.obj = tag;
                    msg.what = 100;
                    msg.arg1 = (int) total;
                    gifHandler.sendMessage(msg);
                }

                @Override
                public void onCancel(Object tag) {
                }


                @Override
                public void onSuccess(Object tag) {
                    // Message 300 hides the view carried as the tag, but only while the dialog is
                    // showing.
                    if (dialog == null || !dialog.isShowing() || down == null) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.obj = tag;
                    msg.what = 300;
                    gifHandler.sendMessage(msg);
                }

                @Override
                public void onError(Exception error, Object tag) {
                    // Message 400 hides the tagged view in the same way after a download error.
                    if (dialog == null || !dialog.isShowing() || down == null) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.obj = tag;
                    msg.what = 400;
                    gifHandler.sendMessage(msg);
                }
            }, game, down, down);
        }
    }

    /**
     * Called after the user selects a gift.
     */
    private void onGiftSelected(GiftInfo gift) {
        // A null gift is ignored. Otherwise the gift goes to messageSendListener, and the gift
        // dialog is closed if it is still on screen.
        if (gift == null)
            return;
        if (messageSendListener != null) {
            messageSendListener.sendGiftInfo(gift);
        }
        if (giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    /**
     * @return true if balance is insufficient
     */
    private boolean isBalanceInsufficient(Game game) {
        // Compares the ticket price with the user's balance in the ticket's currency. Type 0 uses
        // balance, 5 uses beans, 6 uses fruit and 15 uses gold4, each cast to int. Any other type
        // leaves left at 0, so any positive price counts as too much. Example: number "30", type
        // "5" and beans of 20.7 give left 20, and 30 > 20 returns true.
        String number = (String) game.getTicket().get("number");
        String type = (String) game.getTicket().get("type");
        int left = 0;
        switch (type) {
            case "0":
                left = (int) PiE.Companion.getUser().getBalance();
                break;
            case "5":
                left = (int) PiE.Companion.getUser().getBeans();
                break;
            case "6":
                left = (int) PiE.Companion.getUser().getFruit();
                break;
            case "15":
                left = (int) PiE.Companion.getUser().getGold4();
                break;
        }

        // A null price never blocks the game. Otherwise the number string must parse as a decimal
        // int.
        return !(number == null) && (Integer.valueOf(number) > left);
    }

    /**
     * Looks up every view by id in the activity layout. The voice hint views are found inside
     * voicePopup, so that popup has to exist in the layout.
     */
    private void initViews() {
        bottomPanel = (ImChatBottomPanel) activity.findViewById(R.id.im_chat_root_view);
        bottomPanel.setUid(targetUid);
        voicePopup = (LinearLayout) activity.findViewById(R.id.chat_voice_popup);
        RecyclerView gifListView = (RecyclerView) activity.findViewById(R.id.rcl_gif_view);
        gifViewContainer = activity.findViewById(R.id.fl_gif_view);
        gifHintText = (TextView) activity.findViewById(R.id.tv_gif_view);
        voiceRecordingHint = (RelativeLayout) voicePopup.findViewById(R.id.voice_rcd_hint_rcding);
        voiceLoadingHint = (RelativeLayout) voicePopup.findViewById(R.id.voice_rcd_hint_loading);
        voiceTooShortHint = (RelativeLayout) voicePopup.findViewById(R.id.voice_rcd_hint_tooshort);
        voiceHintText = (TextView) voicePopup.findViewById(R.id.tv_chat_voice_hint_text);
        voiceVolumeView = (ImageView) voicePopup.findViewById(R.id.iv_chat_voice_volume);
        voiceCancelView = (ImageView) voicePopup.findViewById(R.id.iv_chat_voice_cancel);
        // Inflates the voice guide overlay and then writes the flag as false, so the guide is
        // shown only once. Tapping the overlay hides it.
        if(PreferenceUtils.getBoolean(activity, "showVoiceGuide", true)){
            ViewStub viewStub = (ViewStub) activity.findViewById(R.id.guide_voice_view);
            if (viewStub != null) {
                viewStub.inflate().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                    }
                });
                SharedPreferencesUtil.saveBoolean(activity, "showVoiceGuide", false);
            }
        }
        bottomPanel.setBottomPanelMenu((ImChatBottomPanelMenuBar) activity.findViewById(R.id.im_chat_menu));
        bottomPanel.setBottomPanelBtnCallback(this);
        EmoticonUtils.simulateBackspace(bottomPanel.getEtChat());
        // The emoticon pages depend on roomType and report their taps to emoticonListener.
        bottomPanel.setAdapter(EmoticonUtils.getEmoticonAdapter(activity, emoticonListener, roomType));
        bottomPanel.addOnFuncKeyBoardListener(this);
        // Outside GIF mode, the send button passes the trimmed text to onSendText, which schedules
        // a GIF search. In GIF mode, sendText sends the text as a plain text message.
        bottomPanel.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!bottomPanel.isGifMode()){
                    String text = bottomPanel.getEtChat().getText().toString().trim();
                    onSendText(text);
                }else{
                    sendText();
                }
            }
        });
        bottomPanel.setRoomtype(roomType);
        // Room type 4 hides the voice and gift buttons. It is the same type that routes games to
        // gameSelectListener.
        if (roomType == 4) {
            bottomPanel.hideVoiceButton();
            bottomPanel.hideGiftButton();
        }

        LinearLayoutManager layoutManage = new LinearLayoutManager(activity);
        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The GIF strip is optional in the layout. Without it gifAdapter stays null, and the
        // handler skips every adapter update.
        if (gifListView != null) {
            gifListView.setLayoutManager(layoutManage);
            gifAdapter = new GifListAdapter(R.layout.item_imchat_gif_list);
            gifListView.setAdapter(gifAdapter);
            gifAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    GphApiClient.GifItem gif = (GphApiClient.GifItem) adapter.getData().get(position);
                    if (gif == null || TextUtils.isEmpty(gif.getUrl())) {
                        return;
                    }
                    // A picked GIF is handled only when a listener is set. The strip is hidden,
                    // the input cleared and unfocused, and any pending search cancelled.
                    // gifPanelActive is turned off so late results are not shown, and then the
                    // item is sent and the list emptied.
                    if (messageSendListener != null) {
                        gifViewContainer.setVisibility(View.GONE);
                        bottomPanel.getEtChat().setText("");
                        bottomPanel.getEtChat().clearFocus();
                        gifHandler.removeMessages(9999);
                        gifPanelActive = false;
                        messageSendListener.sendGifItem(gif);
                        gifAdapter.setNewData(new ArrayList<GphApiClient.GifItem>());
                    }
                }
            });
        }
    }

    /**
     * Clears gifPanelActive first, so a search still in flight hides the strip instead of filling
     * it. Taps rejected by ClickUtils.isClickAllowed are dropped, and blank input sends nothing.
     * The input is cleared after a send even when no listener is set.
     */
    private void sendText() {
        gifPanelActive = false;
        if (ClickUtils.isClickAllowed()) {
            String text = bottomPanel.getEtChat().getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            } else {
                if (messageSendListener != null){
                    messageSendListener.sendTextMessage(text);
                }
                bottomPanel.getEtChat().setText("");
            }
        }
    }

    /**
     * Opens the game picker; the event argument is never read, which is why onGameClick passes
     * null. A game tap first requires the overlay permission. It then checks the ticket price: too
     * little balance shows a recharge prompt whose confirm button opens AccountActivity, and
     * otherwise payment is requested. Download and launch follow only from onSuccess4.
     */
    public void onOpenGamePanel(OpenGamePanelEvent event) {

        PiePointLogger.log(new PiePoint(this.getClass().getSimpleName(), "DataSta_Click_IMPage_Game"));
        LogUtils2.logInfo("pielog 发送游戏 两个人是好友");
        GameInviteDialog gameInviteDialog = new GameInviteDialog();
        gameInviteDialog.show(activity, false, new GameInviteDialog.InviteListener() {
            @Override
            public void onAudioClick(Dialog dialog) {

            }

            @Override
            public void onGameClick(final Dialog dialog, final Game game, final View view) {
                if (activity.needFloatPermission()) {
                    activity.showOverlayPermissionDialog();
                    return;
                }
                if (isBalanceInsufficient(game)) {
                    String content = activity.getResources().getString(R.string.balance_insufficient);

                    String cancel = activity.getResources().getString(R.string.invite_recharge_dialog_btn_cancel);
                    String confirm = activity.getResources().getString(R.string.recharge);
                    DialogUtils.showConfirmDialog(activity, content, cancel, null, confirm, new TwoButtonDialog.RightClickListener() {
                        @Override
                        public void onClick() {
                            AccountActivity.start(activity);
                        }
                    }, true);
                } else {
                    GamePayRequest gamePayRequest = new GamePayRequest();
                    // The game id is sent as a string. The onFailure callback is empty, so a
                    // failed payment triggers nothing here.
                    gamePayRequest.payGame(activity, game.getGameId() + "", new GamePayRequest.PayCallback() {
                        @Override
                        public void onSuccess4() {
                            downloadAndOpenGame(game, dialog, view);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }

            @Override
            public void onVideoClick(Dialog dialog) {
            }

            @Override
            public void onTextClick(Dialog dialog) {

            }
        });
    }

    /**
     * Event-bus subscriber delivered on the main thread. A close event hides the emoticon panel,
     * and any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveKeyboardEvent(KeyboardEvent keyboardEvent) {
        if (keyboardEvent.isClose()) {
            bottomPanel.hideEmoticonPanel();
        }
    }

    /**
     * Replaces the input text with a version in which emoji are converted to spans. Nothing
     * happens when the panel has no EditText.
     */
    public void setInputText(String text) {
        if(bottomPanel.getEtChat() != null) {
            bottomPanel.getEtChat().setText(EmojiHelper.getInstance().toEmojiSpannable(activity, text));
        }
    }

    /**
     * Any function panel opening marks the GIF panel active and posts a KeyboardEvent built with
     * false. The type argument is not used.
     */
    @Override
    public void onFuncPop(int type) {
        gifPanelActive = true;
        EventBusUtils.post(new KeyboardEvent(false));
    }

    /**
     * Called when user clicks a menu item.
     */
    public void onMenuItemClick(int position){
        // position 5 is the gift entry
        if (position == 5) {
            // A new GiftDialog is built on every gift tap, with this presenter as its listener.
            // Its picks come back through onClick to onGiftSelected.
            giftDialog = new GiftDialog(activity, this, targetUid);
        }
        // The gift click point is logged for every position, not only for 5.
        PiePointLogger.log(new PiePoint(this.getClass().getSimpleName(), "DataSta_Click_IMPage_Gift"));
    }

    @Override
    public void onFuncClose() {
        if (gifViewContainer != null) {
            gifPanelActive = false;
            gifViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSendText(String text) {
        if (!TextUtils.isEmpty(text)) {
            Message obtain = Message.obtain();
            obtain.obj = text;
            obtain.what = 9999;
            gifHandler.removeMessages(9999);
            gifHandler.sendMessageDelayed(obtain, 200);
        } else {
            gifHandler.removeMessages(9999);
        }
    }

    @Override
    public void onGameClick() {
        // Opens the game picker through the same path as an OpenGamePanelEvent, passing null
        // because the event is not used.
        onOpenGamePanel(null);
    }

    @Override
    public void onEmoticonPanelOpened() {
        // Opening the emoticon panel hides the GIF strip, but it does not change gifPanelActive.
        if (gifViewContainer != null) {
            gifViewContainer.setVisibility(View.GONE);
        }
    }

    /////////////////////////////////////////////////// Gif class
    static class GifListAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<GphApiClient.GifItem, BaseViewHolder> {
        /**
         * Adapter for the horizontal GIF result strip. It is built with item_imchat_gif_list in
         * initViews, and items are GphApiClient.GifItem.
         */
        public GifListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final GphApiClient.GifItem item) {
            // Rows without a URL are left unbound. Both the image and its frame get a width of 60
            // dp in pixels times the item's ratio, while the height stays as in the layout.
            // Example: with ratio 1.5 on a density of 2, the width is 120 × 1.5 = 180 px.
            if (item == null || TextUtils.isEmpty(item.getUrl()))
                return;
            ImageView ivGif = (ImageView) helper.getView(R.id.iv_gif_view);
            ViewGroup.LayoutParams lp = ivGif.getLayoutParams();
            lp.width = (int) (DensityUtil.dpToPx(60.0F) * item.getRatio());
            ivGif.setLayoutParams(lp);
            View fl = helper.getView(R.id.fl);
            ViewGroup.LayoutParams lp2 = fl.getLayoutParams();
            lp2.width = (int) (DensityUtil.dpToPx(60.0F) * item.getRatio());
            fl.setLayoutParams(lp2);
            // The progress bar in the row is hidden by the GIF callback's onOver and set visible
            // right after the load is started.
            ImageUtils.displayGifWithCallback(ivGif, 0, item.getUrl(), new ImageLoad.IGifOverCallback() {
                @Override
                public void onOver() {
                    helper.setGone(R.id.pb, false);
                }
            });
            helper.setGone(R.id.pb, true);
        }
    }
    ///////////////////////////////////////////////////

    private void initGifHandler(){
        // One Handler serves two jobs. Message 9999 runs the debounced GIF search for the text in
        // msg.obj. Messages 100 to 500 update or hide the game download view passed in msg.obj. A
        // message whose obj has the wrong type is dropped. The Handler is bound to the looper of
        // the thread that builds the presenter.
        gifHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 9999:
                        if (!(msg.obj instanceof String)) {
                            return;
                        }
                        String text = (String) msg.obj;
                        // Empty text hides the strip and starts no request.
                        if (TextUtils.isEmpty(text)) {
                            if (gifViewContainer != null) {
                                gifViewContainer.setVisibility(View.GONE);
                            }
                            return;

                        }
                        // Shows the strip in a loading state and empties old results before the
                        // request. It also sets gifPanelActive, which the result callback checks.
                        if (gifViewContainer != null) {
                            gifViewContainer.setVisibility(View.VISIBLE);
                        }
                        if (gifHintText != null) {
                            gifHintText.setText(R.string.loading);
                            gifHintText.setVisibility(View.VISIBLE);
                        }
                        gifPanelActive = true;
                        if (gifAdapter != null) {
                            gifAdapter.setNewData(new ArrayList<GphApiClient.GifItem>());
                        }
                        GphApiClient.getInstance().fetchGifs(text, new GphApiClient.ResultCallback() {
                            @Override
                            public void onResult(List<GphApiClient.GifItem> list) {
                                // Non-empty results hide the loading hint. They fill the list only
                                // if gifPanelActive is still true; otherwise the strip is hidden.
                                // A null or empty list shows the nothing-found hint instead.
                                if (list != null && list.size() > 0) {
                                    if (gifHintText != null) {
                                        gifHintText.setVisibility(View.GONE);
                                    }
                                    if (gifPanelActive) {

                                        if (gifAdapter != null) {
                                            gifAdapter.setNewData(list);
                                        }
                                    } else {
                                        if (gifViewContainer != null) {
                                            gifViewContainer.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if (gifHintText != null) {
                                        gifHintText.setText(R.string.gif_nothing_tip);
                                        gifHintText.setVisibility(View.VISIBLE);
                                    }
                                }
                                //hack
                                bottomPanel.getEtChat().clearFocus();
                                bottomPanel.getEtChat().requestFocus();
                            }
                        });
                        break;
                    case 100:
                        // Sets the progress view to arg1, which onProgress filled with the
                        // download total cast to int.
                        if (!(msg.obj instanceof DownloadImChatProgressView)) {
                            return;
                        }
                        DownloadImChatProgressView down = (DownloadImChatProgressView) msg.obj;
                        Log.e("PIELog", " 100 setProgress:" + msg.arg1);
                        down.setProgress((msg.arg1));
                        break;
                    case 200:
                        // Hides the progress overlay after the file is cached. arg1 is not set by
                        // the sender of 200, so the logged value is always 0.
                        if (!(msg.obj instanceof View)) {
                            return;
                        }
                        View downView = (View) msg.obj;
                        Log.e("PIELog", " 200 complate:" + msg.arg1);
                        downView.setVisibility(View.GONE);
                        break;
                    case 300:
                        // Messages 300, 400 and 500 each hide the view in msg.obj.
                        if (!(msg.obj instanceof View)) {
                            return;
                        }
                        ((View) msg.obj).setVisibility(View.GONE);
                        break;
                    case 400:
                        if (!(msg.obj instanceof View)) {
                            return;
                        }
                        ((View) msg.obj).setVisibility(View.GONE);
                        break;
                    case 500:
                        if (!(msg.obj instanceof View)) {
                            return;
                        }
                        ((View) msg.obj).setVisibility(View.GONE);
                        break;
                    case 600:
                        if (msg.obj instanceof Game) {
                            Game game = (Game) msg.obj;

                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }

/******************************************************************* Voice Recording *******************************************************************/
    @Override
    public void onVoiceRecording(final boolean recording) {
        // Called with true on press and false on release, and a repeated call with the current
        // state returns early. On press, the mic permission check goes through
        // messageSendListener, so without a listener nothing is recorded. On release,
        // stopRecording sends or discards the clip.
        synchronized (this) {
            if (recordingActive == recording)
                return;
            recordingActive = recording;
            if (recordingActive) {
                //record voice
                if (messageSendListener != null) {
                    messageSendListener.onMicPermission(new MicPermissionListener() {

                        @Override
                        public void onPermissionGranted() {
                            // The permission answer may arrive after the button was already
                            // released. In that case the recording is stopped instead of started.
                            if (!recordingActive) {
                                stopRecording();
                                return;
                            }
                            voicePopup.setVisibility(View.VISIBLE);
                            if (voiceRecorder == null)
                                voiceRecorder = new VoiceRecorder();
                            if (voiceRecorder == null) {
                                LogUtils2.logError("PIELog 开启录音失败");
                                voiceHandler.removeMessages(1);
                                bottomPanel.resetTalkButton();
                                voiceHandler.sendEmptyMessage(2);
                                return;
                            }
                            LogUtils2.logError("PIELog 开始录音");
                            voiceHandler.removeMessages(2);
                            voiceLoadingHint.setVisibility(View.GONE);
                            voiceRecordingHint.setVisibility(View.VISIBLE);
                            voiceTooShortHint.setVisibility(View.GONE);
                            voiceVolumeView.setVisibility(View.VISIBLE);
                            voiceCancelView.setVisibility(View.GONE);
                            // Each recording starts in send mode with recordFinished cleared, so
                            // stopRecording will act once for it.
                            sendVoice = true;
                            recordFinished = false;
                            // Clips go to pie/file/voice/local on external storage, named by the
                            // current time in milliseconds with an .amr extension.
                            String voicePath = Environment.getExternalStorageDirectory() + "/pie/file/voice/local/";
                            File file = new File(voicePath);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            voiceFilePath = voicePath + System.currentTimeMillis() + ".amr";
                            // A positive return from start means failure. The recorder is stopped,
                            // ticks are cancelled and message 2 resets the popup. Return 2 then
                            // shows the permission toast, 3 shows nothing, and any other value
                            // shows record_failed.
                            int r = voiceRecorder.start(voiceFilePath);
                            if (r > 0) {
                                LogUtils2.logError("PIELog 开启录音失败, return:" + r);
                                if (voiceRecorder != null) {
                                    voiceRecorder.stop();
                                }
                                voiceHandler.removeMessages(1);
                                bottomPanel.resetTalkButton();
                                voiceHandler.sendEmptyMessage(2);
                                int msg = R.string.record_failed;
                                if (r == 2) {
                                    msg = R.string.voice_permissions;
                                } else if (r == 3) {
                                    return;
                                }
                                ToastUtils.showToast(msg);
                                return;
                            }
                            // Restarts the tick counter and schedules the first 200 ms tick.
                            recordTicks = 0;
                            voiceHandler.sendEmptyMessageDelayed(1, 200);
                        }

                        @Override
                        public void onPermissionDenied(String inpermission) {
                            // A denied permission marks the clip unsendable, stops the recorder
                            // and resets the button and popup.
                            sendVoice = false;
                            if (voiceRecorder != null) {
                                voiceRecorder.stop();
                            }
                            voiceHandler.removeMessages(1);
                            bottomPanel.resetTalkButton();
                            voiceHandler.sendEmptyMessage(2);


                        }
                    });
                }
            } else {
                stopRecording();
            }
        }
    }

    /**
     * Message 1 fires every 200 ms while recordingActive is true. It bumps recordTicks, updates
     * the volume image and reschedules itself. From tick 250 (50 s) it shows the seconds left, 60
     * - ticks/5, so tick 275 shows 5; this is skipped while in cancel mode. At tick 300 (60 s) it
     * posts 3 instead of rescheduling, which ends the recording. Message 2 resets the talk button
     * and hides every popup hint.
     */
    final Handler voiceHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://record count 0.2s
                    if (voiceRecorder != null && recordingActive) {
                        recordTicks++;
                        double signalEMA = voiceRecorder.getVolume();
                        updateVolume(signalEMA);
                        if (recordTicks >= 250) {
                            if (recordTicks >= 300) {
                                sendEmptyMessage(3);
                                break;
                            }
                            if (sendVoice) {
                                int left = 60 - recordTicks / 5;
                                voiceHintText.setText(String.format(PiE.Companion.getPieContext().getString(R.string.chat_voice_time_left), left + ""));
                            }
                        }
                        sendEmptyMessageDelayed(1, 200);
                    }
                    break;
                case 2://reset
                    bottomPanel.resetTalkButton();
                    voiceHintText.setText(R.string.slide_up_to_cancel);
                    voiceHintText.setBackgroundResource(R.color.transparent);
                    voiceLoadingHint.setVisibility(View.GONE);
                    voiceRecordingHint.setVisibility(View.GONE);
                    voiceTooShortHint.setVisibility(View.GONE);
                    voicePopup.setVisibility(View.GONE);
                    break;
                case 3:
                    // Stops through the same onVoiceRecording(false) path a release takes, then
                    // resets the talk button.
                    onVoiceRecording(false);
                    bottomPanel.resetTalkButton();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Stops the recorder and the tick loop, then decides the clip's fate. In send mode, a clip
     * under 5 ticks (1 s) shows the too-short hint for 1000 ms and deletes the file. An empty file
     * shows record_failed. Otherwise the file is sent with its length in whole seconds, so 37
     * ticks send 7. In cancel mode the file is deleted and the popup reset at once.
     */
    private void stopRecording() {
        LogUtils2.logError("PIELog 结束录音");
        if (voiceRecorder != null)
            voiceRecorder.stop();
        voiceHandler.removeMessages(1);

        File file = new File(voiceFilePath);
        if (sendVoice) {
            LogUtils2.logError("PIELog 录音发送准备");
            // recordFinished stops a second stop call for the same recording from sending the clip
            // twice.
            if (recordFinished)
                return;
            recordFinished = true;
            if (recordTicks < 5) {
                voiceLoadingHint.setVisibility(View.GONE);
                voiceRecordingHint.setVisibility(View.GONE);
                voiceTooShortHint.setVisibility(View.VISIBLE);
                voiceHandler.sendEmptyMessageDelayed(2, 1000);
                LogUtils2.logError("PIELog 删除：" + voiceFilePath);
                if (file.exists()) {
                    file.delete();
                }
                return;
            }
            // Resets the popup before checking the file length, so the popup closes even when the
            // send is abandoned.
            voiceHandler.sendEmptyMessage(2);
            if (file.length() == 0) {
                ToastUtils.showToast(R.string.record_failed);
                return;
            }
            if (messageSendListener != null){
                LogUtils2.logError("PIELog 发送：" + voiceFilePath + ", 时长:" + (recordTicks / 5) + "秒");
                messageSendListener.sendAudio(file, recordTicks / 5);
            }

        } else {
            LogUtils2.logError("PIELog 删除：" + voiceFilePath);
            if (file.exists()) {
                file.delete();
            }
            voiceHandler.sendEmptyMessage(2);
            LogUtils2.logError("PIELog 录音发送取消");
        }

    }

    private void updateVolume(double signalEMA) {
        LogUtils2.logError("PIELog updateVolume->signalEMA:" + signalEMA);
        // Maps the recorder volume, truncated to int, to one of eleven images. Values 0 to 9 pick
        // volume_1 to volume_10, and anything else, including 10 and above or negatives, picks
        // volume_11. Example: 3.8 truncates to 3 and shows volume_4.
        switch ((int) signalEMA) {
            case 0:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_1);
                break;
            case 1:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_2);
                break;
            case 2:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_3);
                break;
            case 3:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_4);
                break;
            case 4:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_5);
                break;
            case 5:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_6);
                break;
            case 6:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_7);
                break;
            case 7:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_8);
                break;
            case 8:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_9);
                break;
            case 9:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_10);
                break;
            default:
                voiceVolumeView.setImageResource(R.mipmap.img_voice_volume_11);
                break;
        }
    }

    public void onBottomPanelToggle(boolean open) {

    }

    public void sendGif(Gif sendingGif){
        // Used by emoticonListener for Gif entries. Without a listener the GIF is not sent.
        if (messageSendListener != null){
            messageSendListener.sendGif(sendingGif);
        }
    }

/******************************* Inner Class and Listeners *******************************/

    @Override
    public boolean onBackPressed() {
        // Returns false on every call, so this presenter never consumes the back press.
        return false;
    }

    public boolean isRecording(){
        // Reports the press state set by onVoiceRecording, not whether the recorder itself is
        // running.
        return recordingActive;
    }

    public void cancelVoice() {
        // Discards the current clip. sendVoice is turned off before stopRecording, so the file is
        // deleted rather than sent.
        voiceHandler.removeMessages(1);
        if (bottomPanel != null)
            bottomPanel.resetTalkButton();
        sendVoice = false;
        stopRecording();
    }

    public void setCancelState(boolean send) {
        // While recording, true shows the volume meter with the slide-up hint, and false shows the
        // cancel icon with the release-to-cancel hint on its background. The flag is what
        // stopRecording reads on release, so sliding back restores sending. Calls made while not
        // recording change nothing.
        synchronized (this) {
            if (recordingActive) {
                sendVoice = send;
                if (send) {
                    bottomPanel.setTalkingState();
                    voiceLoadingHint.setVisibility(View.GONE);
                    voiceRecordingHint.setVisibility(View.VISIBLE);
                    voiceTooShortHint.setVisibility(View.GONE);
                    voiceVolumeView.setVisibility(View.VISIBLE);
                    voiceCancelView.setVisibility(View.GONE);
                    voiceHintText.setText(R.string.slide_up_to_cancel);
                    voiceHintText.setBackgroundResource(R.color.transparent);
                } else {
                    bottomPanel.setCancelState();
                    voiceLoadingHint.setVisibility(View.GONE);
                    voiceRecordingHint.setVisibility(View.VISIBLE);
                    voiceTooShortHint.setVisibility(View.GONE);
                    voiceVolumeView.setVisibility(View.GONE);
                    voiceCancelView.setVisibility(View.VISIBLE);
                    voiceHintText.setText(R.string.release_to_cancel);
                    voiceHintText.setBackgroundResource(R.drawable.bg_chat_voice_popup_remind);
                }
            }
        }
    }

    public void onDestroy() {
        // Unregisters first so no keyboard event arrives during teardown. An active recording is
        // discarded rather than sent. Both handlers then drop every pending message and callback,
        // so no tick, search or progress update runs afterwards.
        EventBusUtils.unregister(this);
        if (giftDialog != null) {
            giftDialog.dismissIfShowing();
        }
        if (bottomPanel != null) {
            bottomPanel.resetTalkButton();
        }
        if (recordingActive) {
            sendVoice = false;
            stopRecording();
        }
        gifHandler.removeCallbacksAndMessages(null);
        voiceHandler.removeCallbacksAndMessages(null);
    }

    public String getInputText() {
        // Returns the trimmed input, or an empty string when the panel has no EditText.
        if(bottomPanel.getEtChat() != null){
            String text = bottomPanel.getEtChat().getText().toString();
            return text.trim();
        }
        return "";
    }

    @Override
    public void onClick(GiftInfo gift) {
        // Gift pager callback, routed to onGiftSelected, which sends the gift and closes the
        // dialog.
        onGiftSelected(gift);
    }

    @Override
    public void onGiftClick(int position) {
        // Routed to onMenuItemClick, so position 5 builds a new gift dialog.
        onMenuItemClick(position);
    }

}
