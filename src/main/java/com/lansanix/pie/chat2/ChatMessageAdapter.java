/*
 * Feeds a RecyclerView with chat room messages kept in an in-memory list, picking a
 * ChatMessageHolder subclass from each message's integer type and, when enabled, adding one blank
 * 40dp footer row after the last message. Messages come in through addMessage. hideFirstMessage
 * moves them from the top into a hidden list, showHiddenMessages puts them back, and clear empties
 * both lists. Before each bind the adapter stamps the message with the current room's roomId and
 * secret and sets pending when the sender's userId is a key in the audio admin map. Follow and
 * group-follow rows read shared lock flags and call the registered listeners; setFollowLocked and
 * setGroupLocked re-notify rows of those types so a new flag value is drawn.
 */
package com.lansanix.pie.chat2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.account.AccountManager;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.chat.message.ChatMessage;
import com.lansanix.pie.jsonbean.AudioAdminBean;
import com.lansanix.pie.ui.roomchat.message.ChatMessageHolder;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.EmojiHelper;
import com.lansanix.pie.util.GifLoadHelper;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.audio.model.AudioUserClickEvent;
import com.lansanix.pie.room.RoomData;
import com.lansanix.sdk.imageload.ImageLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends RecyclerView.Adapter {
    /**
     * Adapter positions equal indices in this list, so the footer, when shown, sits at position
     * messages.size().
     */
    private List<ChatMessage> messages = new ArrayList<>(300);
    /**
     * 从列表顶部移除的消息，可通过 showHiddenMessages 重新显示
     */
    private List<ChatMessage> hiddenMessages = new ArrayList<>();
    /**
     * Keyed by userId; isAdmin checks only the keys, and setAudioAdmins replaces the entries in
     * place.
     */
    Map<String, AudioAdminBean> audioAdmins = new HashMap<>();
    private Context context;
    private RoomData room;
    private FollowListener followListener;
    private GroupFollowListener groupFollowListener;
    /**
     * Read by FollowHolder at bind time; changing it through setFollowLocked re-notifies every
     * type 8 row.
     */
    private boolean followLocked;
    /**
     * Read by GroupFollowHolder at bind time; changing it through setGroupLocked re-notifies every
     * type 12 row.
     */
    private boolean groupLocked;
    /**
     * Item count seen at the previous DiceHolder bind; it is shared by all dice rows and used to
     * tell whether the list has grown since then.
     */
    private int lastItemCount;
    /**
     * When true, one blank row (view type -1) follows the last message.
     */
    private boolean footerVisible;

    /**
     * room must be set before addMessage or bindHolder runs, since both read its fields.
     */
    ChatMessageAdapter(Context context, RoomData room) {
        this.context = context;
        this.room = room;
    }

    private static int[] diceFaces = {
            R.drawable.ic_dice_point_1, R.drawable.ic_dice_point_2, R.drawable.ic_dice_point_3,
            R.drawable.ic_dice_point_4, R.drawable.ic_dice_point_5, R.drawable.ic_dice_point_6
    };

    /**
     * Types 13 and 14 share TextHolder, and 5 and 9 share TextColorHolder. Any type not listed
     * here returns null, so each message type that can reach the list needs a case.
     */
    public ChatMessageHolder createHolder(ViewGroup parent, int viewType) {
        ChatMessageHolder holder = null;
        switch (viewType) {
            case 2:
                holder = new EnterHolder(context, parent);
                break;
            case 10:
                holder = new GiftHolder(context, parent);
                break;
            case 13:
                holder = new TextHolder(context, parent);
                break;
            case 14:
                holder = new TextHolder(context, parent);
                break;
            case 8:
                holder = new FollowHolder(context, parent);
                break;
            case 6:
                holder = new DiceHolder(context, parent);
                break;
            case 5:
                holder = new TextColorHolder(context, parent);
                break;
            case 9:
                holder = new TextColorHolder(context, parent);
                break;
            case 3:
                holder = new PlainTextHolder(context, parent);
                break;
            case 4:
                holder = new GifHolder(context, parent);
                break;
            case 11:
                holder = new RichTextHolder(context, parent);
                break;
            case 1:
                holder = new SelfTextHolder(context, parent);
                break;
            case 12:
                holder = new GroupFollowHolder(context, parent);
                break;
        }
        return holder;
    }

    /**
     * Clears the hidden list too, so a later showHiddenMessages restores nothing.
     */
    public void clear() {
        hiddenMessages.clear();
        messages.clear();
        notifyDataSetChanged();
    }

    public void setFooterVisible(boolean footerVisible) {
        // Without this early return a repeated call would notify a second insert or remove and the
        // RecyclerView's count would drift from getItemCount.
        if (this.footerVisible == footerVisible) return;
        this.footerVisible = footerVisible;
        // The flag is set first so getItemCount already reflects the change. The footer's position
        // is messages.size(): with 5 messages it is inserted or removed at position 5.
        if (footerVisible) notifyItemInserted(messages.size()); else notifyItemRemoved(messages.size());
    }

    public interface FollowListener {
        void onFollowClick();
    }

    public interface GroupFollowListener {
        void onGroupFollowClick();
    }

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    public void setGroupFollowListener(GroupFollowListener groupFollowListener) {
        this.groupFollowListener = groupFollowListener;
    }

    /**
     * Appends at the end of the message list and notifies the last message index. A visible footer
     * therefore shifts down one position rather than being replaced.
     */
    void addMessage(ChatMessage message) {
        message.title = room.roomId;
        message.subtitle = room.secret;
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * Re-stamps roomId and secret because setRoom may have swapped the room after the message was
     * added. pending is recomputed from the current admin map. DiceHolder overrides bindAt to use
     * the position; the other holders override bind.
     */
    public void bindHolder(ChatMessageHolder holder, int position) {
        ChatMessage message = messages.get(position);
        message.title = room.roomId;
        message.subtitle = room.secret;
        message.pending = isAdmin(message.userId);
        holder.bindAt(message, position);
    }

    /**
     * Sends no notification; existing rows take the new room values only when they are next
     * rebound.
     */
    public void setRoom(RoomData room) {
        this.room = room;
    }

    /**
     * Also sends no notification, so pending flags on visible rows change only on their next bind.
     */
    public void setAudioAdmins(Map<String, AudioAdminBean> admins) {
        audioAdmins.clear();
        audioAdmins.putAll(admins);
    }

    /**
     * Only type 8 rows depend on followLocked, so only those positions are rebound.
     */
    public void setFollowLocked(boolean lock) {
        this.followLocked = lock;
        for (int k = 0; k < messages.size(); k++) {
            ChatMessage message = messages.get(k);
            if (message.type == 8) {
                notifyItemChanged(k);
            }
        }
    }

    /**
     * messages must not be empty, or remove(0) throws. The range-changed call rebinds the
     * remaining rows because each has moved up one position: with 10 messages, the 9 left are
     * rebound at 0 to 8.
     */
    void hideFirstMessage() {
        ChatMessage message = messages.remove(0);
        // Removed messages are appended, so the hidden list stays oldest first and
        // showHiddenMessages can restore the original order.
        hiddenMessages.add(message);
        notifyItemRemoved(0);
        notifyItemRangeChanged(0, messages.size());
    }

    /**
     * Same as setFollowLocked, but for groupLocked and type 12 rows.
     */
    void setGroupLocked(boolean lock) {
        this.groupLocked = lock;
        for (int k = 0; k < messages.size(); k++) {
            ChatMessage message = messages.get(k);
            if (message.type == 12) {
                notifyItemChanged(k);
            }
        }
    }

    void showHiddenMessages() {
        // The hidden messages go back in front of the visible ones, keeping their order, and then
        // the whole list is redrawn.
        messages.addAll(0, hiddenMessages);
        hiddenMessages.clear();
        notifyDataSetChanged();
    }

    private boolean isAdmin(String userId) {
        return audioAdmins.containsKey(userId);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer only while it is visible.
        return messages.size() + (footerVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // position equals messages.size() only when the footer is visible, and that row gets type
        // -1, so no message type may be -1.
        return position == messages.size() ? -1 : messages.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer's holder is not a ChatMessageHolder, so nothing is bound for it.
        if (holder instanceof ChatMessageHolder) bindHolder((ChatMessageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer type: an empty View whose minimum height is 40dp converted to pixels, wrapped in
        // an anonymous subclass because RecyclerView.ViewHolder is abstract.
        if (viewType == -1) {
            View footer = new View(context);
            footer.setMinimumHeight(DensityUtil.dpToPx(40));
            return new RecyclerView.ViewHolder(footer) {};
        }
        return createHolder(parent, viewType);
    }

    /**
     * Type 2 row showing the entering user's nickname.
     */
    private class EnterHolder extends ChatMessageHolder {
        TextView enterTextView;

        EnterHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_voice_chat_enter, false, false);

            enterTextView = (TextView) contentView.findViewById(R.id.tv_text_enter_username);
        }

        @Override
        public void bind(ChatMessage message) {
            message.pending = isAdmin(message.userId);

            super.bind(message);

            ((LinearLayout.LayoutParams)contentView.getLayoutParams()).setMarginStart(0);
            // Setting the params object again is what applies the zero start margin changed just
            // above. The cast assumes contentView's params are LinearLayout ones.
            contentView.setLayoutParams(contentView.getLayoutParams());

            // The nickname is shown with a trailing space appended.
            String text = message.nickName + " ";
            enterTextView.setText(text);

            // The listener is replaced on each bind so it captures the message now bound. It posts
            // a user-click event for any user other than the logged-in one.
            enterTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountManager.getInstance().isCurrentUser(message.userId)) {
                        EventBusUtils.post(new AudioUserClickEvent(message.userId, message.nickName, message.pic));
                    }
                }
            });
        }
    }

    /**
     * Used for types 13 and 14; shows message.text as plain text in a fixed color.
     */
    private class TextHolder extends ChatMessageHolder {
        TextView textView;

        public TextHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_voice_chat_text, true, true);
            textView = (TextView) contentView.findViewById(R.id.tv_text_chat_item);
        }

        @Override
        public void bind(ChatMessage message) {
            message.pending = isAdmin(message.userId);
            super.bind(message);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_36EDDF));
            textView.setText(message.text);
        }
    }

    /**
     * Type 10 gift row: the sender's nickname, message.remark as the recipient's name, and
     * message.message passed to ImageUtils as the gift picture source.
     */
    private class GiftHolder extends ChatMessageHolder {
        TextView usernameView;
        TextView toUsernameView;
        ImageView giftPicView;

        GiftHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_to_gift_message, false, true);

            usernameView = (TextView) contentView.findViewById(R.id.tv_gift_username);
            toUsernameView = (TextView) contentView.findViewById(R.id.tv_gift_to_username);
            giftPicView = (ImageView) contentView.findViewById(R.id.img_gift_pic);
        }

        @Override
        public void bind(ChatMessage message) {
            message.pending = isAdmin(message.userId);

            super.bind(message);

            usernameView.setText(message.nickName);
            toUsernameView.setText(message.remark);
            ImageUtils.displayImageNoDefault(giftPicView, message.message);
        }
    }

    /**
     * Type 8 row offering to follow the message's user.
     */
    private class FollowHolder extends ChatMessageHolder {
        ScaleButton followButton;
        TextView followTipView;

        FollowHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_voice_chat_follow, true, true);

            followButton = (ScaleButton) contentView.findViewById(R.id.bt_audio_chat_item_follow_bt);
            followTipView = (TextView) contentView.findViewById(R.id.tv_audio_chat_follow_tip);
        }

        @Override
        public void bind(ChatMessage message) {
            message.pending = isAdmin(message.userId);

            super.bind(message);

            // Shows the disabled, already-followed look when this message was already followed
            // from its row (isSelf) or all follow rows are locked.
            if (message.isSelf || followLocked) {
                followButton.setEnabled(false);
                followButton.setState(false);
                followButton.setBackgroundResource(R.drawable.shape_say_hi_followed);
            } else {
                followButton.setState(true);
                followButton.setEnabled(true);
                followButton.setBackgroundResource(R.drawable.shape_theme_gradient);
            }

            // sex 2 picks the female tip; every other value, including 0, picks the male one.
            if (message.sex == 2) {
                followTipView.setText(R.string.audio_chat_follow_tip_content_female);
            } else {
                followTipView.setText(R.string.audio_chat_follow_tip_content_male);
            }

            // With no listener set, a click does nothing. When online, isSelf is set on the
            // message before the callback, so the row shows as followed on its next bind; this
            // handler does not notify the adapter itself. When offline, it only shows a toast.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followListener != null) {
                        if (NetworkUtils.isNetworkConnected()){
                            message.isSelf = true;
                            followListener.onFollowClick();
                        }else{
                            ToastUtils.show(R.string.network_not_available);
                        }
                    }
                }
            });
        }
    }

    /**
     * Type 6 row drawing one die face. It overrides bindAt because it needs the position.
     */
    private class DiceHolder extends ChatMessageHolder {
        ImageView diceView;

        DiceHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_voice_chat_dice, true, true);

            diceView = (ImageView) contentView.findViewById(R.id.iv_dice_chat_item);
        }

        @Override
        public void bindAt(ChatMessage message, int position) {
            message.pending = isAdmin(message.userId);

            super.bind(message);

            // 仅当是最后一条且列表有新增时播放骰子动画
            boolean last = position == messages.size() - 1;
            // True when the count grew since the last dice bind, or is exactly 2. Example:
            // lastItemCount is 5 and a new dice message makes the count 6; if it is last, the
            // animation plays. Rebinding at count 6 then shows the static face. The count includes
            // the footer, so showing the footer also counts as growth.
            boolean lastChanged = lastItemCount < getItemCount() || getItemCount() == 2;
            boolean shouldShowGif = last && lastChanged;

            // Updated before the range check, so even a dice value out of range advances the
            // baseline.
            lastItemCount = getItemCount();

            int dice = message.diceValue;
            // Valid values run from 1 to diceFaces.length (6). Anything else, such as 0 or 7,
            // clears the image instead of indexing out of bounds.
            if (dice < 1 || dice > diceFaces.length) {
                diceView.setImageDrawable(null);
                return;
            }
            // The value is 1-based: a roll of 3 selects index 2, ic_dice_point_3.
            int resourceId = diceFaces[dice - 1];
            if (shouldShowGif) {
                GifLoadHelper gifLoadHelper = new GifLoadHelper();
                gifLoadHelper.showImageOrGif(context, diceView, resourceId);
            } else {
                // The static face is passed as both the image and its placeholder.
                ImageLoad.displayImg(context, diceView, resourceId, resourceId);
            }
        }
    }

    /**
     * Used for types 5 and 9; it binds exactly like TextHolder.
     */
    private class TextColorHolder extends ChatMessageHolder {
        TextView textView;

        TextColorHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_voice_chat_text, true, true);

            textView = (TextView) contentView.findViewById(R.id.tv_text_chat_item);
        }

        @Override
        public void bind(ChatMessage message) {
            message.pending = isAdmin(message.userId);
            super.bind(message);

            textView.setTextColor(ContextCompat.getColor(context, R.color.color_36EDDF));
            textView.setText(message.text);
        }
    }

    /**
     * Type 3 row; it sets nothing past the base bind, so textView is left as the base class fills
     * it.
     */
    private class PlainTextHolder extends ChatMessageHolder {
        TextView textView;

        PlainTextHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_voice_chat_text, true, true);

            textView = (TextView) contentView.findViewById(R.id.tv_text_chat_item);
        }

        @Override
        public void bind(ChatMessage message) {
            message.pending = isAdmin(message.userId);
            super.bind(message);
        }
    }

    /**
     * Type 4 row: level 0 loads the GIF from message.message, and any other level is passed to
     * displayGifResource as a built-in GIF.
     */
    private class GifHolder extends ChatMessageHolder {
        ImageView gifView;

        GifHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_voice_chat_gif, false, true);

            gifView = (ImageView) contentView.findViewById(R.id.iv_gif_chat_item);
        }

        @Override
        public void bind(ChatMessage message) {
            message.pending = isAdmin(message.userId);

            super.bind(message);

            if (message.level == 0) {
                ImageUtils.displayGifImage(gifView, message.message, null);
            } else {
                ImageUtils.displayGifResource(gifView, message.level);
            }
        }
    }

    /**
     * Type 11 row: text goes through EmojiHelper so emoji codes render, in the same fixed color as
     * the other text rows.
     */
    private class RichTextHolder extends ChatMessageHolder {
        TextView textView;

        RichTextHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_voice_chat_text, true, true);

            textView = (TextView) contentView.findViewById(R.id.tv_text_chat_item);
        }

        @Override
        public void bind(ChatMessage message) {
            message.pending = isAdmin(message.userId);

            super.bind(message);

            textView.setTextColor(ContextCompat.getColor(context, R.color.color_36EDDF));
            EmojiHelper.getInstance().setEmojiText(context, textView, message.text);
        }
    }

    /**
     * Type 1 chat text row, capped at 5 lines, with a different bubble for the logged-in user.
     */
    private class SelfTextHolder extends ChatMessageHolder {
        TextView textView;
        RelativeLayout background;

        SelfTextHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_voice_chat_text, true, true);

            textView = (TextView) contentView.findViewById(R.id.tv_text_chat_item);
            textView.setMaxLines(5);//最多显示5行
            background = (RelativeLayout) contentView.findViewById(R.id.rl_tv_bg);
        }

        @Override
        public void bind(ChatMessage message) {
            message.pending = isAdmin(message.userId);
            super.bind(message);

            // equals is called on message.userId, so it must not be null for this row type.
            if (message.userId.equals(PiE.Companion.getUser().getUserId())){
                background.setBackgroundResource(R.drawable.shape_voice_chat_text_item_self_bg);
            }else {
                background.setBackgroundResource(R.drawable.shape_voice_chat_text_item_bg);
            }

            EmojiHelper.getInstance().setEmojiText(context, textView, message.text);
        }
    }

    /**
     * Type 12 row whose button triggers the group-follow callback. isSystem doubles as the
     * already-done flag.
     */
    private class GroupFollowHolder extends ChatMessageHolder {
        ScaleButton followButton;

        GroupFollowHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_voice_chat_group, true, true);
            followButton = (ScaleButton) contentView.findViewById(R.id.bt_audio_chat_item_group_bt);
        }

        @Override
        public void bind(ChatMessage message) {
            message.pending = isAdmin(message.userId);

            super.bind(message);

            // Disabled when this message's button was already used (isSystem) or all group rows
            // are locked.
            if (message.isSystem || groupLocked) {
                followButton.setEnabled(false);
                followButton.setState(false);
                followButton.setBackgroundResource(R.drawable.shape_say_hi_followed);
            } else {
                followButton.setState(true);
                followButton.setEnabled(true);
                followButton.setBackgroundResource(R.drawable.shape_theme_gradient);
            }

            // The same flow as FollowHolder's click: when online, isSystem is set before the
            // callback so the next bind shows it disabled; when offline, a toast is shown; with no
            // listener, nothing happens.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupFollowListener != null) {
                        if (NetworkUtils.isNetworkConnected()){
                            message.isSystem = true;
                            groupFollowListener.onGroupFollowClick();
                        }else{
                            ToastUtils.show(R.string.network_not_available);
                        }
                    }
                }
            });
        }
    }
}
