/*
 * Runs the group chat input area in the host activity: it wires the bottom panel, the emoticon
 * keyboard, the voice-recording popup and a horizontal GIF search strip, and forwards text, GIFs,
 * gifts and audio to the GroupListener given to setCallback. A search key reaches onTextSubmit,
 * which posts message 9999 to the Handler built in initHandler; that handler queries GphApiClient
 * and fills GifListAdapter, and gifSearching decides whether a late result is still shown. The
 * constructor looks up views by id, so the activity's layout must already be set, and it stays
 * registered with EventBus until onDestroy.
 */
package com.lansanix.pie.zzz.group;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlenix.account.AccountManager;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.utils.SharedPreferencesUtil;
import com.lansanix.pie.PiE;
import com.lansanix.pie.PieConfig;
import com.lansanix.pie.R;
import com.lansanix.pie.listener.GroupListener;
import com.lansanix.pie.jsonbean.Game;
import com.lansanix.pie.jsonbean.Gif;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.jsonbean.eventbean.KeyboardEvent;
import com.lansanix.pie.ui.adapter.GiftPagerAdapter;
import com.lansanix.pie.ui.widget.DownloadImChatProgressView;
import com.lansanix.pie.ui.widget.ImChatBottomPanelMenuBar;
import com.lansanix.pie.util.BackPressHandler;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.EmojiHelper;
import com.lansanix.pie.util.EmoticonUtils;
import com.lansanix.pie.util.GphApiClient;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.util.ActivityCleanUtil;
import com.lansanix.pie.util.audio.VoiceRecorder;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.sdk.imageload.ImageLoad;

import emoticon.keyboard.widget.FuncLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatInputController implements GiftPagerAdapter.GiftClickListener, BackPressHandler, GroupChatBottomPanel.BottomPanelCallback, FuncLayout.OnFuncKeyBoardListener {

    public GroupChatBottomPanel chatPanel;
    /**
     * Null until setCallback is called; every send path checks it and sends nothing while it is
     * unset.
     */
    private GroupListener callback;

    private UserLogin currentUser;

    private Handler handler;

    private ImageView volumeView;
    private ImageView cancelView;
    private TextView hintText;
    public LinearLayout voicePopup;
    private RelativeLayout recordingHint;
    private RelativeLayout tooShortHint;
    private RelativeLayout loadingHint;

    private View gifView;
    private TextView gifHintText;
    private RecyclerView gifRecyclerView;
    private GifListAdapter gifAdapter;

    private BaseActivity activity;
    /**
     * May be null; finishRecording stops it only when it is set.
     */
    VoiceRecorder recorder;

    boolean inputCancelled = false;
    /**
     * Set by finishRecording on the send path, so a second call for the same recording returns
     * before sending again.
     */
    boolean recordStopped = false;
    /**
     * finishRecording treats 5 ticks as one second: fewer than 5 ticks counts as too short, and 23
     * ticks is sent as 23 / 5 = 4 seconds.
     */
    int recordTicks = 0;
    String recordPath = "";
    /**
     * True means finishRecording sends the file; onPause and onDestroy set it false so the file is
     * deleted instead.
     */
    boolean recordSend = true;

    public GroupChatInputController(BaseActivity activity){
        this.activity = activity;
        currentUser = (UserLogin) AccountManager.getInstance().getCachedUser();
        initViews();
        initHandler();
        EventBusUtils.register(this);
    }

    /**
     * Ignores a null gift; otherwise passes it to the callback, if one is set.
     */
    private void sendGiftInfo(GiftInfo giftInfo) {
        if (giftInfo == null) {
            return;
        }

        if (callback != null) {
            callback.sendGiftInfo(giftInfo);
        }
    }

    /**
     * Every view is found by id in the activity or inside voicePopup, so the layout must contain
     * them; a missing voicePopup throws NullPointerException at the first lookup inside it.
     */
    private void initViews() {
        chatPanel = (GroupChatBottomPanel) activity.findViewById(R.id.im_chat_root_view);
        voicePopup = (LinearLayout) activity.findViewById(R.id.chat_voice_popup);
        gifRecyclerView = (RecyclerView) activity.findViewById(R.id.rcl_gif_view);
        gifView = activity.findViewById(R.id.fl_gif_view);
        gifHintText = (TextView) activity.findViewById(R.id.tv_gif_view);

        recordingHint = (RelativeLayout) voicePopup.findViewById(R.id.voice_rcd_hint_rcding);
        loadingHint = (RelativeLayout) voicePopup.findViewById(R.id.voice_rcd_hint_loading);
        tooShortHint = (RelativeLayout) voicePopup.findViewById(R.id.voice_rcd_hint_tooshort);
        hintText = (TextView) voicePopup.findViewById(R.id.tv_chat_voice_hint_text);
        volumeView = (ImageView) voicePopup.findViewById(R.id.iv_chat_voice_volume);
        cancelView = (ImageView) voicePopup.findViewById(R.id.iv_chat_voice_cancel);

        // The guide is inflated only when the flag is true and the stub is still in the hierarchy;
        // the flag is then written false, and tapping the guide hides it.
        boolean showVoiceGuide = PreferenceUtils.getBoolean(activity,"showVoiceGuide",true);
        if(showVoiceGuide){
            ViewStub stubVoice = (ViewStub) activity.findViewById(R.id.guide_voice_view);
            if(stubVoice!=null){
                stubVoice.inflate().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                    }
                });
                SharedPreferencesUtil.saveBoolean(activity,"showVoiceGuide",false);
            }
        }

        chatPanel.setBottomPanelMenu((ImChatBottomPanelMenuBar) activity.findViewById(R.id.im_chat_menu));
        chatPanel.setBottomPanelBtnCallback(this);

        EmoticonUtils.bindEmojiFilter(chatPanel.getEtChat());

        // Clicks in this emoticon adapter are delivered to keyboardListener.
        chatPanel.setAdapter(EmoticonUtils.getEmoticonAdapter(
                activity,
                keyboardListener,
                0));

        // Registers this for onFuncPop and onFuncClose, which set and clear gifSearching.
        chatPanel.addOnFuncKeyBoardListener(this);
        chatPanel.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isGifMode() is false, the send button does not send. It starts a gif search with
                // the trimmed input.
                if (!chatPanel.isGifMode()) {
                    String content = chatPanel.getEtChat().getText().toString().trim();
                    onTextSubmit(content);
                } else {
                    // In GIF mode the button sends the trimmed input as a text message instead.
                    sendInputText();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gifRecyclerView.setLayoutManager(layoutManager);
        gifAdapter = new GifListAdapter(R.layout.item_imchat_gif_list);
        gifRecyclerView.setAdapter(gifAdapter);
        gifAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                GphApiClient.GifItem gifItem = (GphApiClient.GifItem) adapter.getItem(position);

                // A pick is acted on only when it has a non-empty URL and a callback exists. It
                // hides the strip, empties the input, cancels any pending search and clears
                // gifSearching, so a result still in flight hides the strip instead of refilling
                // it. It then sends the GIF and empties the list.
                if (gifItem != null && !TextUtils.isEmpty(gifItem.getUrl()) && callback != null) {
                    gifView.setVisibility(View.GONE);
                    chatPanel.getEtChat().setText("");
                    chatPanel.getEtChat().clearFocus();
                    handler.removeMessages(9999);
                    gifSearching = false;
                    callback.sendGifItem(gifItem);
                    gifAdapter.setNewData(new ArrayList<GphApiClient.GifItem>());
                }
            }
        });


    }

    /**
     * The delete key simulates a backspace in the input. Items from the tab at index
     * PieConfig.typeTwo are sent at once as Gif messages. Other tabs insert the EmoticonEntity
     * content or the EmojiEntity emoji into the input, skipping null items and empty text.
     */
    private emoticon.keyboard.interfaces.EmoticonClickListener keyboardListener = new emoticon.keyboard.interfaces.EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object item, int  chooseTypesPositon, boolean isDelBtn) {
            if (isDelBtn) {
                EmoticonUtils.simulateBackspace(chatPanel.getEtChat());
            } else {
                if (item == null) {
                    return;
                }

                if (chooseTypesPositon == PieConfig.typeTwo) {
                    // gif
                    if (item instanceof Gif) {
                        sendGif((Gif) item);
                    }
                } else {
                    // emoji
                    String content = null;
                    if (item instanceof emoticon.keyboard.data.EmoticonEntity) {
                        content = ((emoticon.keyboard.data.EmoticonEntity) item).content;
                    } else if (item instanceof emoticon.keyboard.data.EmojiEntity) {
                        content = ((emoticon.keyboard.data.EmojiEntity) item).getEmoji();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    try {
                        int emojiSize = emoticon.keyboard.utils.KeyboardUtils.getFontHeight((TextView) chatPanel.getEtChat());
                        // If the input's font height is under 1 pixel, the size falls back to the
                        // emoji_width integer resource, read as dp and converted to pixels.
                        if (emojiSize < 1) {
                            emojiSize = DensityUtil.dpToPx(PiE.Companion.getPieContext().getResources().getInteger(R.integer.emoji_width));
                        }
                        EmojiHelper.getInstance().appendEmojiText(activity, chatPanel.getEtChat(), emojiSize, content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Clears gifSearching before anything else, so even a throttled or empty send stops a pending
     * result from filling the strip. The input is cleared after a non-empty send whether or not a
     * callback is set.
     */
    private void sendInputText() {
        gifSearching = false;
        if (!ClickUtils.canClick()) {
            return;
        }

        String content = chatPanel.getEtChat().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (callback != null) {
            callback.sendTextMessage(content);
        }

        chatPanel.getEtChat().setText("");
    }

    /**
     * Message codes: 100 sets a DownloadImChatProgressView to progress arg1; 200, 300, 400 and 500
     * hide the View in obj; 9999 runs a GIF search for the String in obj. An obj of the wrong type
     * is ignored.
     */
    private void initHandler(){

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    case 100 :{
                        if (msg.obj instanceof DownloadImChatProgressView){
                            DownloadImChatProgressView mImProgressView = (DownloadImChatProgressView)msg.obj;
                            Log.e("PIELog", " 100 setProgress:"+msg.arg1 );
                            mImProgressView.setProgress(msg.arg1);
                        }
                        break;
                    }
                    case 200 :{

                        if(msg.obj instanceof  View){
                            View progressView = (View)msg.obj;
                            Log.e("PIELog", " 200 complate:"+msg.arg1);
                            progressView.setVisibility(View.GONE);
                        }

                        break;
                    }
                    case 600 :{
                        if (msg.obj instanceof Game) {
                            Game game = (Game)msg.obj;
                        }
                        break;
                    }
                    case 300 :
                    case 400 :
                    case 500 :
                    {
                        if (msg.obj instanceof View) {
                            ((View)msg.obj).setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 9999:
                        if (msg.obj instanceof String) {
                            String key = (String) msg.obj;
                            // Keys beginning with "@" start no search and leave the strip as it
                            // is.
                            if (key.startsWith("@")) {
                                break;
                            }

                            // An empty key hides the strip.
                            if (TextUtils.isEmpty(key)) {
                                if (gifView != null) {
                                    gifView.setVisibility(View.GONE);
                                }
                                break;
                            }

                            if (gifView != null) {
                                gifView.setVisibility(View.VISIBLE);
                            }
                            if (gifHintText != null) {
                                gifHintText.setText(R.string.loading);
                                gifHintText.setVisibility(View.VISIBLE);
                            }
                            gifSearching = true;
                            GphApiClient.getInstance().fetchGifs(key, new GphApiClient.ResultCallback() {
                                @Override
                                public void onResult(List<GphApiClient.GifItem> gifs) {
                                    // Results fill the list only while gifSearching is still true;
                                    // if it was cleared in the meantime, the strip is hidden. A
                                    // null or empty result shows the nothing-found hint and leaves
                                    // the strip visible.
                                    if(gifs != null && gifs.size() > 0){
                                        if (gifHintText != null) {
                                            gifHintText.setVisibility(View.GONE);
                                        }
                                        if (gifSearching) {
                                            gifAdapter.setNewData(gifs);
                                        } else {
                                            if (gifView != null) {
                                                gifView.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        if (gifHintText != null) {
                                            gifHintText.setText(R.string.gif_nothing_tip);
                                            gifHintText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    chatPanel.getEtChat().clearFocus();
                                    chatPanel.getEtChat().requestFocus();
                                }
                            });
                        }
                        break;
                }

            }

        };
    }

    /**
     * Stops the recorder, then either sends or deletes the file at recordPath. On the send path,
     * recordStopped lets this run only once. Too few ticks shows the too-short hint and deletes
     * the file, a zero-length file shows record_failed, and otherwise the callback gets the file
     * and its length in seconds.
     */
    private void finishRecording(){
        LogUtils2.logError("PIELog 结束录音");
        if (recorder != null) {
            recorder.stop();
        }

        File file = new File(recordPath);
        if (recordSend) {
            LogUtils2.logError("PIELog 录音发送准备");
            if (recordStopped) {
                return;
            }
            recordStopped = true;

            if (recordTicks < 5) {
                loadingHint.setVisibility(View.GONE);
                recordingHint.setVisibility(View.GONE);
                tooShortHint.setVisibility(View.VISIBLE);
                LogUtils2.logError("PIELog 刪除：" + recordPath);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                // recordStopped is already true here, so a later call does not retry a recording
                // that produced an empty file.
                if (file.length() == 0) {
                    ToastUtils.show(R.string.record_failed);
                    return;
                }

                if (callback != null) {
                    LogUtils2.logError("PIELog 发送：" + recordPath + ", 时长:" + (recordTicks / 5) + "秒");
                    callback.sendAudio(file, recordTicks / 5);
                }
            }
        } else {
            LogUtils2.logError("PIELog 刪除：" + recordPath);
            if (file.exists()) {
                file.delete();
            }
            LogUtils2.logError("PIELog 录音发送取消");
        }
    }

    public void setCallback(GroupListener callback) {
        this.callback = callback;
    }

    /**
     * Cells are sized to each GIF: both the image and its root get a width of ratio × 60dp, so
     * ratio 1.5 at density 2 gives 1.5 × 120 = 180 pixels.
     */
    static class GifListAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<GphApiClient.GifItem, BaseViewHolder> {

        public GifListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(final BaseViewHolder helper, GphApiClient.GifItem item) {
            // A null item or an empty URL leaves the recycled cell unchanged.
            if (item == null || TextUtils.isEmpty(item.getUrl())) {
                return;
            }

            ImageView gifView = (ImageView) helper.getView(R.id.iv_gif_view);
            ViewGroup.LayoutParams gifParams = gifView.getLayoutParams();
            gifParams.width = (int) (item.getRatio() * DensityUtil.dpToPx(60f));
            gifView.setLayoutParams(gifParams);

            View rootView = helper.getView(R.id.fl);
            ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
            rootParams.width = (int) (item.getRatio() * DensityUtil.dpToPx(60f));
            rootView.setLayoutParams(rootParams);
            // The progress bar is made visible just below and is hidden again when the loader
            // calls onOver.
            ImageUtils.displayGifWithCallback(gifView, 0, item.getUrl(), new ImageLoad.IGifOverCallback() {
                @Override
                public void onOver() {
                    helper.setGone(R.id.pb, false);
                }
            });
            helper.setGone(R.id.pb, true);
        }
    }

    public void sendGif(Gif gif) {
        if (callback != null) {
            callback.sendGif(gif);
        }
    }

    /**
     * Debounces searches: each non-empty key cancels the pending 9999 message and posts a new one
     * 200 ms later, so typing "c", "ca", "cat" 100 ms apart searches only "cat". An empty key
     * cancels the pending search but does not hide the strip.
     */
    @Override
    public void onTextSubmit(String key) {
        if (!TextUtils.isEmpty(key)) {
            Message message = Message.obtain();
            message.obj = key;
            message.what = 9999;
            handler.removeMessages(9999);
            handler.sendMessageDelayed(message, 200);
        } else {
            handler.removeMessages(9999);
        }
    }

    /**
     * Never consumes the back press.
     */
    @Override
    public boolean interceptBackPress() {
        return false;
    }

    /**
     * recordSend is cleared before finishRecording, so a recording in progress is deleted rather
     * than sent.
     */
    public void onPause() {
        recordSend = false;
        if (chatPanel != null) {
            chatPanel.reset();
        }

        finishRecording();
    }

    /**
     * Set when a search starts and when the function panel pops; cleared by sending text, picking
     * a GIF and closing the panel; read when results arrive.
     */
    private boolean gifSearching = false;
    /**
     * Posts KeyboardEvent(false); receiveKeyboardEvent in this class acts only when isClose() is
     * true.
     */
    @Override
    public void onFuncPop(int state) {
        gifSearching = true;
        EventBusUtils.post(new KeyboardEvent(false));

    }

    /**
     * Unregisters from EventBus first and discards any recording, then removes every pending
     * handler message, including a scheduled GIF search.
     */
    public void onDestroy() {
        EventBusUtils.unregister(this); //解除注册反注册订阅事件
        if (chatPanel != null) {
            chatPanel.reset();
        }
        recordSend = false;
        ActivityCleanUtil.clean();
        finishRecording();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the strip but leaves gifSearching as it is.
     */
    @Override
    public void onEmojiPanelOpened() {
        if (gifView != null) {
            gifView.setVisibility(View.GONE);
        }
    }

    /**
     * gifSearching is cleared only when gifView was found; the strip is then hidden.
     */
    @Override
    public void onFuncClose() {
        if (gifView != null) {
            gifSearching = false;
            gifView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(GiftInfo giftInfo) {
        sendGiftInfo(giftInfo);
    }

    /**
     * EventBus delivers this on the main thread; only closing events hide the emoticon panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveKeyboardEvent(KeyboardEvent keyboardEvent) {
        if(keyboardEvent.isClose()) {
            chatPanel.hideEmoticonPanel();
        }
    }

}
