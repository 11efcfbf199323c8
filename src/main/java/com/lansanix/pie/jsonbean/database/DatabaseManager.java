/*
 * Opens the app's greenDAO database and keeps one DaoSession in static fields shared across the
 * process. The constructor must run before getDaoSession returns a session and before openDB can
 * do anything, because both depend on the helper it stores; closeDB and openDB then close the
 * helper and build a new session on that same helper. On any schema version change, the nested
 * helper drops every table, clears the DataVersion cache and creates the schema again, so stored
 * rows are lost rather than migrated.
 */
package com.lansanix.pie.jsonbean.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lansanix.pie.requests.DataVersion;
import com.greendao.gen.DaoMaster;
import com.greendao.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {
    private static final String NAME = "pie.db";
    private static final String password = "PLACEHOLDER_DB_PASSWORD";
    private static DaoSession mDaoSession;
    private static DevOpenHelper helper;

    /**
     * Each new instance replaces the static helper and session, and a helper stored earlier is not
     * closed here.
     */
    public DatabaseManager(Context context) {
        DatabaseManager.helper = new DevOpenHelper(context, NAME, null);
        Database db = helper.getWritableDb();
        DaoMaster mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public static void closeDB() {
        if (helper != null) {
            helper.close();
        }
    }

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Does nothing if no DatabaseManager was ever built; otherwise it opens a writable database
     * again and replaces the session, so DAOs obtained from the old session belong to the session
     * that was replaced.
     */
    public static void openDB() {
        if (helper != null) {
            Database db = helper.getWritableDb();
            DaoMaster mDaoMaster = new DaoMaster(db);
            mDaoSession = mDaoMaster.newSession();
        }
    }

    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The cache is cleared between dropping the tables and creating them again, so cached
            // state tied to the dropped tables goes away with them.
            DaoMaster.dropAllTables(db, true);
            DataVersion.clearCache();
            onCreate(db);
        }
    }
}
