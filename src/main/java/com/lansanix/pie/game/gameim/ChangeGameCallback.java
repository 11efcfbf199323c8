package com.lansanix.pie.game.gameim;

import com.lansanix.im.inter.MessageSendCallback;
import com.lansanix.pie.R;
import com.lansanix.pie.util.ToastUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Result of sending the change-game message to the other player: only a failure is told to the
 * user.
 */
public class ChangeGameCallback implements MessageSendCallback {
    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode code) {
        ToastUtils.showToast(R.string.request_fail);
    }
}
