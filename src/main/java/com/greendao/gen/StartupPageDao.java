/*
 * Maps StartupPage objects to rows of STARTUP_PAGE for greenDAO's AbstractDao, using one ordinal
 * order for the column list, the cursor offsets and the 1-based bind indexes. The table has no
 * primary key, so the key type is Void: readKey, getKey and updateKeyAfterInsert all return null,
 * and hasKey reports false for every entity. The imageMap field, a map of strings, is stored in a
 * single TEXT column and passes through imageMapConverter in both directions.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lansanix.pie.jsonbean.NameConverter;
import com.lansanix.pie.jsonbean.StartupPage;

import java.util.Map;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "STARTUP_PAGE".
*/
public class StartupPageDao extends org.greenrobot.greendao.AbstractDao<StartupPage, Void> {

    public static final String TABLENAME = "STARTUP_PAGE";

    /**
     * Properties of entity StartupPage.
    */
    public static class Properties {
        public final static Property Start = new Property(0, long.class, "start", false, "START");
        public final static Property End = new Property(1, long.class, "end", false, "END");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property ImageMap = new Property(3, String.class, "imageMap", false, "IMAGE_MAP");
        public final static Property LinkType = new Property(4, int.class, "linkType", false, "LINK_TYPE");
    };

    /**
     * One converter instance serves every read and write of this DAO; it turns the string map into
     * the text stored in IMAGE_MAP and back, and is called only for non-null values.
     */
    private final NameConverter imageMapConverter = new NameConverter();

    public StartupPageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so SQLite keeps only its hidden row id, which this
        // DAO never reads back.
        db.execSQL("CREATE TABLE " + constraint + "\"STARTUP_PAGE\" (" +
                "\"START\" INTEGER NOT NULL ," + // 0: start
                "\"END\" INTEGER NOT NULL ," + // 1: end
                "\"URL\" TEXT," + // 2: url
                "\"IMAGE_MAP\" TEXT," + // 3: imageMap
                "\"LINK_TYPE\" INTEGER NOT NULL );"); // 4: linkType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STARTUP_PAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, because there is no key column to read at the offset.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Void getKey(StartupPage entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(StartupPage entity, long rowId) {
        // The table has no primary key
        return null;
    }

    /** @inheritdoc */
    @Override
    public StartupPage readEntity(Cursor cursor, int offset) {
        // A NULL IMAGE_MAP column gives a null map without calling the converter; START, END and
        // LINK_TYPE are NOT NULL and are read directly.
        StartupPage entity = new StartupPage(
                cursor.getLong(offset + 0), // start
                cursor.getLong(offset + 1), // end
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : imageMapConverter.convertToEntityProperty(cursor.getString(offset + 3)), // imageMap
                cursor.getInt(offset + 4) // linkType
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StartupPage entity, int offset) {
        entity.setStart(cursor.getLong(offset + 0));
        entity.setEnd(cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageMap(cursor.isNull(offset + 3) ? null : imageMapConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setLinkType(cursor.getInt(offset + 4));
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StartupPage entity) {
        // Clearing leaves parameter 3 or 4 as NULL when url or imageMap is null and its bind is
        // skipped, instead of a value left from an earlier bind.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStart());
        stmt.bindLong(2, entity.getEnd());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        // A null map leaves IMAGE_MAP as NULL, which readEntity turns back into a null map; a
        // non-null map is stored as whatever string the converter produces.
        Map<java.lang.String,java.lang.String> imageMap = entity.getImageMap();
        if (imageMap != null) {
            stmt.bindString(4, imageMapConverter.convertToDatabaseValue(imageMap));
        }
        stmt.bindLong(5, entity.getLinkType());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StartupPage entity) {
        // Must match the SQLiteStatement overload above parameter for parameter, since AbstractDao
        // may call either.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStart());
        stmt.bindLong(2, entity.getEnd());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        Map<java.lang.String,java.lang.String> imageMap = entity.getImageMap();
        if (imageMap != null) {
            stmt.bindString(4, imageMapConverter.convertToDatabaseValue(imageMap));
        }
        stmt.bindLong(5, entity.getLinkType());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Consistent with getKey, which returns null for every entity.
     */
    @Override
    public boolean hasKey(StartupPage entity) {
        // The table has no key.
        return false;
    }
}
