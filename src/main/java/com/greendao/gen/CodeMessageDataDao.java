package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lansanix.pie.jsonbean.database.CodeMessageData;

import org.greenrobot.a.a.c_2;
import org.greenrobot.a.g;

/**
 * DAO for the lowercase table "codeMessage". Each row holds the en, tr and ar texts for one
 * numeric code, which is the key.
 */
public class CodeMessageDataDao extends org.greenrobot.a.a_2 {
    public static final String TABLENAME = "codeMessage";

    // Column descriptions of the table.
    public static class Properties {
        public static final g ar = new g(3, String.class, "ar", false, "ar");
        /**
         * Column names here are lowercase and must match the quoted names in createTable exactly.
         */
        public static final g code = new g(0, Long.TYPE, "code", true, "code");
        public static final g en = new g(1, String.class, "en", false, "en");
        public static final g tr = new g(2, String.class, "tr", false, "tr");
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
    protected final boolean a() {
        return true;
    }

    @Override
    public Object a(Object entity) {
        return getKey((CodeMessageData) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((CodeMessageData) entity, rowId);
    }

    public CodeMessageDataDao(org.greenrobot.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        String emptyClause = "";
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : emptyClause);
        // "code INTEGER PRIMARY KEY" makes code the SQLite rowid. After an insert,
        // updateKeyAfterInsert stores that row id as the entity's code.
        stringBuilder.append("\"codeMessage\" (\"code\" INTEGER PRIMARY KEY NOT NULL ,\"en\" TEXT,\"tr\" TEXT,\"ar\" TEXT);");
        db.a(stringBuilder.toString());
    }

    public static void dropTable(org.greenrobot.a.a.a_2 db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"codeMessage\"");
        db.a(stringBuilder.toString());
    }

    public Long readKey(Cursor cursor, int i) {
        return cursor.getLong(i + 0);
    }

    // Stores the row id assigned on insert as the entity's key.
    protected final Long updateKeyAfterInsert(CodeMessageData codeMessageData, long rowId) {
        codeMessageData.setCode(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key.
     */
    public Long getKey(CodeMessageData codeMessageData) {
        if (codeMessageData != null) {
            return codeMessageData.getCode();
        }
        return null;
    }

    public void fillEntity(Cursor cursor, CodeMessageData codeMessageData, int i) {
        String en;
        String tr;
        String ar;
        // Offsets follow createTable order: code 0, en 1, tr 2, ar 3.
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
        // The check is inverted compared with en and tr, but the result is the same: NULL reads as
        // null.
        if (!cursor.isNull(arIndex)) {
            ar = cursor.getString(arIndex);
        } else {
            ar = null;
        }
        codeMessageData.setAr(ar);
    }

    @Override
    public void a(Cursor cursor, Object entity, int i) {
        fillEntity(cursor, (CodeMessageData) entity, i);
    }

    protected final void bindValues(SQLiteStatement statement, CodeMessageData codeMessageData) {
        // Cleared first, so a missing translation is stored as SQL NULL rather than the text bound
        // for a previous entity.
        statement.clearBindings();
        // The code is always bound at index 1, so an explicit code is written as the rowid.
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

    @Override
    protected void a(SQLiteStatement statement, Object entity) {
        bindValues(statement, (CodeMessageData) entity);
    }

    protected final void bindValues(c_2 databaseStatement, CodeMessageData codeMessageData) {
        databaseStatement.d();
        databaseStatement.a(1, codeMessageData.getCode());
        String en = codeMessageData.getEn();
        if (en != null) {
            databaseStatement.a(2, en);
        }
        String tr = codeMessageData.getTr();
        if (tr != null) {
            databaseStatement.a(3, tr);
        }
        String ar = codeMessageData.getAr();
        if (ar != null) {
            databaseStatement.a(4, ar);
        }
    }

    @Override
    protected void a(c_2 databaseStatement, Object entity) {
        bindValues(databaseStatement, (CodeMessageData) entity);
    }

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
        // Argument order matches the column order: code, en, tr, ar.
        return new CodeMessageData(code, en, tr, ar);
    }
}
