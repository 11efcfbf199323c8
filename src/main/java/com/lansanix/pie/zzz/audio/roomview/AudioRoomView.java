/*
 * View contract for an audio room screen: it reports errors by type and code, shows toasts, and
 * supplies the room password and RoomData.
 */
package com.lansanix.pie.zzz.audio.roomview;


import com.lansanix.pie.ui.MVPBase.MVPIBaseView;
import com.lansanix.pie.room.RoomData;

public interface AudioRoomView extends MVPIBaseView {

    void handleErrorMessage(String type, int code);

    void handleErrorCode(int code);

    String getRoomPassword();

    RoomData getRoomData();

    void showToast(String msg);
}
