/*
 * Maps CodeMessageData entities to the codeMessage table for greenDAO, keyed by the long column
 * code, with three nullable text columns en, tr and ar. Reads use cursor offsets i+0 to i+3 and
 * binds use parameters 1 to 4 in that order. The code key passes through readKey, getKey and
 * updateKeyAfterInsert, while hasKey throws.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lansanix.pie.jsonbean.database.CodeMessageData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class CodeMessageDataDao extends org.greenrobot.greendao.AbstractDao<CodeMessageData, Long> {
    public static final String TABLENAME = "codeMessage";

    // Column descriptions of the table.
    public static class Properties {
        public static final Property ar = new Property(3, String.class, "ar", false, "ar");
        /**
         * This is the key property: the fourth argument true marks it as primary key, and its
         * column name is code.
         */
        public static final Property code = new Property(0, Long.TYPE, "code", true, "code");
        public static final Property en = new Property(1, String.class, "en", false, "en");
        public static final Property tr = new Property(2, String.class, "tr", false, "tr");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public CodeMessageDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        String emptyClause = "";
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : emptyClause);
        // Because code is declared INTEGER PRIMARY KEY, SQLite treats it as the row id, so the row
        // id passed to updateKeyAfterInsert equals the stored code.
        stringBuilder.append("\"codeMessage\" (\"code\" INTEGER PRIMARY KEY NOT NULL ,\"en\" TEXT,\"tr\" TEXT,\"ar\" TEXT);");
        db.execSQL(stringBuilder.toString());
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"codeMessage\"");
        db.execSQL(stringBuilder.toString());
    }

    public Long readKey(Cursor cursor, int i) {
        return cursor.getLong(i + 0);
    }

    // Stores the row id assigned on insert as the entity's key.
    protected final Long updateKeyAfterInsert(CodeMessageData codeMessageData, long rowId) {
        codeMessageData.setCode(rowId);
        return rowId;
    }

    public Long getKey(CodeMessageData codeMessageData) {
        // Returns null for a null entity instead of dereferencing it.
        if (codeMessageData != null) {
            return codeMessageData.getCode();
        }
        return null;
    }

    /**
     * Reads the row at cursor offset i into an existing entity. code comes from i+0 without a null
     * check because the column is NOT NULL, and en, tr and ar are each set to null when their
     * column is NULL.
     */
    public void fillEntity(Cursor cursor, CodeMessageData codeMessageData, int i) {
        String en;
        String tr;
        String ar;
        codeMessageData.setCode(cursor.getLong(i + 0));
        int enIndex = i + 1;
        if (cursor.isNull(enIndex)) {
            en = null;
        } else {
            en = cursor.getString(enIndex);
        }
        codeMessageData.setEn(en);
        int trIndex = i + 2;
        if (cursor.isNull(trIndex)) {
            tr = null;
        } else {
            tr = cursor.getString(trIndex);
        }
        codeMessageData.setTr(tr);
        int arIndex = i + 3;
        if (!cursor.isNull(arIndex)) {
            ar = cursor.getString(arIndex);
        } else {
            ar = null;
        }
        codeMessageData.setAr(ar);
    }

    @Override
    public void readEntity(Cursor cursor, CodeMessageData entity, int i) {
        fillEntity(cursor, entity, i);
    }

    protected final void bindValues(SQLiteStatement statement, CodeMessageData codeMessageData) {
        // Clearing first means a null en, tr or ar leaves its parameter unbound and stored as
        // NULL, rather than keeping a string bound for an earlier entity.
        statement.clearBindings();
        // code is always bound, so the row's key comes from the entity, not from the database.
        statement.bindLong(1, codeMessageData.getCode());
        String en = codeMessageData.getEn();
        if (en != null) {
            statement.bindString(2, en);
        }
        String tr = codeMessageData.getTr();
        if (tr != null) {
            statement.bindString(3, tr);
        }
        String ar = codeMessageData.getAr();
        if (ar != null) {
            statement.bindString(4, ar);
        }
    }

    protected final void bindValues(DatabaseStatement databaseStatement, CodeMessageData codeMessageData) {
        // Applies the same bindings through greenDAO's DatabaseStatement interface, with the same
        // one-based parameters and null handling.
        databaseStatement.clearBindings();
        databaseStatement.bindLong(1, codeMessageData.getCode());
        String en = codeMessageData.getEn();
        if (en != null) {
            databaseStatement.bindString(2, en);
        }
        String tr = codeMessageData.getTr();
        if (tr != null) {
            databaseStatement.bindString(3, tr);
        }
        String ar = codeMessageData.getAr();
        if (ar != null) {
            databaseStatement.bindString(4, ar);
        }
    }

    /**
     * Creates a new entity through the four-argument constructor in column order code, en, tr, ar;
     * with i = 0 the text columns come from cursor columns 1, 2 and 3.
     */
    public CodeMessageData readEntity(Cursor cursor, int i) {
        String en;
        String tr;
        String ar;
        long code = cursor.getLong(i + 0);
        int enIndex = i + 1;
        if (cursor.isNull(enIndex)) {
            en = null;
        } else {
            en = cursor.getString(enIndex);
        }
        int trIndex = i + 2;
        if (cursor.isNull(trIndex)) {
            tr = null;
        } else {
            tr = cursor.getString(trIndex);
        }
        int arIndex = i + 3;
        if (!cursor.isNull(arIndex)) {
            ar = cursor.getString(arIndex);
        } else {
            ar = null;
        }
        return new CodeMessageData(code, en, tr, ar);
    }

    @Override
    public boolean hasKey(CodeMessageData entity) {
        // Always throws UnsupportedOperationException, so hasKey cannot be used with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
