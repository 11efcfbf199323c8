/*
 * Drives one group chat screen: it loads stored history sized by the unread count, turns IM
 * message contents into ChatMessageItem rows with numeric view types, and sends outgoing messages.
 * A send first stores the message locally to get an id. It then posts the message on the event bus
 * and calls the group HTTP API, and only after that succeeds does it hand the message to the
 * RongIM client. The local id is the key for every later status update. System contents such as
 * joins, leaves, kicks and admin changes also update the view and the shared adminIds list, which
 * convertMessage reads to tag senders.
 */
package com.lansanix.pie.zzz.group;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.inter.ImLocalResultbak;
import com.lansanix.im.inter.MessageSendCallback;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.GroupChatMessage;
import com.lansanix.im.msgType.ShareGroupContent;
import com.lansanix.im.msgType.group.GroupNoticeMessage;
import com.lansanix.im.msgType.group.GroupUserCreateMessage;
import com.lansanix.im.msgType.group.GroupUserJoinMessage;
import com.lansanix.im.msgType.group.GroupUserLeaveMessage;
import com.lansanix.im.msgType.group.GroupUserLeavePrivateMessage;
import com.lansanix.im.msgType.group.GroupUserOutMessage;
import com.lansanix.im.msgType.group.GroupuUserAdminMessage;
import com.lansanix.im.msgType.group.UserGroupMuteMessage;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.HostInAudio;
import com.lansanix.pie.jsonbean.IsAdminBean;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.MVPBase.MVPBasePresenter;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.group.data.GroupProfile;
import com.lansanix.pie.zzz.group.data.GroupRequest;
import com.lansanix.pie.zzz.group.manager.GroupManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class GroupChatPresenter extends MVPBasePresenter<GroupChatView> {
    /**
     * Current user's profile, copied once in the constructor; if no user is logged in, the strings
     * stay empty and sex stays 0. Outgoing messages and rows for the user's own messages take
     * their sender fields from here rather than from the message.
     */
    private String userId = "";

    private String nickName = "";
    private String headPic = "";
    private String newHeadPic = "";
    private int sex;

    private String groupId = "";
    private GroupRequest groupApi;
    /**
     * Admin user ids for this group, appended by loadAdminList and changed by admin-change
     * messages. convertMessage marks a sender found here with group user type "3", so rows built
     * before the list arrives carry no such mark.
     */
    private List<String> adminIds ;

    /**
     * groupId scopes every filter below: any content whose group id differs is turned into a null
     * item or ignored. groupApi is created here, but several methods create it again when it is
     * null.
     */
    public GroupChatPresenter(String groupId) {
        UserLogin user = PiE.Companion.getUser();
        if (user != null) {
            userId = user.getUserId();
            headPic = user.getHeadPic();
            newHeadPic = user.getNewHeadPic();
            sex = user.getSex();
            nickName = user.getNickName();
        }
        adminIds = new ArrayList<>();
        this.groupId = groupId;
        groupApi = new GroupRequest();
    }

    /**
     * Reads count stored group messages starting at offset and builds the rows shown for them.
     * needShowNotice makes every group notice in the batch go to showNotice as it is met.
     */
    private void loadHistoryMessages(final int offset, int count, final boolean needShowNotice) {
        MessageProfile.getHistoryMessages(Conversation.ConversationType.GROUP, groupId, offset, count, new ImLocalResultbak<List<Message>>() {
            @Override
            public void onSuccess(List<Message> data) {
                List<ChatMessageItem> itemList = new ArrayList<>();
                boolean needHint = false;
                if (data != null && data.size() > 0) {
                    // Walks the returned list from its last element to its first, so itemList
                    // holds the messages in the reverse of the order returned.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        ChatMessageItem item = new ChatMessageItem();
                        Message message = data.get(i);
                        MessageContent content = message.getContent();
                        if (content instanceof GroupChatMessage) {
                            GroupChatMessage chatMessage = (GroupChatMessage) content;
                            // The selfChat flag is true when the sender is the current user;
                            // convertMessage returns null for another group's message, and the
                            // check below drops that null.
                            item = convertMessage(chatMessage, userId.equals(chatMessage.fromUserId));
                        } else if (content instanceof ShareGroupContent ||
                                content instanceof  GroupUserCreateMessage) {
                            item = buildMessageItem(content);
                        } else if (content instanceof GroupUserJoinMessage) {
                            Message.ReceivedStatus status = message.getReceivedStatus();
                            ((GroupUserJoinMessage) content).isWelcom = !status.isRead();
                            item = buildMessageItem(content);
                            // getSex holds the joining user's id, which buildMessageItem sets only
                            // while a view is attached; a match means this is the current user's
                            // own join.
                            if (item != null && item.getSex().equals(userId)) {
                                needHint = true;
                            }
                        } else if (content instanceof GroupUserLeaveMessage) {
                            ((GroupUserLeaveMessage) content).messsgeId = message.getMessageId();
                            item = buildMessageItem(content);
                        } else if (content instanceof GroupUserOutMessage) {
                            ((GroupUserOutMessage) content).messsgeId = message.getMessageId();
                            item = buildMessageItem(content);
                        } else if (content instanceof GroupuUserAdminMessage) {
                            item = buildMessageItem(content);
                        } else if (content instanceof GroupNoticeMessage) {
                            GroupNoticeMessage noticeMessage = (GroupNoticeMessage) content;
                            noticeMessage.messageId = message.getMessageId();
                            item = buildMessageItem(content);
                            if (needShowNotice && getView() != null) {
                                getView().showNotice(noticeMessage.notice);
                            }
                        }

                        // Skips null items from other groups and items that have no positive view
                        // type.
                        if (item != null && item.getViewType() > 0) {
                            // setDuration keeps the local message id, which later serves as the
                            // key for resend, forward and status updates.
                            item.setDuration(message.getMessageId());
                            item.setTimestamp(message.getSentTime());
                            // the current user's own join message is preceded by a group creation hint
                            if (needHint) {
                                needHint = false;
                                ChatMessageItem hintItem = new ChatMessageItem();
                                // View type 7 is the system text row used by buildMessageItem; its
                                // text goes into headPic.
                                hintItem.setViewType(7);
                                if (getView() != null) {
                                    String createMessage = getView().getStringRes(R.string.group_create_sys_message);
                                    if (PiE.Companion.getUser() != null) {
                                        hintItem.setHeadPic(createMessage);
                                    }
                                }
                                itemList.add(hintItem);
                            }
                            itemList.add(item);
                        }
                    }
                }
                if (getView() != null) {
                    // Called even when data is null or empty, so the view always gets a list,
                    // possibly empty.
                    getView().showHistory(itemList);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode iErrorCode) {
                // A failed read only raises a toast; showHistory is not called.
                ToastUtils.showToast(R.string.invalid_failed);
            }
        });
    }

    /**
     * An offset of -1 means the first load: the unread count decides how many messages to read.
     * Any other offset reads a fixed page of 40.
     */
    public void loadUnreadMessages(final int offset) {
        if (offset == -1) {
            RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    // The group's stored status is cleared as soon as the count arrives, before
                    // any history is read.
                    GroupManager.getInstance().clearGroupStatus(groupId);
                    int count = 40;
                    boolean hasUnread = false;
                    if (integer != null && integer > 0) {
                        hasUnread = true;
                        count = integer;
                        if (getView() != null) {
                            // A badge appears only above 10 unread and is capped in text. For
                            // example, 150 shows "99+" and 25 shows "25", while 7 shows nothing.
                            if (integer > 10) {
                                if (integer > 99) {
                                    getView().showUnreadCount("99+");
                                } else {
                                    getView().showUnreadCount(integer.toString());
                                }
                            }
                        }
                    }
                    // Clamps the page size to the range 10 to 1000. For example, 5 unread reads 10
                    // messages, 2000 reads 1000, and none unread keeps the default of 40.
                    if (count <= 10) {
                        count = 10;
                    }
                    if (count > 1000) {
                        count = 1000;
                    }
                    loadHistoryMessages(offset, count, hasUnread);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // If the count cannot be read, it falls back to a page of 40 and shows no
                    // notices.
                    loadHistoryMessages(offset, 40, false);
                }
            });
        } else {
            loadHistoryMessages(offset, 40, false);
        }
    }

    /**
     * Messages for another group are dropped. The boolean is passed on as convertMessage's
     * selfChat flag, which picks the own-side view types and avatar.
     */
    public void onMessageReceived(GroupChatMessage message, boolean needShowGif) {
        if (!groupId.equals(message.groupId)) {
            return;
        }
        ChatMessageItem item = convertMessage(message, needShowGif);
        if (getView() != null) {
            getView().showMessage(item);
        }
    }

    public void onMessageContent(MessageContent messageContent) {
        ChatMessageItem item = buildMessageItem(messageContent);
        if (item != null && getView() != null) {
            getView().showMessage(item);
        }
    }

    /**
     * Sends the row's text again under its existing local id, without inserting a new stored
     * message. getNickname holds the text that convertMessage set.
     */
    public void resendMessage(ChatMessageItem item) {
        if (item != null) {
            GroupChatMessage chatMessage = createChatMessage(item.getNickname(), "", "", "", true);
            sendGroupMessage(chatMessage, item.getDuration());
        }
    }

    /**
     * The flag passed as true produces a "text" message in createChatMessage.
     */
    public void sendTextMessage(String message) {
            String mentionedInfo = "";
            String referenceContent = "";
            String mentionedId = "";
            boolean needShowGif = true;
            insertMessage(message, referenceContent, mentionedId, mentionedInfo, needShowGif);
    }

    public void sendTextMessageWithBack(String message, String backContent, String mentionedId, String mentionedInfo) {
        boolean needShowGif = true;
        insertMessage(message, backContent, mentionedId, mentionedInfo, needShowGif);
    }


    /**
     * The flag passed as false produces a "gif" message in createChatMessage.
     */
    public void sendGifMessage(String message) {
        boolean needShowGif;
         String mentionedInfo = "";
            String referenceContent = "";
            String mentionedId = "";
            needShowGif = false;
        insertMessage(message, referenceContent, mentionedId, mentionedInfo, needShowGif);
    }

    /**
     * Blank input is dropped. The message is stored locally first so that it has an id before any
     * network call, and that id is what the status updates later refer to.
     */
    private void insertMessage(final String message, final String backMessage, String mentionedId, String mentionedInfo, boolean needShowGif) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final GroupChatMessage chatMessage = createChatMessage(message, backMessage,mentionedId,mentionedInfo,needShowGif);
        MessageUtils.insertGroupMsgToDb(chatMessage, groupId, new ImLocalResultbak<Message>() {
            @Override
            public void onSuccess(Message data) {
                int messageId = data.getMessageId();
                // The sent time and id are copied onto the message only while a view is attached;
                // the id passed to sendGroupMessage comes from data either way.
                if (getView() != null) {
                    chatMessage.time = data.getSentTime();
                    chatMessage.messageId = data.getMessageId();
                }
                // Other listeners get the message before the network send starts, so they show it
                // while it is still pending.
                EventBusUtils.post(chatMessage);
                sendGroupMessage(chatMessage, messageId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                LogUtils2.logInfo("iErrorCode===" + code);
            }
        });
    }

    /**
     * 发送信息
     */
    private void sendGroupMessage(final GroupChatMessage chatMessage, final int messageId) {
        // With no view attached nothing is sent, and the stored message keeps whatever status it
        // already had.
        if (getView() == null) {
            return;
        }
        if (groupApi == null) {
            groupApi = new GroupRequest();
        }
        // A single mentioned user becomes a PART mention of just that id.
        if(!TextUtils.isEmpty(chatMessage.mentionedUserId)) {
            ArrayList<String> ids=new ArrayList<>();
            ids.add(chatMessage.mentionedUserId);
            chatMessage.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.PART,ids,"有人@你"));
        }
        // Sending takes two steps: the group HTTP API must accept the message before it is sent
        // through the IM client. Either step failing marks the row FAILED.
        groupApi.sendGroupMessage(chatMessage, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onException(HttpResponse response) {
                // HTTP exception: the view row and the stored message are both set to FAILED, and
                // no code is shown.
                if(getView()!=null) {
                    getView().updateMessageStatus(messageId, Message.SentStatus.FAILED);
                }
                MessageProfile.setMessageSentStatus(messageId, Message.SentStatus.FAILED,null);
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                Message message = Message.obtain(groupId, Conversation.ConversationType.GROUP, chatMessage);
                // Reuses the id stored on chatMessage so the IM send refers to the record already
                // inserted.
                message.setMessageId(chatMessage.messageId);
                MessageUtils.sendGroupMessage(groupId, message, new ImLocalResultbak<Message>() {
                    @Override
                    public void onSuccess(Message data) {
                        if(getView()!=null) {
                            getView().updateMessageStatus(messageId, Message.SentStatus.SENT);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode code) {
                        // An IM failure updates only the view and shows the client's error code;
                        // the stored status is left to the IM client.
                        if(getView()!=null){
                            getView().updateMessageStatus(messageId, Message.SentStatus.FAILED);
                            getView().showErrorCode(code.getValue());
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                MessageProfile.setMessageSentStatus(messageId, Message.SentStatus.FAILED,null);
                if(getView()!=null){
                    getView().updateMessageStatus(messageId, Message.SentStatus.FAILED);
                    getView().showErrorCode(code);
                }

            }
        });

    }

    /**
     * Builds an outgoing message from the current user's cached profile. The optional reply,
     * mention and mention-name fields are set only when they are non-empty.
     */
    public GroupChatMessage createChatMessage(String message,String referenceContent, String mentionedUserId, String mentionedInfo, boolean needShowGif) {
        GroupChatMessage groupChatMessage = new GroupChatMessage();
        groupChatMessage.fromUserHeadPic = headPic;
        // The flag is inverted here: true yields "text" and false yields "gif".
        groupChatMessage.messageType =  needShowGif?"text":"gif";
        groupChatMessage.fromUserId = userId;
        groupChatMessage.fromUserNickName = nickName;
        groupChatMessage.groupId = groupId;
        groupChatMessage.message = message;
        groupChatMessage.sex = sex;
        if(!TextUtils.isEmpty(referenceContent)){
            groupChatMessage.backMessage = referenceContent;
        }
        if(!TextUtils.isEmpty(mentionedUserId)){
            groupChatMessage.mentionedUserId = mentionedUserId;
        }
        if(!TextUtils.isEmpty(mentionedInfo)){
            groupChatMessage.toUserName = mentionedInfo;
        }
        if(getView()!=null) {
            GroupProfile groupProfile = getView().getGroupInfo();
            // The default type is "4"; pinned gives "3", and muted gives "0". Muted is checked
            // last, so a pinned and muted group yields "0". The field stays unset when the view or
            // its group info is missing.
            String userType = "4";
            if (groupProfile != null) {
                if (groupProfile.isPinned()) {
                    userType = "3";
                }
                if (groupProfile.isMuted()) {
                    userType = "0";
                }
            }
            if(groupProfile!=null)
            groupChatMessage.userType = userType;
        }
        return groupChatMessage;
    }

    /**
     * Maps a chat message to a row: setSex holds the sender id, setGroupId the sender's nickname
     * and setNickname the text. It returns null for another group's message.
     */
    public ChatMessageItem convertMessage(GroupChatMessage chatMessage, boolean selfChat) {
        if (!groupId.equals(chatMessage.groupId)) {
            return null;
        }
        ChatMessageItem item = new ChatMessageItem();
        item.setAvatar(chatMessage.fromUserHeadPic);
        item.setProgress(chatMessage.sex);
        item.setGroupId(chatMessage.fromUserNickName);
        item.setNickname(chatMessage.message);
        item.setDuration(chatMessage.messageId);
        item.setSex(chatMessage.fromUserId);
        // For text, a non-empty backMessage selects the quoted view types, 18 for own messages and
        // 19 for others, and carries the quoted text, mentioned id and mentioned name. Plain text
        // uses 1 for own messages and 2 for others.
        if ("text".equals(chatMessage.messageType)) {
            if (selfChat) {
                if(!TextUtils.isEmpty(chatMessage.backMessage)){
                    item.setViewType(18);
                    item.setContent(chatMessage.backMessage);
                    item.setMessageId(chatMessage.mentionedUserId);
                    item.setUrl(chatMessage.toUserName);
                }else {
                    item.setViewType(1);
                }
                // Own messages show the cached profile of the current user in place of the one
                // carried in the message.
                item.setAvatar(headPic);
                item.setProgress(sex);
                item.setGroupId(nickName);
            } else {
                if(!TextUtils.isEmpty(chatMessage.backMessage)){
                    item.setViewType(19);
                    item.setContent(chatMessage.backMessage);
                    item.setMessageId(chatMessage.mentionedUserId);
                    item.setUrl(chatMessage.toUserName);
                }else {
                    item.setViewType(2);
                }
            }

        } else {
            // Any type other than "text" uses 9 for own messages and 8 for others. The payload is
            // also stored via setUserId, which forwardMessage reads.
            if (selfChat) {
                item.setViewType(9);
                item.setAvatar(headPic);
                item.setProgress(sex);
                item.setGroupId(nickName);

            } else {
                item.setViewType(8);
            }
            item.setUserId(chatMessage.message);
        }
        if(adminIds.contains(item.getSex()))
            item.setGroupUserType("3");
        // The check for group user type "0" runs after the admin check, so a sender matching the
        // group description overrides the admin "3".
        if (getView() != null) {
            GroupProfile groupProfile = getView().getGroupInfo();
            if (groupProfile != null) {
                if(groupProfile.getDescription().equals(item.getSex()))
                item.setGroupUserType("0");
            }
        }
        item.setTimestamp(chatMessage.time);
        return item;
    }

    public void loadHostInfo() {
        // Only runs when groupApi exists, and failures are ignored, so the host info is simply not
        // shown.
        if (groupApi != null) {
            groupApi.getGroupInAudio(groupId, new BaseHttpCallback<BaseResponse<HostInAudio>>() {
                @Override
                public void onSuccess(BaseResponse<HostInAudio> response) {
                    HostInAudio hostInAudio = response.dataInfo;
                    if (hostInAudio != null && getView() != null) {
                        getView().showHostInfo(hostInAudio.getInAudio(), hostInAudio.getUpic(), hostInAudio.getUname(), hostInAudio.getAudioId());
                    }
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(HttpResponse response) {

                }
            });
        }
    }

    /**
     * Resends the row's payload taken from getUserId as a "gif" message, keyed by the row's local
     * id.
     */
    public void forwardMessage(ChatMessageItem item) {
        if (item != null) {
            GroupChatMessage chatMessage = createChatMessage(item.getUserId(), "", "", "", false);
            sendGroupMessage(chatMessage, item.getDuration());
        }
    }

    /**
     * Rebuilds a text message with the row's quoted text, mentioned id and mentioned name, and
     * sends it under the row's local id.
     */
    public void shareMessage(ChatMessageItem shareItem) {
        if (shareItem != null) {
            GroupChatMessage chatMessage = createChatMessage(shareItem.getNickname(), shareItem.getContent(), shareItem.getMessageId(), shareItem.getUrl(), true);
            sendGroupMessage(chatMessage, shareItem.getDuration());

        }
    }

    public void loadAdminStatus() {
        if (groupApi == null) {
            groupApi = new GroupRequest();
        }
        // Asks the server whether the current user is an admin of this group and passes the answer
        // to setAdmin.
        groupApi.getGroupDignity(groupId, userId, new BaseHttpCallback<BaseResponse<IsAdminBean>>() {
            @Override
            public void onSuccess(BaseResponse<IsAdminBean> response) {
                if (response.dataInfo != null && getView() != null) {
                    getView().setAdmin(response.dataInfo.getIsAdmin());
                }
            }

            @Override
            public void onFailed(int code) {
                if (getView() != null) {
                    getView().showErrorCode(code);
                }
            }

            @Override
            public void onException(HttpResponse response) {

            }
        });
    }

    public void loadAdminList() {
        if (groupApi == null) {
            groupApi = new GroupRequest();
        }
        groupApi.getGroupAdmins(groupId, new BaseHttpCallback<BaseResponse<List<String>>>() {
            @Override
            public void onSuccess(BaseResponse<List<String>> xResponse) {
                if (xResponse.dataInfo != null) {
                    // Ids are appended without clearing the list first; each one is also reported
                    // to the view as an admin.
                    adminIds.addAll(xResponse.dataInfo);
                    for (String adminId:xResponse.dataInfo){
                        if(getView()!=null){
                            getView().setUserAdmin(adminId,true);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(HttpResponse response) {

            }
        });
    }

    /**
     * The parameter shadows the groupId field, so any group can be shared. The current user's
     * nickname and avatar go with the share, and failures are ignored.
     */
    public void shareGroup(String groupId) {
        MessageProfile.shareGroup(groupId, PiE.Companion.getUser().getNickName(), PiE.Companion.getUser().getHeadPic(), new MessageSendCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                MessageContent content = message.getContent();
                if (content instanceof ShareGroupContent) {
                    ShareGroupContent shareContent = (ShareGroupContent) content;
                    // The sender id is stamped onto the content before it reaches the view.
                    shareContent.userId = message.getSenderUserId();
                    if (getView() != null) {
                        getView().userShareGroup(shareContent);
                    }
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode iErrorCode) {

            }
        });
    }


    /**
     * Turns a system content into a row, or returns null when it belongs to another group. Most
     * branches end by setting the row's timestamp from the content's time. The share,
     * private-leave and admin branches return early, and any unknown type returns a blank item.
     */
    private ChatMessageItem buildMessageItem(MessageContent message) {
        ChatMessageItem item = new ChatMessageItem();
        long timeStamp;
        if (message instanceof GroupUserCreateMessage) {
            GroupUserCreateMessage createMessage = (GroupUserCreateMessage) message;
            if (!createMessage.groupId.equals(groupId)) {
                return null;
            }
            item.setViewType(7);
            if (getView() != null) {
                String createMessageTemplate = getView().getStringRes(R.string.group_user_create_message);
                if (PiE.Companion.getUser() != null) {
                    String userName = PiE.Companion.getUser().getNickName();
                    // The create template is filled with the current user's nickname for both
                    // placeholders.
                    item.setHeadPic(String.format(createMessageTemplate, userName, userName));
                }
            }
            timeStamp = createMessage.time;
        } else if (message instanceof ShareGroupContent) {
            ShareGroupContent shareMessage = (ShareGroupContent) message;
            // Share contents are matched on their audioId field against this group's id.
            if (!shareMessage.audioId.equals(groupId)) {
                return null;
            }
            item.setViewType(7);

            if (getView() != null) {
                String shareGroupTemplate = getView().getStringRes(R.string.group_user_share);
                if (PiE.Companion.getUser() != null) {
                    item.setHeadPic(String.format(shareGroupTemplate, shareMessage.nickName));
                }
            }
            return item;
        } else if (message instanceof GroupUserJoinMessage) {
            GroupUserJoinMessage joinMessage = (GroupUserJoinMessage) message;
            if (!joinMessage.groupId.equals(groupId)) {
                return null;
            }
            item.setViewType(15);
            if (getView() != null) {
                item.setSelected(joinMessage.isWelcom);
                item.setGroupId(joinMessage.fromUserNickName);
                item.setSex(joinMessage.userId);
                String messageTemplate = getView().getStringRes(R.string.group_join_sys_message);

                item.setHeadPic(String.format(messageTemplate, joinMessage.fromUserNickName));
            }
            timeStamp = joinMessage.time;
        } else if (message instanceof GroupUserLeaveMessage) {
            GroupUserLeaveMessage leaveMessage = (GroupUserLeaveMessage) message;
            if (!leaveMessage.groupId.equals(groupId)) {
                return null;
            }

            // The join history is cleaned even when no view is attached, and this happens before
            // the current user is checked.
            GroupManager.getInstance().cleanJoinHistory(leaveMessage.messsgeId, groupId, leaveMessage.userId);

            item.setViewType(7);

            if (getView() != null) {
                // A leave by the current user closes the screen and leaves the row without text. A
                // leave by anyone else gets text and is removed from the member list.
                if (leaveMessage.userId.equals(userId)) {
                    getView().onLeftGroup();
                } else {
                    String messageTemplate = getView().getStringRes(R.string.group_leave_sys_message);
                    item.setHeadPic(String.format(messageTemplate, leaveMessage.fromUserNickName));
                    getView().removeMember(leaveMessage.userId);
                }
            }
            timeStamp = leaveMessage.time;

        } else if (message instanceof GroupUserLeavePrivateMessage) {
            GroupUserLeavePrivateMessage leaveMessage = (GroupUserLeavePrivateMessage) message;
            // The row returned here never has a view type, whichever group the content names; only
            // a matching group triggers onLeftGroup.
            if (leaveMessage.groupId.equals(groupId) && getView() != null) {
                getView().onLeftGroup();
            }
            return item;
        } else if (message instanceof GroupUserOutMessage) {
            GroupUserOutMessage outMessage = (GroupUserOutMessage) message;
            if (!outMessage.groupId.equals(groupId)) {
                return null;
            }
            item.setViewType(7);
            if (getView() != null) {
                // If the current user was removed, onKickedOut is called. Otherwise the member is
                // removed and their join history cleaned. The kick text is built in both cases.
                if (userId.equals(outMessage.toUserId)) {
                    getView().onKickedOut();
                } else {
                    getView().removeMember(outMessage.toUserId);
                    GroupManager.getInstance().cleanJoinHistory(outMessage.messsgeId, groupId, outMessage.toUserId);
                }
                String messageTemplate = getView().getStringRes(R.string.group_out_sys_message);
                String ownerName = outMessage.fromUserNickName;
                String userName = outMessage.toUserName;
                item.setHeadPic(String.format(messageTemplate, ownerName, userName));

            }
            timeStamp = outMessage.time;
        }
        else if (message instanceof GroupuUserAdminMessage) {
            GroupuUserAdminMessage adminMessage = (GroupuUserAdminMessage) message;
            if (!adminMessage.groupId.equals(groupId)) {
                return null;
            }
            String status = adminMessage.state;
            String adminId = adminMessage.toUserId;
            item.setTimestamp(adminMessage.time);
            String adminName = adminMessage.toUserName;
            if (getView() != null) {
                String messageTemplate = "";
                // State "0" grants admin and "1" revokes it, updating adminIds and setAdmin for
                // the current user. Any other state formats an empty template and is reported as
                // not admin.
                if (status.equals("0")) {
                    adminIds.add(adminId);
                    if(adminId.equals(userId)){
                        getView().setAdmin(true);
                    }
                    messageTemplate = getView().getStringRes(R.string.group_admin_sys_message);
                } else if (status.equals("1")) {
                    adminIds.remove(adminId);
                    messageTemplate = getView().getStringRes(R.string.group_unadmin_sys_message);
                    if(adminId.equals(userId)){
                        getView().setAdmin(false);
                    }
                }
                item.setHeadPic(String.format(messageTemplate, adminName));
                getView().setUserAdmin(adminId,status.equals("0"));
            }
            item.setViewType(7);
            return item;
        }
        else if(message instanceof GroupNoticeMessage) {
            GroupNoticeMessage noticeMessage = (GroupNoticeMessage) message;
            if (!groupId.equals(noticeMessage.groupId)) {
                return null;
            }
            item = new ChatMessageItem();
            item.setAvatar(noticeMessage.upic);
            item.setGroupId(noticeMessage.uname);
            item.setNickname(noticeMessage.notice);
            item.setDuration(noticeMessage.messageId);
            item.setSex(noticeMessage.fromUserId);
            // The current user's own notice is shown as a system row of type 7 with their cached
            // profile; other users' notices use type 17. Both are marked with group user type "0".
            if (userId.equals(noticeMessage.fromUserId)) {
                item.setViewType(7);
                item.setAvatar(headPic);
                item.setProgress(sex);
                item.setGroupId(nickName);

            } else {
                item.setViewType(17);
            }
            item.setGroupUserType("0");
            timeStamp = noticeMessage.time;
        } else if(message instanceof UserGroupMuteMessage) {
            UserGroupMuteMessage muteGroupMessage = (UserGroupMuteMessage) message;
            if (!groupId.equals(muteGroupMessage.groupId)) {
                return null;
            }
            item.setViewType(7);
            if (getView() != null) {
                // This local name shadows the nickName field; the text is built from the muted
                // user's uname.
                String nickName = muteGroupMessage.uname;
                item.setHeadPic(String.format(getView().getStringRes(R.string.ban_report_many_times), nickName));
            }
            timeStamp = muteGroupMessage.time;
        } else {
            return item;
        }
        item.setTimestamp(timeStamp);
        return item;
    }
}
