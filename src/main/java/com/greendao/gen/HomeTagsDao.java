/*
 * Maps HomeTags entities to the one-column table HOME_TAGS, whose only column holds the string
 * form of a Map of tag lists. HomeTagsConverter produces and parses that string: bindValues turns
 * the map into text for writing, and readEntity turns the text back into a map. A null map is
 * stored as SQL NULL and read back as null without calling the converter. The table has no primary
 * key, so the key methods return null and rows are never addressed by key.
 */
package com.greendao.gen;

import java.util.List;
import java.util.Map;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import com.lansanix.pie.jsonbean.AudioTagBean;

import com.lansanix.pie.jsonbean.HomeTags;

/** 
 * DAO for table "HOME_TAGS".
*/
public class HomeTagsDao extends AbstractDao<HomeTags, Void> {

    public static final String TABLENAME = "HOME_TAGS";

    /**
     * Properties of entity HomeTags.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor column read at offset + 0, and ordinal plus one gives the
         * statement parameter 1 that bindValues uses.
         */
        public final static Property HomeTags = new Property(0, String.class, "homeTags", false, "HOME_TAGS");
    }

    /**
     * A single converter instance serves every bind and read on this DAO, and each of them calls
     * it only for non-null values.
     */
    private final HomeTags.HomeTagsConverter homeTagsConverter = new HomeTags.HomeTagsConverter();

    public HomeTagsDao(DaoConfig config) {
        super(config);
    }
    
    public HomeTagsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_TAGS\" (" + //
                "\"HOME_TAGS\" TEXT);"); // 0: homeTags
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_TAGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeTags entity) {
        // A null map is skipped rather than bound to NULL, so clearing is what stops a reused
        // statement from writing the previous entity's text into parameter 1.
        stmt.clearBindings();
 
        Map<String, List<AudioTagBean>> homeTags = entity.getHomeTags();
        if (homeTags != null) {
            stmt.bindString(1, homeTagsConverter.convertToDatabaseValue(homeTags));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeTags entity) {
        stmt.clearBindings();
 
        Map<String, List<AudioTagBean>> homeTags = entity.getHomeTags();
        if (homeTags != null) {
            stmt.bindString(1, homeTagsConverter.convertToDatabaseValue(homeTags));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Reads the homeTags column at offset + 0; a nonzero offset points at this table's columns
     * inside a wider cursor row.
     */
    @Override
    public HomeTags readEntity(Cursor cursor, int offset) {
        HomeTags entity = new HomeTags( //
            cursor.isNull(offset + 0) ? null : homeTagsConverter.convertToEntityProperty(cursor.getString(offset + 0)) // homeTags
        );
        return entity;
    }
     
    /**
     * Refills an existing instance with the same null check and conversion as the two-argument
     * readEntity, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, HomeTags entity, int offset) {
        entity.setHomeTags(cursor.isNull(offset + 0) ? null : homeTagsConverter.convertToEntityProperty(cursor.getString(offset + 0)));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(HomeTags entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(HomeTags entity) {
        return null;
    }

    @Override
    public boolean hasKey(HomeTags entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
