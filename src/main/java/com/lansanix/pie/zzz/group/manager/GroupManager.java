/*
 * Keeps per-account group records in three tiers: an in-memory IMCache keyed by the string form of
 * the group id, a greenDAO GroupInfo table, and pendingGroups, which holds ids that were requested
 * but found in neither. getGroupInfo adds to pendingGroups on a miss. Later, refreshGroups posts
 * each such group on the event bus once a list containing it arrives, then drops it from the map.
 * Saving, refreshing and removing also post events, and removal clears the group's local RongIM
 * messages and conversation. cleanJoinHistory and deleteJoinMessages call each other to page back
 * through a group's history, deleting one user's join notices.
 */
package com.lansanix.pie.zzz.group.manager;

import android.text.TextUtils;

import com.lansanix.im.cache.IMCache;
import com.lansanix.im.inter.ImLocalResultbak;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.msgType.group.GroupUserCreateMessage;
import com.lansanix.im.msgType.group.GroupUserJoinMessage;
import com.lansanix.im.profile.MessageProfile;
import com.lansanix.im.utils.MessageUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.database.GroupInfo;
import com.lansanix.pie.jsonbean.eventbean.FriendRemoveEvent;
import com.lansanix.pie.util.LogUtils2;
import com.greendao.gen.DaoSession;
import com.greendao.gen.GroupInfoDao;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupManager {
    private boolean enabled = true;
    /**
     * Fetched once when the singleton is built. Save, refresh and remove skip database work when
     * it is null.
     */
    private final DaoSession daoSession = PiE.Companion.getDaoSession();
    private IMCache<String, GroupInfo> groupCache = new IMCache<>(256);
    /**
     * Ids that getGroupInfo failed to find. They are keyed by Long so refreshGroups can match them
     * against GroupInfo.groupId, and the value is the original string.
     */
    private Map<Long, String> pendingGroups = new HashMap<>();

    /**
     * JVM class initialisation runs on the first getInstance call, creating exactly one instance
     * without explicit locking.
     */
    private static class InstanceHolder {
        private static GroupManager INSTANCE = new GroupManager();
    }

    public static GroupManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GroupManager() {
    }

    /**
     * The sweep continues from leastId only when RongIM reports true for the deletion. An error is
     * just logged, which ends the sweep.
     */
    private void deleteJoinMessages(int[] messageIds, final int leastId, final String groupId, final String userId) {
        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                boolean ret = (boolean) o;
                if (ret) {
                    cleanJoinHistory(leastId, groupId, userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils2.logInfo("Grouputils   刪除信息錯誤");
            }
        });
    }

    /**
     * Loads up to 100 local messages of the group, anchored at leastId, and collects the ids of
     * PIE:UserGroupJoin messages sent by userId. If there are any, it deletes them, and
     * deleteJoinMessages resumes the sweep after a successful delete; otherwise it recurses
     * straight on. The sweep ends on an empty or null batch or on an error. Example: a batch of
     * 100 containing 3 matching joins deletes those 3, then asks for the next 100 from the first
     * message's id.
     */
    public void cleanJoinHistory(final int leastId, final String groupId, final String userId) {
        MessageProfile.getHistoryMessages(Conversation.ConversationType.GROUP, groupId, leastId, 100, new ImLocalResultbak() {
            @Override
            public void onSuccess(Object o) {
                List<Message> list = (List<Message>) o;
                if (null != list && list.size() > 0) {
                    // Shadows the parameter: the first message of this batch becomes the anchor
                    // for the next request.
                    int leastId = list.get(0).getMessageId();
                    List<Integer> deleteIds = new ArrayList<>();
                    for (Message message : list) {
                        if (null == message) {
                            continue;
                        }
                        if (userId.equals(message.getSenderUserId()) && "PIE:UserGroupJoin".equals(message.getObjectName())) {
                            deleteIds.add(message.getMessageId());
                        }
                    }
                    if (deleteIds.size() > 0) {
                        int[] messageIds = new int[deleteIds.size()];
                        for (int i = 0; i < messageIds.length; i++) {
                            messageIds[i] = deleteIds.get(i);
                        }
                        deleteJoinMessages(messageIds, leastId, groupId, userId);
                    } else {
                        cleanJoinHistory(leastId, groupId, userId);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {

            }
        });
    }


    /**
     * Writes through in order: the database row, then a cache entry keyed by the id's string form
     * so getGroupInfo(String) finds it, then an event carrying the record.
     */
    public void saveGroupInfo(GroupInfo groupInfo) {
        if (null != daoSession) {
            daoSession.getGroupInfoDao().insertOrReplace(groupInfo);
        }
        groupCache.put("" + groupInfo.groupId, groupInfo);
        EventBusUtils.post(groupInfo);
    }

    // 缓存物件
    public void cacheGroupInfos(String uid) {
        // Fills the cache from this account's database rows without clearing existing entries.
        List<GroupInfo> all = queryGroups(uid);
        for (GroupInfo groupInfo : all) {
            groupCache.put("" + groupInfo.groupId, groupInfo);
        }
    }

    /**
     * The dignity argument is stored in the message's userId field. The notice is inserted into
     * local group history, given the current time, and then posted as an event.
     */
    public void sendUserJoinMessage(String groupId, String userName, String dignity) {
        GroupUserJoinMessage groupUserJoinMessage = new GroupUserJoinMessage();
        groupUserJoinMessage.fromUserNickName = userName;
        groupUserJoinMessage.userId = dignity;
        groupUserJoinMessage.groupId = groupId;
        MessageUtils.insertGroupMsgToDb(groupUserJoinMessage, groupId, null);
        groupUserJoinMessage.time = System.currentTimeMillis();
        EventBusUtils.post(groupUserJoinMessage);
    }

    /**
     * Replaces the whole cache with the given list, so groups absent from it leave memory while
     * their database rows stay. Each group that getGroupInfo had recorded as missing is posted
     * once and removed from pendingGroups. All rows are then written in one transaction.
     */
    public void refreshGroups(List<GroupInfo> list) {
        groupCache.clear();
        for (GroupInfo info : list) {
            groupCache.put("" + info.groupId, info);
            if (pendingGroups.containsKey(info.groupId)) {
                EventBusUtils.post(info);
                pendingGroups.remove(info.groupId);
            }
        }
        if (null != daoSession) {
            daoSession.getGroupInfoDao().insertOrReplaceInTx(list);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isMember(String self, String groupId) {
        // A non-numeric groupId throws NumberFormatException here. Membership is decided by
        // List.contains, which compares each row against a probe holding only the group id through
        // GroupInfo.equals.
        Long id = Long.valueOf(groupId);
        List<GroupInfo> list = queryGroups(self);
        if (list.size() <= 0) {
            return false;
        }
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.groupId = id;
        return list.contains(groupInfo);
    }

    public void removeGroup(String id) {
        // The cache entry goes first, so getGroupInfo falls back to the database. If no row exists
        // there, it also records the id as pending.
        groupCache.remove(id);
        GroupInfo info = getGroupInfo(id);
        if ((null != info) && null != daoSession) {
            daoSession.getGroupInfoDao().delete(info);
        }
        clearGroupData(id);
        // The true flag marks the removed target as a group in the event.
        EventBusUtils.post(new FriendRemoveEvent(id, true));
    }

    public List<GroupInfo> queryGroups(String uid) {
        // An empty uid gives an empty list without touching the database. Otherwise, the result is
        // the rows whose SelfUid equals uid.
        if (TextUtils.isEmpty(uid)) {
            return new ArrayList<>();
        } else {
            return daoSession
                    .getGroupInfoDao()
                    .queryBuilder()
                    .where(GroupInfoDao.Properties.SelfUid.eq(uid))
                    .build().list();
        }
    }

    //用户id匹配房主id
    public boolean isGroupHost(String uid) {
        // Returns true when any of this account's stored groups lists uid as its host; the scan
        // stops at the first match.
        boolean flag = false;
        List<GroupInfo> groupInfos = queryGroups(uid);
        for (int i = 0; i < groupInfos.size(); i++) {
            if (groupInfos.get(i).getHostId().equals(uid)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public GroupInfo getGroupInfo(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // The order is cache first, then the database by GroupId taking the first row. A database
        // hit is returned but not put into the cache.
        GroupInfo info = groupCache.get(id);
        if (null == info) {
            List<GroupInfo> groupInfos = daoSession
                    .getGroupInfoDao()
                    .queryBuilder()
                    .where(GroupInfoDao.Properties.GroupId
                            .eq(id))
                    .build()
                    .list();
            if (groupInfos.size() > 0) {
                info = groupInfos.get(0);
            }
        }
        if (null == info) {
            // On a total miss the id is recorded as pending. If the id is not numeric,
            // Long.valueOf throws, and null is returned without recording anything.
            try {
                pendingGroups.put(Long.valueOf(id), id);
            } catch (Exception e) {
                return null;
            }
        }
        return info;
    }


    public void clearGroupStatus(String groupId) {
        MessageProfile.clearGroupStatusByTargetId(groupId, null);
    }

    public void clearGroupData(String groupId) {
        // Clears the group's status first, then deletes its local messages, then removes the
        // conversation itself.
        clearGroupStatus(groupId);
        MessageProfile.deleteMessageByTargetId(Conversation.ConversationType.GROUP, groupId, null);
        MessageProfile.removeGroupConversation(groupId);
    }

    public void sendUserCreateMessage(String groupId) {
        GroupUserCreateMessage groupUserJoinMessage = new GroupUserCreateMessage();
        groupUserJoinMessage.groupId = groupId;
        // Unlike sendUserJoinMessage, the timestamp is set before the message is inserted into
        // local history.
        groupUserJoinMessage.time = System.currentTimeMillis();
        MessageUtils.insertGroupMsgToDb(groupUserJoinMessage, groupId, null);
        EventBusUtils.post(groupUserJoinMessage);
    }
}
