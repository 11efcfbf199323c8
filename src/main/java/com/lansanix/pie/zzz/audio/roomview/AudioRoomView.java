package com.lansanix.pie.zzz.audio.roomview;

import c.m;

import com.lansanix.pie.ui.MVPBase.MVPIBaseView;
import com.lansanix.pie.room.RoomData;

@m(a = {1, 1, 13}, b = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&J\n\u0010\b\u001a\u0004\u0018\u00010\tH&J\n\u0010\n\u001a\u0004\u0018\u00010\u0005H&J\u0010\u0010\u000b\u001a\u00020\u00032\u0006\u0010\f\u001a\u00020\u0007H&J\u0010\u0010\u000b\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\u0005H&\u00a8\u0006\u000e", c = {"Lcom/lansanix/pie/zzz/audio/view/RoomBaseView;",
        "Lcom/lansanix/pie/zzz/MVPBase/MVPIBaseView;", "errorHandler", "", "type", "", "code", "", "getAudioRoomData",
        "Lcom/lansanix/pie/zzz/room/RoomData;", "getRoomPassWd", "showToast", "msgId", "msg", "app_googleRelease"})
public interface AudioRoomView extends MVPIBaseView {

    void handleErrorMessage(String type, int code);

    void handleErrorCode(int code);

    String getRoomPassword();

    RoomData getRoomData();

    void showToast(String msg);
}
