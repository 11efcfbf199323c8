/*
 * Keeps an in-memory map of friend info keyed by user id, and syncs it and the local friend
 * database with the server after login. refreshFriends first fills the map from the database, then
 * pages through the friend list from the stored friend time. When a page comes back empty, it
 * pages through removed friends from the stored removal time, and when that is empty too it stores
 * the time and starts FriendListManager pulling. The blacklist, group and recharge-channel fetches
 * are started alongside this chain, and single users can be fetched on demand.
 */
package com.lansanix.pie.service;

import android.text.TextUtils;
import android.util.Log;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.libnetworkcomponent.RequestCommonParams;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.business.ChatDatabaseCache;
import com.lansanix.pie.business.UserInfoLoader;
import com.lansanix.pie.jsonbean.FriendBaseBean;
import com.lansanix.pie.jsonbean.FriendBean;
import com.lansanix.pie.jsonbean.FriendRemoveBean;
import com.lansanix.pie.jsonbean.PieUserCenter;
import com.lansanix.pie.jsonbean.SelectBlacklistBean;
import com.lansanix.pie.jsonbean.UserGroups;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.manager.FriendListManager;
import com.lansanix.pie.requests.blacklist.BlacklistRequest;
import com.lansanix.pie.requests.friend.FriendListRequest;
import com.lansanix.pie.requests.friend.RemoveFriendRequest;
import com.lansanix.pie.requests.usercenter.GetUserInfoRequest;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.zzz.group.manager.GroupManager;
import com.lansanix.pie.zzz.group.data.GroupRequest;
import com.lansanix.pie.recharge.RechargeChannelManager;
import com.lansanix.pie.zzz.setting.BlacklistManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新好友列表的刷新管理 这里有登录之后的好友刷新 单个好友的刷新(往数据库插) 获取用户缓存 获取用户信息 刷新黑名单  刷新群组
 */
public class FriendManager {
    /**
     * Created lazily with double-checked locking; volatile makes the finished instance visible to
     * other threads once it is assigned.
     */
    private static volatile FriendManager instance;
    /**
     * Written by the cache loader, the paging callbacks and single-user fetches; an entry is
     * overwritten per user id, so a later server fetch replaces the database placeholder.
     */
    private Map<String, FriendBaseBean.UserInfo> friendInfos = new HashMap<>();

    public static FriendManager getInstance() {
        if (instance == null) {
            synchronized (FriendManager.class) {
                if (instance == null) {
                    instance = new FriendManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call asks for removals after the given time. A non-empty page is deleted from the
     * database and the map, and the next page is requested with the time the server returned, so
     * the recursion ends only on a page with no users. That final time is stored so the next
     * refresh resumes from it.
     */
    private void removeFriends(long timestamp, final String currentUserId) {
        RemoveFriendRequest request = new RemoveFriendRequest(timestamp, new BaseHttpCallback<BaseResponse<FriendRemoveBean>>() {
            @Override
            public void onSuccess(BaseResponse<FriendRemoveBean> response) {
                if (response != null) {
                    if (response.code == 0) {
                        FriendRemoveBean data = response.dataInfo;
                        if (data != null) {
                            final long time = data.time;
                            List<String> users = data.users;
                            if (users != null && users.size() > 0) {
                                LogUtils2.logInfo("LLLL   删除的好友" + users.size());
                                FriendDataManager.getInstance().deleteFriends(users, currentUserId);
                                for (String userId : users) {
                                    friendInfos.remove(userId);
                                }
                                removeFriends(time, currentUserId);
                            } else {
                                LogUtils2.logInfo("LLLL   没有删除好友了");
                                ChatDatabaseCache.getInstance().setRemoveFriendTime(time);
                                // Pulling starts from the response's own timestamp, not from the
                                // removal time just stored.
                                FriendListManager.getInstance().startPulling(response.timestamp);
                            }
                        }
                    }
                }
            }

            // A failure ends the removal chain without storing a new removal time or starting
            // pulling.
            @Override
            public void onFailed(int errorCode) {
                System.out.print(errorCode);
            }

            @Override
            public void onException(HttpResponse response) {
                System.out.print(response.getMessage());
            }
        });
    }

    /**
     * 同步群组
     */
    private void syncGroups(final String currentUserId) {
        // Caches the current groups and disables GroupManager before asking the server. It is
        // re-enabled only when a reply carries user-center data, so a failed or empty reply leaves
        // it disabled.
        GroupManager.getInstance().cacheGroupInfos(currentUserId);
        GroupManager.getInstance().setEnabled(false);
        GroupRequest getSelfInfo = new GroupRequest();
        getSelfInfo.getSelfInfo(new BaseHttpCallback<BaseResponse<PieUserCenter>>() {
            @Override
            public void onFailed(int errorCode) {
            }

            @Override
            public void onException(HttpResponse response) {
            }

            @Override
            public void onSuccess(BaseResponse<PieUserCenter> response) {
                PieUserCenter userCenter = response.dataInfo;
                if (userCenter != null) {
                    GroupManager.getInstance().setEnabled(true);
                    UserGroups userGroups = userCenter.user_groups;
                    if (userGroups != null) {
                        List<UserGroups.GroupInfo> groupInfos = userGroups.getGroupInfos();
                        List<GroupInfo> groups = new ArrayList<>();
                        // A null group list skips refreshGroups and keeps the cached groups; an
                        // empty list still calls it with no groups.
                        if (groupInfos != null) {
                            for (UserGroups.GroupInfo groupInfo : groupInfos) {
                                groups.add(new GroupInfo(Long.valueOf(groupInfo.groupId), groupInfo.groupName, groupInfo.groupImgUrl, groupInfo.description,
                                        currentUserId, "" + groupInfo.userId));
                            }
                            GroupManager.getInstance().refreshGroups(groups);
                        }
                    }
                }
            }
        });

    }

    /**
     * Pages the friend list from timeStamp. Each non-empty page goes into the map and the
     * database, and the next page is requested with the returned time; the first empty page hands
     * over to removeFriends with the stored removal time. Example: a request at 0 returns time T1
     * with users, a request at T1 returns T2 with none, and removal sync then begins.
     */
    public void fetchFriends(long timeStamp, String currentUserId) {//获取好友列表
        FriendListRequest request = new FriendListRequest(timeStamp, new BaseHttpCallback<BaseResponse<FriendBaseBean>>() {
            // Errors end the chain here, so neither removal sync nor pulling follows.
            @Override
            public void onFailed(int errorCode) {

            }

            @Override
            public void onException(HttpResponse response) {

            }

            @Override
            public void onSuccess(BaseResponse<FriendBaseBean> response) {
                if (response != null) {
                    if (response.code == 0) {
                        FriendBaseBean friendBaseBean = response.dataInfo;
                        if (friendBaseBean != null) {
                            List<FriendBaseBean.UserInfo> datas = friendBaseBean.users;
                            final long time = friendBaseBean.time;
                            // The friend time is stored for every page, including the final empty
                            // one, so an interrupted chain resumes after the last page received.
                            ChatDatabaseCache.getInstance().setFriendTime(time);
                            if (datas != null && datas.size() > 0) {
                                for (FriendBaseBean.UserInfo each : datas) {
                                    friendInfos.put(each.userId, each);
                                }
                                FriendDataManager.getInstance().saveFriendList(datas, currentUserId);
                                fetchFriends(time, currentUserId);
                            } else {
                                removeFriends(ChatDatabaseCache.getInstance().getRemoveFriendTime(currentUserId), currentUserId);
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * The cache is loaded first so the map is filled before any network reply arrives; the fetches
     * below don't depend on each other's results.
     */
    public void refreshFriends(String currentUserId) {

        loadCachedFriends(currentUserId);
        final long time = ChatDatabaseCache.getInstance().getFriendTime(currentUserId);
        fetchFriends(time, currentUserId);
        fetchBlacklist(currentUserId);
        syncGroups(currentUserId);
        new UserInfoLoader();
        RechargeChannelManager.getInstance().fetchChannelsWithCommon(RequestCommonParams.getInstance().getCommonParams(), "1", "6");
    }

    /**
     * Fetches one user's profile. Both failure paths report -1 to the caller through onFailed and
     * drop the server's code. On success the map entry is replaced, and the caller and EventBus
     * subscribers receive a FriendData built from the profile; the row is saved and added to the
     * friend list only if the user is already a friend.
     */
    public void fetchUserInfo(final String friendId, final String currentUserId, final BaseHttpCallback<FriendData> callback) {
        GetUserInfoRequest request = new GetUserInfoRequest(friendId, "user", "", new BaseHttpCallback<BaseResponse<FriendBaseBean.UserInfo>>() {
            @Override
            public void onFailed(int errorCode) {
                if (callback != null) {
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onException(HttpResponse response) {
                if (callback != null) {
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(BaseResponse<FriendBaseBean.UserInfo> response) {
                // A reply without a nested user bean gives the caller neither onSuccess nor
                // onFailed.
                if (response != null && response.dataInfo != null) {
                    FriendBaseBean.UserInfo userInfo = response.dataInfo;
                    FriendBean bean = userInfo.user;
                    if (bean != null) {
                        friendInfos.put(userInfo.userId, userInfo);
                        //保存数据库
                        FriendData friendData = new FriendData(String.valueOf(bean.getUserId()), currentUserId,
                                bean.getNickName(), bean.getHeadPic(),
                                Integer.valueOf(bean.getSex()), Long.valueOf(bean.getBirthday()));
                        if (callback != null) {
                            callback.onSuccess(friendData);
                        }
                        EventBusUtils.post(friendData);
                        if (FriendDataManager.getInstance().isFriend(userInfo.userId)) {
                            FriendDataManager.getInstance().saveFriend(friendData, currentUserId);
                            FriendListManager.getInstance().addFriend(response.timestamp, friendData);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the live map rather than a copy, so callers see later fetches and removals.
     */
    public Map<String, FriendBaseBean.UserInfo> getFriendInfos() {
        return friendInfos;
    }

    /**
     * Keeps only entries with a non-null, non-zero friend id, then saves the filtered list. An
     * empty server list saves an empty blacklist, while a failed request doesn't call
     * saveBlacklist at all.
     */
    public void fetchBlacklist(String currentUserId) {//获取黑名单
        BlacklistRequest request = new BlacklistRequest(currentUserId, new BaseHttpCallback<BaseResponse<List<SelectBlacklistBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<SelectBlacklistBean>> response) {
                if (response != null && response.code == 0 && response.dataInfo != null) {
                    List<SelectBlacklistBean> selectBlacklistBeanList = response.dataInfo;
                    List<SelectBlacklistBean> list = new ArrayList<>();
                    for (SelectBlacklistBean bean : selectBlacklistBeanList) {
                        if (bean != null && bean.getFriendId() != null && bean.getFriendId() != 0) {
                            list.add(bean);
                        }
                    }
                    BlacklistManager.getInstance().saveBlacklist(list);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                Log.e("PiELog --zz--", "onFailed: 黑名单请求失败：" + errorCode);
            }

            @Override
            public void onException(HttpResponse response) {
                Log.e("PiELog --zz--黑名单", "onException: " + response.getCode());
            }
        });
    }

    public void clearFriendInfos() {
        friendInfos.clear();
    }

    /**
     * Builds a placeholder UserInfo for each database row, marked offline, with no group, GisX and
     * GisY set to 0, and init set. An empty user id or an empty table leaves the map unchanged and
     * starts no pulling; otherwise pulling starts from 0.
     */
    public void loadCachedFriends(String currentUserId) {
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }
        List<FriendData> friendDatas = FriendDataManager.getInstance().queryFriends(currentUserId);
        if (friendDatas != null && friendDatas.size() > 0) {
            for (FriendData data : friendDatas) {
                FriendBaseBean.UserInfo userInfo = new FriendBaseBean.UserInfo();

                FriendBean friendBean = new FriendBean();
                friendBean.setBirthday(data.birthday);
                friendBean.setGisX(0);
                friendBean.setGisY(0);
                friendBean.setGroup(null);
                friendBean.setHeadPic(data.headPic);
                friendBean.setNickName(data.nickName);
                friendBean.setOnline(false);
                friendBean.setSex(data.sex);
                friendBean.setUserId(data.userId);
                userInfo.init = true;
                userInfo.user = friendBean;
                userInfo.userId = data.userId;
                friendInfos.put(data.userId, userInfo);

            }
            FriendListManager.getInstance().startPulling(0L);
        }
    }

    /**
     * Updates the map and FriendListManager only; no server request is made here.
     */
    public void removeFriend(String userId) {
        friendInfos.remove(userId);
        FriendListManager.getInstance().deleteFriend(userId);
    }
}
