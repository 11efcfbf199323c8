/*
 * Stores RecebtlyBrows rows in RECEBTLY_BROWS: an autoincrementing integer _id plus seven nullable
 * text columns. bindValues writes the eight fields to parameters 1 to 8, and readEntity reads them
 * from offset + 0 to offset + 7. Both follow the order fixed by the Properties ordinals and the
 * column list in createTable. Every non-key field is a String that may be null, so each one is
 * bound only when present and read through an isNull check. An insert fills in the entity's id
 * from the new row id.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lansanix.pie.jsonbean.database.RecebtlyBrows;

/** 
 * DAO for table "RECEBTLY_BROWS".
*/
public class RecebtlyBrowsDao extends AbstractDao<RecebtlyBrows, Long> {

    public static final String TABLENAME = "RECEBTLY_BROWS";

    /**
     * Properties of entity RecebtlyBrows.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Roomid = new Property(1, String.class, "roomid", false, "ROOMID");
        public final static Property RoomName = new Property(2, String.class, "roomName", false, "ROOM_NAME");
        public final static Property RoomImage = new Property(3, String.class, "roomImage", false, "ROOM_IMAGE");
        public final static Property RoomTag = new Property(4, String.class, "roomTag", false, "ROOM_TAG");
        public final static Property RoomStatu = new Property(5, String.class, "roomStatu", false, "ROOM_STATU");
        /**
         * The constant is named UserId, but its property name and column, userid and USERID, match
         * the getUserid and setUserid accessors used below.
         */
        public final static Property UserId = new Property(6, String.class, "userid", false, "USERID");
        public final static Property AudioType = new Property(7, String.class, "audioType", false, "AUDIO_TYPE");
    }


    public RecebtlyBrowsDao(DaoConfig config) {
        super(config);
    }
    
    public RecebtlyBrowsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id allows NULL, so an entity with no text fields set still inserts.
        db.execSQL("CREATE TABLE " + constraint + "\"RECEBTLY_BROWS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROOMID\" TEXT ," + // 1: roomid
                "\"ROOM_NAME\" TEXT ," + // 2: roomName
                "\"ROOM_IMAGE\" TEXT ," + // 3: roomImage
                "\"ROOM_TAG\" TEXT ," + // 4: roomTag
                "\"ROOM_STATU\" TEXT ," + // 5: roomStatu
                "\"USERID\" TEXT ," + // 6: userid
                "\"AUDIO_TYPE\" TEXT);"); // 7: audioType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECEBTLY_BROWS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecebtlyBrows entity) {
        // Each null field is skipped instead of bound, so clearing is required to keep parameters
        // from the previous row out of a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite picks the next _id on insert.
            stmt.bindLong(1, id);
        }
 
        String roomid = entity.getRoomid();
        if (roomid != null) {
            // The bind index is the Property ordinal plus one: Roomid has ordinal 1 and binds at
            // 2, and AudioType has ordinal 7 and binds at 8.
            stmt.bindString(2, roomid);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(3, roomName);
        }
 
        String roomImage = entity.getRoomImage();
        if (roomImage != null) {
            stmt.bindString(4, roomImage);
        }
 
        String roomTag = entity.getRoomTag();
        if (roomTag != null) {
            stmt.bindString(5, roomTag);
        }
 
        String roomStatu = entity.getRoomStatu();
        if (roomStatu != null) {
            stmt.bindString(6, roomStatu);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(7, userid);
        }
 
        String audioType = entity.getAudioType();
        if (audioType != null) {
            stmt.bindString(8, audioType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecebtlyBrows entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; a field added to
        // one must go into the other at the same index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(2, roomid);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(3, roomName);
        }
 
        String roomImage = entity.getRoomImage();
        if (roomImage != null) {
            stmt.bindString(4, roomImage);
        }
 
        String roomTag = entity.getRoomTag();
        if (roomTag != null) {
            stmt.bindString(5, roomTag);
        }
 
        String roomStatu = entity.getRoomStatu();
        if (roomStatu != null) {
            stmt.bindString(6, roomStatu);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(7, userid);
        }
 
        String audioType = entity.getAudioType();
        if (audioType != null) {
            stmt.bindString(8, audioType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column at offset + 0, giving null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecebtlyBrows readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row: with offset 0 roomName is
        // column 2, and with offset 3 it is column 5.
        RecebtlyBrows entity = new RecebtlyBrows( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roomImage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roomTag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // roomStatu
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // audioType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecebtlyBrows entity, int offset) {
        // Applies the same columns and null handling as the constructor path, through setters on
        // an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoomImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoomTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoomStatu(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudioType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecebtlyBrows entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's rowId is the key; writing it back lets a
        // later update or delete of this same object find its row through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecebtlyBrows entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecebtlyBrows entity) {
        // Entities not yet saved, with a null id, report no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
