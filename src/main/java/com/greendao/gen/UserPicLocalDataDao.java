/*
 * Maps UserPicLocalData entities to rows of a seven-column SQLite table for greenDAO. bindValues
 * copies an entity into statement slots for inserts and updates, readEntity builds or refills an
 * entity from a cursor row starting at a given offset, and updateKeyAfterInsert stores the id
 * SQLite generated in idLocal. Column order is fixed by Properties (idLocal, position, picUrl,
 * progress, uploadStatus, isAddMode, userId), and every method below depends on that order.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lansanix.pie.jsonbean.UserPicLocalData;

/** 
 * DAO for table "USER_PIC_LOCAL_DATA".
*/
public class UserPicLocalDataDao extends AbstractDao<UserPicLocalData, Long> {

    public static final String TABLENAME = "USER_PIC_LOCAL_DATA";

    /**
     * Properties of entity UserPicLocalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is ID_LOCAL rather than "_id"; ordinal n is cursor offset n and bind
         * index n + 1, so UserId at ordinal 6 binds at index 7.
         */
        public final static Property IdLocal = new Property(0, Long.class, "idLocal", true, "ID_LOCAL");
        public final static Property Position = new Property(1, long.class, "position", false, "POSITION");
        public final static Property PicUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property Progress = new Property(3, int.class, "progress", false, "PROGRESS");
        public final static Property UploadStatus = new Property(4, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        /**
         * Held in an INTEGER column as 1 or 0, since SQLite has no boolean type.
         */
        public final static Property IsAddMode = new Property(5, boolean.class, "isAddMode", false, "IS_ADD_MODE");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
    }


    public UserPicLocalDataDao(DaoConfig config) {
        super(config);
    }
    
    public UserPicLocalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PIC_LOCAL_DATA\" (" + //
                "\"ID_LOCAL\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: idLocal
                "\"POSITION\" INTEGER NOT NULL ," + // 1: position
                "\"PIC_URL\" TEXT ," + // 2: picUrl
                "\"PROGRESS\" INTEGER NOT NULL ," + // 3: progress
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 4: uploadStatus
                "\"IS_ADD_MODE\" INTEGER NOT NULL ," + // 5: isAddMode
                "\"USER_ID\" TEXT);"); // 6: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PIC_LOCAL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPicLocalData entity) {
        // This statement is reused, so clearing first makes a null picUrl or userId go in as NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        Long idLocal = entity.getIdLocal();
        if (idLocal != null) {
            stmt.bindLong(1, idLocal);
        }
 
        // Primitive fields have no null case, so they are bound unconditionally.
        stmt.bindLong(2, entity.getPosition());
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }
 
        stmt.bindLong(4, entity.getProgress());
 
        stmt.bindLong(5, entity.getUploadStatus());
 
        // true is stored as 1 and false as 0.
        stmt.bindLong(6, entity.getIsAddMode() ? 1L: 0L);
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android statement; a change to one has to
     * be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPicLocalData entity) {
        stmt.clearBindings();
 
        Long idLocal = entity.getIdLocal();
        if (idLocal != null) {
            stmt.bindLong(1, idLocal);
        }
 
        stmt.bindLong(2, entity.getPosition());
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }
 
        stmt.bindLong(4, entity.getProgress());
 
        stmt.bindLong(5, entity.getUploadStatus());
 
        stmt.bindLong(6, entity.getIsAddMode() ? 1L: 0L);
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserPicLocalData readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties order, and primitive columns are read without a NULL
        // check because the schema forbids NULL there; with offset 0, isAddMode comes from column
        // 5 and userId from column 6.
        UserPicLocalData entity = new UserPicLocalData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // idLocal
            cursor.getLong(offset + 1), // position
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picUrl
            cursor.getInt(offset + 3), // progress
            cursor.getInt(offset + 4), // uploadStatus
            cursor.getShort(offset + 5) != 0, // isAddMode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserPicLocalData entity, int offset) {
        // Refills an existing entity using the same offsets and conversions as the constructor
        // form above.
        entity.setIdLocal(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.getLong(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProgress(cursor.getInt(offset + 3));
        entity.setUploadStatus(cursor.getInt(offset + 4));
        // Any nonzero stored value reads back as true, so a row holding 2 gives isAddMode true.
        entity.setIsAddMode(cursor.getShort(offset + 5) != 0);
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserPicLocalData entity, long rowId) {
        // rowId is the new ID_LOCAL; with AUTOINCREMENT, if rows 1 to 5 were inserted and row 5
        // deleted, the next insert still gets 6.
        entity.setIdLocal(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserPicLocalData entity) {
        if(entity != null) {
            return entity.getIdLocal();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserPicLocalData entity) {
        // False until idLocal is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getIdLocal() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
