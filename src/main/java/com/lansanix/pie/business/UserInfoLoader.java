/*
 * Each construction fetches the current user's balances once. On success it updates the shared
 * user object and then posts RefreshUserBeanEvent; failures are ignored.
 */
package com.lansanix.pie.business;

import com.zenlenix.account.AccountManager;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.UserCommonExtraInfo;
import com.lansanix.pie.jsonbean.eventbean.RefreshUserBeanEvent;
import com.lansanix.pie.requests.UserInfoRequest;
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack;
import com.lansanix.pie.util.LogUtils2;

/**
 * As soon as it is constructed, requests gold1, gold4, gold5 and user_sugar for the current user.
 * The results are copied into the object returned by PiE.Companion.getUser().
 */
public class UserInfoLoader{

    public UserInfoLoader(){
        UserInfoRequest request = new UserInfoRequest();
        String loginUid = AccountManager.getInstance().getCurrentUserId();
        request.UserCommonInfoRequest(loginUid, new SimpleBeanCallBack() {
            // Nothing changes if the response or the current user is null. gold1 and user_sugar
            // are copied only when present, and for gold1 only its balance. gold4 and gold5 are
            // set even when null, overwriting earlier values.
            public void handleSuccess(UserCommonExtraInfo userCommonExtraInfo) {
                if (userCommonExtraInfo == null || PiE.Companion.getUser() == null){
                    return;
                }
                if (userCommonExtraInfo.getGold1() != null){
                    LogUtils2.logInfo("PieLog userCommonExtraInfo.getGold1().getBalance():"+userCommonExtraInfo.getGold1().getBalance());
                    PiE.Companion.getUser().setBalance(userCommonExtraInfo.getGold1().getBalance());
                }
                PiE.Companion.getUser().setGold4(userCommonExtraInfo.getGold4());
                PiE.Companion.getUser().setGold5(userCommonExtraInfo.getGold5());
                if (userCommonExtraInfo.getUser_sugar()!=null){
                    LogUtils2.logInfo("PieLog userCommonExtraInfo.getSugar().getBalance():"+userCommonExtraInfo.getUser_sugar().getBalance());
                    LogUtils2.logInfo("PieLog userCommonExtraInfo.getSugar().getBalance():"+userCommonExtraInfo.getUser_sugar().getPic());
                    PiE.Companion.getUser().setSugar(userCommonExtraInfo.getUser_sugar());
                }
                // Posted only after every field is set, so a receiver reads the updated values.
                EventBusUtils.post(new RefreshUserBeanEvent());
            }

            // Failure leaves the user untouched and posts no event.
            @Override
            public void onFaile() {

            }

            @Override
            public void onSuccess(int code) {

            }

            @Override
            public void onSuccess(Object o) {
                // A result of another type throws ClassCastException at this cast.
                handleSuccess((UserCommonExtraInfo) o);
            }
        }, "gold1", "gold4", "gold5", "user_sugar");
    }
}
