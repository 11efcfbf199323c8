/*
 * Maps FriendApplyData objects to rows of one SQLite table of twelve columns and back. Properties
 * gives each field its ordinal and column name; the same ordinal order drives the CREATE TABLE
 * text, the bind index (ordinal plus one) in both bindValues overloads and the cursor index
 * (offset plus ordinal) in the readers, so all four must change together. AbstractDao calls these
 * hooks: it binds values for insert and update, reads entities and keys from query cursors, and
 * writes the new row id back after an insert.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lansanix.pie.jsonbean.database.FriendApplyData;

/** 
 * DAO for table "FRIEND_APPLY_DATA".
*/
public class FriendApplyDataDao extends AbstractDao<FriendApplyData, Long> {

    /**
     * Table name used by queries built on the base class; createTable and dropTable spell it out
     * again in their SQL, so a rename must touch all three.
     */
    public static final String TABLENAME = "FRIEND_APPLY_DATA";

    /**
     * Properties of entity FriendApplyData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only primary-key property; its column is named _id rather than ID, and a null value
         * means the entity has not been stored yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property SelfUserId = new Property(2, String.class, "selfUserId", false, "SELF_USER_ID");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadPic = new Property(4, String.class, "headPic", false, "HEAD_PIC");
        /**
         * Primitive ints and longs map to NOT NULL columns, so no missing value can be stored for
         * them; unset Java fields hold 0.
         */
        public final static Property IsPass = new Property(5, int.class, "isPass", false, "IS_PASS");
        public final static Property Resource = new Property(6, int.class, "resource", false, "RESOURCE");
        public final static Property Sex = new Property(7, int.class, "sex", false, "SEX");
        public final static Property Desc = new Property(8, String.class, "desc", false, "DESC");
        public final static Property UpdateTimeStmap = new Property(9, long.class, "updateTimeStmap", false, "UPDATE_TIME_STMAP");
        public final static Property TimeStmap = new Property(10, long.class, "timeStmap", false, "TIME_STMAP");
        public final static Property Extra = new Property(11, String.class, "extra", false, "EXTRA");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public FriendApplyDataDao(DaoConfig config) {
        super(config);
    }
    
    public FriendApplyDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, CREATE TABLE IF NOT EXISTS leaves an existing table and its rows
        // as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite never reuse a row id, even after the highest row is
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_APPLY_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"SELF_USER_ID\" TEXT ," + // 2: selfUserId
                "\"NICK_NAME\" TEXT ," + // 3: nickName
                "\"HEAD_PIC\" TEXT ," + // 4: headPic
                "\"IS_PASS\" INTEGER NOT NULL ," + // 5: isPass
                "\"RESOURCE\" INTEGER NOT NULL ," + // 6: resource
                "\"SEX\" INTEGER NOT NULL ," + // 7: sex
                "\"DESC\" TEXT ," + // 8: desc
                "\"UPDATE_TIME_STMAP\" INTEGER NOT NULL ," + // 9: updateTimeStmap
                "\"TIME_STMAP\" INTEGER NOT NULL ," + // 10: timeStmap
                "\"EXTRA\" TEXT);"); // 11: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quotes the name like createTable; with ifExists false a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_APPLY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendApplyData entity) {
        // Statements are reused across inserts, so earlier values are cleared first; a field left
        // null then stays unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next _id itself and
        // updateKeyAfterInsert copies it back; a set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String selfUserId = entity.getSelfUserId();
        if (selfUserId != null) {
            stmt.bindString(3, selfUserId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(5, headPic);
        }
 
        // Primitive fields are bound every time at index ordinal plus one, here isPass ordinal 5
        // at index 6.
        stmt.bindLong(6, entity.getIsPass());
 
        stmt.bindLong(7, entity.getResource());
 
        stmt.bindLong(8, entity.getSex());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(9, desc);
        }
 
        stmt.bindLong(10, entity.getUpdateTimeStmap());
 
        stmt.bindLong(11, entity.getTimeStmap());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement, used when the underlying statement is one;
     * both overloads must stay alike.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendApplyData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String selfUserId = entity.getSelfUserId();
        if (selfUserId != null) {
            stmt.bindString(3, selfUserId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(5, headPic);
        }
 
        stmt.bindLong(6, entity.getIsPass());
 
        stmt.bindLong(7, entity.getResource());
 
        stmt.bindLong(8, entity.getSex());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(9, desc);
        }
 
        stmt.bindLong(10, entity.getUpdateTimeStmap());
 
        stmt.bindLong(11, entity.getTimeStmap());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset, so the base class can find a cached entity before
        // building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FriendApplyData readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor; with 0 they follow Properties
        // order, and if a join puts five other columns first, offset is 5 and nickName comes from
        // column 8.
        FriendApplyData entity = new FriendApplyData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // selfUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headPic
            cursor.getInt(offset + 5), // isPass
            cursor.getInt(offset + 6), // resource
            cursor.getInt(offset + 7), // sex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // desc
            cursor.getLong(offset + 9), // updateTimeStmap
            cursor.getLong(offset + 10), // timeStmap
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // extra
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FriendApplyData entity, int offset) {
        // Fills an existing object in place, used to refresh it from a row; every field, null ones
        // included, is overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSelfUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsPass(cursor.getInt(offset + 5));
        entity.setResource(cursor.getInt(offset + 6));
        entity.setSex(cursor.getInt(offset + 7));
        entity.setDesc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateTimeStmap(cursor.getLong(offset + 9));
        entity.setTimeStmap(cursor.getLong(offset + 10));
        entity.setExtra(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FriendApplyData entity, long rowId) {
        // Called after an insert with SQLite's row id, which for this INTEGER PRIMARY KEY column
        // is the _id itself; setting it makes later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FriendApplyData entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendApplyData entity) {
        // True once an id is set, whether by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh for this entity type.
        return true;
    }
    
}
