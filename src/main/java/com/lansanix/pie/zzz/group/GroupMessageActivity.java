/*
 * Runs the group chat screen: it reads the group id from the launching Intent, fills a
 * GroupProfile from GroupManager's cache, then wires the toolbar, the message list, the input
 * controller and the notice and host-audio banners. GroupChatPresenter loads history, unread
 * messages, admin and host data, and calls back into the GroupChatView methods here to add rows,
 * change send states and show errors. EventBus subscribers at the end pass incoming group events
 * to the presenter, some after a group-id check. The fields autoScroll and userTouching are shared
 * by the scroll listener, scrollToBottom and the tip click. Together they decide whether a new
 * message moves the list to the bottom or shows the "new message" tip. lastMessageId is the paging
 * cursor passed to loadUnreadMessages.
 */
package com.lansanix.pie.zzz.group;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.GroupChatMessage;
import com.lansanix.im.msgType.ShareGroupContent;
import com.lansanix.im.msgType.group.GroupNoticeMessage;
import com.lansanix.im.msgType.group.GroupOpenAudioMessage;
import com.lansanix.im.msgType.group.GroupUserInviteMessage;
import com.lansanix.im.msgType.group.GroupUserJoinMessage;
import com.lansanix.im.msgType.group.GroupUserLeaveMessage;
import com.lansanix.im.msgType.group.GroupUserLeavePrivateMessage;
import com.lansanix.im.msgType.group.GroupUserOutMessage;
import com.lansanix.im.msgType.group.GroupuUserAdminMessage;
import com.lansanix.im.msgType.group.UserGroupMuteMessage;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.Gif;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.jsonbean.eventbean.IMCountGroup;
import com.lansanix.pie.jsonbean.eventbean.IMCurrentGroup;
import com.lansanix.pie.jsonbean.eventbean.KeyboardEvent;
import com.lansanix.pie.listener.GroupListener;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.manager.IdSetCache;
import com.lansanix.pie.ui.widget.OneButtonDialog;
import com.lansanix.pie.ui.widget.RefreshView;
import com.solvetec.topmessage.manager.TopActivityManager;
import com.lansanix.pie.util.AvatarLoader;
import com.lansanix.pie.util.BackPressHandler;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.GphApiClient;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.ui.MVPBase.MVPBaseActivity;
import com.lansanix.pie.ui.MVPBase.MVPBasePresenter;
import com.lansanix.pie.ui.MVPBase.MVPIBaseView;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.zzz.audio.roomview.MicPermissionListener;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.lansanix.pie.zzz.group.data.GroupProfile;
import com.lansanix.pie.room.ShareDialog;
import com.lansanix.pie.room.UserCardDialog;

import emoticon.keyboard.widget.EmoticonsEditText;

import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群消息
 */

public class GroupMessageActivity extends MVPBaseActivity implements View.OnClickListener, com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener,
        com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildLongClickListener, GroupListener, RefreshView.RefreshCallback, GroupChatView {

    private Toolbar toolbar;
    private RefreshView refreshView;
    private RecyclerView recyclerView;
    private TextView newMessageView;
    private GroupChatAdapter adapter;
    /**
     * Consulted in list order by onBackPressed; the first handler that returns true consumes the
     * back press.
     */
    private ArrayList<BackPressHandler> backPressHandlers;
    private GroupChatInputController inputPanel;
    private String groupId;
    /**
     * Built in readExtras. Several fields are reused: description holds the host id, title the
     * group picture, avatar the content, muted the isHost result and pinned the admin flag from
     * setAdmin.
     */
    private GroupProfile groupData;
    private UserCardDialog userCardDialog;
    private TextView unreadView;
    private View hostAudioView;
    private ImageView hostPicView;
    private View noticeView;
    private TextView noticeText;
    /**
     * While true, new messages and keyboard opening scroll to the last row; while false,
     * scrollToBottom shows newMessageView instead.
     */
    private boolean autoScroll = true;
    /**
     * Set on every ACTION_DOWN on the list and cleared only by hideNewMessageTip; the scroll
     * listener restores autoScroll only while it is set.
     */
    private boolean userTouching = false;//用户手动触摸过列表
    private ShareDialog shareDialog;
    /**
     * Nickname picked through the long-press "ask" option; sendTextMessage sends it along with the
     * first mention span.
     */
    private String mentionName = "";
    /**
     * Set when a share succeeds; onResume consumes it once to call shareGroup.
     */
    private boolean needRefresh = false;
    /**
     * Paging cursor for loadUnreadMessages; -1 means no history batch has arrived yet, which makes
     * showHistory scroll to the bottom instead of keeping position.
     */
    private int lastMessageId = -1;

    /**
     * Needs groupData from readExtras, since the title and the share dialog read its name,
     * description, title and avatar.
     */
    private void initToolbar() {
        toolbar.setTitle(groupData.getName());
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.group_share:
                        if (groupData != null) {
                            // The host is looked up by groupData's description, which readExtras
                            // filled with the group's hostId; if no friend entry is found, the
                            // nickname is empty.
                            FriendData friendHost = FriendDataManager.getInstance().getFriend(groupData.getDescription(), PiE.Companion.getUser().getUserId());
                            String hostNickName = friendHost != null ? friendHost.getNickName() : "";
                            // The dialog is built once and reused, so later shares use the group
                            // data captured on the first tap.
                            if (shareDialog == null) {
                                shareDialog = new ShareDialog(GroupMessageActivity.this, true)
                                        .forGroup(groupId, groupData.getName(),
                                                HostUrlCache.getHeadPicUrl(groupData.getTitle()),
                                                groupData.getDescription(),
                                                hostNickName,
                                                groupData.getAvatar());
                                shareDialog.setShareCallback(new ShareDialog.ShareCallback() {
                                    @Override
                                    public void onShareSuccess() {
                                        needRefresh = true;
                                    }
                                });
                            }
                            shareDialog.show();
                        }
                        break;
                    case R.id.group_users:
                        GroupActivity.start("" + groupId, true, GroupMessageActivity.this);
                        break;
                }
                // Returns false, so the menu event is not marked as consumed here.
                return false;
            }
        });
    }

    private void initRecyclerView() {
        //停在底部时恢复自动滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After a user-driven scroll settles, the tip is hidden only if the final row is
                // visible. For example, with 20 items, a last visible position of 19 equals 20 -
                // 1, which restores autoScroll. Any other state change turns autoScroll off.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && userTouching) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItem == layoutManager.getItemCount() - 1) {
                        hideNewMessageTip();
                        return;
                    }

                }
                autoScroll = false;
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch-down marks the list as user-touched and posts KeyboardEvent(true) on the
                // bus. Returning false lets the RecyclerView still handle the gesture.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    userTouching = true;
                    EventBusUtils.post(new KeyboardEvent(true));
                }

                return false;
            }
        });

        newMessageView.setOnClickListener(this);
        refreshView.setRefreshListener(this);
        // The adapter starts empty; the first load passes lastMessageId -1, so showHistory treats
        // that batch as the initial one and scrolls to the bottom.
        adapter = new GroupChatAdapter(new ArrayList<ChatMessageItem>());
        adapter.setOnItemChildLongClickListener((com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildLongClickListener) GroupMessageActivity.this);
        adapter.setOnItemChildClickListener((com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener) GroupMessageActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        if (getPresenter() != null)
            ((GroupChatPresenter) getPresenter()).loadUnreadMessages(lastMessageId);
    }

    /**
     * Undoes the state set by a user scroll: new messages follow the bottom again and the next
     * touch must set userTouching anew.
     */
    private void hideNewMessageTip() {
        autoScroll = true;
        userTouching = false;
        newMessageView.setVisibility(View.GONE);
    }

    /**
     * Both animators are built lazily on first use and reused afterwards, so their offsets stay
     * those computed from the view width at that moment.
     */
    ObjectAnimator slideInAnimator;
    ObjectAnimator slideOutAnimator;

    /**
     * Runs from a delayed handler post, so it bails out once the activity is finishing or
     * destroyed. It shifts the banner right by its width minus 24dp. For example, with a
     * 200px-wide view at density 3, it shifts 128px and leaves 72px within its original bounds.
     */
    private void slideHostAudioBack() {
        if (isFinishing() || isDestroyed()) return;
        if (slideOutAnimator == null) {
            slideOutAnimator = ObjectAnimator.ofFloat(hostAudioView,
                    View.TRANSLATION_X, 0, hostAudioView.getWidth() - DensityUtil.dpToPx(24));
            slideOutAnimator.setDuration(300);
            slideOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        slideOutAnimator.start();
    }

    /**
     * Starts the screen for a result with request code 10200; finish always sets RESULT_CANCELED.
     */
    public static void start(Activity activity, String groupId) {
        activity.startActivityForResult(GroupMessageActivity.createIntent(activity, groupId), 10200);
    }

    /**
     * Plain start from any Context, with no result expected; the extra key matches the one
     * readExtras reads.
     */
    public static void start(Context activity, String groupId) {
        Intent intent = new Intent(activity, GroupMessageActivity.class);
        intent.putExtra("group_id", groupId);
        activity.startActivity(intent);
    }

    public static Intent createIntent(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupMessageActivity.class);
        intent.putExtra("group_id", groupId);
        return intent;
    }

    /**
     * Loads the host picture, then runs the slide-in. The keyframes start one width plus 16dp to
     * the right, sweep the same distance to the left and settle at 0. The end listener is attached
     * only when the animator is built, and each run schedules slideHostAudioBack 3000 ms after it
     * ends.
     */
    private void showHostAudio(String headPic) {
        AvatarLoader.load(this, hostPicView, HostUrlCache.getHeadPicUrl(headPic));
        if (slideInAnimator == null) {
            slideInAnimator = ObjectAnimator.ofFloat(hostAudioView,
                    View.TRANSLATION_X, hostAudioView.getWidth() + DensityUtil.dpToPx(16),
                    -(hostAudioView.getWidth() + DensityUtil.dpToPx(16)), 0);
            slideInAnimator.setDuration(500);
            slideInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getBaseHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideHostAudioBack();
                        }
                    }, 3000);
                }
            });
        }
        hostAudioView.setVisibility(View.VISIBLE);
        slideInAnimator.start();
    }

    /**
     * Without extras, groupId stays null and groupData is never built; onCreate then stops after
     * setContentView. When the group is not cached, groupData keeps only its id.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupId = bundle.getString("group_id", "");
            groupData = new GroupProfile(groupId);
            GroupInfo groupInfo = GroupManager.getInstance().getGroupInfo(groupId);
            if (groupInfo != null) {
                groupData.setName(groupInfo.getGroupName());
                // The muted flag stores whether the current user is the group's host; it is later
                // handed to UserCardDialog.
                groupData.setMuted(groupInfo.isHost(PiE.Companion.getUser().getUserId()));
                groupData.setDescription(groupInfo.hostId);
                groupData.setTitle(groupInfo.groupPic);
                groupData.setAvatar(groupInfo.content);
            }
        }
    }

    /**
     * Must run after setContentView and readExtras: it binds the views, then builds the toolbar,
     * list and input panel in that order before asking the presenter for admin status, host info
     * and the admin list.
     */
    private void initViews() {
        backPressHandlers = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        refreshView = (RefreshView) findViewById(R.id.sl_im_chat);
        recyclerView = (RecyclerView) findViewById(R.id.rv_im_chat);
        newMessageView = (TextView) findViewById(R.id.text_new_message);
        unreadView = (TextView) findViewById(R.id.tv_group_unread);
        hostAudioView = findViewById(R.id.rl_host_open_audio);
        hostAudioView.setOnClickListener(this);
        hostPicView = (ImageView) findViewById(R.id.iv_user_pic);
        unreadView.setOnClickListener(this);
        noticeView = findViewById(R.id.rl_notice);
        noticeText = (TextView) findViewById(R.id.tv_notice_content);
        findViewById(R.id.iv_notice_close).setOnClickListener(this);
        initToolbar();
        initRecyclerView();
        initKeyboard();
        // Presenter calls are skipped while getPresenter() returns null, which every other
        // presenter call in this class also checks.
        if (getPresenter() != null) {
            ((GroupChatPresenter) getPresenter()).loadAdminStatus();
            ((GroupChatPresenter) getPresenter()).loadHostInfo();
            ((GroupChatPresenter) getPresenter()).loadAdminList();
        }

    }

    /**
     * The controller calls back into this activity. Inserting it at index 0 gives it the first
     * chance to consume a back press, for example to close an open panel, before the activity
     * finishes.
     */
    private void initKeyboard() {
        inputPanel = new GroupChatInputController(this);
        inputPanel.setCallback(this);
        backPressHandlers.add(0, inputPanel);
    }

    public void onSendProgress(int progress) {

    }

    /**
     * Finds the row by message id; a negative position means the message is not in the list, so
     * nothing changes. Otherwise only that row is redrawn with the new status.
     */
    @Override
    public void updateMessageStatus(int messageId, Message.SentStatus sentStatus) {
        if (adapter != null) {
            int position = adapter.findPositionById(messageId);
            if (position < 0) return;
            ChatMessageItem item = (ChatMessageItem) adapter.getData().get(position);
            if (item != null) {
                item.sentStatus = sentStatus;
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * The row's item is fetched by the clicked position, and the branch depends on which child
     * view was tapped.
     */
    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter != null) {
            ChatMessageItem item = (ChatMessageItem) this.adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.img_chat_item_avater:
                case R.id.img_chat_gif_avater:
                    //每次按所点的用户新建名片
                    userCardDialog = new UserCardDialog(this, groupId, item.getSex(), item.getGroupId(),
                            item.getAvatar(), groupData.isPinned(), groupData.isMuted(), new UserCardDialog.MessageListener() {
                        @Override
                        public void onOutMessage(GroupUserOutMessage message) {
                            receiverMessage(message);
                        }

                        @Override
                        public void onAdminMessage(GroupuUserAdminMessage message) {
                            receiverMessage(message);
                        }
                    });
                    userCardDialog.showIfAllowed();
                    break;
                case R.id.img_chat_item_failed:
                    if (getPresenter() != null) {
                        // A failed row with view type 19 is re-shared through the presenter; any
                        // other failed text row is resent.
                        if (item.getViewType() == 19) {
                            ((GroupChatPresenter) getPresenter()).shareMessage(item);
                        } else {
                            ((GroupChatPresenter) getPresenter()).resendMessage(item);
                        }
                    }
                    break;
                case R.id.img_gif_item_failed:
                    if (getPresenter() != null) {
                        ((GroupChatPresenter) getPresenter()).forwardMessage(item);
                    }
                    break;
                case R.id.item_im_system_msg_bt:
                    if (getPresenter() != null) {
                        //跟新欢迎item的状态
                        String groupId = item.getGroupId();
                        item.setSelected(false);
                        // The row is marked unselected and its stored message, keyed by the item's
                        // getDuration() value, is set to read before the row is redrawn. The
                        // welcome text is sent only after that.
                        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(1);
                        receivedStatus.setRead();
                        MessageProfile.setMessageReceivedStatus(item.getDuration(), receivedStatus, null);
                        this.adapter.notifyItemChanged(position);
                        ((GroupChatPresenter) getPresenter()).sendTextMessage(String.format(getString(R.string.welcome_user_into_group), groupId));
                    }
                    break;

            }
        }

    }

    @Override
    public void sendGif(Gif gif) {

    }

    @Override
    public void sendGiftInfo(GiftInfo giftInfo) {

    }


    /**
     * Only the GIF's URL is handed to the presenter; the other send callbacks in this class have
     * empty bodies.
     */
    @Override
    public void sendGifItem(GphApiClient.GifItem item) {
        if (getPresenter() != null) {
            ((GroupChatPresenter) getPresenter()).sendGifMessage(item.getUrl());
        }
    }

    @Override
    public void onMicPermission(MicPermissionListener onMicPermission) {

    }

    /**
     * Items with a negative view type are dropped. The rest are appended, announced as inserted at
     * the last index, and then scrollToBottom picks between scrolling and showing the tip.
     */
    @Override
    public void showMessage(ChatMessageItem item) {
        if (item.getViewType() < 0) return;
        if (adapter != null) {
            adapter.addMessage(item);
            int targetPosition = adapter.getItemCount() - 1;
            if (targetPosition >= 0) {
                adapter.notifyItemInserted(targetPosition);
            }
            scrollToBottom();
        }
    }

    @Override
    public void sendAudio(File file, int duration) {

    }

    @Override
    public void sendTextMessage(String msg) {
        // Empty input is ignored; if the input box is not available, nothing is sent either.
        if (TextUtils.isEmpty(msg))
            return;
        if (getPresenter() != null) {
            if (inputPanel == null || inputPanel.chatPanel == null || inputPanel.chatPanel.getEtChat() == null)
                return;
            Editable text = inputPanel.chatPanel.getEtChat().getText();
            if (text == null) return;
            // When spans are present the whole edit box text is sent in place of msg, together
            // with mentionName and the first span's getMentionedId() and getMentionedInfo(); further spans are not read.
            EmoticonsEditText.MentionSpan[] spans = text.getSpans(0, text.length(), EmoticonsEditText.MentionSpan.class);
            if (spans == null || spans.length < 1) {
                ((GroupChatPresenter) getPresenter()).sendTextMessage(msg);
            } else {
                //有userid 和 name的span
                EmoticonsEditText.MentionSpan span = spans[0];
                ((GroupChatPresenter) getPresenter()).sendTextMessageWithBack(text.toString(), mentionName,
                        span.getMentionedId(), span.getMentionedInfo());
            }
        }
    }

    /**
     * Forwards a user's admin flag to the adapter, which updates the matching rows.
     */
    @Override
    public void setUserAdmin(String userId, boolean isAdmin) {
        adapter.setAdminState(userId, isAdmin);
    }

    /**
     * On the first batch (lastMessageId -1) the list jumps to the bottom. Later batches scroll to
     * index size - 1, for example position 14 after 15 older messages, so the view stays near the
     * rows already read; a one-message batch does not scroll.
     */
    @Override
    public void showHistory(List<ChatMessageItem> messages) {
        if (messages.size() > 0) {
            adapter.addHistoryMessages(messages);
            if (lastMessageId == -1) {
                scrollToBottom();
            } else {
                int scrollPosition = messages.size() - 1;
                if (scrollPosition > 0) {
                    recyclerView.scrollToPosition(scrollPosition);
                }
            }
            LogUtils2.logInfo("adapter.size====" + adapter.getItemCount());
            //修改last id,用于刷新
            lastMessageId = messages.get(0).getDuration();
            if (lastMessageId == 0 && messages.size() > 1) {
                lastMessageId = messages.get(1).getDuration();
            }
        } else {
            // An empty batch means nothing older is left, so pull-to-refresh is disabled; the
            // spinner is stopped in both cases.
            refreshView.setEnabled(false);
        }
        refreshView.setRefreshing(false);
    }

    /**
     * Stores the admin flag in groupData's pinned field, which the avatar-tap handler passes to
     * UserCardDialog.
     */
    @Override
    public void setAdmin(boolean isAdmin) {
        groupData.setPinned(isAdmin);
    }

    @Override
    public void showHostInfo(boolean isOpenAudio, String title, String hostNickName, String hostId) {
        if (isFinishing() || isDestroyed()) return;
        // The host id is kept as the banner's tag, and onClick reads it to open the audio room.
        // The title argument is used as the head-picture path.
        hostAudioView.setTag(hostId);
        if (isOpenAudio) {
            showHostAudio(title);
        } else {
            hostAudioView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty notice hides the banner; any other text shows it.
     */
    @Override
    public void showNotice(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            noticeView.setVisibility(View.VISIBLE);
            noticeText.setText(notice);
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * The offered options depend on view type: 1 and 18 offer delete and copy, 2 and 19 also offer
     * ask, and all others offer delete only. Because the dialog index follows the array order,
     * index 2 is reachable only for types 2 and 19.
     */
    @Override
    public boolean onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, final View view, final int position) {
        if (this.adapter != null) {
            final ChatMessageItem item = (ChatMessageItem) this.adapter.getItem(position);
            // Returns false for a missing item, so the long click is not consumed; otherwise true
            // is returned.
            if (item == null) return false;
            int type = this.adapter.getItemViewType(position);
            String[] items;
            switch (type) {
                case 1:
                case 18:
                    //delete copy
                    items = new String[]{getResources().getString(R.string.delete), getResources().getString(R.string.copy)};
                    break;
                case 2:
                case 19:
                    //delete copy ask@
                    items = new String[]{getResources().getString(R.string.delete),
                            getResources().getString(R.string.copy), getResources().getString(R.string.ask)};
                    break;
                default:
                    //delete
                    items = new String[]{getResources().getString(R.string.delete)};
            }
            DialogUtils.createDialogBuilder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // Delete removes the stored message keyed by the item's getDuration()
                        // value, then the row at the captured position, and redraws the whole
                        // list.
                        MessageProfile.deleteMessages(new int[]{item.getDuration()}, null);
                        GroupMessageActivity.this.adapter.remove(position);
                        GroupMessageActivity.this.adapter.notifyDataSetChanged();
                    } else if (which == 1) {
                        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copy puts the item's getNickname() text on the clipboard as plain text.
                        ClipData clip = ClipData.newPlainText(null, item.getNickname());
                        if (clipboardManager != null) {
                            clipboardManager.setPrimaryClip(clip);
                        }
                    } else if (which == 2) {
                        //@ 与userId，nickName关联
                        if (inputPanel == null || inputPanel.chatPanel == null || inputPanel.chatPanel.getEtChat() == null)
                            return;
                        // Ask remembers the nickname for sendTextMessage and inserts a mention
                        // span built from "@", getGroupId() and getSex(). It then moves the cursor
                        // to the end.
                        mentionName = item.getNickname();
                        EmoticonsEditText etChat = inputPanel.chatPanel.getEtChat();
                        etChat.insertMention("@", item.getGroupId(), item.getSex());
                        etChat.clearFocus();
                        etChat.setSelection(etChat.getText().length());
                    }
                }
            }).show();
        }

        return true;
    }

    /**
     * Any code not listed below falls back to the generic request_fail toast.
     */
    @Override
    public void showErrorCode(int errorCode) {
        int hintRes = R.string.request_fail;
        switch (errorCode) {
            // Codes 32000001, 32000003 and 32000004 toast their message, drop the group from
            // GroupManager and close the screen, returning early so no second toast appears.
            case 32000001:
                hintRes = R.string.group_not_have;
                //删除已经删除的群组
                ToastUtils.show(hintRes);
                GroupManager.getInstance().removeGroup(groupId);
                finish();
                return;
            case 32000003:
            case 32000004://自己不在群内
                hintRes = R.string.group_self_not_in;
                ToastUtils.show(hintRes);
                GroupManager.getInstance().removeGroup(groupId);
                finish();
                return;
            case 12000006:
                hintRes = R.string.nickname_include_fuck_keys;
                break;
        }
        ToastUtils.show(hintRes);
    }

    /**
     * Shows the count in the unread tip; tapping the tip jumps to the top of the list.
     */
    @Override
    public void showUnreadCount(String unreadCount) {
        unreadView.setText(String.format(getString(R.string.group_unread_tip), unreadCount));
        unreadView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getStringRes(int stringRes) {
        return getString(stringRes);
    }

    /**
     * The adapter removes the rows its removeEnterMessages matches for this member.
     */
    @Override
    public void removeMember(String memberId) {
        if (adapter != null) {
            adapter.removeEnterMessages(memberId);
        }
    }

    /**
     * In full-screen mode the chat panel sees key events first; only when it returns false does
     * normal dispatch run.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (emoticon.keyboard.utils.KeyboardUtils.isFullScreen(this)) {
            boolean result = inputPanel.chatPanel.dispatchKeyEventInFullScreen(event);
            return result ? result : super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * The view handed to the MVP base is this activity itself.
     */
    @Override
    public MVPIBaseView createView() {
        return getChatView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUserMuteStates(UserGroupMuteMessage message) {
        if (getPresenter() != null) {
            ((GroupChatPresenter) getPresenter()).onMessageContent(message);
        }
    }

    /**
     * createChatPresenter reads groupId when it is called, which is why onCreate runs readExtras
     * before super.onCreate.
     */
    @Override
    public MVPBasePresenter createPresenter() {
        return createChatPresenter();
    }

    /**
     * Clears the current-group marker that onResume posted, posts a group count event, clears
     * GroupManager status and removes the id that onCreate added to IdSetCache. It cancels both
     * banner animators before the base finish and the slide-out transition.
     */
    @Override
    public void finish() {
        setResult(RESULT_CANCELED);
        EventBusUtils.post(new IMCurrentGroup(null));
        EventBusUtils.post(new IMCountGroup(groupId));
        GroupManager.getInstance().clearGroupStatus(groupId);
        IdSetCache.getInstance().remove(groupId);
        if (slideInAnimator != null)
            slideInAnimator.cancel();
        if (slideOutAnimator != null)
            slideOutAnimator.cancel();
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Scrolls only while autoScroll is on and there are at least two rows; otherwise, when the
     * user has scrolled away, it shows the new-message tip.
     */
    public void scrollToBottom() {
        if (autoScroll) {
            int targetPosition = adapter.getItemCount() - 1;
            if (targetPosition > 0) {
                recyclerView.scrollToPosition(targetPosition);
            }
        } else {
            newMessageView.setVisibility(View.VISIBLE);
        }
    }

    public GroupChatView getChatView() {
        return this;
    }

    public GroupChatPresenter createChatPresenter() {
        return new GroupChatPresenter(groupId);
    }

    /**
     * Pull-down asks for the page before the current cursor; showHistory then moves the cursor
     * further back or disables refreshing.
     */
    @Override
    public void onRefreshRequest() {
        if (getPresenter() != null)
            ((GroupChatPresenter) getPresenter()).loadUnreadMessages(lastMessageId);
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    /**
     * The group is removed from GroupManager at once. A non-cancelable one-button dialog is shown
     * unless isFinish() reports true, and only its confirm closes the screen.
     */
    @Override
    public void onKickedOut() {
        GroupManager.getInstance().removeGroup(groupId);
        if (!isFinish())
            new OneButtonDialog
                    .Builder(this)
                    .setMessage(getString(R.string.group_been_kicked))
                    .setCancelable(false)
                    .setTitleVisibility(View.GONE)
                    .setClickListener(new OneButtonDialog.ClickListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    })
                    .setExtraVisibility(View.GONE)
                    .build()
                    .showIfNotShowing();
    }

    /**
     * Same flow as onKickedOut, but with the self-leave message.
     */
    @Override
    public void onLeftGroup() {
        GroupManager.getInstance().removeGroup(groupId);
        if (!isFinish())
            new OneButtonDialog.Builder(this)
                    .setMessage(getString(R.string.group_self_leave_sys_message))
                    .setCancelable(false)
                    .setTitleVisibility(View.GONE)
                    .setClickListener(new OneButtonDialog.ClickListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    })
                    .setExtraVisibility(View.GONE)
                    .build()
                    .showIfNotShowing();
    }

    /**
     * Returns the shared groupData instance that setAdmin writes to.
     */
    @Override
    public GroupProfile getGroupInfo() {
        return groupData;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the request code is 10100 and the result code is 10101.
        if (requestCode == 10100 && resultCode == 10101) {
            finish();
        }
    }

    /**
     * If no handler consumes the press, the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        boolean consume = false;
        for (BackPressHandler handler : backPressHandlers) {
            consume = handler.interceptBackPress();
            if (consume) {
                break;
            }
        }

        if (consume) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the unread tip hides it, jumps to the oldest row and turns off autoScroll,
            // so new messages show the tip instead of pulling the list down.
            case R.id.tv_group_unread:
                view.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
                autoScroll = false;
                return;
            case R.id.rl_host_open_audio:
                String hostId = (String) view.getTag();
                // Without a stored host id, host info is reloaded. Otherwise the audio room opens,
                // and the break then hides the banner.
                if (TextUtils.isEmpty(hostId)) {
                    if (getPresenter() != null) {
                        ((GroupChatPresenter) getPresenter()).loadHostInfo();
                    }
                } else {
                    //语聊房
                    AudioRoomActivity.AudioRoomLauncher.launch(this, hostId);

                }
                break;
            case R.id.iv_notice_close:
                // Swaps in the notice container so the shared setVisibility call after the switch
                // hides the whole banner, not just the close icon.
                view = noticeView;
                break;
            case R.id.text_new_message:
                //滚动到底部
                int targetPosition = adapter.getItemCount() - 1;
                if (targetPosition > 0) {
                    recyclerView.scrollToPosition(targetPosition);
                }
                hideNewMessageTip();
                return;
            // Clicks from other views return without hiding anything.
            default:
                return;
        }
        view.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so groupId and groupData exist before base-class setup and
        // presenter creation.
        readExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message);
        // An empty or null id leaves the layout shown but never binds the views or registers the
        // id in IdSetCache.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Paired with the remove in finish.
        IdSetCache.getInstance().add(groupId);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_group_message, menu);
        return true;
    }

    /**
     * Removes this activity from TopActivityManager's list and releases the input controller.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TopActivityManager.getInstance().activities().remove(this);
        if (inputPanel != null)
            inputPanel.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (inputPanel != null)
            inputPanel.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this group as the current one each time the screen returns, and refreshes the
        // title from the cache because the group name may have changed elsewhere.
        EventBusUtils.post(new IMCurrentGroup(groupId));
        GroupInfo info = GroupManager.getInstance().getGroupInfo(groupId);
        if (info != null) {
            toolbar.setTitle(info.getGroupName());
        }
        // A successful share sets needRefresh; shareGroup runs here once and the flag is reset.
        if (needRefresh && getPresenter() != null) {
            ((GroupChatPresenter) getPresenter()).shareGroup(groupId);
            needRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (inputPanel != null)
            inputPanel.chatPanel.getEtChat().clearFocus();
    }

    /**
     * For an event that is not a close, keeps the last row in view while autoScroll is on; the
     * same two-row minimum as scrollToBottom applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveKeyboardEvent(KeyboardEvent event) {
        if (!event.isClose()) {
            if (autoScroll) {
                int targetPosition = this.adapter.getItemCount() - 1;
                if (targetPosition > 0) {
                    recyclerView.scrollToPosition(targetPosition);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(GroupChatMessage message) {
        if (getPresenter() != null) {
            String id = message.fromUserId;
            // The flag passed to the presenter is true when the sender is the current user; no
            // group-id check is made here.
            boolean isNotifyMessage = id.equals(PiE.Companion.getUser().getUserId());
            ((GroupChatPresenter) getPresenter()).onMessageReceived(message, isNotifyMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(GroupNoticeMessage message) {
        // An empty notice deletes that notice message from storage and hides the banner. A
        // non-empty one goes to the presenter first and then updates the banner.
        if (TextUtils.isEmpty(message.notice)) {
            //删除该消息，隐藏公告
            MessageProfile.deleteMessages(new int[]{message.messageId}, null);
            noticeView.setVisibility(View.GONE);
        } else {
            if (getPresenter() != null) {
                ((GroupChatPresenter) getPresenter()).onMessageContent(message);
            }
            showNotice(message.notice);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(GroupOpenAudioMessage message) {
        if (isFinishing() || isDestroyed()) return;
        // Events for other groups are ignored; groupData must exist, which holds once onCreate got
        // past the empty-id check.
        if (!groupData.getId().equals(message.groupId)) return;
        showHostAudio(message.headPic);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(GroupUserInviteMessage message) {
        if (getPresenter() != null) {
            // Only an invite in this group sent by the current user triggers shareGroup.
            if (groupId.equals(message.groupId) &&
                    PiE.Companion.getUser().getUserId().equals(message.fromUserId)) {
                ((GroupChatPresenter) getPresenter()).shareGroup(groupId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(GroupUserJoinMessage message) {
        if (getPresenter() != null) {
            //欢迎消息
            message.isWelcom = true;
            ((GroupChatPresenter) getPresenter()).onMessageContent(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(GroupUserLeaveMessage message) {
        if (getPresenter() != null) {
            ((GroupChatPresenter) getPresenter()).onMessageContent(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(GroupUserLeavePrivateMessage message) {
        if (getPresenter() != null) {
            // Forwarded only when its group id matches this chat; the other overloads forward
            // without this check.
            if (!TextUtils.isEmpty(message.groupId) && message.groupId.equals(groupId)) {
                ((GroupChatPresenter) getPresenter()).onMessageContent(message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(GroupUserOutMessage message) {
        if (getPresenter() != null) {
            ((GroupChatPresenter) getPresenter()).onMessageContent(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(GroupuUserAdminMessage message) {
        if (getPresenter() != null) {
            ((GroupChatPresenter) getPresenter()).onMessageContent(message);
        }
    }

    /**
     * Both an override and a bus subscriber: shared-group content arriving either way is forwarded
     * to the presenter.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userShareGroup(ShareGroupContent shareGroupContent) {
        if (getPresenter() != null) {
            ((GroupChatPresenter) getPresenter()).onMessageContent(shareGroupContent);
        }
    }

}
