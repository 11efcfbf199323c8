/*
 * Routes failures for every HTTP callback that extends this class. The network layer passes a
 * server error code to OnFailureNeedData, and some codes trigger app-wide reactions here, such as
 * a sticky login event, a ban toast or a return to login, while only the others reach the
 * subclass's onFailed. Every code then also goes to the optional onFailureNeedData hook along with
 * the response data. onException sorts exceptions into onNetError or a parse-error toast.
 */
package com.lansanix.pie.service;

import com.zenlenix.libnetworkcomponent.HttpCallback;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.login.LoginInput;
import com.lansanix.pie.login.PagerItem;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;

public abstract class BaseHttpCallback<T> extends HttpCallback<T> {
    @Override
    protected void OnFailureNeedData(int errorCode, T data) {

        // Codes -1, 403, 405, 2000016, 99 and 600 are handled entirely here and don't reach
        // onFailed; a subclass sees them only through onFailureNeedData.
        switch (errorCode) {
            case -1:
                EventBusUtils.postSticky(new LoginInput());
                break;
            case 403:
                ToastUtils.showToast(R.string.ban_user_device);
                PiE.Companion.loginAndClearStack();
                break;
            case 405:
            case 2000016: {
                PiE.Companion.loginAndClearStack();
                ToastUtils.showToast(R.string.ban_user_device);
                break;
            }
            case 99:
                LogUtils2.logInfo("PIELOG  退出登录了");
                PiE.Companion.loginAndClearStack();
                break;
            case 600:
                EventBusUtils.postSticky(new PagerItem(1));
                break;
            // Unlike the group of codes below, this code shows the mute toast without calling
            // onFailed.
            case 32000011: {
                //禁言
                ToastUtils.showToast(R.string.mute_user_tip);
                break;
            }
            case 26000011:
            case 27000007:
            case 27000011:
            // These four codes all reach onFailed as -100, so a subclass can't tell them apart
            // there; the real code still goes to onFailureNeedData.
            case 29000003: {
                ToastUtils.showToast(R.string.mute_user_tip);
                onFailed(-100);
                break;
            }
            default:
                onFailed(errorCode);
        }
        onFailureNeedData(errorCode, data);
    }

    public void onFailureNeedData(int errorCode, T data) {
    }

    public abstract void onFailed(int errorCode);

    public void onNetError() {
    }

    @Override
    public void onException(HttpResponse<T> aiUUHttpResponse) {
        // A null response is dropped without calling any callback.
        if (aiUUHttpResponse == null) {
            return;
        }
        Throwable tr = aiUUHttpResponse.getException();
        // Connection-level failures go to onNetError. Any other exception type, except the parse
        // types below, also goes to onNetError.
        if (tr instanceof UnknownHostException || tr instanceof ConnectException || tr instanceof com.bumptech.glide.load.HttpException || tr instanceof SocketException) {
            onNetError();
        } else {
            if (tr instanceof JsonParseException || tr instanceof JSONException) {
                ToastUtils.showText("解析异常");
            } else {
                onNetError();
            }
        }
    }
}
