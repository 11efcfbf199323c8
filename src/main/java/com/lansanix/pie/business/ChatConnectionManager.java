/*
 * Drives the chat SDK login. login uses the token that ChatDatabaseCache holds for the user, or
 * fetches a new one with ChatTokenRequest. Each fetched token is saved and then passed to
 * connectRong, which calls IMSDK.connect. Connect failures retry on their own, up to the shared
 * retryCount limit, while the account stays logged in.
 */
package com.lansanix.pie.business;

import android.text.TextUtils;
import android.util.Log;

import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.IMErrorCode;
import com.lansanix.im.IMSDK;
import com.lansanix.im.inter.ImConnectCallback;
import com.lansanix.pie.PiE;
import com.lansanix.pie.keepalive.MessageSender;
import com.lansanix.pie.requests.ChatTokenRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.LogUtils2;

import io.rong.imlib.RongIMClient;

import java.util.concurrent.atomic.AtomicBoolean;

public class ChatConnectionManager {
    /**
     * Created eagerly at class load; the private constructor keeps this the sole instance.
     */
    private static ChatConnectionManager instance = new ChatConnectionManager();
    static AtomicBoolean connecting = new AtomicBoolean(false);


    public static ChatConnectionManager getInstance() {
        return instance;
    }

    /**
     * Cached tokens are cleared before the SDK logout, so the next login must request a new token;
     * upapp is set again so that the next login connects.
     */
    public void logout() {
        ChatDatabaseCache.getInstance().clearChatDatabase();
        IMSDK.logout();
        PiE.Companion.setUpapp(true);
    }

    private ChatConnectionManager() {
    }

    /**
     * Counts token re-requests and connect retries together, and is reset to 0 only when a connect
     * succeeds.
     */
    private int retryCount = 0;

    public void login(String loginUid) {
        LogUtils2.logError("\u767b\u5f55\u878d\u4e91" + loginUid);

        // With no uid, nothing is read or requested and no connection is tried; only getDaoSession
        // is called.
        if (TextUtils.isEmpty(loginUid)) {
            LogUtils2.logError("loginUid is null");
            PiE.Companion.getDaoSession();
        } else {
            //从缓存中取得融云token
            String chatToken = ChatDatabaseCache.getInstance().getChatDatabase(loginUid);
            if (TextUtils.isEmpty(chatToken)) {
                //请求新的融云token
                LogUtils2.logInfo("\u6c92\u6709\u878d\u4e91token");
                requestChatToken();
            } else {
                //连融云
                connectRong(chatToken);
            }
        }
    }


    /**
     * Always fetches a fresh token and ignores the cached one; when there is no current user it
     * only logs.
     */
    public void reconnect() {

        String loginUid = ChatDatabaseCache.getInstance().getCurrentUserId();
        if (!TextUtils.isEmpty(loginUid)) {
            //请求新的融云token
            LogUtils2.logInfo("\u6c92\u6709\u878d\u4e91token2");
            requestChatToken();
        } else {
            LogUtils2.logError("relogin-->loginUid is null or Empty!");
        }
    }

    private void connectRong(String chatToken) {
        // only one connect attempt at a time
        if (connecting.getAndSet(true)){
            return;
        }
        try {
            // Connects only with a non-empty token and when the SDK status is neither CONNECTING
            // nor CONNECTED; otherwise it returns and releases the flag.
            if (!TextUtils.isEmpty(chatToken) && RongIMClient.getInstance().getCurrentConnectionStatus()
                    != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING
                    && RongIMClient.getInstance().getCurrentConnectionStatus()
                    != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                IMSDK.connect(chatToken, new ImConnectCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils2.logError("onSuccess--->" + s);
                        retryCount = 0;
                        MessageSender.postText(s);
                    }

                    @Override
                    public void onTokenIncorrect() {
                        // Token and error retries share one counter. After, say, two token
                        // rejections and two connect errors, retryCount is 4 and neither path
                        // retries again.
                        if (AccountManager.getInstance().isLoggedIn() && retryCount < 4) {
                            LogUtils2.logInfo("\u6c92\u6709\u878d\u4e91token3");
                            requestChatToken();
                            retryCount++;
                        }
                    }

                    @Override
                    public void onError(IMErrorCode errorCode) {
                        if (AccountManager.getInstance().isLoggedIn() && retryCount < 4) {
                            // Retries with the same token rather than fetching a new one.
                            connectRong(chatToken);
                            retryCount++;
                        }
                    }
                });
            }
        }finally {
            // Cleared whenever the try block ends, whether or not IMSDK.connect was called. The
            // early return above skips this and leaves the other call's flag in place.
            connecting.set(false);
        }
    }

    /**
     * Needs a current user id; without one it returns without a request. Only a response with
     * non-empty dataInfo is saved as the current user's token and used to connect. Exceptions and
     * failures are only logged.
     */
    private void requestChatToken() {
        //请求融云token
        if (TextUtils.isEmpty(ChatDatabaseCache.getInstance().getCurrentUserId())) {
            return;
        }

        new ChatTokenRequest(new BaseHttpCallback() {
            // Not an override; it is reached from onSuccess(Object) below, which casts the result
            // to BaseResponse.
            public void handleSuccess(BaseResponse<String> response) {
                if (response != null && !TextUtils.isEmpty(response.dataInfo)) {
                    Log.e("chat_token", "@@@@@ token received");
                    ChatDatabaseCache.getInstance().saveChatDatabase(response.dataInfo);
                    connectRong(response.dataInfo);
                }
            }

            @Override
            public void onException(HttpResponse rsp) {
                LogUtils2.logError("getChatToken--onException->"
                                + rsp.getCode());
            }

            @Override
            public void onFailed(int code) {
                LogUtils2.logError("getChatToken-onFailed-->" + code);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((BaseResponse) o);
            }

        });

    }

}
