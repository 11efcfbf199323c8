/*
 * Keeps a single shared store of blacklisted friends, backed by a greenDAO table and matched by
 * FriendId. Lookups, adds and removes each query by FriendId with unique(), so add skips a friend
 * already listed and remove deletes only a stored match. The DAO is taken once from the database
 * session when the first instance is built, so that session must exist before the first
 * getInstance call.
 */
package com.lansanix.pie.zzz.setting;

import com.lansanix.pie.jsonbean.SelectBlacklistBean;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.greendao.gen.SelectBlacklistBeanDao;

import java.util.List;

public class BlacklistManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BlacklistManager instance;
    private final SelectBlacklistBeanDao blacklistDao;

    private BlacklistManager() {
        this.blacklistDao = DatabaseManager.getDaoSession().getSelectBlacklistBeanDao();
    }

    public static BlacklistManager getInstance() {
        if (instance == null) {
            synchronized (BlacklistManager.class) {
                if (instance == null) {
                    instance = new BlacklistManager();
                }
            }
        }
        return instance;
    }

    public int isBlacklistedById(int id) {
        // unique() yields null when no row matches; the result is 1 for a match and 0 otherwise.
        SelectBlacklistBean existing = (SelectBlacklistBean) blacklistDao.queryBuilder().where(SelectBlacklistBeanDao.Properties.FriendId.eq(Integer.valueOf(id))).unique();
        return existing != null ? 1 : 0;
    }

    public int isBlacklistedByKey(String friendId) {
        SelectBlacklistBean existing = (SelectBlacklistBean) blacklistDao.queryBuilder().where(SelectBlacklistBeanDao.Properties.FriendId.eq(friendId)).unique();
        return existing != null ? 1 : 0;
    }

    /**
     * Returns the new row id from insert, or 0 when the friend is already listed.
     */
    public long addBlacklist(SelectBlacklistBean bean) {
        SelectBlacklistBean existing = (SelectBlacklistBean) blacklistDao.queryBuilder().where(SelectBlacklistBeanDao.Properties.FriendId.eq(bean.getFriendId())).unique();
        if (existing == null) {
            return blacklistDao.insert(bean);
        }
        return 0;
    }

    public void saveBlacklist(List<SelectBlacklistBean> beans) {
        // Replacement is by primary key, not FriendId, all in one transaction.
        blacklistDao.insertOrReplaceInTx(beans);
    }

    public List<SelectBlacklistBean> getBlacklist() {
        // Newest entries first, by CreateTime.
        List<SelectBlacklistBean> list = blacklistDao.queryBuilder().orderDesc(SelectBlacklistBeanDao.Properties.CreateTime).list();
        if (list != null) {
            return list;
        }
        return null;
    }

    public void removeBlacklist(SelectBlacklistBean bean) {
        // The stored row is deleted, so a bean with only its friend id set still removes the
        // entry.
        SelectBlacklistBean existing = (SelectBlacklistBean) blacklistDao.queryBuilder().where(SelectBlacklistBeanDao.Properties.FriendId.eq(bean.getFriendId())).unique();
        if (existing != null) {
            blacklistDao.delete(existing);
        }
    }
}
