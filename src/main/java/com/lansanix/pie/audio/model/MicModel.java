package com.lansanix.pie.audio.model;

import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.libnetworkcomponent.HttpCallback;
import com.lansanix.im.msgType.GroupConnectUpdate;
import com.lansanix.im.msgType.RadioAgreeMicupMessage;
import com.lansanix.pie.PiE;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.AudioAdminBean;
import com.lansanix.pie.jsonbean.AudioRoomUser;
import com.lansanix.pie.jsonbean.AudioSingRequestLiserBean;
import com.lansanix.pie.jsonbean.AudioUserListBean;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.zzz.audio.admin.AudioAdminListRequest;
import com.lansanix.pie.zzz.audio.admin.RoomUpRequest;
import com.lansanix.pie.room.RoomData;
import com.lansanix.pie.room.request.AudioMicStateRequest;
import com.lansanix.pie.room.request.AudioUserApplyMicRequest;
import com.lansanix.pie.room.request.AudioUsersRequest;
import com.lansanix.pie.room.request.CancelApplyMicRequest;
import com.lansanix.pie.room.request.MicControlRequest;
import com.lansanix.pie.room.request.RoomDownRequest;
import com.lansanix.pie.room.request.song.SongBaseRequest;
import com.lansanix.pie.room.request.song.SongMicRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(mv = {1, 1, 13}, d1 = "\0x\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u000e\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0016\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0017\u001a\u00020\u0005J\u0014\u0010\u0018\u001a\u0010\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0004J\u0010\u0010\u0019\u001a\u0004\u0018\u00010\r2\u0006\u0010\u001a\u001a\u00020\fJ\u0010\u0010\u0019\u001a\u0004\u0018\u00010\r2\u0006\u0010\u001b\u001a\u00020\u0005J\u0014\u0010\u001c\u001a\u0010\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\r\u0018\u00010\u0004J\u0006\u0010\u001d\u001a\u00020\u001eJ\u000e\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001b\u001a\u00020\u0005J\u0006\u0010\u001f\u001a\u00020\u001eJ\u000e\u0010\u001f\u001a\u00020\u001e2\u0006\u0010\u001b\u001a\u00020\u0005J \u0010 \u001a\u00020!2\u0018\u0010\"\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060%0$0#J\u001a\u0010&\u001a\u00020!2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#J\"\u0010'\u001a\u00020!2\u0006\u0010(\u001a\u00020\u00052\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#J\u001a\u0010)\u001a\u00020!2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#J\u001a\u0010*\u001a\u00020!2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020+0$0#J\u001a\u0010,\u001a\u00020!2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020-0$0#J\"\u0010.\u001a\u00020!2\u0006\u0010/\u001a\u00020\f2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00010$0#J\"\u00100\u001a\u00020!2\u0006\u00101\u001a\u00020\u001e2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#J\"\u00102\u001a\u00020!2\u0006\u0010/\u001a\u00020\f2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#J\"\u00103\u001a\u00020!2\u0006\u0010/\u001a\u00020\f2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#J\"\u00104\u001a\u00020!2\u0006\u0010\u001b\u001a\u00020\u00052\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#J2\u00105\u001a\u00020!2\u0006\u0010/\u001a\u00020\f2\u0006\u0010\u001b\u001a\u00020\u00052\u0006\u00106\u001a\u00020\u001e2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#J*\u00107\u001a\u00020!2\u0006\u0010/\u001a\u00020\f2\u0006\u00106\u001a\u00020\u001e2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#J\u0006\u00108\u001a\u00020!J\u000e\u00109\u001a\u00020!2\u0006\u0010\u001a\u001a\u00020\fJ\u000e\u0010:\u001a\u00020!2\u0006\u0010;\u001a\u00020<J\u0014\u0010=\u001a\u00020!2\f\u0010>\u001a\b\u0012\u0004\u0012\u00020\u00060%J\u000e\u0010?\u001a\u00020!2\u0006\u0010;\u001a\u00020@J\u000e\u0010?\u001a\u00020!2\u0006\u0010;\u001a\u00020AJ\u000e\u0010?\u001a\u00020!2\u0006\u0010B\u001a\u00020\rJ\u0016\u0010C\u001a\u00020!2\u000e\u0010D\u001a\n\u0012\u0004\u0012\u00020E\u0018\u00010%J\u001a\u0010F\u001a\u00020!2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#J\u001a\u0010G\u001a\u00020!2\u0012\u0010\"\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050$0#R&\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00060\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR(\u0010\u000b\u001a\u0010\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\r\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\b\"\u0004\b\u000f\u0010\nR\u001c\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015\u00a8\u0006H", d2 = {"Lcom/lansanix/pie/zzz/audio/model/MicModel;", "", "()V", "adminDateMap", "", "", "Lcom/lansanix/pie/jsonbean/AudioAdminBean;", "getAdminDateMap", "()Ljava/util/Map;", "setAdminDateMap", "(Ljava/util/Map;)V", "micDataMap", "", "Lcom/lansanix/pie/zzz/audio/model/AudioMicBean;", "getMicDataMap", "setMicDataMap", "roomData", "Lcom/lansanix/pie/zzz/room/RoomData;", "getRoomData", "()Lcom/lansanix/pie/zzz/room/RoomData;", "setRoomData", "(Lcom/lansanix/pie/zzz/room/RoomData;)V", "getAdminUser", "adminUid", "getAdminUsers", "getOnMicUser", "index", "userId", "getOnMicUsers", "isAdmin", "", "isHost", "loadAdminUsers", "", "callback", "Lcom/lansanix/pie/service/CallBackEx;", "Lcom/zenlenix/libnetworkcomponent/BaseResponse;", "", "loadFMPraiseCount", "loadKTVFlowerData", "uID", "loadMicSwitchState", "loadOnMicUsers", "Lcom/lansanix/pie/jsonbean/AudioUserListBean;", "loadSingMicUserInfo", "Lcom/lansanix/pie/jsonbean/AudioSingRequestLiserBean;", "micDown", "position", "micSwitch", "isOpen", "micUp", "micUpApply", "micUpCancel", "muteMicByHost", "isMute", "muteMicByUser", "removeAllOnMicUsers", "removeOnMicUser", "setAdminUser", "msg", "Lcom/lansanix/im/msgType/AudioAdminMessage;", "setAdminUsers", "list", "setOnMicUser", "Lcom/lansanix/im/msgType/GroupConnectUpdate;", "Lcom/lansanix/im/msgType/RadioAgreeMicupMessage;", "audioMicBean", "setOnMicUsers", "userList", "Lcom/lansanix/pie/jsonbean/AudioRoomUser;", "singMicDown", "singMicUp", "app_googleRelease"})
public class MicModel {
    private RoomData roomData;
    private Map<Integer, AudioUserInfo> micDataMap = new LinkedHashMap();
    private Map<String, AudioAdminBean> adminDateMap = new LinkedHashMap();

    public RoomData getRoomData() {
        return this.roomData;
    }

    public void setRoomData(RoomData roomData) {
        this.roomData = roomData;
    }

    public final Map<Integer, AudioUserInfo> getMicDataMap() {
        return this.micDataMap;
    }

    public final Map<String, AudioAdminBean> getAdminDateMap() {
        return this.adminDateMap;
    }

    public final AudioUserInfo getOnMicUser(int index) {
        Map<Integer, AudioUserInfo> map = this.micDataMap;
        return map != null ? map.get(Integer.valueOf(index)) : null;
    }

    public final void setOnMicUsers(List<? extends AudioRoomUser> userList) {
        Map<Integer, AudioUserInfo> map = this.micDataMap;
        if (map != null) {
            map.clear();
        }
        if (userList == null) {
            Intrinsics.throwNpe();
        }
        Iterator it = userList.iterator();
        while (it.hasNext()) {
            AudioRoomUser audioRoomUser = (AudioRoomUser) it.next();
            if (audioRoomUser != null) {
                AudioUserInfo audioMicBean = new AudioUserInfo(audioRoomUser.getAudioIndex());
                audioMicBean.userId = audioRoomUser.userId;
                audioMicBean.nickName = audioRoomUser.nickName;
                audioMicBean.avatarUrl = audioRoomUser.headPic;
                audioMicBean.muted = audioRoomUser.alreadyOnMic();
                LogUtils2.logError("PIELog @@@@@ userId:" + audioRoomUser.userId + ", isMuteMic:" + (audioRoomUser.getAudioIndexState() == 0));
                audioMicBean.locked = audioRoomUser.getAudioIndexState() == 0;
                setOnMicUser(audioMicBean);
            }
        }
    }

    public final void setOnMicUser(GroupConnectUpdate msg) {
        AudioUserInfo audioMicBean = new AudioUserInfo(msg.index);
        audioMicBean.userId = msg.fromUserId;
        audioMicBean.nickName = msg.userName;
        audioMicBean.avatarUrl = msg.pic;
        audioMicBean.muted = true;
        audioMicBean.locked = false;
        setOnMicUser(audioMicBean);
    }

    public final void setOnMicUser(RadioAgreeMicupMessage msg) {
        AudioUserInfo audioMicBean = new AudioUserInfo(msg.index);
        audioMicBean.userId = msg.userId;
        audioMicBean.nickName = msg.nickName;
        audioMicBean.avatarUrl = msg.headPic;
        audioMicBean.muted = true;
        audioMicBean.locked = false;
        setOnMicUser(audioMicBean);
    }

    public final void setOnMicUser(AudioUserInfo audioMicBean) {
        if (this.micDataMap == null) {
            synchronized (this) {
                this.micDataMap = new LinkedHashMap();
            }
        }
        LogUtils2.logInfo("PIELog 增加上麦的人, position:" + audioMicBean.position + ", userId：" + audioMicBean.userId);
        synchronized (this) {
            Map<Integer, AudioUserInfo> map = this.micDataMap;
            if (map != null) {
                map.put(audioMicBean.position, audioMicBean);
            }
        }
    }

    public final void removeOnMicUser(int position) {
        if (this.micDataMap != null) {
            if (this.micDataMap.get(Integer.valueOf(position)) != null) {
                StringBuilder append = new StringBuilder().append("PIELog 移除麦上的人, position:").append(position).append(", userId：");
                AudioUserInfo audioUserInfo = this.micDataMap.get(Integer.valueOf(position));
                if (audioUserInfo == null) {
                    Intrinsics.throwNpe();
                }
                LogUtils2.logInfo(append.append(audioUserInfo.userId).toString());
            }
            synchronized (this) {
                Map<Integer, AudioUserInfo> map = this.micDataMap;
                if (map != null) {
                    map.remove(Integer.valueOf(position));
                }
            }
        }
    }

    public final void removeAllOnMicUsers() {
        if (this.micDataMap != null) {
            Map<Integer, AudioUserInfo> map = this.micDataMap;
            if (map != null) {
                map.clear();
            }
        }
    }

    public final AudioUserInfo getOnMicUserByUserId(String userId) {
        Map<Integer, AudioUserInfo> map = this.micDataMap;
        if (map == null) {
            Intrinsics.throwNpe();
        }
        for (Map.Entry<Integer, AudioUserInfo> next : map.entrySet()) {
            int position = next.getKey().intValue();
            if (next.getValue().userId.equals(userId)) {
                Map<Integer, AudioUserInfo> current = this.micDataMap;
                return current != null ? current.get(Integer.valueOf(position)) : null;
            }
        }
        return null;
    }

    public final void setAdminUsers(List<? extends AudioAdminBean> list) {
        this.adminDateMap.clear();
        for (AudioAdminBean item : list) {
            if (item.getUserId() != null) {
                this.adminDateMap.put(item.getUserId(), item);
            }
        }
    }

    public final boolean isLoginUserHost() {
        if (getRoomData() == null) {
            return false;
        }
        UserLogin userLogin = PiE.Companion.getUser();
        String userId = userLogin != null ? userLogin.getUserId() : null;
        RoomData roomData = getRoomData();
        // null-safe comparison: two missing ids count as equal
        if (StringsKt.equals(userId, roomData != null ? roomData.secret : null, false)) {
            return true;
        }
        return false;
    }

    public final boolean isLoginUserAdmin() {
        if (getRoomData() == null) {
            return false;
        }
        Map map = this.adminDateMap;
        UserLogin userLogin = PiE.Companion.getUser();
        if (map.containsKey(userLogin != null ? userLogin.getUserId() : null)) {
            return true;
        }
        return false;
    }

    public final boolean isHost(String userId) {
        if (getRoomData() == null) {
            return false;
        }
        RoomData roomData = getRoomData();
        if (userId.equals(roomData != null ? roomData.secret : null)) {
            return true;
        }
        return false;
    }

    public final boolean isAdmin(String userId) {
        if (getRoomData() == null) {
            return false;
        }
        if (this.adminDateMap.containsKey(userId)) {
            return true;
        }
        return false;
    }

    public final void loadOnMicUsers(BaseHttpCallback<BaseResponse<AudioUserListBean>> callback) {
        RoomData roomData = getRoomData();
        new AudioUsersRequest(roomData != null ? roomData.roomId : null, callback);
    }

    public final void loadAdminUsers(BaseHttpCallback<BaseResponse<List<AudioAdminBean>>> callback) {
        RoomData roomData = getRoomData();
        new AudioAdminListRequest(roomData != null ? roomData.roomId : null, callback);
    }

    public final void micUpApply(int position, BaseHttpCallback<BaseResponse<String>> callback) {
        RoomData roomData = getRoomData();
        UserLogin userLogin = PiE.Companion.getUser();
        new AudioUserApplyMicRequest(roomData != null ? roomData.roomId : null, userLogin != null ? userLogin.getUserId() : null, callback);
    }

    public final void muteMicByHost(int position, boolean isMute, BaseHttpCallback<BaseResponse<String>> callback) {
        String roomId = null;
        if (isMute) {
            MicControlRequest micControlRequest = new MicControlRequest();
            RoomData roomData = getRoomData();
            if (roomData != null) {
                roomId = roomData.roomId;
            }
            micControlRequest.closeMic(roomId, String.valueOf(position), callback);
        } else {
            MicControlRequest micControlRequest = new MicControlRequest();
            RoomData roomData = getRoomData();
            if (roomData != null) {
                roomId = roomData.roomId;
            }
            micControlRequest.openMic(roomId, String.valueOf(position), callback);
        }
    }

    public final void muteMicByUser(int position, String userId, boolean isMute, BaseHttpCallback<BaseResponse<String>> callback) {
        String roomId = null;
        if (isMute) {
            MicControlRequest micControlRequest = new MicControlRequest();
            RoomData roomData = getRoomData();
            if (roomData != null) {
                roomId = roomData.roomId;
            }
            micControlRequest.closeAdminMic(roomId, userId, String.valueOf(position), callback);
        } else {
            MicControlRequest micControlRequest = new MicControlRequest();
            RoomData roomData = getRoomData();
            if (roomData != null) {
                roomId = roomData.roomId;
            }
            micControlRequest.openAdminMic(roomId, userId, String.valueOf(position), callback);
        }
    }

    public final void micDown(int position, BaseHttpCallback<BaseResponse<Object>> callback) {
        RoomData roomData = getRoomData();
        new RoomDownRequest(roomData != null ? roomData.roomId : null, position, (BaseHttpCallback) callback);
    }

    public final void singMicUp(BaseHttpCallback<BaseResponse<String>> callback) {
        SongMicRequest songMicRequest = new SongMicRequest();
        RoomData roomData = getRoomData();
        String roomId = roomData != null ? roomData.roomId : null;
        UserLogin userLogin = PiE.Companion.getUser();
        songMicRequest.upMic(roomId, userLogin != null ? userLogin.getUserId() : null, callback);
    }

    public final void singMicDown(BaseHttpCallback<BaseResponse<String>> callback) {
        SongMicRequest songMicRequest = new SongMicRequest();
        RoomData roomData = getRoomData();
        String roomId = roomData != null ? roomData.roomId : null;
        UserLogin userLogin = PiE.Companion.getUser();
        songMicRequest.downMic(roomId, userLogin != null ? userLogin.getUserId() : null, callback);
    }

    public final void cancelMicApply(String uID, BaseHttpCallback<BaseResponse<String>> callback) {
        RoomData roomData = getRoomData();
        new CancelApplyMicRequest(roomData != null ? roomData.roomId : null, uID, callback);
    }

    public final void loadSingMicUserInfo(BaseHttpCallback<BaseResponse<AudioSingRequestLiserBean>> callback) {
        Map params = new HashMap();
        if (getRoomData() != null) {
            RoomData roomData = getRoomData();
            String roomId = roomData != null ? roomData.roomId : null;
            if (roomId == null) {
                Intrinsics.throwNpe();
            }
            if (!TextUtils.isEmpty(roomId)) {
                RoomData currentRoom = getRoomData();
                String currentRoomId = currentRoom != null ? currentRoom.roomId : null;
                if (currentRoomId == null) {
                    Intrinsics.throwNpe();
                }
                params.put("audio_id", currentRoomId);
                new SongBaseRequest().get(HostUrlCache.getUrl("audio_song_current_singer"), params, (HttpCallback) callback);
            }
        }
    }

    public final void loadMicSwitchState(int position, BaseHttpCallback<BaseResponse<String>> callback) {
        RoomData roomData = getRoomData();
        new RoomUpRequest(roomData != null ? roomData.roomId : null, position, callback);
    }

    public final void loadApplyMicSwitch(BaseHttpCallback<BaseResponse<String>> callback) {
        RoomData roomData = getRoomData();
        new AudioMicStateRequest(roomData != null ? roomData.roomId : null, callback);
    }
}
