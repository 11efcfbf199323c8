/*
 * Serializable model of one audio room and its host: room details, host profile, tag ids, and two
 * flag strings for mic and song permissions. On top of the plain getters and setters, it derives
 * display values. getTagsString joins the tags, isOpenMic and isOpenSing read the '0'/'1' flags
 * with true as the default, and getVoiceLabel and getVoicelangua look tag ids up in the shared
 * AudioLabelCache singleton. label is transient and only filled by getVoiceLabel, so it does not
 * survive Java serialization.
 */
package com.lansanix.pie.jsonbean;

import com.lansanix.pie.home.AudioLabelCache;

import java.io.Serializable;
import java.util.List;

public class AudioRoomInfo implements Serializable {

    /**
     * age is a public field with no getter or setter; customerSdk is public too but also has
     * accessors.
     */
    public int age;
    private int audioNum;
    private String audioId;
    private String audioPic;//封面图片
    private String audioType;//audio类型
    private String audioNotice;//主播公告
    private int sex;//性别
    private int online;
    private long birthday;//出生日期
    private int likeUserCount;//喜欢人数
    private int playCount;//语音收听次数
    /**
     * userId starts as an empty string rather than null, so getUserId returns "" until it is set.
     */
    private String userId="";//用户
    private String headPic;//用户头像
    private String nickName;//用户昵称
    private boolean follow;
    private String audioDesc;//语音房描述
    private String audioName;//语音房名字
    private String voiceUrl;//语音简介url
    /**
     * Tag ids; the first one drives getVoiceLabel, and the whole list is searched in order by
     * getVoicelangua.
     */
    private List<String> tags;
    private String roomPic;//房间大背景

    private String audioMickBanFlag;		// 开麦 			0 关麦 1 开麦
    private String audioSongMicOpenFlag;	// 发布歌曲 	0 不允许 1 允许
    /**
     * transient, so it is left out of serialization; it holds the result of the last getVoiceLabel
     * lookup.
     */
    private transient AudioLabel.Label label;
    public int customerSdk;


    public String getAudioDesc() {
        return audioDesc;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getAudioMickBanFlag() {
        return audioMickBanFlag;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioNotice() {
        return audioNotice;
    }

    public int getAudioNum() {
        return audioNum;
    }

    public String getAudioPic() {
        return audioPic;
    }

    public String getAudioSongMicOpenFlag() {
        return audioSongMicOpenFlag;
    }

    public String getAudioType() {
        return audioType;
    }

    public long getBirthday() {
        return birthday;
    }

    private String cipher;//房间间密文
    private String frequency;//房频

    public String getCipher() {
        return cipher;
    }

    public int getCustomerSdk() {
        return customerSdk;
    }

    public int getMaxAdminUser() {
        return maxAdminUser;
    }

    /**
     * Declared after its getter; it starts at 0 until setMaxAdminUser is called.
     */
    private int maxAdminUser;
    public String getFrequency() {
        return frequency;
    }


    public String getHeadPic() {
        return headPic;
    }

    public int getLikeUserCount() {
        return likeUserCount;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOnline() {
        return online;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getRoomPic() {
        return roomPic;
    }

    public int getSex() {
        return sex;
    }

    public List<String> getTags() {
        return tags;
    }


    public String getTagsString() {
        // Null or empty tags give an empty string.
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            // Every tag, the last one included, is followed by a comma: ["a", "b"] gives "a,b,".
            sb.append(tag).append(",");
        }
        return sb.toString();
    }

    public String getUserId() {
        return userId;
    }

    public AudioLabel.Label getVoiceLabel() {
        // Only the first tag is looked up, and the cache result, possibly null, replaces label.
        // With no tags, the label from an earlier lookup is returned, which is null if no lookup
        // has happened yet.
        if (tags != null && tags.size() > 0) {
            final String tagId = tags.get(0);
            label = AudioLabelCache.getInstance().getLabelById(tagId);
        }
        return label;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isOpenMic() {
        // '0' means closed and '1' means open; any other value, null included, is treated as open.
        if ("0".equals(audioMickBanFlag)) {
            return false;
        }
        if ("1".equals(audioMickBanFlag)) {
            return true;
        }
        return true;
    }

    public boolean isOpenSing() {
        // '1' allows and '0' forbids; any other value, null included, allows.
        if ("1".equals(audioSongMicOpenFlag)) {
            return true;
        }
        if ("0".equals(audioSongMicOpenFlag)) {
            return false;
        }
        return true;
    }

    /**
     * 获取客户端主话题
     */
    public AudioTagBean getVoicelangua() {
        // When no tag matches, or there are no tags, the first home tag is returned, so a
        // non-null home tag list needs at least one entry.
        if (tags != null) for (String key : tags) {
            // Tags are tried in list order, and the first id the cache resolves is returned.
            final AudioTagBean tag = AudioLabelCache.getInstance().getTagById(key);
            if (tag != null) {
                return tag;
            }
        }
        List<AudioTagBean> homeTags = AudioLabelCache.getInstance().getHomeTags();
        if (homeTags != null) {
            return homeTags.get(0); //只要没有找到筛选条件,就返回第0位
        }

        // Reached only when no tag matched and the cache has no home tag list.
        return null;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setAudioDesc(String audioDesc) {
        this.audioDesc = audioDesc;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setAudioMickBanFlag(final String audioMickBanFlag) {
        this.audioMickBanFlag = audioMickBanFlag;
    }

    public void setAudioName(final String audioName) {
        this.audioName = audioName;
    }

    public void setAudioNotice(final String audioNotice) {
        this.audioNotice = audioNotice;
    }

    public void setAudioNum(final int audioNum) {
        this.audioNum = audioNum;
    }

    public void setAudioPic(final String audioPic) {
        this.audioPic = audioPic;
    }

    public void setAudioSongMicOpenFlag(final String audioSongMicOpenFlag) {
        this.audioSongMicOpenFlag = audioSongMicOpenFlag;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    public void setCustomerSdk(final int customerSdk) {
        this.customerSdk = customerSdk;
    }

    public void setFollow(final boolean follow) {
        this.follow = follow;
    }

    public void setFrequency(final String frequency) {
        this.frequency = frequency;
    }

    public void setHeadPic(final String headPic) {
        this.headPic = headPic;
    }

    public void setLikeUserCount(final int likeUserCount) {
        this.likeUserCount = likeUserCount;
    }

    public void setMaxAdminUser(final int maxAdminUser) {
        this.maxAdminUser = maxAdminUser;
    }

    public void setNickName(final String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setRoomPic(final String roomPic) {
        this.roomPic = roomPic;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTags(final List<String> tags) {
        this.tags = tags;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setVoiceUrl(final String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
