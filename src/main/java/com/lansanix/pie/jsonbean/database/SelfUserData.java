package com.lansanix.pie.jsonbean.database;

import com.greendao.gen.DaoSession;
import com.greendao.gen.FriendDataDao;
import com.greendao.gen.SelfUserDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Owns the list of FriendData whose selfUserId matches selfUId. DAO access works only after
 * __setDaoSession has attached a session.
 */
public class SelfUserData {
    private transient DaoSession daoSession;
    /**
     * Public, so assigning it directly skips the lazy query in getFriendDataList.
     */
    public List<FriendData> friendDataList;
    private transient SelfUserDataDao myDao;
    public String selfUId;

    public SelfUserData(String selfUId) {
        this.selfUId = selfUId;
    }

    public SelfUserData() {
    }

    public String getSelfUId() {
        return this.selfUId;
    }

    public void setSelfUId(String selfUId) {
        this.selfUId = selfUId;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFriendDataList() {
        friendDataList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FriendData> getFriendDataList() {
        // Once loaded, the list is returned even if the entity was later detached. Only a null
        // list needs a session.
        if (friendDataList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FriendDataDao targetDao = daoSession.getFriendDataDao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is kept, and both then return the stored list.
            List<FriendData> friendDataListNew = targetDao._queryBySelfUId(selfUId);
            synchronized (this) {
                if (friendDataList == null) {
                    friendDataList = friendDataListNew;
                }
            }
        }
        return friendDataList;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws before __setDaoSession, or after it was given null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. delete, refresh and update then throw, and so does the
        // next lazy list load.
        myDao = daoSession != null ? daoSession.getSelfUserDataDao() : null;
    }
}
