/*
 * Maps SignDataBean entities to rows of a two-column SQLite table for greenDAO, with a nullable
 * long key in "_id" and the awards list held as TEXT in AWARDS. AbstractDao drives the methods:
 * bindValues fills insert and update statements, readKey and readEntity rebuild keys and entities
 * from cursor rows, and updateKeyAfterInsert writes the generated row id back. The single
 * awardsConverter turns the list into text and back, so the stored format is whatever that
 * converter writes and reads.
 */
package com.greendao.gen;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lansanix.pie.jsonbean.SignDataBean;

/** 
 * DAO for table "SIGN_DATA_BEAN".
*/
public class SignDataBeanDao extends AbstractDao<SignDataBean, Long> {

    public static final String TABLENAME = "SIGN_DATA_BEAN";

    /**
     * Properties of entity SignDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is its column offset in readEntity and one less than its bind index
         * in bindValues, so Id is offset 0 and index 1, and Awards is offset 1 and index 2;
         * reordering means changing all three places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Awards = new Property(1, String.class, "awards", false, "AWARDS");
    }

    private final SignDataBean.AwardsBeanConverter awardsConverter = new SignDataBean.AwardsBeanConverter();

    public SignDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SignDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite fills in a row id when the
        // bound key is NULL and may reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGN_DATA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AWARDS\" TEXT);"); // 1: awards
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGN_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignDataBean entity) {
        // The statement is reused, so a field skipped below because it is null must reach SQLite
        // as NULL rather than as the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, i.e. NULL, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<SignDataBean.AwardsBean> awards = entity.getAwards();
        if (awards != null) {
            // Only a null list becomes NULL; an empty list is still bound as the converter's text.
            stmt.bindString(2, awardsConverter.convertToDatabaseValue(awards));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SignDataBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<SignDataBean.AwardsBean> awards = entity.getAwards();
        if (awards != null) {
            stmt.bindString(2, awardsConverter.convertToDatabaseValue(awards));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SignDataBean readEntity(Cursor cursor, int offset) {
        SignDataBean entity = new SignDataBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : awardsConverter.convertToEntityProperty(cursor.getString(offset + 1)) // awards
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SignDataBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAwards(cursor.isNull(offset + 1) ? null : awardsConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SignDataBean entity, long rowId) {
        // rowId is the id SQLite assigned; inserting with a null id into an empty table gives 1,
        // which is set on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SignDataBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SignDataBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
