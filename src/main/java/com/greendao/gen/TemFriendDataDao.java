/*
 * Maps TemFriendData objects to rows of the TemFriendData table for greenDAO's AbstractDao, with
 * column names identical to the field names. The key is the String userId, which the caller must
 * supply: updateKeyAfterInsert ignores SQLite's row id and returns the userId already on the
 * entity. sex and birthday are boxed types stored in nullable INTEGER columns, so they are
 * null-checked on both read and write. The property ordinals, cursor offsets and 1-based bind
 * indexes share one order and must change together.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lansanix.pie.jsonbean.database.TemFriendData;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "TemFriendData".
*/
public class TemFriendDataDao extends org.greenrobot.greendao.AbstractDao<TemFriendData, String> {

    public static final String TABLENAME = "TemFriendData";

    /**
     * Properties of entity TemFriendData.
    */
    public static class Properties {
        /**
         * userId is the only key property; ordinal 0 means it is read at offset + 0 and bound at
         * parameter 1.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "userId");
        public final static Property SelfUserId = new Property(1, String.class, "selfUserId", false, "selfUserId");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "nickName");
        public final static Property HeadPic = new Property(3, String.class, "headPic", false, "headPic");
        public final static Property Sex = new Property(4, Integer.class, "sex", false, "sex");
        public final static Property Birthday = new Property(5, Long.class, "birthday", false, "birthday");
    };


    public TemFriendDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not a row id alias, so SQLite never generates it; NOT NULL makes
        // an insert with a null userId fail, and a plain insert of a second row with the same
        // userId fails on PRIMARY KEY and UNIQUE.
        db.execSQL("CREATE TABLE " + constraint + "\"TemFriendData\" (" +
                "\"userId\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: userId
                "\"selfUserId\" TEXT," + // 1: selfUserId
                "\"nickName\" TEXT," + // 2: nickName
                "\"headPic\" TEXT," + // 3: headPic
                "\"sex\" INTEGER," + // 4: sex
                "\"birthday\" INTEGER);"); // 5: birthday
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TemFriendData\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of an empty or placeholder string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public String getKey(TemFriendData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TemFriendData entity, long rowId) {
        // The String key is not taken from the row id
        return entity.getUserId();
    }

    /** @inheritdoc */
    @Override
    public TemFriendData readEntity(Cursor cursor, int offset) {
        // sex and birthday are read as boxed values, so a NULL column stays null instead of
        // becoming a number; for example a row with birthday NULL gives getBirthday() == null.
        TemFriendData entity = new TemFriendData(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // selfUserId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headPic
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sex
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // birthday
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemFriendData entity, int offset) {
        // Overwrites every field of an existing entity, userId included, from the same columns as
        // the constructor-based readEntity.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSelfUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TemFriendData entity) {
        // Clearing first keeps a skipped null field as NULL rather than a value bound earlier on
        // this statement.
        stmt.clearBindings();
 
        // A null userId leaves parameter 1 unbound, so the NOT NULL column rejects the insert.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String selfUserId = entity.getSelfUserId();
        if (selfUserId != null) {
            stmt.bindString(2, selfUserId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(4, headPic);
        }
 
        // The Integer is unboxed and widened for bindLong; for example sex 1 is bound as 1L at
        // parameter 5, while a null sex is skipped and stored as NULL.
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(5, sex);
        }
 
        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(6, birthday);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TemFriendData entity) {
        // Must match the SQLiteStatement overload above parameter for parameter, since AbstractDao
        // may call either.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String selfUserId = entity.getSelfUserId();
        if (selfUserId != null) {
            stmt.bindString(2, selfUserId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(4, headPic);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(5, sex);
        }
 
        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(6, birthday);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(TemFriendData entity) {
        // An entity counts as keyed as soon as userId is set, even before any insert, because the
        // key comes from the caller rather than from SQLite.
        return entity.getUserId() != null;
    }
}
