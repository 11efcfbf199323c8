/*
 * Maps Game objects to rows of the GAME table and back. The table has no primary key, so the key
 * type is Void: readKey, getKey and updateKeyAfterInsert return null, and hasKey returns false.
 * Two map-valued fields, ticket and gameName, are stored as text, each through its own
 * NameConverter instance. bindValues converts them going in, and both readEntity methods convert
 * them coming out. Each Properties ordinal n fixes SQL parameter n+1 and cursor column offset+n. A
 * layout change must therefore touch the table SQL, Properties, both bindValues overloads and both
 * readEntity methods.
 */
package com.greendao.gen;

import java.util.Map;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import com.lansanix.pie.jsonbean.NameConverter;

import com.lansanix.pie.jsonbean.Game;

/** 
 * DAO for table "GAME".
*/
public class GameDao extends AbstractDao<Game, Void> {

    /**
     * Matches the name hard-coded in createTable and dropTable; all three must change together.
     */
    public static final String TABLENAME = "GAME";

    /**
     * Properties of entity Game.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * gameId is a primitive int and is not flagged as a key. Its column is NOT NULL but not
         * unique, so two rows may share a gameId.
         */
        public final static Property GameId = new Property(0, int.class, "gameId", false, "GAME_ID");
        public final static Property Image = new Property(1, String.class, "image", false, "IMAGE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Instruction = new Property(3, String.class, "instruction", false, "INSTRUCTION");
        public final static Property Award = new Property(4, String.class, "award", false, "AWARD");
        /**
         * Declared as String because that is the stored column type. The entity field is a Map,
         * converted by ticketConverter; gameName at ordinal 11 works the same way.
         */
        public final static Property Ticket = new Property(5, String.class, "ticket", false, "TICKET");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property StartColor = new Property(7, String.class, "startColor", false, "START_COLOR");
        public final static Property EndColor = new Property(8, String.class, "endColor", false, "END_COLOR");
        public final static Property Number = new Property(9, String.class, "number", false, "NUMBER");
        public final static Property UserNumber = new Property(10, String.class, "userNumber", false, "USER_NUMBER");
        public final static Property GameName = new Property(11, String.class, "gameName", false, "GAME_NAME");
        public final static Property GameZipUrl = new Property(12, String.class, "gameZipUrl", false, "GAME_ZIP_URL");
    }

    /**
     * One converter per converted column. Both are created with the DAO and reused for every bind
     * and every read.
     */
    private final NameConverter ticketConverter = new NameConverter();
    private final NameConverter gameNameConverter = new NameConverter();

    public GameDao(DaoConfig config) {
        super(config);
    }
    
    public GameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so SQLite identifies rows only by its hidden rowid,
        // which this class never reads. GAME_ID is NOT NULL to match the int field that is always
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME\" (" + //
                "\"GAME_ID\" INTEGER NOT NULL ," + // 0: gameId
                "\"IMAGE\" TEXT ," + // 1: image
                "\"URL\" TEXT ," + // 2: url
                "\"INSTRUCTION\" TEXT ," + // 3: instruction
                "\"AWARD\" TEXT ," + // 4: award
                "\"TICKET\" TEXT ," + // 5: ticket
                "\"ICON\" TEXT ," + // 6: icon
                "\"START_COLOR\" TEXT ," + // 7: startColor
                "\"END_COLOR\" TEXT ," + // 8: endColor
                "\"NUMBER\" TEXT ," + // 9: number
                "\"USER_NUMBER\" TEXT ," + // 10: userNumber
                "\"GAME_NAME\" TEXT ," + // 11: gameName
                "\"GAME_ZIP_URL\" TEXT);"); // 12: gameZipUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME\"";
        db.execSQL(sql);
    }

    /**
     * Must stay identical to the SQLiteStatement overload below. Statements are reused, and null
     * fields are skipped rather than bound. Clearing first makes each skipped parameter NULL
     * instead of a value left over from the previous Game.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Game entity) {
        stmt.clearBindings();
 
        // gameId is bound with no null test because an int always has a value. Parameter 1
        // corresponds to ordinal 0.
        stmt.bindLong(1, entity.getGameId());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String instruction = entity.getInstruction();
        if (instruction != null) {
            stmt.bindString(4, instruction);
        }
 
        String award = entity.getAward();
        if (award != null) {
            stmt.bindString(5, award);
        }
 
        // The converter turns the whole Map into one string, bound at parameter 6 for ordinal 5. A
        // null map skips the converter and leaves the column NULL.
        Map<String, String> ticket = entity.getTicket();
        if (ticket != null) {
            stmt.bindString(6, ticketConverter.convertToDatabaseValue(ticket));
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        String startColor = entity.getStartColor();
        if (startColor != null) {
            stmt.bindString(8, startColor);
        }
 
        String endColor = entity.getEndColor();
        if (endColor != null) {
            stmt.bindString(9, endColor);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(10, number);
        }
 
        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(11, userNumber);
        }
 
        // Same Map-to-text path as ticket but through the separate gameNameConverter, bound at
        // parameter 12 for ordinal 11.
        Map<String, String> gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(12, gameNameConverter.convertToDatabaseValue(gameName));
        }
 
        String gameZipUrl = entity.getGameZipUrl();
        if (gameZipUrl != null) {
            stmt.bindString(13, gameZipUrl);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload, with the same parameter numbers, null skips and
     * converter calls.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Game entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getGameId());
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String instruction = entity.getInstruction();
        if (instruction != null) {
            stmt.bindString(4, instruction);
        }
 
        String award = entity.getAward();
        if (award != null) {
            stmt.bindString(5, award);
        }
 
        Map<String, String> ticket = entity.getTicket();
        if (ticket != null) {
            stmt.bindString(6, ticketConverter.convertToDatabaseValue(ticket));
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        String startColor = entity.getStartColor();
        if (startColor != null) {
            stmt.bindString(8, startColor);
        }
 
        String endColor = entity.getEndColor();
        if (endColor != null) {
            stmt.bindString(9, endColor);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(10, number);
        }
 
        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(11, userNumber);
        }
 
        Map<String, String> gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(12, gameNameConverter.convertToDatabaseValue(gameName));
        }
 
        String gameZipUrl = entity.getGameZipUrl();
        if (gameZipUrl != null) {
            stmt.bindString(13, gameZipUrl);
        }
    }

    /**
     * With no key column there is nothing to read, so the result is null whatever the cursor
     * holds.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Game readEntity(Cursor cursor, int offset) {
        // gameId is read with getInt and no isNull check because its column is NOT NULL. The
        // converted columns reach convertToEntityProperty only when not NULL, so the converters
        // are never handed a null string from here.
        Game entity = new Game( //
            cursor.getInt(offset + 0), // gameId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // image
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // instruction
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // award
            cursor.isNull(offset + 5) ? null : ticketConverter.convertToEntityProperty(cursor.getString(offset + 5)), // ticket
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // startColor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endColor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // number
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userNumber
            cursor.isNull(offset + 11) ? null : gameNameConverter.convertToEntityProperty(cursor.getString(offset + 11)), // gameName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // gameZipUrl
        );
        return entity;
    }
     
    /**
     * Refills an existing Game in place with the same mapping, rebuilding both maps through the
     * converters. Columns that read as NULL overwrite the old values with null.
     */
    @Override
    public void readEntity(Cursor cursor, Game entity, int offset) {
        entity.setGameId(cursor.getInt(offset + 0));
        entity.setImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInstruction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAward(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTicket(cursor.isNull(offset + 5) ? null : ticketConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGameName(cursor.isNull(offset + 11) ? null : gameNameConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setGameZipUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * The rowid SQLite assigns on insert is dropped, and nothing is written back to the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(Game entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Every Game gets a null key because the entity type has no key column.
     */
    @Override
    public Void getKey(Game entity) {
        return null;
    }

    /**
     * Always false, so any caller that branches on hasKey treats each Game as having no key.
     */
    @Override
    public boolean hasKey(Game entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
