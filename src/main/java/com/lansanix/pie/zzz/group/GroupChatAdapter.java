/*
 * Binds group chat rows of ChatMessageItem to RecyclerView layouts chosen by view type, and keeps
 * a cache of the latest message per sender key for avatars and names. convert switches on the
 * holder's view type to one bind method, then bindTimeForItem compares the row's timestamp with
 * the row above it to show or hide the time label. addMessage and addHistoryMessages add to both
 * the list and messageCache, keyed by getSex(); only view types 2 and 8 update the cache. The
 * other-side text and GIF binders read that cache, so a changed avatar or name redraws older rows
 * through notifyUserChanged. removeEnterMessages, setAdminState and findPositionById scan the
 * current data by that same key or by getDuration().
 */
package com.lansanix.pie.zzz.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.util.DateTimeHelper;
import com.lansanix.pie.util.EmojiHelper;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.sdk.imageload.ImageLoad;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 群聊列表里的适配器, 使用了{@link ImageUtils}
 */
public class GroupChatAdapter extends BaseMultiItemQuickAdapter<ChatMessageItem, BaseViewHolder> {

    /**
     * 相邻消息之间显示时间的间隔
     */
    private static final int SHOW_TIME_GAP = 60;

    /**
     * 按用户缓存的最新消息, 用于头像和昵称
     */
    private Map<String, ChatMessageItem> messageCache = new HashMap<>();

    { // 实例初始化块, 用来设置RecyclerView的多数据类型
        // These type numbers must match the cases in the switch of a(BaseViewHolder, ChatMessageItem) below.
        // Type 0 binds nothing there, and addMessage and addHistoryMessages test for 2 and 8.
        // Types 18 and 19 reuse the plain text layouts but bind quoted content.
        addItemType(1, R.layout.item_im_text_me);
        addItemType(2, R.layout.item_im_text_other);
        // Type 9 is the own-side GIF layout and 8 the other-side one; convert passes isLeft true
        // only for 8, so only type 8 rows look up the cache and show the name label.
        addItemType(9, R.layout.item_im_gif_me);
        addItemType(8, R.layout.item_im_gif_other);
        addItemType(7, R.layout.item_im_system);
        addItemType(15, R.layout.item_im_into);
        // Type 16 uses the self notice layout; convert passes isMe as type == 16, so only type 17
        // rows get an avatar click listener.
        addItemType(16,R.layout.item_im_notice_self);
        addItemType(17,R.layout.item_im_notice_other);
        addItemType(18,R.layout.item_im_text_me);
        addItemType(19,R.layout.item_im_text_other);
        addItemType(0, R.layout.empty_view);
    }

    public GroupChatAdapter(List<ChatMessageItem> data) {
        // The instance initializer runs right after super(data) returns, so every layout is
        // registered before any row is bound.
        super(data);
    }

    /**
     * 移除list内元素方法
     */
    private List<ChatMessageItem> subtractList(List<ChatMessageItem> originSet, List<ChatMessageItem> del) {
        // Copying into a new LinkedList keeps the caller's list unchanged and makes removal during
        // iteration cheap.
        LinkedList<ChatMessageItem> first = new LinkedList<>(originSet);
        // Matching uses ChatMessageItem's equals and hashCode, so every element equal to one in
        // del is removed, duplicates included.
        HashSet<ChatMessageItem> second = new HashSet<>(del);
        Iterator<ChatMessageItem> iter = first.iterator();
        while (iter.hasNext()) {
            if (second.contains(iter.next())) {
                iter.remove();
            }
        }
        // Original order is kept; for example origin [a,b,c,b] with del [b] yields [a,c].
        return first;
    }

    /**
     * 绑定时间控件
     */
    private void bindTimeLabel(long timestamp, long previousTimestamp, TextView tvTime) {
        if (tvTime == null) {
            return;
        }
        // The text is set before the visibility decision, so a recycled view never keeps a stale
        // time when it is made visible.
        tvTime.setText(DateTimeHelper.formatSmartTime(timestamp, mContext.getResources()
                .getString(R.string.rc_yesterday_format)));
        // 没有上一条消息或与上一条相隔足够久时才展示时间
        if (previousTimestamp == -1L ||
                DateTimeHelper.isNewTimeSegment(timestamp, previousTimestamp, SHOW_TIME_GAP)) {
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定time控件
     */
    private void bindTimeForItem(BaseViewHolder holder, ChatMessageItem item, TextView tvTime) {
        if (tvTime == null) {
            return;
        }

        // -1 means there is no previous message, and bindTimeLabel then always shows the time; the
        // first row gets this value.
        long previousTimestamp = -1L;
        if (holder.getAdapterPosition() != 0) {
            // The row directly above is used whatever its view type, so system and enter rows also
            // count as the previous timestamp.
            int index = holder.getAdapterPosition() - 1;
            ChatMessageItem previous = (ChatMessageItem) getItem(index);
            // If getItem yields null, previousTimestamp stays -1 and the time is shown as for a
            // first row.
            if (previous != null) {
                previousTimestamp = previous.getTimestamp();
            }
        }
        bindTimeLabel(item.getTimestamp(), previousTimestamp, tvTime);
    }

    /**
     * 绑定notice消息ItemView
     *
     * @param holder ViewHolder
     * @param item   对象
     * @param isMe   是否是自己
     */
    private void bindNoticeItem(BaseViewHolder holder, ChatMessageItem item, boolean isMe) {
        int avatarFrameResource = 0;
        // 0 selects the host frame and 3 the admin frame; any other value, null included, leaves 0
        // and hides the badge.
        if ("0".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_host_default;
        } else if ("3".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_admin_default;
        }
        // Own notices (type 16) register no avatar click, so only other users' notice avatars
        // react to taps.
        if (!isMe)
            holder.addOnClickListener(R.id.img_chat_item_avater);

        // Unlike the other-side text binders, this takes the avatar from the item itself and not
        // from messageCache.
        ImageUtils.displayCircleAvatarSized(holder.getView(R.id.img_chat_item_avater),
                HostUrlCache.getHeadPicUrl(item.getAvatar()));
        holder.setText(R.id.text_chat_item_text, EmojiHelper.getInstance().toEmojiSpannable(mContext,
                item.getNickname())).addOnLongClickListener(R.id.text_chat_item_text);

        // In BaseViewHolder, setGone with true makes the view visible, so the badge appears only
        // for type 0 or 3.
        holder
                .setGone(R.id.tv_user_type, "0".equals(item.getGroupUserType()) || "3".equals(item.getGroupUserType()))
                .setImageResource(R.id.tv_user_type, avatarFrameResource);
    }

    /**
     * 绑定左边文本消息.
     */
    private void bindTextOther(BaseViewHolder holder, ChatMessageItem item) {
        int avatarFrameResource = 0;
        if ("0".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_host_default;
        } else if ("3".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_admin_default;
        }

        ImageView headPic = holder.getView(R.id.img_chat_item_avater);
        // Looks up the latest cached message for the same sender key, so older rows show the
        // sender's newest avatar and name rather than the values stored on this item.
        ChatMessageItem cache = messageCache.get(item.getSex());
        String avatar = item.getAvatar();
        // getGroupId() supplies the name label, and this item's own value is kept when nothing is
        // cached.
        String nickname = item.getGroupId();
        if (cache != null) {
            avatar = cache.getAvatar();
            nickname = cache.getGroupId();
        }

        // Builds a quoted block: getUrl() and getContent() in brackets, a dashed divider line,
        // then this message's getNickname() text; for example url A, content hi and nickname ok
        // give [A：hi], the divider, then ok.
        String content = "[" + item.getUrl() + "：" + item.getContent()
                + "]\n- - - - - - - - - - - - - - -\n" + item.getNickname();
        ImageUtils.displayCircleAvatarSized(headPic, HostUrlCache.getHeadPicUrl(avatar));
        // getProgress() equal to 2 picks the woman corner and female bubble, and any other value
        // the man corner and male bubble.
        holder.setText(R.id.text_chat_item_text, EmojiHelper.getInstance()
                .toEmojiSpannable(mContext, content)).addOnLongClickListener(R.id.text_chat_item_text)
                .setImageResource(R.id.iv_corner, item.getProgress() ==
                        2 ? R.drawable.ic_item_im_text_other_corner_woman
                        : R.drawable.ic_item_im_text_other_corner_man)
                .setBackgroundRes(R.id.text_chat_item_text, item.getProgress() ==
                        2 ? R.drawable.bg_item_im_text_me_famale : R.drawable.bg_item_im_text_me_male)
                .addOnClickListener(R.id.img_chat_item_avater)
                .setGone(R.id.tv_user_name, true)
                .setGone(R.id.tv_user_type, avatarFrameResource != 0)
                .setImageResource(R.id.tv_user_type, avatarFrameResource)
                .setText(R.id.tv_user_name, nickname);
    }

    /**
     * 绑定GIF表情消息
     */
    private void bindGifItem(BaseViewHolder holder, ChatMessageItem item, boolean isLeft) {
        int avatarFrameResource = 0;
        if ("0".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_host_default;
        } else if ("3".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_admin_default;
        }


        ImageView headPic = holder.getView(R.id.img_chat_gif_avater);
        ImageView gifView = holder.getView(R.id.iv_gif_view);
        // The GIF load starts only for a non-empty getUserId(); the progress bar is shown first
        // and hidden when the loader calls onOver, and otherwise its visibility stays as the
        // recycled view had it.
        if (!TextUtils.isEmpty(item.getUserId())) {
            holder.setGone(R.id.pb, true);
            ImageUtils.displayGifWithCallback(gifView, 0,
                    item.getUserId(), new ImageLoad.IGifOverCallback() {
                        @Override
                        public void onOver() {
                            holder.setGone(R.id.pb, false);
                        }
                    });
        }

        // The defaults come from the item; only left rows (type 8) replace them from messageCache
        // and show the name label.
        String avatar = item.getAvatar();
        String nickname = item.getGroupId();
        if (isLeft) {
            ChatMessageItem cache = messageCache.get(item.getSex());
            if (cache != null) {
                avatar = cache.getAvatar();
                nickname = cache.getGroupId();
            }
            holder.setGone(R.id.tv_user_name, true)
                    .addOnClickListener(R.id.img_chat_gif_avater)
                    .setText(R.id.tv_user_name, nickname);
            holder.addOnClickListener(R.id.img_chat_gif_avater);
        }
        // Own-side rows (type 9) always use the item's own avatar.
        ImageUtils.displayCircleAvatarSized(headPic,
                HostUrlCache.getHeadPicUrl(avatar));

        // The failed icon shows only when sentStatus is FAILED; clicks on it and long presses on
        // the GIF go to the adapter's child listeners.
        holder.addOnLongClickListener(R.id.iv_gif_view)
                .setGone(R.id.img_gif_item_failed, item.sentStatus == Message.SentStatus.FAILED)
                .addOnClickListener(R.id.img_gif_item_failed)
                .setGone(R.id.tv_user_type, "0".equals(item.getGroupUserType()) || "3".equals(item.getGroupUserType()))
                .setImageResource(R.id.tv_user_type, avatarFrameResource);
    }

    /**
     * 绑定右边自己发出的带前缀文本消息
     */
    private void bindTextMeFailed(BaseViewHolder holder, ChatMessageItem item) {
        int avatarFrameResource = 0;
        if ("0".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_host_default;
        } else if ("3".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_admin_default;
        }

        ImageView headPic = holder.getView(R.id.img_chat_item_avater);
        ImageUtils.displayCircleAvatarSized(headPic,
                HostUrlCache.getHeadPicUrl(item.getAvatar()));
        // Uses the same quoted layout as bindTextOther, but the avatar comes from the item with no
        // cache lookup, and neither a name label nor a colored bubble is set.
        String content = "[" + item.getUrl() + "：" + item.getContent()
                + "]\n- - - - - - - - - - - - - - -\n" + item.getNickname();
        holder.setText(R.id.text_chat_item_text, EmojiHelper.getInstance()
                        .toEmojiSpannable(mContext, content))
                .setGone(R.id.img_chat_item_failed, item.sentStatus == Message.SentStatus.FAILED)
                .addOnClickListener(R.id.img_chat_item_failed)
                .addOnLongClickListener(R.id.text_chat_item_text)
                .setGone(R.id.tv_user_type, avatarFrameResource != 0)
                .setImageResource(R.id.tv_user_type, avatarFrameResource);
    }

    /**
     * Enter-room rows show getHeadPic() as their text; the button is visible only when
     * isSelected() is true, and its clicks go through the child click listener.
     */
    private void bindEnterMessage(BaseViewHolder holder, ChatMessageItem item) {
        LogUtils2.logInfo("收到了有人进入房间的消息");
        holder.setText(R.id.item_im_system_msg, item.getHeadPic());
        holder.addOnClickListener(R.id.item_im_system_msg_bt);
        holder.getView(R.id.item_im_system_msg_bt).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

    private void bindSystemMessage(BaseViewHolder holder, ChatMessageItem item){
        // System rows set only their text from getHeadPic() and attach no listeners.
        holder.setText(R.id.item_im_system_msg, item.getHeadPic());
    }

    /**
     * 绑定左边文本消息.
     */
    private void bindTextOtherPlain(BaseViewHolder holder, ChatMessageItem item) {
        int avatarFrameResource = 0;
        if ("0".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_host_default;
        } else if ("3".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_admin_default;
        }

        ImageView headPic = holder.getView(R.id.img_chat_item_avater);
        ChatMessageItem cache = messageCache.get(item.getSex());
        String avatar = item.getAvatar();
        String nickname = item.getGroupId();
        if (cache != null) {
            avatar = cache.getAvatar();
            nickname = cache.getGroupId();
        }

        ImageUtils.displayCircleAvatarSized(headPic, HostUrlCache.getHeadPicUrl(avatar));
        // Unlike bindTextOther, the bubble shows getNickname() alone, without the quoted block.
        holder.setText(R.id.text_chat_item_text, EmojiHelper.getInstance()
                .toEmojiSpannable(mContext, item.getNickname())).addOnLongClickListener(R.id.text_chat_item_text)
                .setImageResource(R.id.iv_corner, item.getProgress() ==
                        2 ? R.drawable.ic_item_im_text_other_corner_woman
                        : R.drawable.ic_item_im_text_other_corner_man)
                .setBackgroundRes(R.id.text_chat_item_text, item.getProgress() ==
                        2 ? R.drawable.bg_item_im_text_me_famale : R.drawable.bg_item_im_text_me_male)
                .addOnClickListener(R.id.img_chat_item_avater)
                .setGone(R.id.tv_user_name, true)
                .setGone(R.id.tv_user_type, avatarFrameResource != 0)
                .setImageResource(R.id.tv_user_type, avatarFrameResource)
                .setText(R.id.tv_user_name, nickname);
    }

    /**
     * 绑定右边的自己发出的文本消息.
     */
    private void bindTextMe(BaseViewHolder holder, ChatMessageItem item) {
        int avatarFrameResource = 0;
        if ("0".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_host_default;
        } else if ("3".equals(item.getGroupUserType())) {
            avatarFrameResource = R.drawable.icon_im_group_admin_default;
        }

        ImageView headPic = holder.getView(R.id.img_chat_item_avater);
        ImageUtils.displayCircleAvatarSized(headPic, HostUrlCache.getHeadPicUrl(item.getAvatar()));
        // Own plain text shows getNickname() in the bubble, with the avatar read from the item and
        // never from messageCache.
        holder.setText(R.id.text_chat_item_text, EmojiHelper.getInstance()
                .toEmojiSpannable(mContext, item.getNickname()))
                .setGone(R.id.img_chat_item_failed, item.sentStatus == Message.SentStatus.FAILED)
                .addOnClickListener(R.id.img_chat_item_failed)
                .addOnLongClickListener(R.id.text_chat_item_text)
                .setGone(R.id.tv_user_type, avatarFrameResource != 0)
                .setImageResource(R.id.tv_user_type, avatarFrameResource);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatMessageItem item) {
        // This stays null for any view type the switch does not handle, and bindTimeForItem then
        // skips the time.
        TextView timeLabel = null;
        if (holder.getItemViewType() == 0) {
            return;
        }

        switch (holder.getItemViewType()) {
            case 1:
                timeLabel = holder.getView(R.id.text_chat_item_time);
                bindTextMe(holder, item);
                break;
            case 2:
                timeLabel = holder.getView(R.id.text_chat_item_time);
                bindTextOtherPlain(holder, item);
                break;
            case 9: // fall through
            case 8:
                timeLabel = holder.getView(R.id.text_chat_gif_time);
                // Types 9 and 8 share one binder; the flag is true only for 8, the other-side
                // layout.
                bindGifItem(holder, item, holder.getItemViewType() == 8);
                break;
            case 17: // fall through
            case 16:
                timeLabel = holder.getView(R.id.text_chat_item_time);
                bindNoticeItem(holder, item, holder.getItemViewType() == 16);
                break;
            case 15:
                timeLabel = holder.getView(R.id.tv_message_time);
                bindEnterMessage(holder, item);
                break;
            case 7:
                timeLabel = holder.getView(R.id.tv_message_time);
                bindSystemMessage(holder, item);
                break;
            case 18:
                timeLabel = holder.getView(R.id.text_chat_item_time);
                bindTextMeFailed(holder, item);
                break;
            case 19:
                timeLabel = holder.getView(R.id.text_chat_item_time);
                bindTextOther(holder, item);
                break;
        }
        // The time is bound after the content, so every handled type uses the same comparison with
        // the row above.
        bindTimeForItem(holder, item, timeLabel);
    }

    /**
     * 添加一个消息
     */
    public void addMessage(ChatMessageItem item) {
        // Only other-side text (2) and GIF (8) messages refresh the sender cache; own, notice,
        // system and enter rows leave it alone.
        if ((item.getViewType() == 2 || item.getViewType() == 8)
                && messageCache != null) {
            boolean isNeedUpdate = false;
            // A redraw is needed only when a cached entry exists and its getGroupId() or
            // getAvatar() differs; the first message for a key simply stores itself.
            if (messageCache.containsKey(item.getSex())) {
                ChatMessageItem cacheItem = messageCache.get(item.getSex());
                if (cacheItem != null && (!cacheItem.getGroupId().equals(item.getGroupId()) ||
                        !cacheItem.getAvatar().equals(item.getAvatar()))) {
                    isNeedUpdate = true;
                }
            }
            // The newest message always replaces the cache entry, even when nothing changed, so
            // later comparisons are made against it.
            messageCache.put(item.getSex(), item);
            if (isNeedUpdate) {
                // Redraws every existing row with this key so rebinding reads the updated cache;
                // for example, a sender who changed their name has all their older bubbles show
                // the new one.
                notifyUserChanged(item.getSex());
            }
        }

        // The item is appended after the cache update, so its own bind already finds itself in the
        // cache.
        addData(item);
    }

    /**
     * 移除该用户的进入房间消息
     */
    public void removeEnterMessages(String userId) {
        // Collects enter-room rows (type 15) whose getSex() equals userId; userId must be non-null
        // because equals is called on it.
        List<ChatMessageItem> messages = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            ChatMessageItem m = getData().get(i);
            if (userId.equals(m.getSex())
                    && m.getViewType() == 15) {
                messages.add(m);
            }
        }
        // setNewData swaps in the filtered copy as the new backing list.
        setNewData(subtractList(getData(), messages));
    }

    /**
     * Sets the group user type to 3 (admin frame) or 4 (no frame) on every row with the given key
     * and redraws each one; a row that was 0 loses its host frame when set to 4.
     */
    public void setAdminState(String s, boolean isAdmin) {
        List<ChatMessageItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            ChatMessageItem ci = data.get(i);
            if (s.equals(ci.getSex())) {
                ci.setGroupUserType(isAdmin ? "3" : "4");
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Redraws every row whose getSex() equals userId so the binders read messageCache again; no
     * data is changed here.
     */
    public void notifyUserChanged(String userId) {
        List<ChatMessageItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (userId.equals(data.get(i).getSex())) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 添加历史消息, 插入到数组头部, 并设置给缓存.
     */
    public void addHistoryMessages(List<ChatMessageItem> messagesHis) {
        // Older messages are inserted at the top in the given order, which shifts existing
        // positions by the batch size.
        addData(0, messagesHis);

        // 设置缓存
        for (int i = messagesHis.size() - 1; i >= 0; i--) {
            // Walks from the end of the batch toward its start.
            ChatMessageItem item = messagesHis.get(i);
            if (item.getViewType() == 2 || item.getViewType() == 8) {
                if (messageCache.containsKey(item.getSex())) {
                    ChatMessageItem cacheItem = messageCache.get(item.getSex());
                    if (cacheItem != null && (!cacheItem.getGroupId().equals(item.getGroupId()) ||
                            !cacheItem.getAvatar().equals(item.getAvatar()))) {
                        // An existing entry is replaced only when its name or avatar differs and
                        // its getDuration() is smaller; for example, a cached duration of 10
                        // against a history item of 12 is replaced, but against 8 it is kept.
                        if (cacheItem.getDuration() < item.getDuration())
                            messageCache.put(item.getSex(), item);
                    }
                } else {
                    // A key with no entry takes the first matching item met from the batch end,
                    // and later items in the loop then compete by the rule above.
                    messageCache.put(item.getSex(), item);
                }
            }
        }

        // A full refresh after caching makes rows already on screen rebind with the updated cache.
        notifyDataSetChanged();
    }

    /**
     * 根据id找view位置
     */
    public int findPositionById(int duration) {
        // A linear scan returns the first index whose getDuration() equals the argument, or -1
        // when none matches or the list is empty; for example durations [5,7,7] with 7 give 1.
        for (int i = 0; i < getData().size(); i++) {
            if (duration == getData().get(i).getDuration()) {
                return i;
            }
        }
        return -1;
    }
}
