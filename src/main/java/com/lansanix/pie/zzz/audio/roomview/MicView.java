/*
 * Lists what MicPresenter needs from the room screen. It gives access to the audio manager, the
 * room data and the mic request state. It also has calls to show or clear per-seat state, confirm
 * mic up and down, report messages and errors, and drive the singing, lyrics, flower and praise
 * views.
 */
package com.lansanix.pie.zzz.audio.roomview;

import com.dalravik.manager.AudioManager2;
import com.lansanix.pie.audio.model.AudioUserInfo;
import com.lansanix.pie.jsonbean.AudioAdminBean;
import com.lansanix.pie.jsonbean.AudioSingRequestLiserBean;
import com.lansanix.pie.room.RoomData;
import com.lansanix.pie.ui.MVPBase.MVPIBaseView;
import com.lansanix.pie.ui.widget.VoiceRoomEmoticanLayout;

import java.util.Map;

/** What MicPresenter asks of the room screen. */
public interface MicView extends MVPIBaseView {
    AudioManager2 getAudioManager();

    RoomData getRoomData();

    /**
     * Getter and setter pair, so the request state lives on the view and the presenter reads it
     * back from there.
     */
    VoiceRoomEmoticanLayout.MicRequestState getRequestState();

    void setRequestState(VoiceRoomEmoticanLayout.MicRequestState state);

    /**
     * The result comes back through the listener's granted or denied callback rather than as a
     * return value.
     */
    void requestMicPermission(MicPermissionListener listener);

    void showSeatPending(int index);

    void clearSeatPending(int index);

    void setMicUser(int index, AudioUserInfo user);

    void updateMicUser(AudioUserInfo user);

    void clearMicSeat(int index);

    void clearOnMicUsers();

    void setMicUpUser(String userId, String userName, String userPic);

    void showMicDownConfirm(String userId);

    void showSelfMicUpDialog(String userId);

    void showMicClickTip();

    void showMessage(String message);

    void reportError(String key, int code);

    void setAdminUsers(Map<String, AudioAdminBean> admins);

    void setApplyMicEnabled(boolean enabled);

    void setMicOperationEnabled(boolean enabled);

    void setSingerInfo(boolean show, AudioSingRequestLiserBean singer);

    void setSingerId(String userId);

    void showSingControls();

    void hideSingView();

    void hideSingCountDown();

    void startCountDown();

    void setLyricsPath(String path);

    void setFlowerCount(int count);

    void refreshFlowerView();

    void setPraiseNum(int count);

    void refreshPraise();
}
