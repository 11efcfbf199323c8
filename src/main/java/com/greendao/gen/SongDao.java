/*
 * Maps Song objects to rows of the SQLite table SONG for greenDAO's AbstractDao, which calls these
 * methods when it loads, inserts and updates entities. Four things follow one shared column
 * sequence: the Properties ordinals, the column order in createTable, the cursor offsets in both
 * readEntity methods, and the 1-based bind indexes in both bindValues methods. A column that is
 * added or moved must therefore be changed in all of them together. The Long key lives in _id;
 * when a Song is inserted without an id, SQLite picks the row id and updateKeyAfterInsert copies
 * it back onto the object.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lansanix.pie.jsonbean.Song;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "SONG".
*/
public class SongDao extends org.greenrobot.greendao.AbstractDao<Song, Long> {

    /**
     * Table name used in the CREATE and DROP statements below; it must match the quoted name
     * written there.
     */
    public static final String TABLENAME = "SONG";

    /**
     * Properties of entity Song.
    */
    public static class Properties {
        /**
         * Each Property gives its column ordinal, Java type, entity field name, key flag and
         * column name; only Id is marked as key, and the ordinal is the column read at offset plus
         * ordinal and, plus one, the statement parameter it is bound to.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SongId = new Property(1, String.class, "songId", false, "SONG_ID");
        public final static Property SongMd5 = new Property(2, String.class, "songMd5", false, "SONG_MD5");
        public final static Property LyricsMd5 = new Property(3, String.class, "lyricsMd5", false, "LYRICS_MD5");
        public final static Property Uploader = new Property(4, String.class, "uploader", false, "UPLOADER");
        public final static Property SongName = new Property(5, String.class, "songName", false, "SONG_NAME");
        public final static Property SongFileName = new Property(6, String.class, "songFileName", false, "SONG_FILE_NAME");
        public final static Property SongDownloadStatus = new Property(7, int.class, "songDownloadStatus", false, "SONG_DOWNLOAD_STATUS");
        public final static Property SongSrc = new Property(8, String.class, "songSrc", false, "SONG_SRC");
        public final static Property OriSinger = new Property(9, String.class, "oriSinger", false, "ORI_SINGER");
        /**
         * Worked case of the ordinal rule: songSize has ordinal 10, so it is read from column
         * offset + 10 and bound at parameter 11.
         */
        public final static Property SongSize = new Property(10, long.class, "songSize", false, "SONG_SIZE");
        public final static Property LyricsName = new Property(11, String.class, "lyricsName", false, "LYRICS_NAME");
        public final static Property LyricsFileName = new Property(12, String.class, "lyricsFileName", false, "LYRICS_FILE_NAME");
        public final static Property LyricsDownloadStatus = new Property(13, int.class, "lyricsDownloadStatus", false, "LYRICS_DOWNLOAD_STATUS");
        public final static Property LyricsSrc = new Property(14, String.class, "lyricsSrc", false, "LYRICS_SRC");
        public final static Property UploadTime = new Property(15, String.class, "uploadTime", false, "UPLOAD_TIME");
    };


    /**
     * The config carries the table and column metadata for this DAO, and the session is the one
     * that created it; both go straight to AbstractDao.
     */
    public SongDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SONG" ..., so
        // running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id, so inserting
        // NULL there lets SQLite choose a value; the three primitive fields get NOT NULL columns,
        // and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SONG_ID\" TEXT," + // 1: songId
                "\"SONG_MD5\" TEXT," + // 2: songMd5
                "\"LYRICS_MD5\" TEXT," + // 3: lyricsMd5
                "\"UPLOADER\" TEXT," + // 4: uploader
                "\"SONG_NAME\" TEXT," + // 5: songName
                "\"SONG_FILE_NAME\" TEXT," + // 6: songFileName
                "\"SONG_DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 7: songDownloadStatus
                "\"SONG_SRC\" TEXT," + // 8: songSrc
                "\"ORI_SINGER\" TEXT," + // 9: oriSinger
                "\"SONG_SIZE\" INTEGER NOT NULL ," + // 10: songSize
                "\"LYRICS_NAME\" TEXT," + // 11: lyricsName
                "\"LYRICS_FILE_NAME\" TEXT," + // 12: lyricsFileName
                "\"LYRICS_DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 13: lyricsDownloadStatus
                "\"LYRICS_SRC\" TEXT," + // 14: lyricsSrc
                "\"UPLOAD_TIME\" TEXT);"); // 15: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail; with true the
        // call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset and returns null when it is SQL NULL, so a
        // missing key is not turned into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(Song entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        // rowId is the value SQLite assigned on insert; writing it into the entity lets later
        // updates and deletes of the same object find its row. Example: a Song with a null id
        // inserted into a table whose largest _id is 41 normally gets 42, and getId() then returns
        // 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Column offset + n holds property n, so offset lets this read a Song whose columns start
        // part way through a wider cursor row; id and text columns are checked for NULL first,
        // while the NOT NULL numeric columns 7, 10 and 13 are read directly.
        Song entity = new Song(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // songId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songMd5
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lyricsMd5
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uploader
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // songName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // songFileName
                cursor.getInt(offset + 7), // songDownloadStatus
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // songSrc
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // oriSinger
                cursor.getLong(offset + 10), // songSize
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lyricsName
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lyricsFileName
                cursor.getInt(offset + 13), // lyricsDownloadStatus
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lyricsSrc
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // uploadTime
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Uses the same column mapping as the constructor-based readEntity but fills an existing
        // Song, overwriting every field including the id; the two methods must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSongMd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLyricsMd5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUploader(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSongName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSongFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSongDownloadStatus(cursor.getInt(offset + 7));
        entity.setSongSrc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOriSinger(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSongSize(cursor.getLong(offset + 10));
        entity.setLyricsName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLyricsFileName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLyricsDownloadStatus(cursor.getInt(offset + 13));
        entity.setLyricsSrc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUploadTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        // Clearing first matters because a null field skips its bind call; without it, a value
        // bound earlier on this statement would stay in that parameter and be written instead of
        // NULL.
        stmt.clearBindings();
 
        // Parameters start at 1 while cursor columns start at 0, hence ordinal plus one; a null id
        // leaves parameter 1 as NULL so SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(2, songId);
        }
 
        String songMd5 = entity.getSongMd5();
        if (songMd5 != null) {
            stmt.bindString(3, songMd5);
        }
 
        String lyricsMd5 = entity.getLyricsMd5();
        if (lyricsMd5 != null) {
            stmt.bindString(4, lyricsMd5);
        }
 
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(5, uploader);
        }
 
        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(6, songName);
        }
 
        String songFileName = entity.getSongFileName();
        if (songFileName != null) {
            stmt.bindString(7, songFileName);
        }
        // Primitive fields cannot be null, so they are bound unconditionally, which keeps the NOT
        // NULL columns satisfied; the int status is widened to long for bindLong.
        stmt.bindLong(8, entity.getSongDownloadStatus());
 
        String songSrc = entity.getSongSrc();
        if (songSrc != null) {
            stmt.bindString(9, songSrc);
        }
 
        String oriSinger = entity.getOriSinger();
        if (oriSinger != null) {
            stmt.bindString(10, oriSinger);
        }
        stmt.bindLong(11, entity.getSongSize());
 
        String lyricsName = entity.getLyricsName();
        if (lyricsName != null) {
            stmt.bindString(12, lyricsName);
        }
 
        String lyricsFileName = entity.getLyricsFileName();
        if (lyricsFileName != null) {
            stmt.bindString(13, lyricsFileName);
        }
        stmt.bindLong(14, entity.getLyricsDownloadStatus());
 
        String lyricsSrc = entity.getLyricsSrc();
        if (lyricsSrc != null) {
            stmt.bindString(15, lyricsSrc);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(16, uploadTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // Same binding as the SQLiteStatement overload above, written against greenDAO's
        // DatabaseStatement; AbstractDao may call either, so any change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(2, songId);
        }
 
        String songMd5 = entity.getSongMd5();
        if (songMd5 != null) {
            stmt.bindString(3, songMd5);
        }
 
        String lyricsMd5 = entity.getLyricsMd5();
        if (lyricsMd5 != null) {
            stmt.bindString(4, lyricsMd5);
        }
 
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(5, uploader);
        }
 
        String songName = entity.getSongName();
        if (songName != null) {
            stmt.bindString(6, songName);
        }
 
        String songFileName = entity.getSongFileName();
        if (songFileName != null) {
            stmt.bindString(7, songFileName);
        }
        stmt.bindLong(8, entity.getSongDownloadStatus());
 
        String songSrc = entity.getSongSrc();
        if (songSrc != null) {
            stmt.bindString(9, songSrc);
        }
 
        String oriSinger = entity.getOriSinger();
        if (oriSinger != null) {
            stmt.bindString(10, oriSinger);
        }
        stmt.bindLong(11, entity.getSongSize());
 
        String lyricsName = entity.getLyricsName();
        if (lyricsName != null) {
            stmt.bindString(12, lyricsName);
        }
 
        String lyricsFileName = entity.getLyricsFileName();
        if (lyricsFileName != null) {
            stmt.bindString(13, lyricsFileName);
        }
        stmt.bindLong(14, entity.getLyricsDownloadStatus());
 
        String lyricsSrc = entity.getLyricsSrc();
        if (lyricsSrc != null) {
            stmt.bindString(15, lyricsSrc);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(16, uploadTime);
        }
    }

    /**
     * Returning true allows AbstractDao update operations for Song, which locate the row by its
     * _id key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(Song entity) {
        // A Song counts as keyed only once its id is set, either by the caller or by
        // updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }
}
