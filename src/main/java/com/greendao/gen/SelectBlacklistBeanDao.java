/*
 * Maps SelectBlacklistBean records to SELECT_BLACKLIST_BEAN, keyed by friendId, an INTEGER PRIMARY
 * KEY without AUTOINCREMENT. Six fields are bound to parameters 1 to 6 and read back from offset +
 * 0 to offset + 5, in Properties order. sex and createTime are primitives in NOT NULL columns and
 * are always written, while headPic, birthday and nickName may be null. After an insert the row id
 * is copied into friendId.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lansanix.pie.jsonbean.SelectBlacklistBean;

/** 
 * DAO for table "SELECT_BLACKLIST_BEAN".
*/
public class SelectBlacklistBeanDao extends AbstractDao<SelectBlacklistBean, Long> {

    public static final String TABLENAME = "SELECT_BLACKLIST_BEAN";

    /**
     * Properties of entity SelectBlacklistBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a Long object, so it can be null before the first insert and SQLite then
         * chooses the value.
         */
        public final static Property FriendId = new Property(0, Long.class, "friendId", true, "FRIEND_ID");
        public final static Property HeadPic = new Property(1, String.class, "headPic", false, "HEAD_PIC");
        /**
         * Long rather than long, so a missing birthday is stored as NULL rather than as a number.
         */
        public final static Property Birthday = new Property(2, Long.class, "birthday", false, "BIRTHDAY");
        public final static Property Sex = new Property(3, int.class, "sex", false, "SEX");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
    }


    public SelectBlacklistBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SelectBlacklistBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SELECT_BLACKLIST_BEAN\" (" + //
                "\"FRIEND_ID\" INTEGER PRIMARY KEY ," + // 0: friendId
                "\"HEAD_PIC\" TEXT ," + // 1: headPic
                "\"BIRTHDAY\" INTEGER ," + // 2: birthday
                "\"SEX\" INTEGER NOT NULL ," + // 3: sex
                "\"NICK_NAME\" TEXT ," + // 4: nickName
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 5: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELECT_BLACKLIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SelectBlacklistBean entity) {
        // Null headPic, birthday or nickName are skipped rather than bound, so leftovers on a
        // reused statement must be cleared first.
        stmt.clearBindings();
 
        Long friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindLong(1, friendId);
        }
 
        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(2, headPic);
        }
 
        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(3, birthday);
        }
 
        // sex is an int and createTime a long, so both are bound unconditionally, to the NOT NULL
        // columns at 4 and 6.
        stmt.bindLong(4, entity.getSex());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        stmt.bindLong(6, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SelectBlacklistBean entity) {
        // Same bindings for Android's SQLiteStatement; both overloads must keep the same indices.
        stmt.clearBindings();
 
        Long friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindLong(1, friendId);
        }
 
        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(2, headPic);
        }
 
        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(3, birthday);
        }
 
        stmt.bindLong(4, entity.getSex());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        stmt.bindLong(6, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SelectBlacklistBean readEntity(Cursor cursor, int offset) {
        // isNull guards turn NULL into null for the Long and String fields; sex at offset + 3 and
        // createTime at offset + 5 are read directly because their columns are NOT NULL.
        SelectBlacklistBean entity = new SelectBlacklistBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // friendId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // headPic
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // birthday
            cursor.getInt(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.getLong(offset + 5) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SelectBlacklistBean entity, int offset) {
        // The in-place version of the read above, using the same offsets.
        entity.setFriendId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHeadPic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBirthday(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSex(cursor.getInt(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SelectBlacklistBean entity, long rowId) {
        // FRIEND_ID is an alias of SQLite's rowid, so rowId equals the stored friendId. A supplied
        // friendId of 42 returns 42, and a null one returns whatever SQLite assigned, which is
        // then written into the entity.
        entity.setFriendId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SelectBlacklistBean entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getFriendId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SelectBlacklistBean entity) {
        // False only while friendId is still null.
        return entity.getFriendId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
