/*
 * Serves as the base for the app's requests. It supplies the common parameters to BaseRequest and
 * shows a toast when the device is offline and the call runs on the main thread.
 */
package com.lansanix.pie.requests;

import android.os.Looper;

import com.zenlenix.libnetworkcomponent.BaseRequest;
import com.zenlenix.libnetworkcomponent.RequestCommonParams;
import com.lansanix.pie.R;
import com.lansanix.pie.util.NetworkUtils;
import com.lansanix.pie.util.ToastUtils;

import java.util.Map;

public class PieBaseRequest extends BaseRequest {

    /**
     * A subclass returns false to send no common parameters, and setCommonParam then returns null.
     */
    protected boolean needCommonParams() {
        return true;
    }

    @Override
    protected Map<String, String> setCommonParam() {
        // 无网络且在主线程时提示用户
        if (!NetworkUtils.isNetworkConnected() && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ToastUtils.showToast(R.string.network_not_available);
        }

        // The toast does not stop the request; parameters are returned either way.
        return needCommonParams() ? RequestCommonParams.getInstance().getCommonParams() : null;
    }
}
