/*
 * Holds one chat row for a multi-type list adapter: getItemType returns viewType, which the
 * adapter uses to pick the row layout, and the other fields carry the message data (text, media
 * URL and duration, progress, sender details, role, selection and send status). It is a plain
 * mutable bean with no validation. Most String fields start as "" while url, content and messageId
 * start null, and only getGroupId and getAvatar turn a null back into "".
 */
package com.lansanix.pie.zzz.group;

import io.rong.imlib.model.Message;

public class ChatMessageItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

    /**
     * Returned unchanged by both getViewType and getItemType.
     */
    private int viewType;

    private long timestamp;
    private String url;
    private int duration;
    private String content;
    private int progress;
    private String messageId;
    private String nickname = "";
    private String headPic = "";
    private String userId = "";
    private String groupId = "";
    private String avatar = "";

    private boolean selected;
    private String sex = "";
    private String groupUserType = "4"; // 0：群主  3：管理员  4：普通用户
    /**
     * Public and mutable, defaulting to SENT, so an item whose status is never assigned reads as
     * already sent.
     */
    public Message.SentStatus sentStatus = Message.SentStatus.SENT;

    public String getUrl() {
        return url;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returned as stored, so a null passed to setGroupUserType is not replaced by the "4" default.
     */
    public String getGroupUserType() {
        return groupUserType;
    }

    public void setGroupUserType(String groupUserType) {
        this.groupUserType = groupUserType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType(){
        return viewType;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Unlike getUserId and getNickname, this maps a null set through setGroupId to "", so callers
     * can use the result without a null check.
     */
    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getSex() {
        return sex;
    }

    public int getProgress() {
        return progress;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getViewType() {
        return viewType;
    }

    public String getNickname() {
        return nickname;
    }

}
