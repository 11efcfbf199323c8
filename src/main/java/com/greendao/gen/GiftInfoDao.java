/*
 * Maps GiftInfo objects to rows of GIFT_INFO and back, keyed by the int id that sits third in
 * column order. Two fields are stored as text through converters: giftName, a Map, goes through
 * NameConverter, and resource, a GiftInfo.ResourceBean, goes through GiftInfo.ResourceConverter.
 * bindValues converts them into text and readEntity converts them back. Each Properties ordinal n
 * fixes SQL parameter n+1 and cursor column offset+n, which is why the key is read from offset+2.
 * ID is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id, and the id bound on insert
 * is the row id the insert reports.
 */
package com.greendao.gen;

import java.util.Map;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import com.lansanix.pie.jsonbean.NameConverter;

import com.lansanix.pie.jsonbean.GiftInfo;

/** 
 * DAO for table "GIFT_INFO".
*/
public class GiftInfoDao extends AbstractDao<GiftInfo, Long> {

    public static final String TABLENAME = "GIFT_INFO";

    /**
     * Properties of entity GiftInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Balance = new Property(0, double.class, "balance", false, "BALANCE");
        public final static Property PicUrl = new Property(1, String.class, "picUrl", false, "PIC_URL");
        /**
         * Ordinal 2 carries the key flag. readKey, readEntity and the bind index 3 all depend on
         * this position.
         */
        public final static Property Id = new Property(2, int.class, "id", true, "ID");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property GiftName = new Property(5, String.class, "giftName", false, "GIFT_NAME");
        public final static Property Resource = new Property(6, String.class, "resource", false, "RESOURCE");
        public final static Property ToUserId = new Property(7, String.class, "toUserId", false, "TO_USER_ID");
        public final static Property ToUserName = new Property(8, String.class, "toUserName", false, "TO_USER_NAME");
    }

    private final NameConverter giftNameConverter = new NameConverter();
    /**
     * Held for the DAO's lifetime. These converters are the only path between the resource object
     * and its TEXT column; giftNameConverter does the same for giftName.
     */
    private final GiftInfo.ResourceConverter resourceConverter = new GiftInfo.ResourceConverter();

    public GiftInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GiftInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BALANCE, STATUS and TYPE are NOT NULL to match primitive fields that are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_INFO\" (" + //
                "\"BALANCE\" REAL NOT NULL ," + // 0: balance
                "\"PIC_URL\" TEXT ," + // 1: picUrl
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 2: id
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"GIFT_NAME\" TEXT ," + // 5: giftName
                "\"RESOURCE\" TEXT ," + // 6: resource
                "\"TO_USER_ID\" TEXT ," + // 7: toUserId
                "\"TO_USER_NAME\" TEXT);"); // 8: toUserName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Must stay identical to the SQLiteStatement overload below. Statements are reused, so
     * clearing first makes every skipped nullable field NULL rather than a value left over from
     * the previous GiftInfo.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GiftInfo entity) {
        stmt.clearBindings();
 
        // Balance, id, status and type are primitives and are bound without null checks. An id of
        // 7, for example, is always written to parameter 3 as 7.
        stmt.bindDouble(1, entity.getBalance());
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(2, picUrl);
        }
 
        stmt.bindLong(3, entity.getId());
 
        stmt.bindLong(4, entity.getStatus());
 
        stmt.bindLong(5, entity.getType());
 
        Map<String, String> giftName = entity.getGiftName();
        if (giftName != null) {
            stmt.bindString(6, giftNameConverter.convertToDatabaseValue(giftName));
        }
 
        // A null resource skips the converter and leaves parameter 7 NULL.
        GiftInfo.ResourceBean resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(7, resourceConverter.convertToDatabaseValue(resource));
        }
 
        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(8, toUserId);
        }
 
        String toUserName = entity.getToUserName();
        if (toUserName != null) {
            stmt.bindString(9, toUserName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GiftInfo entity) {
        stmt.clearBindings();
 
        stmt.bindDouble(1, entity.getBalance());
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(2, picUrl);
        }
 
        stmt.bindLong(3, entity.getId());
 
        stmt.bindLong(4, entity.getStatus());
 
        stmt.bindLong(5, entity.getType());
 
        Map<String, String> giftName = entity.getGiftName();
        if (giftName != null) {
            stmt.bindString(6, giftNameConverter.convertToDatabaseValue(giftName));
        }
 
        GiftInfo.ResourceBean resource = entity.getResource();
        if (resource != null) {
            stmt.bindString(7, resourceConverter.convertToDatabaseValue(resource));
        }
 
        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(8, toUserId);
        }
 
        String toUserName = entity.getToUserName();
        if (toUserName != null) {
            stmt.bindString(9, toUserName);
        }
    }

    /**
     * Reads the id column as a long with no null test, since the column is NOT NULL. For a row
     * with ID 7 at offset 0 this returns 7L.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 2);
    }    

    @Override
    public GiftInfo readEntity(Cursor cursor, int offset) {
        // Primitive columns use plain getters. The converted columns are checked for NULL first,
        // so the converters receive only real strings.
        GiftInfo entity = new GiftInfo( //
            cursor.getDouble(offset + 0), // balance
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // picUrl
            cursor.getInt(offset + 2), // id
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : giftNameConverter.convertToEntityProperty(cursor.getString(offset + 5)), // giftName
            cursor.isNull(offset + 6) ? null : resourceConverter.convertToEntityProperty(cursor.getString(offset + 6)), // resource
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // toUserId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // toUserName
        );
        return entity;
    }
     
    /**
     * Refills an existing GiftInfo in place with the same mapping and converter calls as the
     * constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, GiftInfo entity, int offset) {
        entity.setBalance(cursor.getDouble(offset + 0));
        entity.setPicUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setGiftName(cursor.isNull(offset + 5) ? null : giftNameConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setResource(cursor.isNull(offset + 6) ? null : resourceConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setToUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * rowId is returned but not copied into the entity. With ID as INTEGER PRIMARY KEY, the row id
     * equals the id that was bound, so the entity already holds it.
     */
    @Override
    protected final Long updateKeyAfterInsert(GiftInfo entity, long rowId) {
        return rowId;
    }
    
    /**
     * Widens the int id to match the Long key type, for example 42 becomes 42L. A null entity
     * gives null.
     */
    @Override
    public Long getKey(GiftInfo entity) {
        if(entity != null) {
            return (long) entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Always true: a primitive int id has no unset state to detect, so every GiftInfo counts as
     * keyed.
     */
    @Override
    public boolean hasKey(GiftInfo entity) {
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
