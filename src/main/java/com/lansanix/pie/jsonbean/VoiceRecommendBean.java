/*
 * Holds one entry of a recommended voice-room list, shown by a multi-type list adapter through
 * getItemType, which returns CONTENT unless setItemType changes it, for example to FOOT for a
 * footer row. equals and hashCode use only audioId, so two beans for the same room match in sets
 * and lookups even when their counts, tags or flags differ. getLabel looks up the room's label
 * from the first tag through AudioLabelCache on every call. The isEmpty and testData flags mark
 * placeholder beans made by the one-argument constructor and by test().
 */
package com.lansanix.pie.jsonbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lansanix.pie.home.AudioLabelCache;

import java.util.List;

public class VoiceRecommendBean implements MultiItemEntity {
    public static final int CONTENT = 1;
    /**
     * FOOT works out to 2; deriving it from CONTENT keeps the two view types distinct.
     */
    public static final int FOOT = CONTENT + 1;
    public short relationship;
    public boolean isEmpty = false;
    public boolean testData = false;
    /**
     * These strings start as "" rather than null, so their getters return "" until a setter
     * replaces them; equals and hashCode call methods on audioId directly, so setAudioId must not
     * be given null.
     */
    private String userId = "", audioId = "", audioPic = "", audioName = "", audioDesc = "", audioNotice = "";
    /**
     * Boxed Long, so getCreateTime returns null until a value is set.
     */
    private Long createTime;
    /**
     * Starts as CONTENT, so a bean from either constructor is a content row unless setItemType
     * changes it.
     */
    private int itemType = CONTENT;
    private int online, playCount;
    private List<String> tags;
    /**
     * Acts as a cache for getLabel: a value from setLabel lasts only while tags is null or empty,
     * because getLabel overwrites it otherwise.
     */
    private AudioLabel.Label label;
    private long audioIdX;//数字的房间id，房间号
    private int distance;//距离
    private boolean distanceFlag;//是否启用距离显示
    private int regionId;//区域id
    private int userIdX;//数字的用户id
    private String audioType;
    private boolean followNumFlag;//是否启用关注数
    private boolean followFlag;//是否启用关注
    private int followNumInRoom;//房间内关注数
    private String frequency;
    private String cipher; //房间密码
    public VoiceRecommendBean() {
    }

    /**
     * Only isEmpty is set; every other field keeps its default, including the "" audioId used by
     * equals.
     */
    public VoiceRecommendBean(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    /**
     * All other fields keep their defaults, so test beans share one audioId and compare equal to
     * each other until setAudioId gives them different ids.
     */
    public static VoiceRecommendBean test() {
        VoiceRecommendBean bean = new VoiceRecommendBean();
        bean.testData = true;
        return bean;
    }

    /**
     * The getClass check means a subclass instance never equals a VoiceRecommendBean; otherwise
     * only audioId counts, so beans with audioId "a1" and playCount 3 and 10 are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoiceRecommendBean that = (VoiceRecommendBean) o;

        return audioId.equals(that.audioId);
    }

    public String getAudioDesc() {
        return audioDesc;
    }

    public void setAudioDesc(String audioDesc) {
        this.audioDesc = audioDesc;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public long getAudioIdX() {
        return audioIdX;
    }

    public void setAudioIdX(long audioIdX) {
        this.audioIdX = audioIdX;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioNotice() {
        return audioNotice;
    }

    public void setAudioNotice(String audioNotice) {
        this.audioNotice = audioNotice;
    }

    public String getAudioPic() {
        return audioPic;
    }

    public void setAudioPic(String audioPic) {
        this.audioPic = audioPic;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getCipher() {
        return cipher;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getFollowNumInRoom() {
        return followNumInRoom;
    }

    public void setFollowNumInRoom(int followNumInRoom) {
        this.followNumInRoom = followNumInRoom;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * With tags ["7", "3"], getLabel asks the cache for "7", stores the result in label and
     * returns it, and "3" is never read. With null or empty tags, it returns whatever label was
     * last stored.
     */
    public AudioLabel.Label getLabel() {
        if (tags != null && tags.size() > 0) {
            String s = tags.get(0);
            label = AudioLabelCache.getInstance().getLabelById(s);
        }
        return label;
    }

    public void setLabel(AudioLabel.Label label) {
        this.label = label;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserIdX() {
        return userIdX;
    }

    public void setUserIdX(int userIdX) {
        this.userIdX = userIdX;
    }

    /**
     * Hashes the same single field that equals compares, which keeps hash-based collections
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return audioId.hashCode();
    }

    public boolean isDistanceFlag() {
        return distanceFlag;
    }

    public void setDistanceFlag(boolean distanceFlag) {
        this.distanceFlag = distanceFlag;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public boolean isFollowNumFlag() {
        return followNumFlag;
    }

    public void setFollowNumFlag(boolean followNumFlag) {
        this.followNumFlag = followNumFlag;
    }

    /**
     * Reads the label field directly rather than through getLabel, so it shows the last resolved
     * label; itemType, playCount, createTime, the follow fields and cipher are not included.
     */
    @Override
    public String toString() {
        return "VoiceRecommendBean{" +
                "isEmpty=" + isEmpty +
                ", testData=" + testData +
                ", userId='" + userId + '\'' +
                ", audioId='" + audioId + '\'' +
                ", audioPic='" + audioPic + '\'' +
                ", audioName='" + audioName + '\'' +
                ", audioDesc='" + audioDesc + '\'' +
                ", online=" + online +
                ", tags=" + tags +
                ", label=" + label +
                ", audioIdX=" + audioIdX +
                ", distance=" + distance +
                ", regionId=" + regionId +
                ", userIdX=" + userIdX +
                '}';
    }
}
