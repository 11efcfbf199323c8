package com.lansanix.pie.listener;

import com.lansanix.pie.jsonbean.Gif;
import com.lansanix.pie.jsonbean.GiftInfo;
import com.lansanix.pie.util.GphApiClient;
import com.lansanix.pie.zzz.audio.roomview.MicPermissionListener;

import java.io.File;

/**
 * Send sink of the chat input bars (ChatBottomPresenter, GroupChatInputController), implemented by
 * the chat screens (IMChatActivity, GroupMessageActivity).
 */
public interface GroupListener {
    void sendTextMessage(String text);

    void sendAudio(File file, int duration);

    void sendGif(Gif gif);

    void sendGifItem(GphApiClient.GifItem item);

    void sendGiftInfo(GiftInfo giftInfo);

    void onMicPermission(MicPermissionListener listener);

    /** A game invite could not be sent; code is the server's error code. */
    default void onInviteFailed(int code) {
    }
}
