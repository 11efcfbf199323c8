/*
 * Builds and drives the chat message list of an audio room. The constructor wires a RecyclerView
 * that stacks from the end to a ChatMessageAdapter, forwards the adapter's follow clicks to
 * listeners set later, and registers this object on the event bus. Room events arrive either as
 * direct calls or as bus events delivered on the main thread. Each one becomes a ChatMessage with
 * a numeric type and passes through addMessage. addMessage and the scroll listener share the
 * autoScroll flag, so a user who has scrolled away sees a new-message hint instead of being pulled
 * to the bottom. unregisterEvents undoes the constructor's registration.
 */
package com.lansanix.pie.chat2;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.AudioAdminMessage;
import com.lansanix.im.msgType.GroupCustomMessage;
import com.lansanix.im.msgType.GroupFollowMessage;
import com.lansanix.im.msgType.GroupMuteMessage;
import com.lansanix.im.msgType.RoomShareAddGroup;
import com.lansanix.pie.R;
import com.lansanix.pie.room.RoomData;
import com.lansanix.pie.chat.message.ChatMessage;
import com.lansanix.pie.jsonbean.AudioAdminBean;
import com.lansanix.pie.jsonbean.AudioRoomInfo;
import com.lansanix.pie.jsonbean.eventbean.KeyboardEvent;
import com.lansanix.pie.util.DensityUtil;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 语音房间消息列表 */
public class AudioRoomMsgList {

    /**
     * Used for string resources and lifecycle checks; addShareGroupMessage and
     * receiverFollowMessage return early when it is null.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private ChatMessageAdapter adapter;
    private View newMessageView;
    /**
     * When true, addMessage scrolls to the newest item. Any scroll state change that does not end
     * idle at the last item clears it, and hideNewMessageHint sets it again.
     */
    private boolean autoScroll = true;

    private Paint paint;
    private LinearGradient gradient;
    /**
     * Set by saveLayer in the decoration's onDraw and restored in onDrawOver of the same frame, so
     * the two callbacks must run in that order.
     */
    private int savedLayerCount;

    public AudioRoomMsgList(Activity act, RoomData room) {
        this.activity = act;
        recyclerView = act.findViewById(R.id.list_audio_room_msg_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        // Stacking from the end keeps a short list pinned to the bottom, as a chat expects.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatMessageAdapter(act, room);
        // The anonymous listeners read bottomListener and itemChangeListener at click time, so
        // setFollowListener and setGroupFollowListener may be called after construction. While a
        // listener is null, clicks are ignored.
        adapter.setFollowListener(new ChatMessageAdapter.FollowListener() {
            @Override
            public void onFollowClick() {
                if (bottomListener != null) {
                    bottomListener.onFollowClick();
                }
            }
        });
        adapter.setGroupFollowListener(new ChatMessageAdapter.GroupFollowListener() {
            @Override
            public void onGroupFollowClick() {
                if (itemChangeListener != null) {
                    itemChangeListener.onGroupFollowClick();
                }
            }
        });
        setupFadeEdge();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        newMessageView = act.findViewById(R.id.text_new_message);
        // Tapping the hint calls showHiddenMessages, jumps to the last position, then hides the
        // hint and re-enables auto-scroll.
        newMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.showHiddenMessages();
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                hideNewMessageHint();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // scroll state idle
                if (newState == 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        hideNewMessageHint();
                        return;
                    }
                }
                autoScroll = false;
            }
        });

        // Must be paired with unregisterEvents, or the bus keeps delivering events to this object.
        EventBusUtils.register(this);
    }

    private void hideNewMessageHint() {
        autoScroll = true;
        newMessageView.setVisibility(View.GONE);
    }

    private ChatMessageAdapter.GroupFollowListener itemChangeListener;
    private ChatMessageAdapter.FollowListener bottomListener;

    /**
     * Hides the footer before clearing all messages from the adapter.
     */
    public void reloadMessages() {
        adapter.setFooterVisible(false);
        adapter.clear();
    }

    public void addAdminMessage(AudioAdminMessage adminMessage) {
        ChatMessage m = new ChatMessage();
        m.userId = adminMessage.fromUserId;
        m.pic = adminMessage.fromUserPic;
        m.nickName = adminMessage.fromUserName;
        m.type = 13;
        // A state of "0" selects the admin-granted text and any other value selects the revoked
        // text. state must not be null, since equals is called on it.
        if (adminMessage.state.equals("0")) {
            m.text = activity.getString(R.string.group_admin_sys_message, adminMessage.nick_name);
        } else {
            m.text = activity.getString(R.string.group_unadmin_sys_message, adminMessage.nick_name);
        }
        addMessage(m);
    }

    public void addMuteMessage(GroupMuteMessage muteMessage, AudioRoomInfo roomInfo) {
        ChatMessage m = new ChatMessage();
        m.userId = muteMessage.fromUserId;
        // muteType 1 shows the message as coming from the room owner taken from roomInfo, with the
        // reported-many-times text. Other mute types show the operator as sender.
        if (muteMessage.muteType == 1) {
            m.userId = roomInfo.getUserId();
            m.nickName = roomInfo.getNickName();
            m.pic = roomInfo.getHeadPic();
        } else {
            m.userId = muteMessage.fromUserId;
            m.nickName = muteMessage.fromUserName;
            m.pic = muteMessage.fromUserPic;
        }
        m.type = 14;
        m.remark = muteMessage.nick_name;
        // A negative time drops the message entirely.
        if (muteMessage.time >= 0) {
            if (muteMessage.muteType == 1) {
                m.text = activity.getString(R.string.ban_report_many_times, muteMessage.nick_name);
            } else {
                m.text = activity.getString(R.string.ban_admin_oper, muteMessage.fromUserName,
                        muteMessage.nick_name);
            }
            addMessage(m);
        }
    }

    public void addShareGroupMessage(RoomShareAddGroup messageBean) {
        if (activity == null) {
            return;
        }
        // A type other than "1" or "2" still adds a type 9 message, but with empty text.
        String text = "";
        if ("1".equals(messageBean.type)) {
            text = activity.getString(R.string.user_share_room, messageBean.nickName);
        } else if ("2".equals(messageBean.type)) {
            text = activity.getString(R.string.group_join_sys_message, messageBean.nickName);
        }

        ChatMessage m = new ChatMessage();
        m.type = 9;
        m.text = text;
        m.userId = messageBean.userId;
        m.nickName = messageBean.nickName;
        m.pic = messageBean.userPic;
        addMessage(m);
    }

    public void setFollowListener(ChatMessageAdapter.FollowListener follow) {
        this.bottomListener = follow;
    }

    public void setGroupFollowListener(ChatMessageAdapter.GroupFollowListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    /**
     * 添加一条聊天消息
     *
     * @param m
     *            消息内容
     */
    public void addMessage(ChatMessage m) {
        // Once the adapter reports more than 300 items, each add first calls hideFirstMessage. For
        // example, at 301 items every further message hides one old one.
        if (adapter.getItemCount() > 300) {
            adapter.hideFirstMessage();
        }
        // A null message is ignored, though the size check above has already run.
        if (m != null) {
            adapter.addMessage(m);
            // With auto-scroll on, the list jumps to the last position. Otherwise it only shows
            // the new-message hint, and the user's position is left alone.
            if (autoScroll) {
                newMessageView.requestFocus();
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                recyclerView.requestFocus();
                newMessageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 展示房间公告
     */
    public void addRoomNoticeMessage(AudioRoomInfo roomInfo) {
        ChatMessage m = new ChatMessage();
        m.pic = roomInfo.getHeadPic();
        m.userId = roomInfo.getUserId();
        m.nickName = roomInfo.getNickName();
        m.text = roomInfo.getAudioNotice();
        m.type = 11;
        addMessage(m);
    }

    public void setRoomContext(RoomData roomContext) {
        adapter.setRoom(roomContext);
    }

    /**
     * 添加一条通知消息
     *
     * @param userPic
     *            客户头像
     * @param nickName
     *            用户昵称
     * @param userId
     *            用户id
     */
    public void addTextMessage(String userPic, String nickName, String userId) {
        ChatMessage message = new ChatMessage();
        // No text is set; the adapter renders type 12 from the user fields alone.
        message.isSystem = false;
        message.pic = userPic;
        message.userId = userId;
        message.nickName = nickName;
        message.type = 12;
        addMessage(message);
    }

    /**
     * 添加打字消息
     *
     * @param userPic
     *            用户头像
     * @param nickName
     *            用户昵称
     * @param userId
     *            用户id
     */
    public void addTypedMessage(String userPic, String nickName, String userId, int sex) {
        ChatMessage message = new ChatMessage();
        message.isSelf = false;
        message.pic = userPic;
        message.userId = userId;
        message.nickName = nickName;
        message.sex = sex;
        message.type = 8;
        addMessage(message);
    }

    /**
     * 添加备注信息
     *
     * @param userID
     *            用户ID
     * @param nickName
     *            用户昵称
     * @param remarkName
     *            关注他人添加的备注
     * @param userPic
     *            用户头像
     * @param time
     *            关注时间
     */
    public void addExtraMessage(String userID, String nickName, String remarkName, String userPic, String time) {
        ChatMessage msg = new ChatMessage();
        msg.userId = userID;
        msg.pic = userPic;
        msg.remark = remarkName;
        // The follow time goes into the message field, not text.
        msg.message = time;
        msg.nickName = nickName;
        msg.type = 10;
        addMessage(msg);
    }

    public void setAdminMap(Map<String, AudioAdminBean> map) {
        if (adapter != null) {
            adapter.setAudioAdmins(map);
        }
    }

    public void setFooterVisible(boolean footerVisible) {
        adapter.setFooterVisible(footerVisible);
    }

    public void setupFadeEdge() {

        if (recyclerView == null) {
            return;
        }

        // One Paint serves both as the layer paint in saveLayer and as the gradient brush in
        // onDrawOver.
        paint = new Paint();
        // DST_IN keeps the already drawn items scaled by the gradient's alpha. It runs from
        // transparent at the top to opaque black at 100 dp, so items fade out over the top 100 dp
        // and stay unchanged below it.
        Xfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        gradient = new LinearGradient(0, 0, 0, DensityUtil.dpToPx(100),
                new int[] { Color.TRANSPARENT, Color.BLACK }, null, Shader.TileMode.CLAMP);
        // The layer saved in onDraw() is filled by the items, then onDrawOver() draws the gradient over
        // it with DST_IN and restores to savedLayerCount.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // The xfermode and shader are set each frame. The xfermode is cleared afterwards,
                // so the paint passed to saveLayer in the next onDraw carries none.
                paint.setXfermode(porterDuffXfermode);
                paint.setShader(gradient);
                c.drawRect(0, 0, parent.getRight(), DensityUtil.dpToPx(100), paint);
                paint.setXfermode(null);
                // Restoring composites the faded offscreen layer onto the view's canvas.
                c.restoreToCount(savedLayerCount);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // RecyclerView calls decoration onDraw before drawing its children, so every item
                // is drawn into this full-size layer. The gradient in onDrawOver can then mask
                // them.
                savedLayerCount = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint,
                        Canvas.ALL_SAVE_FLAG);
            }
        });
    }

    public void setHeaderVisible(boolean headerVisible) {
        // Header visibility is passed to the adapter as its group-locked flag.
        adapter.setGroupLocked(headerVisible);
    }

    public void unregisterEvents() {
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recLoginUserSaid(final ChatMessage chatMessage) {
        if (chatMessage != null)
            addMessage(chatMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCustomMessage(final GroupCustomMessage groupCustomMessage) {
        // Empty payloads are dropped. Only "gif" and "text" message types become chat messages;
        // every other type is ignored.
        if (TextUtils.isEmpty(groupCustomMessage.message))
            return;
        ChatMessage chatMessage;
        if ("gif".equals(groupCustomMessage.messageType)) {
            chatMessage = ChatMessage.ofCustomMessage(groupCustomMessage);
        } else if ("text".equals(groupCustomMessage.messageType)) {
            chatMessage = ChatMessage.ofTextMessage(groupCustomMessage);
        } else {
            return;
        }
        addMessage(chatMessage);
    }

    /**
     * 键盘操作 让视图滑倒最底部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveKeyboardEvent(final KeyboardEvent keyboardEvent) {
        if (keyboardEvent.isClose()) {
            // When the keyboard closes, the scroll to the newest item is posted 200 ms later.
            // getHandler returns null while the view is not attached to a window.
            recyclerView.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }, 200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverFollowMessage(final GroupFollowMessage followMessage) {
        // Events that arrive after the activity is finishing or destroyed are ignored, so no
        // string lookup or list update happens then.
        if (activity == null || activity.isDestroyed() || activity.isFinishing())
            return;
        // The follow tip is formatted with the sender's name and shown as a notice from that
        // sender.
        ChatMessage chatMessage = ChatMessage.ofNotice(
                String.format(activity.getString(R.string.group_follow_tip), followMessage.fromUserName),
                followMessage.fromUserId, followMessage.fromUserName, followMessage.fromUserPic);
        addMessage(chatMessage);
    }
}
