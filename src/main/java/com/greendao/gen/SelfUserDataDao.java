/*
 * Keeps SelfUserData entities in the SelfUserData table, whose single column is the text key
 * selfUId. Binding and reading move only that one value. The row id from an insert is not the key,
 * so the entity's own selfUId is returned. Unlike the other mappings, each entity this DAO
 * attaches receives, through attachEntity, the DaoSession given to the two-argument constructor.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lansanix.pie.jsonbean.database.SelfUserData;

/** 
 * DAO for table "SelfUserData".
*/
public class SelfUserDataDao extends AbstractDao<SelfUserData, String> {

    public static final String TABLENAME = "SelfUserData";

    /**
     * Properties of entity SelfUserData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property SelfUId = new Property(0, String.class, "selfUId", true, "selfUId");
    }

    /**
     * Set only by the two-argument constructor. It stays null when the one-argument constructor is
     * used, and attachEntity then passes null to entities.
     */
    private DaoSession daoSession;

    public SelfUserDataDao(DaoConfig config) {
        super(config);
    }
    
    public SelfUserDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because the key is NOT NULL, an entity with a null selfUId leaves parameter 1 unbound
        // and cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"SelfUserData\" (" + //
                "\"selfUId\" TEXT PRIMARY KEY NOT NULL);"); // 0: selfUId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SelfUserData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SelfUserData entity) {
        // Clearing keeps a reused statement from inserting the previous entity's selfUId when this
        // one's is null.
        stmt.clearBindings();
 
        String selfUId = entity.getSelfUId();
        if (selfUId != null) {
            stmt.bindString(1, selfUId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SelfUserData entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement.
        stmt.clearBindings();
 
        String selfUId = entity.getSelfUId();
        if (selfUId != null) {
            stmt.bindString(1, selfUId);
        }
    }

    @Override
    protected final void attachEntity(SelfUserData entity) {
        // The base attach runs first, and then the stored session is handed to the entity through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at offset + 0, giving null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SelfUserData readEntity(Cursor cursor, int offset) {
        SelfUserData entity = new SelfUserData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // selfUId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SelfUserData entity, int offset) {
        entity.setSelfUId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SelfUserData entity, long rowId) {
        // rowId is SQLite's internal row id, not the TEXT key, so it is ignored and selfUId is
        // returned.
        return entity.getSelfUId();
    }
    
    @Override
    public String getKey(SelfUserData entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getSelfUId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SelfUserData entity) {
        // Any non-null selfUId counts as a key.
        return entity.getSelfUId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
