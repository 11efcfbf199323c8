/*
 * Maps MessageInfo records to MESSAGE_INFO, whose _id column is an autoincrementing integer key.
 * Each save binds all eleven fields in Properties order to parameters 1 to 11. Each load reads
 * them back from the cursor at offset + 0 to offset + 10, so the Property ordinals, the column
 * list in createTable and both bindValues overloads must keep one order. After an insert the new
 * row id is written back into the entity, which is how an entity saved with a null id gets its
 * key.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lansanix.pie.jsonbean.MessageInfo;

/** 
 * DAO for table "MESSAGE_INFO".
*/
public class MessageInfoDao extends AbstractDao<MessageInfo, Long> {

    public static final String TABLENAME = "MESSAGE_INFO";

    /**
     * Properties of entity MessageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named _id rather than ID; ordinal 0 is the key column that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The primitive-typed properties, this one, Showtype and St, map to NOT NULL columns and
         * are always bound, never skipped.
         */
        public final static Property InMailType = new Property(1, int.class, "inMailType", false, "IN_MAIL_TYPE");
        public final static Property Showtype = new Property(2, int.class, "showtype", false, "SHOWTYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Param = new Property(4, String.class, "param", false, "PARAM");
        public final static Property Paramuri = new Property(5, String.class, "paramuri", false, "PARAMURI");
        public final static Property Img = new Property(6, String.class, "img", false, "IMG");
        public final static Property Imguri = new Property(7, String.class, "imguri", false, "IMGURI");
        public final static Property PushId = new Property(8, String.class, "pushId", false, "PUSH_ID");
        public final static Property St = new Property(9, long.class, "st", false, "ST");
        public final static Property UserId = new Property(10, String.class, "userId", false, "USER_ID");
    }


    public MessageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any it has used before in this
        // table, even after deletes, instead of possibly reusing the highest freed id.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IN_MAIL_TYPE\" INTEGER NOT NULL ," + // 1: inMailType
                "\"SHOWTYPE\" INTEGER NOT NULL ," + // 2: showtype
                "\"TITLE\" TEXT ," + // 3: title
                "\"PARAM\" TEXT ," + // 4: param
                "\"PARAMURI\" TEXT ," + // 5: paramuri
                "\"IMG\" TEXT ," + // 6: img
                "\"IMGURI\" TEXT ," + // 7: imguri
                "\"PUSH_ID\" TEXT ," + // 8: pushId
                "\"ST\" INTEGER NOT NULL ," + // 9: st
                "\"USER_ID\" TEXT);"); // 10: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageInfo entity) {
        // Nullable fields are skipped rather than bound to NULL, so without this clear a reused
        // statement would keep the previous message's title, pushId and other values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL and SQLite assigns the next id on insert.
            stmt.bindLong(1, id);
        }
 
        // A primitive always has a value, so it is bound unconditionally.
        stmt.bindLong(2, entity.getInMailType());
 
        stmt.bindLong(3, entity.getShowtype());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(5, param);
        }
 
        String paramuri = entity.getParamuri();
        if (paramuri != null) {
            stmt.bindString(6, paramuri);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }
 
        String imguri = entity.getImguri();
        if (imguri != null) {
            stmt.bindString(8, imguri);
        }
 
        String pushId = entity.getPushId();
        if (pushId != null) {
            stmt.bindString(9, pushId);
        }
 
        // st is a long bound at index 10, its ordinal 9 plus one.
        stmt.bindLong(10, entity.getSt());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageInfo entity) {
        // Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement;
        // the two must stay identical in index order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getInMailType());
 
        stmt.bindLong(3, entity.getShowtype());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(5, param);
        }
 
        String paramuri = entity.getParamuri();
        if (paramuri != null) {
            stmt.bindString(6, paramuri);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }
 
        String imguri = entity.getImguri();
        if (imguri != null) {
            stmt.bindString(8, imguri);
        }
 
        String pushId = entity.getPushId();
        if (pushId != null) {
            stmt.bindString(9, pushId);
        }
 
        stmt.bindLong(10, entity.getSt());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL there gives a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that NULL becomes Java null rather than a value
        // such as 0, while the NOT NULL integer columns at offset + 1, + 2 and + 9 are read
        // directly. With offset 0, title comes from column 3 and userId from column 10; with
        // offset 5 they come from columns 8 and 15.
        MessageInfo entity = new MessageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // inMailType
            cursor.getInt(offset + 2), // showtype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // param
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // paramuri
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // img
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imguri
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pushId
            cursor.getLong(offset + 9), // st
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageInfo entity, int offset) {
        // Refills an existing instance field by field, using the same column positions and null
        // handling as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInMailType(cursor.getInt(offset + 1));
        entity.setShowtype(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParam(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParamuri(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImguri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPushId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSt(cursor.getLong(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid is the key itself, so rowId is stored
        // in the entity and returned. For example, the first insert into a never-used table gives
        // rowId 1, and id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageInfo entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageInfo entity) {
        // An unsaved MessageInfo whose id is still null returns false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
