/*
 * Holds one user's profile as mostly public fields, with a few private fields behind getters and
 * setters. getVoiceData parses the audioIntroduceUrl text as JSON into a VoiceData object only on
 * first use and keeps the result in voiceData. cover builds a bare instance from a group-join
 * message.
 */
package com.lansanix.pie.jsonbean;

import android.text.TextUtils;

import com.lansanix.im.msgType.GroupJoinMessage;
import com.lansanix.pie.util.JsonUtils;

import java.util.List;

public class PieUserInfo {

    public String userId;
    public int sex;
    public String nickName;
    public String headPic;
    public int weight;
    public int height;
    private short audioIndexState;
    private int audioIndex;
    public long birthday;
    public String school;
    public String presentAddress;
    public int isAdmin = 0;
    public String userTag = "";
    public int religion;

    public int getAudioIndex() {
        return audioIndex;
    }

    public int userType;
    private long lastLoginTime;
    public String audioIntroduceUrl;
    public String hometown;
    public String videoIntroduceUrl;
    public VoiceData voiceData;
    private boolean online;
    public String professional;
    public double gisX;
    public double gisY;
    public String objective;
    public String userDesc = "";
    public String relationship;
    public List<String> foodHabit;
    public long createTime;
    public int integrity;

    public short getAudioIndexState() {
        return audioIndexState;
    }

    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }

    public void setAudioIndexState(short audioIndexState) {
        this.audioIndexState = audioIndexState;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public VoiceData getVoiceData() {
        // Returns null whenever audioIntroduceUrl is null or empty, even if voiceData was set
        // directly, because this check runs before the field is read.
        if (TextUtils.isEmpty(audioIntroduceUrl)) {
            return null;
        }
        // Parsing runs once, and later calls return the kept object, so changing audioIntroduceUrl
        // afterwards does not refresh voiceData. If the parse yields null, the field stays null
        // and the next call parses again.
        if (voiceData == null) {
            voiceData = JsonUtils.parseJsonObjectAs(audioIntroduceUrl, VoiceData.class);
        }
        return voiceData;
    }

    public boolean isOnline() {
        return online;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Copies only nickname, avatar, id and sex; every other field keeps its default, e.g. isAdmin
     * 0, userTag "" and userDesc "".
     */
    public static PieUserInfo cover(GroupJoinMessage gm) {
        PieUserInfo pieUserInfo = new PieUserInfo();
        pieUserInfo.nickName = gm.nickName;
        pieUserInfo.headPic = gm.headPic;
        // String.valueOf turns the message's userId into the String form this class stores.
        pieUserInfo.userId = String.valueOf(gm.userId);
        pieUserInfo.sex = gm.sex;
        return pieUserInfo;
    }
}
