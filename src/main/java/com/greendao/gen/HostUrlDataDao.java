/*
 * Persists HostUrlData pairs in HOST_URL_DATA, keyed by the text urlName, with urlValue as a
 * nullable text column. bindValues writes the two fields to parameters 1 and 2, and readEntity
 * reads them back from offset + 0 and offset + 1. Column order, parameter index and Property
 * ordinal must therefore all agree. Because the key is text, the SQLite row id returned by an
 * insert is not the key, so the entity's own urlName is used instead.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lansanix.pie.jsonbean.database.HostUrlData;

/** 
 * DAO for table "HOST_URL_DATA".
*/
public class HostUrlDataDao extends AbstractDao<HostUrlData, String> {

    public static final String TABLENAME = "HOST_URL_DATA";

    /**
     * Properties of entity HostUrlData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag marks urlName as the value that getKey, readKey and hasKey work
         * with.
         */
        public final static Property UrlName = new Property(0, String.class, "urlName", true, "URL_NAME");
        public final static Property UrlValue = new Property(1, String.class, "urlValue", false, "URL_VALUE");
    }


    public HostUrlDataDao(DaoConfig config) {
        super(config);
    }
    
    public HostUrlDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URL_NAME is NOT NULL, so inserting an entity whose urlName is null leaves parameter 1
        // unbound and the database rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"HOST_URL_DATA\" (" + //
                "\"URL_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: urlName
                "\"URL_VALUE\" TEXT);"); // 1: urlValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOST_URL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HostUrlData entity) {
        // Null fields are skipped instead of bound, so an unbound parameter reads as NULL only
        // after clearBindings has removed the earlier values from a reused statement.
        stmt.clearBindings();
 
        String urlName = entity.getUrlName();
        if (urlName != null) {
            stmt.bindString(1, urlName);
        }
 
        String urlValue = entity.getUrlValue();
        if (urlValue != null) {
            stmt.bindString(2, urlValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HostUrlData entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same fields at the same indices.
        stmt.clearBindings();
 
        String urlName = entity.getUrlName();
        if (urlName != null) {
            stmt.bindString(1, urlName);
        }
 
        String urlValue = entity.getUrlValue();
        if (urlValue != null) {
            stmt.bindString(2, urlValue);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Takes the key from the first column of this table's slice of the cursor; a NULL there
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HostUrlData readEntity(Cursor cursor, int offset) {
        HostUrlData entity = new HostUrlData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // urlName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // urlValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HostUrlData entity, int offset) {
        entity.setUrlName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrlValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(HostUrlData entity, long rowId) {
        // The rowId argument is ignored, because for a TEXT key it is SQLite's separate internal
        // row id, so the urlName already on the entity is returned as the key.
        return entity.getUrlName();
    }
    
    @Override
    public String getKey(HostUrlData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUrlName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HostUrlData entity) {
        // Any non-null urlName counts as a key; only null means none.
        return entity.getUrlName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
