/*
 * Sends friend requests to the server for one user or for a list of users, and turns the result
 * into feedback for the user. Each target becomes an AddFriendsRequest.DataBean holding the user
 * id and -1. Each request is built together with an anonymous SimpleCodeCallBack, which handles
 * transport failure and the returned api code. Only the single-user path can open a dialog, so
 * only it takes an Activity.
 */
package com.lansanix.pie.friends;

import android.app.Activity;
import android.content.Intent;

import com.lansanix.pie.R;
import com.lansanix.pie.friendrequest.AddFriendsRequest;
import com.lansanix.pie.jsonbean.FriendAddBean;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DebugLog;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：申请添加好友
 */

public class FriendApplier {

    /**
     * A transport failure and any unknown api code both end in the same failure toast, while code
     * 0 only logs. The activity may be null, and then the incomplete-data case falls back to a
     * toast.
     */
    public static void applyFriend(FriendAddBean fab, final Activity activity) {
        DebugLog.log("ApplyFriend.applyFriend.fab.uid=" + fab.getUserId());
        AddFriendsRequest.DataBean dataBean = new AddFriendsRequest.DataBean(fab.getUserId(), -1);
        AddFriendsRequest request = new AddFriendsRequest(dataBean, new SimpleCodeCallBack() {
            @Override
            public void onFailed() {
                DebugLog.log("ApplyFriend.applyFriend.fail");
                ToastUtils.show(R.string.add_friend_failed);
            }

            @Override
            public void onSuccess(int apiCode) {
                //apiCode, 0表示成功， 29000004表示请求的数据不完整 29000005表示请求数量已经达上线
                switch (apiCode) {
                    case 0:
                        DebugLog.log("ApplyFriend.applyFriend.success1");
                        break;
                    case 29000004:
                        // A dialog needs a live window, so a null, destroyed or finishing activity
                        // gets the same message as a toast instead.
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            ToastUtils.show(R.string.title_like_limit_complate_info);
                        } else {
                            String content = activity.getString(R.string.title_like_limit_complate_info);
                            String leftText = activity.getString(R.string.cancel);
                            String rightText = activity.getString(R.string.confirm);
                            // The left button has no listener, so it only closes the dialog. The
                            // right button starts NewEditProfileActivity from the same activity.
                            DialogUtils.showConfirmDialogWithUi(activity, content, leftText, null, rightText, new TwoButtonDialog.RightClickListener() {
                                @Override
                                public void onClick() {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, NewEditProfileActivity.class);
                                    activity.startActivity(intent);
                                }
                            }, false, true);
                        }
                        break;
                    case 29000005:
                        ToastUtils.show(R.string.title_like_limit);
                        break;
                    default:
                        ToastUtils.show(R.string.add_friend_failed);
                        DebugLog.log("ApplyFriend.applyFriend.success2");
                        break;
                }
            }
        });
    }

    /**
     * All ids go out in one request, in list order, each with the same -1 second field as the
     * single path. An empty list still builds a request with no entries. Only code 0 counts as
     * success here; every other code, including the ones handled specially above, shows the
     * generic failure toast.
     */
    public static void applyBatchFriend(List<FriendAddBean> fabs) {
        DebugLog.log("ApplyFriend.applyBatchFriend");
        List<AddFriendsRequest.DataBean> dataBeans = new ArrayList<>();
        for (FriendAddBean fab : fabs) {
            AddFriendsRequest.DataBean dataBean = new AddFriendsRequest.DataBean(fab.getUserId(), -1);
            dataBeans.add(dataBean);
        }
        AddFriendsRequest request = new AddFriendsRequest(dataBeans, new SimpleCodeCallBack() {
            @Override
            public void onFailed() {
                DebugLog.log("ApplyFriend.applyBatchFriend.fail");
                ToastUtils.show(R.string.add_friend_failed);
            }

            @Override
            public void onSuccess(int apiCode) {
                //apiCode, 0表示成功
                switch (apiCode) {
                    case 0:
                        DebugLog.log("ApplyFriend.applyBatchFriend.success1");
                        break;
                    default:
                        ToastUtils.show(R.string.add_friend_failed);
                        DebugLog.log("ApplyFriend.applyBatchFriend.success2");
                        break;
                }
            }
        });
    }
}
