/*
 * Holds one row of the voice-room chat list: a shared frame with name, avatar and owner badge,
 * plus a message-type layout inflated inside its content area. bind fills the name and avatar,
 * picks the badge from the message fields, and installs click listeners that post an
 * AudioUserClickEvent on the event bus for any user other than the current account. Whether the
 * name and avatar are shown is fixed at construction, and the badge can appear only when the
 * avatar does.
 */
package com.lansanix.pie.ui.roomchat.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.account.AccountManager;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.chat.message.ChatMessage;
import com.lansanix.pie.audio.model.AudioUserClickEvent;
import com.lansanix.pie.jsonbean.AudioAdminBean;
import com.lansanix.pie.util.ImageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewHolder to hold the layers for a chat message.
 */
public class ChatMessageHolder extends RecyclerView.ViewHolder {
    Map<String, AudioAdminBean> adminCache = new HashMap<>();

    public LinearLayout contentView;
    public TextView nameView;
    public ImageView avatarView;
    public ImageView ownerBadge;

    private boolean showAvatar;

    /**
     * The outer frame is always item_base_voice_room_chat, inflated without attaching because
     * RecyclerView adds item views itself; the layout argument only decides what goes inside
     * contentView.
     */
    public ChatMessageHolder(Context context, ViewGroup group, int layout, boolean showUserName, boolean showAvatar) {
        super(
                LayoutInflater.from(context).inflate(R.layout.item_base_voice_room_chat,
                        group, false));
        this.showAvatar = showAvatar;
        nameView = itemView.findViewById(R.id.tv_user_name);
        avatarView = itemView.findViewById(R.id.iv_avatar_view);
        contentView = itemView.findViewById(R.id.ll_content_view);
        ownerBadge = itemView.findViewById(R.id.is_owner);

        // inflate the message layout into the content view
        View.inflate(context, layout, contentView);

        if (!showUserName) {
            nameView.setVisibility(View.GONE);
        }
        if (!showAvatar) {
            avatarView.setVisibility(View.GONE);
        }
    }

    public void bind(final ChatMessage message) {
        setName(message.nickName, message.sex);
        loadAvatar(message.pic, message.sex);

        // Badge choice: a sender id equal to subtitle shows the host icon, otherwise a pending
        // message shows the admin icon, and a null id or subtitle, or neither case, hides it.
        // Example: userId "7" with subtitle "7" shows the host icon.
        if (message.userId != null && message.subtitle != null) {
            if (message.userId.equals(message.subtitle)) {
                setOwnerBadgeVisible(true);
                ownerBadge.setImageResource(R.drawable.icon_im_group_host_default);
            } else {
                if (message.pending) {
                    setOwnerBadgeVisible(true);
                    ownerBadge.setImageResource(R.drawable.icon_im_group_admin_default);
                } else {
                    setOwnerBadgeVisible(false);
                }
            }
        } else {
            setOwnerBadgeVisible(false);
        }

        setClickListeners(message);
    }

    public void bindAt(ChatMessage message, int index) {
        bind(message);
    }

    public void loadAvatar(String pic, int sex) {
        ImageUtils.displayCircleAvatarSized(avatarView, HostUrlCache.getHeadPicUrl(pic));
    }

    /**
     * Requires both the request and showAvatar, so a holder built without avatars never shows a
     * lone badge.
     */
    public void setOwnerBadgeVisible(boolean visible) {
        ownerBadge.setVisibility(visible && showAvatar ? View.VISIBLE : View.GONE);
    }


    /**
     * New listeners are set on every bind, so a recycled holder reports the message it currently
     * shows rather than an earlier one.
     */
    public void setClickListeners(final ChatMessage message) {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the current user's own avatar or name post nothing.
                if (AccountManager.getInstance().isCurrentUser(message.userId)) return;
                // chat user avatar clicked.
                EventBusUtils.post(new AudioUserClickEvent(message.userId, message.nickName, message.pic));
            }
        });

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().isCurrentUser(message.userId)) return;
                EventBusUtils.post(new AudioUserClickEvent(message.userId, message.nickName, message.pic));
            }
        });
    }

    public void setName(String nickName, int sex) {
        // An empty nickname clears whatever text the name view already shows.
        if (TextUtils.isEmpty(nickName)) {
            nameView.setText("");
            return;
        }
        nameView.setText(nickName);
    }
}
