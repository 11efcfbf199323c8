/*
 * Maps UserProfile objects to the 23 columns of the USER table, keyed by the userId text. The
 * Properties indexes 0–22 set the column order that createTable, both bindValues overloads and
 * both readEntity overloads must follow; bind positions are each index plus one. Reference-typed
 * fields are bound only when non-null, so a null is stored as SQL NULL. Primitive fields are
 * always bound and their columns are declared NOT NULL. The foodHabit list lives in one TEXT
 * column: the shared converter joins it on write and splits it on read.
 */
package com.zenlenix.account.greendao.gen;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zenlenix.account.model.UserProfile;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<UserProfile, String> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 with the primary-key flag true. Renumbering any property means changing the DDL
         * order, the bind positions and the cursor offsets together.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        /**
         * Primitive int, so its column is INTEGER NOT NULL and always bound.
         */
        public final static Property UserAge = new Property(3, int.class, "userAge", false, "USER_AGE");
        public final static Property HeadPic = new Property(4, String.class, "headPic", false, "HEAD_PIC");
        public final static Property NewHeadPic = new Property(5, String.class, "newHeadPic", false, "NEW_HEAD_PIC");
        public final static Property Sex = new Property(6, int.class, "sex", false, "SEX");
        /**
         * The long birthday is stored in an INTEGER column and read back with getLong.
         */
        public final static Property Birthday = new Property(7, long.class, "birthday", false, "BIRTHDAY");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UserDesc = new Property(9, String.class, "userDesc", false, "USER_DESC");
        /**
         * The gisX and gisY doubles map to REAL NOT NULL columns.
         */
        public final static Property GisX = new Property(10, double.class, "gisX", false, "GIS_X");
        public final static Property GisY = new Property(11, double.class, "gisY", false, "GIS_Y");
        /**
         * The boolean has no SQLite type of its own. It is stored as an INTEGER of 1 or 0.
         */
        public final static Property Online = new Property(12, boolean.class, "online", false, "ONLINE");
        public final static Property Professional = new Property(13, String.class, "professional", false, "PROFESSIONAL");
        public final static Property LoginKey = new Property(14, String.class, "loginKey", false, "LOGIN_KEY");
        public final static Property Integrity = new Property(15, int.class, "integrity", false, "INTEGRITY");
        public final static Property Height = new Property(16, int.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(17, int.class, "weight", false, "WEIGHT");
        /**
         * Declared as String because the List<String> field is stored as converted text. Queries
         * on this property compare against the joined string.
         */
        public final static Property FoodHabit = new Property(18, String.class, "foodHabit", false, "FOOD_HABIT");
        public final static Property TotalData = new Property(19, String.class, "totalData", false, "TOTAL_DATA");
        public final static Property Tocken = new Property(20, String.class, "tocken", false, "TOCKEN");
        public final static Property TockenSecret = new Property(21, String.class, "tockenSecret", false, "TOCKEN_SECRET");
        public final static Property UserTag = new Property(22, String.class, "userTag", false, "USER_TAG");
    }

    /**
     * One converter serves both directions: joinList when binding and splitString when reading.
     * Both must agree on the text format or lists will not round-trip.
     */
    private final UserProfile.ListConverter foodHabitConverter = new UserProfile.ListConverter();

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement is skipped when USER already exists. Without it, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties indexes, because reads use fixed cursor
        // offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USER_NAME\" TEXT ," + // 1: userName
                "\"NICK_NAME\" TEXT ," + // 2: nickName
                "\"USER_AGE\" INTEGER NOT NULL ," + // 3: userAge
                "\"HEAD_PIC\" TEXT ," + // 4: headPic
                "\"NEW_HEAD_PIC\" TEXT ," + // 5: newHeadPic
                "\"SEX\" INTEGER NOT NULL ," + // 6: sex
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 7: birthday
                "\"CREATE_TIME\" TEXT ," + // 8: createTime
                "\"USER_DESC\" TEXT ," + // 9: userDesc
                "\"GIS_X\" REAL NOT NULL ," + // 10: gisX
                "\"GIS_Y\" REAL NOT NULL ," + // 11: gisY
                "\"ONLINE\" INTEGER NOT NULL ," + // 12: online
                "\"PROFESSIONAL\" TEXT ," + // 13: professional
                "\"LOGIN_KEY\" TEXT ," + // 14: loginKey
                "\"INTEGRITY\" INTEGER NOT NULL ," + // 15: integrity
                "\"HEIGHT\" INTEGER NOT NULL ," + // 16: height
                "\"WEIGHT\" INTEGER NOT NULL ," + // 17: weight
                "\"FOOD_HABIT\" TEXT ," + // 18: foodHabit
                "\"TOTAL_DATA\" TEXT ," + // 19: totalData
                "\"TOCKEN\" TEXT ," + // 20: tocken
                "\"TOCKEN_SECRET\" TEXT ," + // 21: tockenSecret
                "\"USER_TAG\" TEXT);"); // 22: userTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Clears the bindings first because null fields below are skipped rather than bound.
        // Otherwise a reused statement would keep the previous user's values in those slots.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        // Primitive fields are bound every time. userAge has index 3, so it takes parameter 4.
        stmt.bindLong(4, entity.getUserAge());
 
        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(5, headPic);
        }
 
        String newHeadPic = entity.getNewHeadPic();
        if (newHeadPic != null) {
            stmt.bindString(6, newHeadPic);
        }
 
        // sex and birthday take parameters 7 and 8, matching indexes 6 and 7.
        stmt.bindLong(7, entity.getSex());
 
        stmt.bindLong(8, entity.getBirthday());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        String userDesc = entity.getUserDesc();
        if (userDesc != null) {
            stmt.bindString(10, userDesc);
        }
 
        // The coordinates are bound as doubles at parameters 11 and 12.
        stmt.bindDouble(11, entity.getGisX());
 
        stmt.bindDouble(12, entity.getGisY());
 
        // Stores true as 1 and false as 0. On read, getShort != 0 turns any nonzero value back
        // into true.
        stmt.bindLong(13, entity.getOnline() ? 1L: 0L);
 
        String professional = entity.getProfessional();
        if (professional != null) {
            stmt.bindString(14, professional);
        }
 
        String loginKey = entity.getLoginKey();
        if (loginKey != null) {
            stmt.bindString(15, loginKey);
        }
 
        stmt.bindLong(16, entity.getIntegrity());
 
        stmt.bindLong(17, entity.getHeight());
 
        stmt.bindLong(18, entity.getWeight());
 
        // A null list leaves column 19 NULL. A non-null list is stored as the converter's joined
        // text.
        List<String> foodHabit = entity.getFoodHabit();
        if (foodHabit != null) {
            stmt.bindString(19, foodHabitConverter.joinList(foodHabit));
        }
 
        String totalData = entity.getTotalData();
        if (totalData != null) {
            stmt.bindString(20, totalData);
        }
 
        String tocken = entity.getTocken();
        if (tocken != null) {
            stmt.bindString(21, tocken);
        }
 
        String tockenSecret = entity.getTockenSecret();
        if (tockenSecret != null) {
            stmt.bindString(22, tockenSecret);
        }
 
        String userTag = entity.getUserTag();
        if (userTag != null) {
            // The last parameter, 23, belongs to index 22, the final column.
            stmt.bindString(23, userTag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // Same binding as the DatabaseStatement overload. greenDAO uses whichever matches the
        // statement type, so a column change must be made in both.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        stmt.bindLong(4, entity.getUserAge());
 
        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(5, headPic);
        }
 
        String newHeadPic = entity.getNewHeadPic();
        if (newHeadPic != null) {
            stmt.bindString(6, newHeadPic);
        }
 
        stmt.bindLong(7, entity.getSex());
 
        stmt.bindLong(8, entity.getBirthday());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
 
        String userDesc = entity.getUserDesc();
        if (userDesc != null) {
            stmt.bindString(10, userDesc);
        }
 
        stmt.bindDouble(11, entity.getGisX());
 
        stmt.bindDouble(12, entity.getGisY());
 
        stmt.bindLong(13, entity.getOnline() ? 1L: 0L);
 
        String professional = entity.getProfessional();
        if (professional != null) {
            stmt.bindString(14, professional);
        }
 
        String loginKey = entity.getLoginKey();
        if (loginKey != null) {
            stmt.bindString(15, loginKey);
        }
 
        stmt.bindLong(16, entity.getIntegrity());
 
        stmt.bindLong(17, entity.getHeight());
 
        stmt.bindLong(18, entity.getWeight());
 
        List<String> foodHabit = entity.getFoodHabit();
        if (foodHabit != null) {
            stmt.bindString(19, foodHabitConverter.joinList(foodHabit));
        }
 
        String totalData = entity.getTotalData();
        if (totalData != null) {
            stmt.bindString(20, totalData);
        }
 
        String tocken = entity.getTocken();
        if (tocken != null) {
            stmt.bindString(21, tocken);
        }
 
        String tockenSecret = entity.getTockenSecret();
        if (tockenSecret != null) {
            stmt.bindString(22, tockenSecret);
        }
 
        String userTag = entity.getUserTag();
        if (userTag != null) {
            stmt.bindString(23, userTag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, relative to offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Arguments follow UserProfile's constructor order, and each one reads column offset plus
        // its property index. With offset 5, for example, userAge comes from column 8 and userTag
        // from column 27. Nullable columns are checked with isNull first, and foodHabit is split
        // back into a list.
        UserProfile entity = new UserProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.getInt(offset + 3), // userAge
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headPic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // newHeadPic
            cursor.getInt(offset + 6), // sex
            cursor.getLong(offset + 7), // birthday
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userDesc
            cursor.getDouble(offset + 10), // gisX
            cursor.getDouble(offset + 11), // gisY
            cursor.getShort(offset + 12) != 0, // online
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // professional
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // loginKey
            cursor.getInt(offset + 15), // integrity
            cursor.getInt(offset + 16), // height
            cursor.getInt(offset + 17), // weight
            cursor.isNull(offset + 18) ? null : foodHabitConverter.splitString(cursor.getString(offset + 18)), // foodHabit
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // totalData
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tocken
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // tockenSecret
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // userTag
        );
        // This object is new. The identity scope, not this method, decides whether it is cached.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets as the constructor-based
        // overload.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserAge(cursor.getInt(offset + 3));
        entity.setHeadPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNewHeadPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSex(cursor.getInt(offset + 6));
        entity.setBirthday(cursor.getLong(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGisX(cursor.getDouble(offset + 10));
        entity.setGisY(cursor.getDouble(offset + 11));
        // Any nonzero stored value reads as online.
        entity.setOnline(cursor.getShort(offset + 12) != 0);
        entity.setProfessional(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLoginKey(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIntegrity(cursor.getInt(offset + 15));
        entity.setHeight(cursor.getInt(offset + 16));
        entity.setWeight(cursor.getInt(offset + 17));
        // A NULL column gives a null list, not an empty one.
        entity.setFoodHabit(cursor.isNull(offset + 18) ? null : foodHabitConverter.splitString(cursor.getString(offset + 18)));
        entity.setTotalData(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTocken(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTockenSecret(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserTag(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final String updateKeyAfterInsert(UserProfile entity, long rowId) {
        // The rowId is not used because the key is the userId string. Returning it keeps the
        // identity scope keyed by that string.
        return entity.getUserId();
    }
    
    @Override
    public String getKey(UserProfile entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserProfile entity) {
        // Requires a non-null entity. A null userId counts as having no key.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates and refreshes through this DAO.
        return true;
    }
    
}
