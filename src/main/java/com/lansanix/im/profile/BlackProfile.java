/*
 * Thin wrappers over the RongIMClient singleton for adding, removing, querying and listing
 * blacklisted users. Each call hands its arguments straight to the SDK, and only the status query
 * adapts the SDK's result callback to ImLocalResultbak.
 */
package com.lansanix.im.profile;

import com.lansanix.im.inter.ImLocalResultbak;

import io.rong.imlib.RongIMClient;

public class BlackProfile {

    public static void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().addToBlacklist(userId,callback);
    }

    /**
     * A null callback throws NullPointerException before the SDK is called; otherwise the status
     * or the error code is forwarded unchanged.
     */
    public static void getBlacklistStatus(String userId, final ImLocalResultbak<RongIMClient.BlacklistStatus> callback) {
        if (callback == null){
            throw new NullPointerException("you must give a callback");
        }


        RongIMClient.getInstance().getBlacklistStatus(userId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                callback.onSuccess(blacklistStatus);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Unlike the other methods this one is not static, so it needs a BlackProfile instance.
     */
    public void getBlacklist(RongIMClient.GetBlacklistCallback callback) {
        RongIMClient.getInstance().getBlacklist(callback);
    }

    public static void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeFromBlacklist(userId, callback);
    }

}
