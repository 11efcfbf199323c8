/*
 * Maps FriendData objects to rows of the FriendData table and back, keyed by the text column
 * userId. Each Properties ordinal n fixes both sides: bindValues writes that field to SQL
 * parameter n+1, and readEntity reads it from cursor column offset+n. The table SQL, the
 * Properties order, the bind indexes and the read indexes must therefore change together. Keys
 * come from the entity's own userId, never from a SQLite row id. _queryBySelfUId builds one shared
 * query filtered on selfUserId and reruns it with a new value on each call.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import java.util.List;

import com.lansanix.pie.jsonbean.database.FriendData;

/** 
 * DAO for table "FriendData".
*/
public class FriendDataDao extends AbstractDao<FriendData, String> {

    /**
     * Matches the name hard-coded in the SQL of createTable and dropTable, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "FriendData";

    /**
     * Properties of entity FriendData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", true, "userId");
        public final static Property SelfUserId = new Property(1, String.class, "selfUserId", false, "selfUserId");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "nickName");
        public final static Property HeadPic = new Property(3, String.class, "headPic", false, "headPic");
        public final static Property Sex = new Property(4, Integer.class, "sex", false, "sex");
        public final static Property Birthday = new Property(5, Long.class, "birthday", false, "birthday");
    }

    private Query<FriendData> selfUserData_FriendDataListQuery;

    public FriendDataDao(DaoConfig config) {
        super(config);
    }
    
    public FriendDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals. userId is TEXT PRIMARY KEY NOT NULL, so
        // inserting a row with a null userId fails the constraint; no key is generated for it.
        db.execSQL("CREATE TABLE " + constraint + "\"FriendData\" (" + //
                "\"userId\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"selfUserId\" TEXT ," + // 1: selfUserId
                "\"nickName\" TEXT ," + // 2: nickName
                "\"headPic\" TEXT ," + // 3: headPic
                "\"sex\" INTEGER ," + // 4: sex
                "\"birthday\" INTEGER);"); // 5: birthday
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FriendData\"";
        db.execSQL(sql);
    }

    /**
     * Both bindValues overloads must stay identical: one takes the library's statement wrapper,
     * the other a raw Android SQLiteStatement. Statements are reused, and a null field is simply
     * not bound. Clearing first is what turns that parameter into NULL instead of the previous
     * entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendData entity) {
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
            // Parameters are 1-based, one above the ordinal: sex has ordinal 4 and binds at 5. The
            // Integer is unboxed and widened to long.
            stmt.bindLong(5, sex);
        }
 
        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(6, birthday);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendData entity) {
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

    /**
     * Reads only the key, without building an entity. Column offset+0 is userId, and a SQL NULL
     * gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FriendData readEntity(Cursor cursor, int offset) {
        // The isNull tests matter most for sex and birthday: getInt and getLong return primitives,
        // so only the test keeps a missing value null instead of a number.
        FriendData entity = new FriendData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // selfUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headPic
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // birthday
        );
        return entity;
    }
     
    /**
     * Refills an existing object in place with the same column mapping, overwriting every field,
     * including those that read as NULL.
     */
    @Override
    public void readEntity(Cursor cursor, FriendData entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSelfUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /**
     * The row id SQLite reports is ignored. The key is the userId the caller already set, returned
     * unchanged, and the entity is not modified.
     */
    @Override
    protected final String updateKeyAfterInsert(FriendData entity, long rowId) {
        return entity.getUserId();
    }
    
    /**
     * A null entity yields a null key, whereas hasKey expects a non-null entity.
     */
    @Override
    public String getKey(FriendData entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendData entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "friendDataList" to-many relationship of SelfUserData. */
    public List<FriendData> _queryBySelfUId(String selfUserId) {
        // The lock ensures that concurrent first calls build only one shared Query. eq(null)
        // reserves parameter 0, which is filled on each call below.
        synchronized (this) {
            if (selfUserData_FriendDataListQuery == null) {
                QueryBuilder<FriendData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SelfUserId.eq(null));
                selfUserData_FriendDataListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query instance, so setting parameter 0 does
        // not disturb callers on other threads. Passing "u1" lists every row whose selfUserId is
        // "u1".
        Query<FriendData> query = selfUserData_FriendDataListQuery.forCurrentThread();
        query.setParameter(0, selfUserId);
        return query.list();
    }

}
