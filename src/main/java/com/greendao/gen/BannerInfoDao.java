/*
 * Maps BannerInfo entities to the seven-column BANNER_INFO table for greenDAO. The CREATE TABLE
 * text fixes the column order as TYPE, CONTENT, IMAGE, REGION, CLIENT, ID, TEST_DATA. Cursor reads
 * use offsets i+0 through i+6 and binds use parameters 1 through 7 in that same order. CONTENT
 * holds a ContentBean converted to and from text, and TEST_DATA holds a boolean as 0 or 1. The
 * table has no key, so the key methods return null and hasKey returns false.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lansanix.pie.jsonbean.BannerInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class BannerInfoDao extends org.greenrobot.greendao.AbstractDao<BannerInfo, Void> {
    public static final String TABLENAME = "BANNER_INFO";
    private final BannerInfo.ContentBeanConverter contentConverter = new BannerInfo.ContentBeanConverter();

    // Column descriptions of the table.
    public static class Properties {
        /**
         * The first argument is the column's position, matching the cursor offset; the fields are
         * declared by name, not by position, so client sits at 4 while type is 0.
         */
        public static final Property client = new Property(4, Integer.TYPE, "client", false, "CLIENT");
        public static final Property content = new Property(1, String.class, "content", false, "CONTENT");
        public static final Property id = new Property(5, String.class, "id", false, "ID");
        public static final Property image = new Property(2, String.class, "image", false, "IMAGE");
        public static final Property region = new Property(3, Integer.TYPE, "region", false, "REGION");
        public static final Property testData = new Property(6, Boolean.TYPE, "testData", false, "TEST_DATA");
        public static final Property type = new Property(0, Integer.TYPE, "type", false, "TYPE");
    }

    // The table has no key column.
    public Void getKey(BannerInfo bannerInfo) {
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public BannerInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        String emptyClause = "";
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : emptyClause);
        // The four primitive fields map to NOT NULL INTEGER columns and the three object fields
        // map to nullable TEXT columns, which is why only the object fields get null checks on
        // read and write.
        stringBuilder.append("\"BANNER_INFO\" (\"TYPE\" INTEGER NOT NULL ,\"CONTENT\" TEXT,\"IMAGE\" TEXT,\"REGION\" INTEGER NOT NULL ,\"CLIENT\" INTEGER NOT NULL ,\"ID\" TEXT,\"TEST_DATA\" INTEGER NOT NULL );");
        db.execSQL(stringBuilder.toString());
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"BANNER_INFO\"");
        db.execSQL(stringBuilder.toString());
    }

    public Void readKey(Cursor cursor, int i) {
        return null;
    }

    protected final Void updateKeyAfterInsert(BannerInfo bannerInfo, long rowId) {
        return null;
    }

    public void fillEntity(Cursor cursor, BannerInfo bannerInfo, int i) {
        bannerInfo.setType(cursor.getInt(i + 0));
        int contentIndex = i + 1;
        bannerInfo.setContent(cursor.isNull(contentIndex) ? null : this.contentConverter.convertToEntityProperty(cursor.getString(contentIndex)));
        int imageIndex = i + 2;
        bannerInfo.setImage(cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex));
        bannerInfo.setRegion(cursor.getInt(i + 3));
        bannerInfo.setClient(cursor.getInt(i + 4));
        int idIndex = i + 5;
        bannerInfo.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
        // Any non-zero stored value reads as true; the binds below only ever write 0 or 1.
        boolean testData = false;
        if (cursor.getShort(i + 6) != 0) {
            testData = true;
        }
        bannerInfo.setTestData(testData);
    }

    @Override
    public void readEntity(Cursor cursor, BannerInfo entity, int i) {
        fillEntity(cursor, entity, i);
    }

    protected final void bindValues(SQLiteStatement statement, BannerInfo bannerInfo) {
        // Clearing first ensures that when content, image or id is null, its parameter stays
        // unbound and is written as NULL, not as a value left from a previous entity.
        statement.clearBindings();
        // Parameter numbers are one-based, so each is one more than the column's cursor offset:
        // TYPE at offset 0 is parameter 1, and TEST_DATA at offset 6 is parameter 7.
        statement.bindLong(1, bannerInfo.getType());
        BannerInfo.ContentBean content = bannerInfo.getContent();
        if (content != null) {
            statement.bindString(2, this.contentConverter.convertToDatabaseValue(content));
        }
        String image = bannerInfo.getImage();
        if (image != null) {
            statement.bindString(3, image);
        }
        statement.bindLong(4, bannerInfo.getRegion());
        statement.bindLong(5, bannerInfo.getClient());
        String id = bannerInfo.getId();
        if (id != null) {
            statement.bindString(6, id);
        }
        statement.bindLong(7, bannerInfo.getTestData() ? 1 : 0);
    }

    protected final void bindValues(DatabaseStatement databaseStatement, BannerInfo bannerInfo) {
        // Performs the same binding as the SQLiteStatement overload, with the same one-based
        // parameters and null handling, through greenDAO's DatabaseStatement interface.
        databaseStatement.clearBindings();
        databaseStatement.bindLong(1, bannerInfo.getType());
        BannerInfo.ContentBean content = bannerInfo.getContent();
        if (content != null) {
            databaseStatement.bindString(2, this.contentConverter.convertToDatabaseValue(content));
        }
        String image = bannerInfo.getImage();
        if (image != null) {
            databaseStatement.bindString(3, image);
        }
        databaseStatement.bindLong(4, bannerInfo.getRegion());
        databaseStatement.bindLong(5, bannerInfo.getClient());
        String id = bannerInfo.getId();
        if (id != null) {
            databaseStatement.bindString(6, id);
        }
        databaseStatement.bindLong(7, bannerInfo.getTestData() ? 1L : 0L);
    }

    /**
     * Builds a new entity through the constructor instead of setters. The nullable columns are
     * read into locals first, while REGION, CLIENT and TEST_DATA are read inline as constructor
     * arguments.
     */
    public BannerInfo readEntity(Cursor cursor, int i) {
        BannerInfo.ContentBean contentBean;
        String image;
        String id;
        int type = cursor.getInt(i + 0);
        int contentIndex = i + 1;
        if (cursor.isNull(contentIndex)) {
            contentBean = null;
        } else {
            contentBean = this.contentConverter.convertToEntityProperty(cursor.getString(contentIndex));
        }
        int imageIndex = i + 2;
        if (cursor.isNull(imageIndex)) {
            image = null;
        } else {
            image = cursor.getString(imageIndex);
        }
        int idIndex = i + 5;
        if (cursor.isNull(idIndex)) {
            id = null;
        } else {
            id = cursor.getString(idIndex);
        }
        // The argument order is type, content, image, region, client, id, testData, so REGION
        // comes from offset 3 and CLIENT from offset 4; swapping these offsets would silently swap
        // the two values.
        BannerInfo bannerInfo = new BannerInfo(type, contentBean, image, cursor.getInt(i + 3), cursor.getInt(i + 4), id, cursor.getShort(i + 6) != 0);
        return bannerInfo;
    }

    @Override
    public boolean hasKey(BannerInfo entity) {
        // The table has no key.
        return false;
    }
}
