/*
 * Owns the greenDAO schema for twenty entity tables: it creates or drops every table in one fixed
 * order, registers each DAO class with the shared database so its DaoConfig lands in daoConfigMap,
 * and hands out DaoSession objects built from that map. The nested OpenHelper ties the schema
 * version to SQLite's open logic and builds all tables when a database file is first created. A
 * new entity must be added to createAllTables, dropAllTables and the constructor alike, and to
 * DaoSession, or sessions will not find its config.
 */
package com.greendao.gen;

import java.util.Map;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper; SQLite compares it with the version stored in
     * the database file to decide between onCreate and onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each statement gets IF NOT EXISTS, so a second call on an existing
        // database succeeds; with false the first table that already exists makes execSQL throw
        // and the remaining creates do not run.
        AudioLabelDao.createTable(db, ifNotExists);
        BannerInfoDao.createTable(db, ifNotExists);
        CityOfWorldDao.createTable(db, ifNotExists);
        CodeMessageDataDao.createTable(db, ifNotExists);
        SongDao.createTable(db, ifNotExists);
        StartupPageDao.createTable(db, ifNotExists);
        TemFriendDataDao.createTable(db, ifNotExists);
        GameDao.createTable(db, ifNotExists);
        GiftInfoDao.createTable(db, ifNotExists);
        FriendDataDao.createTable(db, ifNotExists);
        SelfUserDataDao.createTable(db, ifNotExists);
        FriendApplyDataDao.createTable(db, ifNotExists);
        SelectBlacklistBeanDao.createTable(db, ifNotExists);
        UserPicLocalDataDao.createTable(db, ifNotExists);
        RecebtlyBrowsDao.createTable(db, ifNotExists);
        HostUrlDataDao.createTable(db, ifNotExists);
        SignDataBeanDao.createTable(db, ifNotExists);
        MessageInfoDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
        HomeTagsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false a missing table throws and the drops after it are skipped.
        AudioLabelDao.dropTable(db, ifExists);
        BannerInfoDao.dropTable(db, ifExists);
        CityOfWorldDao.dropTable(db, ifExists);
        CodeMessageDataDao.dropTable(db, ifExists);
        SongDao.dropTable(db, ifExists);
        StartupPageDao.dropTable(db, ifExists);
        TemFriendDataDao.dropTable(db, ifExists);
        GameDao.dropTable(db, ifExists);
        GiftInfoDao.dropTable(db, ifExists);
        FriendDataDao.dropTable(db, ifExists);
        SelfUserDataDao.dropTable(db, ifExists);
        FriendApplyDataDao.dropTable(db, ifExists);
        SelectBlacklistBeanDao.dropTable(db, ifExists);
        UserPicLocalDataDao.dropTable(db, ifExists);
        RecebtlyBrowsDao.dropTable(db, ifExists);
        HostUrlDataDao.dropTable(db, ifExists);
        SignDataBeanDao.dropTable(db, ifExists);
        MessageInfoDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
        HomeTagsDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database type so both constructors share one
        // path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration reads the DAO class's table setup into daoConfigMap; DaoSession looks
        // up every one of these twenty classes, so leaving one out makes its lookup return null
        // and session creation fail.
        registerDaoClass(AudioLabelDao.class);
        registerDaoClass(BannerInfoDao.class);
        registerDaoClass(CityOfWorldDao.class);
        registerDaoClass(CodeMessageDataDao.class);
        registerDaoClass(SongDao.class);
        registerDaoClass(StartupPageDao.class);
        registerDaoClass(TemFriendDataDao.class);
        registerDaoClass(GameDao.class);
        registerDaoClass(GiftInfoDao.class);
        registerDaoClass(FriendDataDao.class);
        registerDaoClass(SelfUserDataDao.class);
        registerDaoClass(FriendApplyDataDao.class);
        registerDaoClass(SelectBlacklistBeanDao.class);
        registerDaoClass(UserPicLocalDataDao.class);
        registerDaoClass(RecebtlyBrowsDao.class);
        registerDaoClass(HostUrlDataDao.class);
        registerDaoClass(SignDataBeanDao.class);
        registerDaoClass(MessageInfoDao.class);
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(HomeTagsDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities so one row maps to one object within the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * The factory, when not null, is used to create the cursors returned by queries on this
         * database.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the database file is new, so no table exists yet and plain CREATE
            // TABLE is used.
            createAllTables(db, false);
        }
    }

}
