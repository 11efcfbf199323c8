package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lansanix.pie.jsonbean.BannerInfo;

import org.greenrobot.a.a.c_2;
import org.greenrobot.a.g;

/**
 * DAO for BANNER_INFO. It has seven columns and no key column. CONTENT holds the ContentBean as
 * text produced by the converter.
 */
public class BannerInfoDao extends org.greenrobot.a.a_2 {
    public static final String TABLENAME = "BANNER_INFO";
    private final BannerInfo.ContentBeanConverter contentConverter = new BannerInfo.ContentBeanConverter();

    // Column descriptions of the table.
    public static class Properties {
        /**
         * Ordinals are column positions in createTable, not declaration order here. They are the
         * offsets added to i when reading. For example, id is read at i + 5 and bound at index 6.
         */
        public static final g client = new g(4, Integer.TYPE, "client", false, "CLIENT");
        public static final g content = new g(1, String.class, "content", false, "CONTENT");
        public static final g id = new g(5, String.class, "id", false, "ID");
        public static final g image = new g(2, String.class, "image", false, "IMAGE");
        public static final g region = new g(3, Integer.TYPE, "region", false, "REGION");
        public static final g testData = new g(6, Boolean.TYPE, "testData", false, "TEST_DATA");
        public static final g type = new g(0, Integer.TYPE, "type", false, "TYPE");
    }

    @Override
    public Object c(Cursor cursor, int i) {
        return readKey(cursor, i);
    }

    @Override
    public Object d(Cursor cursor, int i) {
        return readEntity(cursor, i);
    }

    @Override
    public Object a(Object entity) {
        return getKey((BannerInfo) entity);
    }

    // The table has no key column.
    public Void getKey(BannerInfo bannerInfo) {
        return null;
    }

    @Override
    protected final boolean a() {
        return true;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((BannerInfo) entity, rowId);
    }

    public BannerInfoDao(org.greenrobot.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        String emptyClause = "";
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : emptyClause);
        // This column order fixes the read offsets (0 to 6) and the bind indices (offset + 1).
        // Change all three together.
        stringBuilder.append("\"BANNER_INFO\" (\"TYPE\" INTEGER NOT NULL ,\"CONTENT\" TEXT,\"IMAGE\" TEXT,\"REGION\" INTEGER NOT NULL ,\"CLIENT\" INTEGER NOT NULL ,\"ID\" TEXT,\"TEST_DATA\" INTEGER NOT NULL );");
        db.a(stringBuilder.toString());
    }

    public static void dropTable(org.greenrobot.a.a.a_2 db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"BANNER_INFO\"");
        db.a(stringBuilder.toString());
    }

    public Void readKey(Cursor cursor, int i) {
        return null;
    }

    protected final Void updateKeyAfterInsert(BannerInfo bannerInfo, long rowId) {
        return null;
    }

    public void fillEntity(Cursor cursor, BannerInfo bannerInfo, int i) {
        // Columns declared NOT NULL are read with getInt and no isNull check.
        bannerInfo.setType(cursor.getInt(i + 0));
        int contentIndex = i + 1;
        bannerInfo.setContent(cursor.isNull(contentIndex) ? null : this.contentConverter.convertToEntityProperty(cursor.getString(contentIndex)));
        int imageIndex = i + 2;
        bannerInfo.setImage(cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex));
        bannerInfo.setRegion(cursor.getInt(i + 3));
        bannerInfo.setClient(cursor.getInt(i + 4));
        int idIndex = i + 5;
        bannerInfo.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
        // TEST_DATA is stored as INTEGER. Any nonzero value reads as true.
        boolean testData = false;
        if (cursor.getShort(i + 6) != 0) {
            testData = true;
        }
        bannerInfo.setTestData(testData);
    }

    @Override
    public void a(Cursor cursor, Object entity, int i) {
        fillEntity(cursor, (BannerInfo) entity, i);
    }

    protected final void bindValues(SQLiteStatement statement, BannerInfo bannerInfo) {
        // Cleared first, so null content, image or id are stored as SQL NULL rather than leftovers
        // from an earlier bind.
        statement.clearBindings();
        // Bind indices are 1-based column offset + 1. For example, IMAGE at offset 2 binds at 3.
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
        // The boolean is written as 1 or 0 to match the nonzero check used when reading.
        statement.bindLong(7, bannerInfo.getTestData() ? 1 : 0);
    }

    @Override
    protected void a(SQLiteStatement statement, Object entity) {
        bindValues(statement, (BannerInfo) entity);
    }

    protected final void bindValues(c_2 databaseStatement, BannerInfo bannerInfo) {
        databaseStatement.d();
        databaseStatement.a(1, bannerInfo.getType());
        BannerInfo.ContentBean content = bannerInfo.getContent();
        if (content != null) {
            databaseStatement.a(2, this.contentConverter.convertToDatabaseValue(content));
        }
        String image = bannerInfo.getImage();
        if (image != null) {
            databaseStatement.a(3, image);
        }
        databaseStatement.a(4, bannerInfo.getRegion());
        databaseStatement.a(5, bannerInfo.getClient());
        String id = bannerInfo.getId();
        if (id != null) {
            databaseStatement.a(6, id);
        }
        databaseStatement.a(7, bannerInfo.getTestData() ? 1L : 0L);
    }

    @Override
    protected void a(c_2 databaseStatement, Object entity) {
        bindValues(databaseStatement, (BannerInfo) entity);
    }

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
        // Constructor order matches column order. Region (i + 3), client (i + 4) and testData (i +
        // 6) are read inline here.
        BannerInfo bannerInfo = new BannerInfo(type, contentBean, image, cursor.getInt(i + 3), cursor.getInt(i + 4), id, cursor.getShort(i + 6) != 0);
        return bannerInfo;
    }
}
