/*
 * Maps AudioLabel entities to the one-column AUDIO_LABEL table for greenDAO. On write, bindValues
 * turns the labels map into a TEXT value through the converter. On read, fillEntity and readEntity
 * turn the LABELS column back into a map, with SQL NULL and a null map matching in both
 * directions. The table has no key column, so every key method returns null and hasKey returns
 * false. createTable and dropTable build the DDL text, adding IF NOT EXISTS or IF EXISTS when
 * asked.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lansanix.pie.jsonbean.AudioLabel;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class AudioLabelDao extends org.greenrobot.greendao.AbstractDao<AudioLabel, Void> {
    public static final String TABLENAME = "AUDIO_LABEL";
    /**
     * One converter instance is shared by every read and write this DAO performs.
     */
    private final AudioLabel.AuidoLabelConverter labelConverter = new AudioLabel.AuidoLabelConverter();

    // Column descriptions of the table.
    public static class Properties {
        public static final Property labels = new Property(0, String.class, "labels", false, "LABELS");
    }

    // The table has no key column.
    public Void getKey(AudioLabel audioLabel) {
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public AudioLabelDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        String emptyClause = "";
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : emptyClause);
        // LABELS is the only column and has no NOT NULL constraint, so a null labels map can be
        // stored.
        stringBuilder.append("\"AUDIO_LABEL\" (\"LABELS\" TEXT);");
        db.execSQL(stringBuilder.toString());
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"AUDIO_LABEL\"");
        db.execSQL(stringBuilder.toString());
    }

    public Void readKey(Cursor cursor, int i) {
        return null;
    }

    protected final Void updateKeyAfterInsert(AudioLabel audioLabel, long rowId) {
        return null;
    }

    public void fillEntity(Cursor cursor, AudioLabel audioLabel, int i) {
        // The parameter i is the cursor position of this entity's first column; with i = 0, LABELS
        // is read from column 0.
        int labelsIndex = i + 0;
        audioLabel.setLabels(cursor.isNull(labelsIndex) ? null : this.labelConverter.convertToEntityProperty(cursor.getString(labelsIndex)));
    }

    @Override
    public void readEntity(Cursor cursor, AudioLabel entity, int i) {
        fillEntity(cursor, entity, i);
    }

    protected final void bindValues(SQLiteStatement statement, AudioLabel audioLabel) {
        // Clearing first matters because a null map skips the bind below: parameter 1 then stays
        // unbound and is written as NULL, rather than carrying a value left from an earlier
        // entity.
        statement.clearBindings();
        Map<String, List<AudioLabel.Label>> labels = audioLabel.getLabels();
        if (labels != null) {
            statement.bindString(1, this.labelConverter.convertToDatabaseValue(labels));
        }
    }

    protected final void bindValues(DatabaseStatement databaseStatement, AudioLabel audioLabel) {
        databaseStatement.clearBindings();
        Map<String, List<AudioLabel.Label>> labels = audioLabel.getLabels();
        if (labels != null) {
            databaseStatement.bindString(1, this.labelConverter.convertToDatabaseValue(labels));
        }
    }

    public AudioLabel readEntity(Cursor cursor, int i) {
        return new AudioLabel(cursor.isNull(i + 0) ? null : this.labelConverter.convertToEntityProperty(cursor.getString(i)));
    }

    @Override
    public boolean hasKey(AudioLabel entity) {
        // The table has no key.
        return false;
    }
}
