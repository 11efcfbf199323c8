/*
 * Creates one UserDao and one LoginUserCacheDao bound to this session. Each DAO gets a private
 * clone of the master's config, so identity-scope caches belong to a single session. clear()
 * empties those caches without touching stored rows.
 */
package com.zenlenix.account.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zenlenix.account.model.UserProfile;
import com.zenlenix.account.model.LoginUserCache;

/**
 * Holds one DAO per entity of the schema.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig loginUserCacheDaoConfig;

    private final UserDao userDao;
    private final LoginUserCacheDao loginUserCacheDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line out of other sessions made from
        // the same DaoMaster. The map lookup is null if DaoMaster did not register the class.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        loginUserCacheDaoConfig = daoConfigMap.get(LoginUserCacheDao.class).clone();
        loginUserCacheDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        loginUserCacheDao = new LoginUserCacheDao(loginUserCacheDaoConfig, this);

        // Maps each entity class to its DAO. Session-level calls that take only an entity can then
        // find the right DAO from the object's class.
        registerDao(UserProfile.class, userDao);
        registerDao(LoginUserCache.class, loginUserCacheDao);
    }
    
    public void clear() {
        // Drops cached entity objects only. Later loads read fresh rows from the database.
        userDaoConfig.clearIdentityScope();
        loginUserCacheDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public LoginUserCacheDao getLoginUserCacheDao() {
        return loginUserCacheDao;
    }

}
