/*
 * Maps LoginUserCache objects to rows of LOGIN_USER_CACHE, which has a text USER_ID primary key
 * and a nullable LOGIN_KEY. The Properties indexes 0 and 1 fix the column order that createTable,
 * the bind methods and the read methods all rely on. Bind positions are those indexes plus one,
 * because SQL parameters are 1-based. The entity key is the userId string rather than the SQLite
 * rowid, so a plain insert of an existing userId breaks the primary-key constraint.
 */
package com.zenlenix.account.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zenlenix.account.model.LoginUserCache;

/** 
 * DAO for table "LOGIN_USER_CACHE".
*/
public class LoginUserCacheDao extends AbstractDao<LoginUserCache, String> {

    public static final String TABLENAME = "LOGIN_USER_CACHE";

    /**
     * Properties of entity LoginUserCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 with the primary-key flag true. Query builders use USER_ID as the column name.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property LoginKey = new Property(1, String.class, "loginKey", false, "LOGIN_KEY");
    }


    public LoginUserCacheDao(DaoConfig config) {
        super(config);
    }
    
    public LoginUserCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement becomes a no-op when the table is already there instead
        // of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_USER_CACHE\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"LOGIN_KEY\" TEXT);"); // 1: loginKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_USER_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginUserCache entity) {
        // Statements are reused across entities, and null fields are skipped rather than bound.
        // Without this clear, a null loginKey would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String loginKey = entity.getLoginKey();
        if (loginKey != null) {
            stmt.bindString(2, loginKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginUserCache entity) {
        // Same binding as the DatabaseStatement overload. greenDAO calls whichever matches the
        // statement type, so any column change must be made in both.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String loginKey = entity.getLoginKey();
        if (loginKey != null) {
            stmt.bindString(2, loginKey);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is the first column of this entity in the cursor, so the key is always the
        // entity's first column. With offset 3, the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LoginUserCache readEntity(Cursor cursor, int offset) {
        LoginUserCache entity = new LoginUserCache( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // loginKey
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LoginUserCache entity, int offset) {
        // Refreshes an existing object in place. A SQL NULL becomes a null field.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLoginKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LoginUserCache entity, long rowId) {
        // The rowId is ignored because the key is the text userId. Returning it keeps the identity
        // scope keyed by that string.
        return entity.getUserId();
    }
    
    @Override
    public String getKey(LoginUserCache entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginUserCache entity) {
        // Requires a non-null entity. An entity with a null userId counts as having no key.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run updates and refresh cached entities for this table.
        return true;
    }
    
}
