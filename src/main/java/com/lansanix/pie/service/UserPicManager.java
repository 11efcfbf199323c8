/*
 * Manages the current user's profile pictures in a greenDAO table and keeps them in step with the
 * server. fetchUserPics requests the picture list. As the reply is parsed, mergeRemotePics
 * compares it with the local rows, and on a mismatch clears them and sets hasLoaded. onSuccess
 * then either rebuilds the rows from the server list or returns the local rows. The move requests
 * talk only to the server and leave local rows for the caller to update.
 */
package com.lansanix.pie.service;

import android.content.Context;
import android.text.TextUtils;

import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.jsonbean.PieUserPhoto;
import com.lansanix.pie.jsonbean.UserCommonExtraInfo;
import com.lansanix.pie.jsonbean.UserPicLocalData;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.UserCenterRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.callbacks.SimpleCodeCallBack;
import com.greendao.gen.UserPicLocalDataDao;

import java.util.ArrayList;
import java.util.List;

public class UserPicManager {//用户图片管理
    /**
     * Fetched again from the current DAO session on every loadLocalPics call.
     */
    public UserPicLocalDataDao dao;//UserPicLocalDataDao 的Dao

    /**
     * Placeholder flagged as add mode; saveLocalPics skips add-mode entries, so that path doesn't
     * write it.
     */
    public UserPicLocalData addModeData;//添加图片 logo

    private Context context;
    /**
     * Set to true by mergeRemotePics when the local rows don't match the server or there are none.
     * Nothing in this class resets it, so once it is set, later fetches rebuild from the server
     * list.
     */
    public boolean hasLoaded = false;//判断用户图片管理请求的状态

    public UserPicManager(Context context) {
        this.context = context;
        addModeData = new UserPicLocalData();
        addModeData.setIsAddMode(true);
        dao = DatabaseManager.getDaoSession().getUserPicLocalDataDao();
    }

    /**
     * Stamps the row with the current account id before insertOrReplace, so callers needn't set
     * it.
     */
    public void saveUserPic(UserPicLocalData data) {//保存用户图片
        data.setUserId(AccountManager.getInstance().getCurrentUserId());
        dao.insertOrReplace(data);
    }

    /**
     * 交换照片位置
     */
    public void movePicUp(UserPicLocalData data, final SimpleCodeCallBack callback) {
        // Sends the picture's position with direction 0, where movePicDown sends 1. Success
        // reports 0 to the caller, and both failure kinds become an onFailed with no code; local
        // rows aren't changed.
        UserCenterRequest request = new UserCenterRequest();
        request.userPicMove(data.getPosition(), 0, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onFailed(int errorCode) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onException(HttpResponse response) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                if (callback != null) {
                    callback.onSuccess(0);
                }
            }
        });
    }

    public void fetchUserPics(final SimpleCallBack<List<UserPicLocalData>> callback, Object tag) {
        UserCenterRequest request = new UserCenterRequest();
        request.getuserPics(new BaseHttpCallback<BaseResponse<UserCommonExtraInfo>>() {
            @Override
            public void onFailed(int errorCode) {
                if (callback != null) {
                    callback.onFaile();
                }
            }

            @Override
            public void onException(HttpResponse response) {
                if (callback != null) {
                    callback.onFaile();
                }
            }

            // Merging happens in this parse hook, and onSuccess then branches on the hasLoaded
            // flag that the merge may set.
            @Override
            public BaseResponse<UserCommonExtraInfo> afterParseJson(BaseResponse<UserCommonExtraInfo> json, String errorStr) {
                if (json != null) {
                    if (json.dataInfo != null) {
                        if (json.dataInfo.getPic() != null) {
                            mergeRemotePics(json.dataInfo.getPic());
                        }
                    }
                }
                return super.afterParseJson(json, errorStr);
            }

            @Override
            public void onSuccess(BaseResponse<UserCommonExtraInfo> response) {
                // When the server list wins, a resetPicPosition request is sent, and each remote
                // picture is stored at positions 1..n in list order with upload status 0; the
                // remote number field is ignored. Example: three remote pictures become rows at
                // positions 1, 2 and 3.
                if (hasLoaded) {
                    resetPicPosition();
                    UserCommonExtraInfo userCommonExtraInfo = response.dataInfo;

                    List<PieUserPhoto> picList = userCommonExtraInfo.getPic();
                    List<UserPicLocalData> data = new ArrayList<>();
                    if (picList != null) {
                        data.clear();
                        for (int i = 1; i <= picList.size(); i++) {
                            UserPicLocalData userpic = new UserPicLocalData();
                            userpic.setIsAddMode(false);
                            userpic.setPosition(i);
                            userpic.setUploadStatus(0);
                            userpic.setPicUrl(picList.get(i - 1).url);
                            saveUserPic(userpic);
                            data.add(userpic);
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    // Otherwise the local rows are returned unchanged, sorted by position.
                    List<UserPicLocalData> data = loadLocalPics();
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

            }
        }, tag);

    }

    /**
     * Skips empty ids; otherwise removes every row whose user id matches the given one.
     */
    public void deleteLocalPics(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            dao.queryBuilder().where(UserPicLocalDataDao.Properties.UserId.like(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Replaces the current user's rows as a whole: existing rows are deleted, then each entry not
     * in add mode is saved under the current account id. A null list leaves the table as it is,
     * while an empty list clears it.
     */
    public void saveLocalPics(List<UserPicLocalData> userPicList) {//保存用户图片信息本地数据库
        if (userPicList != null) {
            deleteLocalPics(AccountManager.getInstance().getCurrentUserId());
            int size = userPicList.size();
            for (int i = 0; i < size; i++) {

                if (!userPicList.get(i).getIsAddMode()) {
                    saveUserPic(userPicList.get(i));
                }
            }
        }
    }

    /**
     * Sends position 1 with direction -1 and ignores the outcome; nothing local changes.
     */
    public void resetPicPosition() {
        UserCenterRequest request = new UserCenterRequest();
        request.userPicMove(1L, -1, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onFailed(int errorCode) {

            }

            @Override
            public void onException(HttpResponse response) {

            }

            @Override
            public void onSuccess(BaseResponse<String> response) {

            }
        });
    }

    /**
     * Local rows are kept only if every remote picture has a local row with the same position and
     * URL, and every local row with upload status 0 has a matching remote picture; rows with any
     * other status are skipped in the second check. An empty remote list keeps the local rows.
     * Otherwise the local rows are deleted and hasLoaded is set; with no local rows, hasLoaded is
     * set without deleting. Example: local {1:a, 2:b} at status 0 and remote {1:a} fail the second
     * check on b, so the rows are cleared.
     */
    private void mergeRemotePics(List<PieUserPhoto> onlinePic) {
        List<UserPicLocalData> datas = loadLocalPics();

        if (datas != null && datas.size() > 0) {//服务器与本地数据的匹配
            boolean match = true;
            for (PieUserPhoto pic : onlinePic) {
                match = false;
                for (UserPicLocalData data : datas) {
                    if (pic.number == data.getPosition()
                            && pic.url.equals(data.getPicUrl())) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    break;
                }
            }
            if (match) {//服务端图片都在本地
                if (onlinePic.size() == 0) {
                    return;
                }
                boolean match2 = true;
                for (UserPicLocalData data : datas) {
                    if (data.getUploadStatus() == 0) {
                        match2 = false;
                        for (PieUserPhoto pic : onlinePic) {
                            if (pic.number == data.getPosition()
                                    && pic.url.equals(data.getPicUrl())) {
                                match2 = true;
                                break;
                            }
                        }
                        if (!match2) {
                            break;
                        }
                    }
                }
                if (match2) {//与服务端匹配，保留本地数据
                    return;
                }
            }

            hasLoaded = true;
            deleteLocalPics(AccountManager.getInstance().getCurrentUserId());

        } else {
            hasLoaded = true;
        }

    }

    /**
     * Fetches the DAO from the session on each call, then returns the current account's rows
     * sorted by ascending position.
     */
    public List<UserPicLocalData> loadLocalPics() {//加载本地图片
        dao = DatabaseManager.getDaoSession().getUserPicLocalDataDao();
        List<UserPicLocalData> datas = dao.queryBuilder().where(UserPicLocalDataDao.Properties.UserId.like(AccountManager.getInstance().getCurrentUserId())).orderAsc(UserPicLocalDataDao.Properties.Position).build().list();
        return datas;
    }

    /**
     * Same as movePicUp but sends direction 1.
     */
    public void movePicDown(UserPicLocalData data, final SimpleCodeCallBack callback) {
        UserCenterRequest request = new UserCenterRequest();
        request.userPicMove(data.getPosition(), 1, new BaseHttpCallback<BaseResponse<String>>() {
            @Override
            public void onFailed(int errorCode) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onException(HttpResponse response) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                if (callback != null) {
                    callback.onSuccess(0);
                }
            }
        });
    }

}
