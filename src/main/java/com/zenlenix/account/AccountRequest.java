/*
 * Builds the account HTTP calls on top of BaseRequest, taking each endpoint URL from
 * ThirdLoginStore and adding the shared common parameters. refreshUser fetches the current user,
 * stamps it with the manager's token and its raw JSON, saves it through AccountManager, then
 * notifies both the caller's listener and the manager's. updateIntegrity posts changed attributes;
 * on response code 0 it caches the given user, then reports the returned integrity. The anonymous
 * callbacks hook into HttpCallback's parsing steps, beforeParseJson and afterParseJson, and into
 * its success, failure and exception methods.
 */
package com.zenlenix.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.account.model.UserInfo2;
import com.zenlenix.account.model.UserProfile;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.util.JsonUtils;
import com.zenlenix.libnetworkcomponent.BaseRequest;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.libnetworkcomponent.HttpCallback;
import com.zenlenix.libnetworkcomponent.RequestCommonParams;

import java.util.HashMap;
import java.util.Map;

public class AccountRequest extends BaseRequest {

    @Override
    protected Map<String, String> setCommonParam() {
        // Every request from this class sends the shared common parameters, which
        // AccountManager.setToken updates.
        return RequestCommonParams.getInstance().getCommonParams();
    }

    public static void registerNormal() {
        // With no caller listener, only the manager's listener hears the outcome, and only for
        // success or failure codes; exceptions reach nobody.
        refreshUser(null);
    }

    public static void registerThirdLogin(UserInfo2 userInfo, int accoutType, HttpCallback callback) {
        // Every other account type sends the auth code itself as third_data.
        String thirdData = userInfo.getAuthCode();
        // Type 2 sends the token together with its secret as JSON
        if (accoutType == 2) {
            JSONObject json = new JSONObject();
            try {
                json.put("token", userInfo.getAuthCode());
                json.put("token_secret", userInfo.getSessionKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            thirdData = json.toString();
        }
        Map<String, String> params = new HashMap<String, String>();
        // register_type goes out as the decimal text of the account type, e.g. 2 becomes "2".
        params.put("register_type", "" + accoutType);
        params.put("third_data", thirdData);
        // The login_third endpoint saved in ThirdLoginStore; it is empty if it was never saved.
        String url = AccountManager.getInstance().getThirdLoginStore().getLoginThird();
        new AccountRequest().post(url, params, callback);
    }


    public static <T extends UserProfile> void updateIntegrity(final T user, Map<String, String> attrs, final AccountManager.AccountListener listener) {
        String url = AccountManager.getInstance().getThirdLoginStore().getUserUpdate();

        JSONObject json = new JSONObject();
        // The attributes are flattened into one JSON object sent as the single user_attr form
        // field, so a map with nick=A becomes user_attr={"nick":"A"}.
        for (Map.Entry<String, String> entry : attrs.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_attr", json.toString());
        new AccountRequest().post(url, params, new HttpCallback() {
            @Override
            protected void OnFailureNeedData(int code, Object response) {
                handleFailure(code, (BaseResponse) response);
            }

            protected void handleFailure(int code, BaseResponse<String> response) {
                if (null != listener) {
                    listener.onFailure(code);
                }
            }

            public BaseResponse<String> parseResult(BaseResponse<String> response, String rawData) {
                // Code 0 marks success here, and only then is the given user cached, which
                // replaces the manager's current user and its database row.
                if (null != response && 0 == response.code) {
                    if(null!= user) {
                        AccountManager.getInstance().cacheUser(user);
                    }
                }
                return response;
            }

            public void handleSuccess(BaseResponse<String> response) {
                String integrity = response.dataInfo;//积分
                UserProfile currentUser = AccountManager.getInstance().getCurrentUser();
                if (!TextUtils.isEmpty(integrity)) {
                    try {
                        // A non-numeric integrity text is logged and the previous integrity is
                        // kept.
                        currentUser.setIntegrity(Integer.valueOf(integrity));
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                    }
                }
                if (null != listener) {
                    // The listener gets the manager's current user, not the user passed in.
                    listener.onUserUpdated(currentUser);
                }
            }

            @Override
            public Object afterParseJson(Object response, String rawData) {
                return parseResult((BaseResponse) response, rawData);
            }

            @Override
            public void onException(HttpResponse errRsp) {
                // Transport exceptions are reported as code -1.
                if (null != listener) {
                    listener.onFailure(-1);
                }
                return;
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((BaseResponse) response);
            }

        });

    }


    public static void refreshUser(final AccountManager.AccountListener listener) {
        String url = AccountManager.getInstance().getThirdLoginStore().getUserSelf();
        getRequest(url, new HttpCallback() {

            @Override
            protected void OnFailureNeedData(int code, Object response) {
                handleFailure(code, (BaseResponse) response);
            }

            public BaseResponse<UserProfile> parseResult(BaseResponse<UserProfile> response, String rawData) {
                // The manager's token becomes the login key before saving, because
                // updateCurrentUser needs one to mark the user logged in.
                if (null != response && null != response.dataInfo) {
                    String token = AccountManager.getInstance().getToken();
                    response.dataInfo.setLoginKey(token);
                    // The raw dataInfo JSON text, not the parsed profile, becomes the total data,
                    // so fields known only to the userClass subtype survive for updateCurrentUser;
                    // a missing dataInfo key stores an empty total, which leaves the user logged
                    // out.
                    JSONObject json = JsonUtils.parseJsonObject(rawData);
                    String dataInfo = "";
                    if (json.containsKey("dataInfo")) {
                        dataInfo = json.getString("dataInfo");
                    }
                    response.dataInfo.setTotalData(dataInfo);
                    AccountManager.getInstance().saveUser(response.dataInfo);
                }
                return response;
            }

            public BaseResponse<UserProfile> parseResponse(final String text) {
                JSONObject json = JSON.parseObject(text);
                // A body without a code key counts as -1 and goes on to the base class parsing,
                // like every code other than the special one.
                int code = -1;
                if (json.containsKey("code")) {
                    code = json.getInteger("code");
                }
                // Code 2000016 yields a response without user data instead of the default parsing
                if (code == 2000016) {
                    BaseResponse<UserProfile> response = new BaseResponse<>();
                    response.code = code;
                    response.dataInfo = null;
                    return response;
                }
                return (BaseResponse<UserProfile>) super.beforeParseJson(text);
            }

            // Failures go to both listeners, the caller's first.
            protected void handleFailure(int code, BaseResponse<UserProfile> response) {
                if (null != listener) {
                    listener.onFailure(code);
                }
                if (null != AccountManager.getInstance().listener) {
                    AccountManager.getInstance().listener.onFailure(code);
                }
            }

            // The manager's listener hears first, then the caller's; a response built for the
            // special code carries a null profile.
            public void handleSuccess(BaseResponse<UserProfile> response) {
                if (null != AccountManager.getInstance().listener) {
                    AccountManager.getInstance().listener.onUserUpdated(response.dataInfo);
                }

                if (null != listener) {
                    listener.onUserUpdated(response.dataInfo);
                }
            }

            @Override
            public Object afterParseJson(Object response, String rawData) {
                return parseResult((BaseResponse) response, rawData);
            }

            @Override
            public Object beforeParseJson(String text) {
                return parseResponse(text);
            }

            @Override
            public void onException(HttpResponse errRsp) {
                // Exceptions reach only the caller's listener, as code -1; the manager's listener
                // is not told.
                if (null != listener) {
                    listener.onFailure(-1);
                }
                return;
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((BaseResponse) response);
            }

        });

    }

    private static void getRequest(String url, HttpCallback callback) {
        new AccountRequest().get(url, callback);
    }

    /**
     * Uses the same user_attr encoding as updateIntegrity but posts to the user_init endpoint, and
     * the caller handles the raw callback itself.
     */
    public static void postUserAttrs(Map<String, String> attrs, HttpCallback callback) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : attrs.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_attr", json.toString());
        String url = AccountManager.getInstance().getThirdLoginStore().getUserInit();
        new AccountRequest().post(url, params, callback);
    }
}
