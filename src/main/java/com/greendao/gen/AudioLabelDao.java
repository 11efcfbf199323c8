package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lansanix.pie.jsonbean.AudioLabel;

import java.util.List;
import java.util.Map;

import org.greenrobot.a.a.c_2;
import org.greenrobot.a.g;

/**
 * DAO for AUDIO_LABEL. It has a single TEXT column holding the label map as text produced by the
 * converter. The table has no key, so getKey, readKey and updateKeyAfterInsert always return null.
 */
public class AudioLabelDao extends org.greenrobot.a.a_2 {
    public static final String TABLENAME = "AUDIO_LABEL";
    private final AudioLabel.AuidoLabelConverter labelConverter = new AudioLabel.AuidoLabelConverter();

    // Column descriptions of the table.
    public static class Properties {
        /**
         * Ordinal 0 must match this column's position in createTable and the offset that
         * fillEntity and readEntity add to i.
         */
        public static final g labels = new g(0, String.class, "labels", false, "LABELS");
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
        return getKey((AudioLabel) entity);
    }

    // The table has no key column.
    public Void getKey(AudioLabel audioLabel) {
        return null;
    }

    @Override
    protected final boolean a() {
        return true;
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((AudioLabel) entity, rowId);
    }

    public AudioLabelDao(org.greenrobot.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, creating the table again does not fail.
     */
    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        String emptyClause = "";
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : emptyClause);
        stringBuilder.append("\"AUDIO_LABEL\" (\"LABELS\" TEXT);");
        db.a(stringBuilder.toString());
    }

    public static void dropTable(org.greenrobot.a.a.a_2 db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"AUDIO_LABEL\"");
        db.a(stringBuilder.toString());
    }

    public Void readKey(Cursor cursor, int i) {
        return null;
    }

    protected final Void updateKeyAfterInsert(AudioLabel audioLabel, long rowId) {
        return null;
    }

    public void fillEntity(Cursor cursor, AudioLabel audioLabel, int i) {
        // i is the cursor index of this entity's first column. LABELS sits at offset 0.
        int labelsIndex = i + 0;
        audioLabel.setLabels(cursor.isNull(labelsIndex) ? null : this.labelConverter.convertToEntityProperty(cursor.getString(labelsIndex)));
    }

    @Override
    public void a(Cursor cursor, Object entity, int i) {
        fillEntity(cursor, (AudioLabel) entity, i);
    }

    protected final void bindValues(SQLiteStatement statement, AudioLabel audioLabel) {
        // Cleared first, so a null map leaves parameter 1 as SQL NULL instead of the previous
        // entity's value.
        statement.clearBindings();
        Map<String, List<AudioLabel.Label>> labels = audioLabel.getLabels();
        if (labels != null) {
            statement.bindString(1, this.labelConverter.convertToDatabaseValue(labels));
        }
    }

    @Override
    protected void a(SQLiteStatement statement, Object entity) {
        bindValues(statement, (AudioLabel) entity);
    }

    protected final void bindValues(c_2 databaseStatement, AudioLabel audioLabel) {
        databaseStatement.d();
        Map<String, List<AudioLabel.Label>> labels = audioLabel.getLabels();
        // A null map is stored as NULL, not passed to the converter. Reading turns NULL back into
        // null.
        if (labels != null) {
            databaseStatement.a(1, this.labelConverter.convertToDatabaseValue(labels));
        }
    }

    @Override
    protected void a(c_2 databaseStatement, Object entity) {
        bindValues(databaseStatement, (AudioLabel) entity);
    }

    public AudioLabel readEntity(Cursor cursor, int i) {
        // A NULL column yields a null map without calling the converter.
        return new AudioLabel(cursor.isNull(i + 0) ? null : this.labelConverter.convertToEntityProperty(cursor.getString(i)));
    }
}
