/*
 * Keeps the signed-in user's friends and temporary contacts in two greenDAO tables, with an
 * IMCache in front of each keyed by user id. Lookups try the cache first. On a miss they load the
 * owner's whole table and cache rows while scanning. getFriend then falls back to a temporary
 * contact, and finally asks FriendManager to fetch a user it cannot find. When getFriend finds a
 * friend, or saveFriendList stores one, that id's temporary row is deleted. saveFriendList writes
 * a server friend list and a SelfUserData row inside one session transaction.
 */
package com.lansanix.pie.manager;

import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.lansanix.im.cache.IMCache;
import com.lansanix.pie.PiE;
import com.lansanix.pie.jsonbean.FriendBaseBean;
import com.lansanix.pie.jsonbean.PieUserInfo;
import com.lansanix.pie.jsonbean.database.FriendData;
import com.lansanix.pie.jsonbean.database.SelfUserData;
import com.lansanix.pie.jsonbean.database.TemFriendData;
import com.lansanix.pie.service.FriendManager;
import com.greendao.gen.FriendDataDao;
import com.greendao.gen.SelfUserDataDao;
import com.greendao.gen.TemFriendDataDao;

import java.util.ArrayList;
import java.util.List;

public class FriendDataManager {

    private static volatile FriendDataManager instance;

    /**
     * Keys are user ids alone, without the owner id; clearCache is the only place that empties
     * both caches at once.
     */
    private IMCache<String, FriendData> userCache = new IMCache<>(256);
    private IMCache<String, TemFriendData> temFriendCache = new IMCache<>(256);

    private FriendDataDao friendDao;
    private SelfUserDataDao selfUserDao;
    private final TemFriendDataDao temFriendDao;

    private FriendDataManager() {
        friendDao = PiE.Companion.getDaoSession().getFriendDataDao();
        selfUserDao = PiE.Companion.getDaoSession().getSelfUserDataDao();
        this.temFriendDao = PiE.Companion.getDaoSession().getTemFriendDataDao();
    }

    public static FriendDataManager getInstance() {
        synchronized (FriendDataManager.class) {
            if (instance == null) {
                instance = new FriendDataManager();
            }
        }
        return instance;
    }


    /**
     * On a cache miss it scans the owner's temporary rows in query order and caches each one until
     * the match, then stops. With rows A, B, C and a search for B, A and B are cached, B is
     * returned, and C is not cached. If nothing matches, null is returned and every row is cached.
     */
    private TemFriendData findTemFriend(String userId, String selfUserId) {
        if(temFriendCache != null){
            TemFriendData cached = temFriendCache.get(userId);
            if(cached != null) {
                return cached;
            }
        }

        List<TemFriendData> temFriends = queryTemFriends(selfUserId);
        for(TemFriendData temFriend : temFriends){
            if(temFriendCache != null){
                temFriendCache.put(temFriend.getUserId(), temFriend);
            }
            if(userId.equals(temFriend.getUserId())) {
                return temFriend;
            }
        }
        return null;
    }

    /**
     * Same scan as findTemFriend, over the friend table; rows after the match are not cached on
     * this pass.
     */
    private FriendData findFriend(String userId, String selfUserId) {
        if(userCache != null){
            FriendData cached = userCache.get(userId);
            if(cached != null) {
                return cached;
            }
        }
        List<FriendData> friends = queryFriends(selfUserId);
        for(FriendData friend : friends){
            userCache.put(friend.getUserId(), friend);
            if(userId.equals(friend.getUserId())) {
                return friend;
            }
        }
        return null;
    }
    /**
     * Returns every friend row owned by selfUserId, with no ordering.
     */
    public List<FriendData> queryFriends(String selfUserId){
        return friendDao.queryBuilder()
                .where(FriendDataDao.Properties.SelfUserId.eq(selfUserId))
                .build().list();
    }
    /**
     * The cache is updated after the write, so the next getFriend for this id returns without a
     * query. Nothing is saved when selfUserId is empty.
     */
    public void saveFriend(FriendData friendData,String selfUserId){
        if(friendData!=null && friendDao!=null && !TextUtils.isEmpty(selfUserId)) {
            friendData.selfUserId = selfUserId;
            friendDao.insertOrReplace(friendData);
            userCache.put(friendData.userId, friendData);
        }
    }
    /**
     * Unlike saveFriend, this does not touch temFriendCache, so an older cached temporary entry
     * for the id stays until it is removed or cleared.
     */
    public void saveTemFriend(TemFriendData friendData, String selfUserId){
        if(friendData!=null && temFriendDao!=null && !TextUtils.isEmpty(selfUserId)) {
            friendData.selfUserId = selfUserId;
            temFriendDao.insertOrReplace(friendData);
        }
    }
    public void requestFriendInfo(String userId, String selfUserId){
        FriendManager.getInstance().fetchUserInfo(userId, selfUserId, null);
    }

    /**
     * An existing friend row gets its four profile fields overwritten and updated in place.
     * Otherwise a new row is inserted for this owner. In both cases the object is then put in the
     * cache under its user id.
     */
    public void saveFriendInfo(String selfUserId, PieUserInfo userInfo){
        if(userInfo != null && !TextUtils.isEmpty(selfUserId)) {
            FriendData data = findFriend(userInfo.userId, selfUserId);
            if (data != null) {
                data.nickName = userInfo.nickName;
                data.headPic = userInfo.headPic;
                data.sex = userInfo.sex;
                data.birthday = userInfo.birthday;
                friendDao.update(data);
            } else {
                data = new FriendData();
                data.userId = userInfo.userId;
                data.selfUserId = selfUserId;
                data.nickName = userInfo.nickName;
                data.headPic = userInfo.headPic;
                data.sex = userInfo.sex;
                data.birthday = userInfo.birthday;
                friendDao.insertOrReplace(data);
            }
            userCache.put(data.userId, data);
        }
    }
    public void saveFriendList(final List<FriendBaseBean.UserInfo> users, final String userId){
        try {
            // All work runs in the Runnable handed to runInTx. A SQLiteFullException
            // from it is caught and dropped, and nothing further happens.
            selfUserDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    SelfUserData selfUserData = new SelfUserData(userId);
                    List<FriendData> friendDataList = new ArrayList<>();
                    FriendData friendData;
                    for(FriendBaseBean.UserInfo userInfo : users) {
                        // Entries that are not initialised, or that have no user details, are
                        // skipped and are not written to either table.
                        if(userInfo.init && userInfo.user != null) {
                            friendData = new FriendData(userInfo.userId, userId,
                                    userInfo.user.getNickName(),
                                    userInfo.user.getHeadPic(),
                                    userInfo.user.getSex(),
                                    userInfo.user.getBirthday());
                            userCache.put(userInfo.userId, friendData);
                            // A user now in the friend list must not stay as a temporary contact,
                            // so that row and its cache entry are removed.
                            TemFriendData temFriendData = findTemFriend(userInfo.userId, userId);
                            if(temFriendData != null){
                                temFriendDao.delete(temFriendData);
                                temFriendCache.remove(userInfo.userId);
                            }
                            friendDataList.add(friendData);
                        }
                    }
                    // The friend rows are written in one batch only when at least one entry
                    // qualified.
                    if(friendDataList.size() > 0) {
                        friendDao.insertOrReplaceInTx(friendDataList);
                        selfUserData.friendDataList = friendDataList;
                    }
                    // The SelfUserData row for the owner is written even when no friend qualified,
                    // and then it has no friend list attached.
                    selfUserDao.insertOrReplace(selfUserData);
                }
            });
        } catch (SQLiteFullException e){
        }
    }
    /**
     * Order: cache, then the friend table, then the temporary table, and lastly a remote fetch. A
     * temporary match is copied into a new FriendData that is not cached or stored. A friend match
     * deletes any temporary row for the same id. Returns null when either id is empty.
     */
    public FriendData getFriend(String userId, String selfUserId){
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(selfUserId)){
            return null;
        }
        FriendData friendData = userCache.get(userId);
        if(friendData == null){
            friendData = findFriend(userId, selfUserId);
        }
        if(friendData == null){
            TemFriendData temFriendData = findTemFriend(userId, selfUserId);
            if(temFriendData != null){
                friendData = new FriendData(temFriendData.userId,
                        temFriendData.selfUserId,
                        temFriendData.nickName,
                        temFriendData.headPic,
                        temFriendData.sex,
                        temFriendData.birthday);
            }
        } else {
            TemFriendData temFriendData = findTemFriend(userId, selfUserId);
            if(temFriendData != null){
                temFriendDao.delete(temFriendData);
                temFriendCache.remove(userId);
            }
        }
        if(friendData == null){
            // Only an id unknown to both tables triggers a fetch, and this call still returns
            // null.
            FriendManager.getInstance().fetchUserInfo(userId, selfUserId, null);
        }
        return friendData;
    }

    /**
     * Returns every temporary-contact row owned by selfUserId, with no ordering.
     */
    public List<TemFriendData> queryTemFriends(String selfUserId){
        return temFriendDao.queryBuilder()
                .where(TemFriendDataDao.Properties.SelfUserId.eq(selfUserId))
                .build().list();
    }
    public void clearCache(){
        if(userCache != null) {
            userCache.clear();
        }
        if(temFriendCache != null) {
            temFriendCache.clear();
        }
    }
    /**
     * Same update-or-insert as saveFriendInfo, applied to the temporary table; a newly inserted
     * row is not added to temFriendCache.
     */
    public void saveTemFriendInfo(String selfUserId, PieUserInfo userInfo){
        if(userInfo != null && !TextUtils.isEmpty(selfUserId)) {
            TemFriendData data = findTemFriend(userInfo.userId, selfUserId);
            if (data != null) {
                data.nickName = userInfo.nickName;
                data.headPic = userInfo.headPic;
                data.sex = userInfo.sex;
                data.birthday = userInfo.birthday;
                temFriendDao.update(data);
            } else {
                data = new TemFriendData();
                data.userId = userInfo.userId;
                data.selfUserId = selfUserId;
                data.nickName = userInfo.nickName;
                data.headPic = userInfo.headPic;
                data.sex = userInfo.sex;
                data.birthday = userInfo.birthday;
                temFriendDao.insertOrReplace(data);
            }
        }
    }
    /**
     * Removes the given ids from the cache, then deletes the matching rows for this owner with a
     * single IN query, all within one transaction.
     */
    public void deleteFriends(final List<String> userIds, final String selfUserId){
        friendDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Cache entries are dropped first, inside the Runnable passed to runInTx.
                for(String userId: userIds){
                    userCache.remove(userId);
                }
                friendDao.queryBuilder().where(
                        FriendDataDao.Properties.UserId.in(userIds),
                        FriendDataDao.Properties.SelfUserId.eq(selfUserId)
                ).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
    }

    /**
     * Looks only in the cache and the friend table: there is no temporary-contact fallback and no
     * remote fetch.
     */
    public FriendData findCachedFriend(String userId, String selfUserId){
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(selfUserId)) return null;
        FriendData friendData = userCache.get(userId);
        if(friendData == null){
            friendData = findFriend(userId, selfUserId);
        }
        return friendData;
    }

    /**
     * The owner is the user held by PiE, so this returns false when no user is signed in or the id
     * is empty.
     */
    public boolean isFriend(String userId) {
        if(TextUtils.isEmpty(userId)){
            return false;
        }
        if(PiE.Companion.getUser() == null){
            return false;
        }
        String selfUserId = PiE.Companion.getUser().getUserId();
        FriendData friendData = findCachedFriend(userId, selfUserId);
        return friendData != null;
    }

    public void requestFriend(String userId, String selfUserId){
        if(TextUtils.isEmpty(userId)) {
            return;
        }
        FriendManager.getInstance().fetchUserInfo(userId, selfUserId, null);
    }

    /**
     * Only the friend row and its cache entry go; any temporary row for the id stays.
     */
    public void deleteFriend(String userId, String selfUserId) {
        userCache.remove(userId);
        friendDao.queryBuilder().where(
                FriendDataDao.Properties.UserId.eq(userId),
                FriendDataDao.Properties.SelfUserId.eq(selfUserId)
        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Goes through findCachedFriend first, so the delete query runs only when the friend is in the
     * cache or the table.
     */
    public void deleteFriendIfExists(String userId, String selfUserId) {
        FriendData friendData = findCachedFriend(userId, selfUserId);
        if(friendData != null){
            deleteFriend(userId, selfUserId);
        }
    }

    public List<FriendData> searchFriends(String nickName, String selfUserId) {
        // Matches any nickname containing the text; % and _ in nickName act as LIKE wildcards, and
        // a null nickName becomes the literal text "null".
        return friendDao.queryBuilder().where(FriendDataDao.Properties.NickName.like("%"+nickName+"%"))
                .where(FriendDataDao.Properties.SelfUserId.eq(selfUserId))
                .list();
    }
}
