/*
 * Callbacks the group chat presenter uses to update its screen, keyed by local message ids and
 * user ids, plus lookups for string resources and group info.
 */
package com.lansanix.pie.zzz.group;

import com.lansanix.im.msgType.ShareGroupContent;
import com.lansanix.pie.ui.MVPBase.MVPIBaseView;
import com.lansanix.pie.zzz.group.data.GroupProfile;

import io.rong.imlib.model.Message;

import java.util.List;

public interface GroupChatView extends MVPIBaseView {
    void updateMessageStatus(int messageId, Message.SentStatus sentStatus);
    void showMessage(ChatMessageItem message);

    void showHostInfo(boolean isInAudio, String avatar, String nickName, String audioId);
    void showHistory(List<ChatMessageItem> data);

    void showNotice(String notice);

    void showErrorCode(int value);

    void showUnreadCount(String unreadCount);

    void removeMember(String toUserId);

    /**
     * The presenter passes the result to String.format, so these templates carry the placeholders.
     */
    String getStringRes(int groupUserCreateMessage);

    void onKickedOut();
    void onLeftGroup();

    GroupProfile getGroupInfo();

    void setAdmin(boolean value);

    void setUserAdmin(String userId, boolean isAdmin);

    void userShareGroup(ShareGroupContent shareContent);
}
