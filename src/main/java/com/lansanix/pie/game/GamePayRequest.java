/*
 * Asks the game_pay_validate endpoint whether the user may pay for a game and reports the result
 * through PayCallback. The two-argument constructor sends the GET itself, so payGame and
 * validatePayment each build a new request with their own BaseHttpCallback. The no-argument
 * constructor only gives callers an instance to call those methods on. payGame also handles the
 * user side with an insufficient-balance dialog or a failure toast, while validatePayment treats
 * any delivered reply as success.
 */
package com.lansanix.pie.game;

import android.app.Activity;
import android.text.TextUtils;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.account.AccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePayRequest extends PieBaseRequest {
    public interface PayCallback {
        void onSuccess4();

        void onFailure();
    }

    /**
     * Requests the pay validation of a game.
     *
     * @param gameId   game id.
     * @param callback callback.
     */
    public GamePayRequest(String gameId, BaseHttpCallback callback) {
        // A key not yet in HostUrlCache fails at once with code -1 on the caller's thread. In
        // payGame this leads to onFailure and the request_fail toast.
        String url = HostUrlCache.getUrl("game_pay_validate");
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1);
        } else {
            get(url, "gameId", gameId, callback);
        }
    }

    public GamePayRequest() {
    }

    public void payGame(final Activity activity, String gameId, final PayCallback callback) {
        // "" + gameId turns a null id into the string "null" instead of failing.
        new GamePayRequest("" + gameId, new BaseHttpCallback() {
            public void handleResponse(BaseResponse<String> response) {
                // A reply that arrives after the activity has closed is dropped, so the caller
                // gets neither success nor failure.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (response.code == 0) {
                    callback.onSuccess4();
                } else {
                    // With a non-zero code, dataInfo is read as a JSON object. {"validate":true}
                    // counts as success and {"validate":false} opens the recharge dialog. A body
                    // without validate, or one that fails to parse, calls no callback at all.
                    String dataInfo = response.dataInfo;
                    try {
                        JSONObject object = new JSONObject(dataInfo);
                        if (object.has("validate")) {
                            if (object.getBoolean("validate")) {
                                callback.onSuccess4();
                            } else {
                                new TwoButtonDialog.Builder(activity)
                                        .setMessage(R.string.balance_insufficient)
                                        .setLeftButton(R.string.cancel, null)
                                        .setCloseVisible(false)
                                        .setRightButton(R.string.recharge, new TwoButtonDialog.RightClickListener() {
                                            @Override
                                            public void onClick() {
                                                AccountActivity.start(activity);
                                            }
                                        })
                                        .create().show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // onFailure is sent before the activity check, so the caller learns of the failure
                // even when the dialog can no longer be shown.
                callback.onFailure();
                // Code 23000011 gets the same recharge dialog as a false validate. Any other code,
                // including -1 from the constructor, gets a toast.
                if (errorCode == 23000011) {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    new TwoButtonDialog.Builder(activity)
                            .setMessage(R.string.balance_insufficient)
                            .setLeftButton(R.string.cancel, null)
                            .setCloseVisible(false)
                            .setRightButton(R.string.recharge, new TwoButtonDialog.RightClickListener() {
                                @Override
                                public void onClick() {
                                    AccountActivity.start(activity);
                                }
                            })
                            .create().show();
                } else {
                    ToastUtils.showToast(R.string.request_fail);
                }
            }

            @Override
            public void onException(HttpResponse response) {
                // Here the activity check comes first, so a closed activity means onFailure is
                // never sent.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                callback.onFailure();
                ToastUtils.showToast(R.string.request_fail);
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse) o);
            }
        });
    }

    public void validatePayment(String gameId, final PayCallback callback) {
        new GamePayRequest("" + gameId, new BaseHttpCallback() {
            public void handleResponse(BaseResponse<String> response) {
                // Any reply that reaches onSuccess counts as paid, whatever its code or dataInfo.
                callback.onSuccess4();
            }

            @Override
            public void onFailed(int errorCode) {
                callback.onFailure();
                // For 23000011 only onFailure is sent, with no toast and no dialog.
                if (errorCode == 23000011) {
                } else {
                    ToastUtils.showToast(R.string.request_fail);
                }
            }

            @Override
            public void onException(HttpResponse response) {
                callback.onFailure();
                ToastUtils.showToast(R.string.request_fail);
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResponse) o);
            }
        });
    }
}
