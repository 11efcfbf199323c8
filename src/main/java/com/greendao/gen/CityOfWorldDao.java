/*
 * Maps CityOfWorld entities to the CITY_OF_WORLD table for greenDAO, keyed by the long column _id.
 * Reads go from cursor offset i+0 to i+5 in the order _id, COUNTRY, PROVINCE, CITY, MUNICIPALITY,
 * SORT_LETTER, and bindValues writes the same order to parameters 1 to 6. The key passes through
 * readKey when a row is read, through getKey when an entity's key is requested, and through
 * updateKeyAfterInsert, which stores the inserted row id back into the entity. hasKey is not
 * supported and throws.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lansanix.pie.jsonbean.CityOfWorld;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class CityOfWorldDao extends org.greenrobot.greendao.AbstractDao<CityOfWorld, Long> {
    public static final String TABLENAME = "CITY_OF_WORLD";

    // Column descriptions of the table.
    public static class Properties {
        public static final Property city = new Property(3, String.class, "city", false, "CITY");
        public static final Property country = new Property(1, String.class, "country", false, "COUNTRY");
        /**
         * This is the only property flagged as primary key (fourth argument true), and its column
         * name is _id, not ID.
         */
        public static final Property id = new Property(0, Long.TYPE, "id", true, "_id");
        public static final Property municipality = new Property(4, Integer.TYPE, "municipality", false, "MUNICIPALITY");
        public static final Property province = new Property(2, String.class, "province", false, "PROVINCE");
        public static final Property sortLetter = new Property(5, String.class, "sortLetter", false, "SORT_LETTER");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public CityOfWorldDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        String emptyClause = "";
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : emptyClause);
        // Because _id is declared INTEGER PRIMARY KEY, SQLite uses it as the row id, so the row id
        // handed to updateKeyAfterInsert is the stored _id.
        stringBuilder.append("\"CITY_OF_WORLD\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"COUNTRY\" TEXT,\"PROVINCE\" TEXT,\"CITY\" TEXT,\"MUNICIPALITY\" INTEGER NOT NULL ,\"SORT_LETTER\" TEXT);");
        db.execSQL(stringBuilder.toString());
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"CITY_OF_WORLD\"");
        db.execSQL(stringBuilder.toString());
    }

    public Long readKey(Cursor cursor, int i) {
        // The key is the first column of the entity's cursor range, read as a primitive long and
        // boxed.
        return cursor.getLong(i + 0);
    }

    // Stores the row id assigned on insert as the entity's key.
    protected final Long updateKeyAfterInsert(CityOfWorld cityOfWorld, long rowId) {
        cityOfWorld.setId(rowId);
        return rowId;
    }

    public Long getKey(CityOfWorld cityOfWorld) {
        // A null entity yields a null key instead of an exception.
        if (cityOfWorld != null) {
            return cityOfWorld.getId();
        }
        return null;
    }

    public void fillEntity(Cursor cursor, CityOfWorld cityOfWorld, int i) {
        String country;
        String province;
        String city;
        // The id is read without a null check because _id is NOT NULL.
        cityOfWorld.setId(cursor.getLong(i + 0));
        int countryIndex = i + 1;
        // Starts as null and is overwritten only when SORT_LETTER is not NULL, which gives the
        // same result as the if/else used for the other text columns.
        String sortLetter = null;
        if (cursor.isNull(countryIndex)) {
            country = null;
        } else {
            country = cursor.getString(countryIndex);
        }
        cityOfWorld.setCountry(country);
        int provinceIndex = i + 2;
        if (cursor.isNull(provinceIndex)) {
            province = null;
        } else {
            province = cursor.getString(provinceIndex);
        }
        cityOfWorld.setProvince(province);
        int cityIndex = i + 3;
        if (cursor.isNull(cityIndex)) {
            city = null;
        } else {
            city = cursor.getString(cityIndex);
        }
        cityOfWorld.setCity(city);
        // MUNICIPALITY is a NOT NULL integer column, so it is read directly with no null check.
        cityOfWorld.setMunicipality(cursor.getInt(i + 4));
        int sortLetterIndex = i + 5;
        if (!cursor.isNull(sortLetterIndex)) {
            sortLetter = cursor.getString(sortLetterIndex);
        }
        cityOfWorld.setSortLetter(sortLetter);
    }

    @Override
    public void readEntity(Cursor cursor, CityOfWorld entity, int i) {
        fillEntity(cursor, entity, i);
    }

    protected final void bindValues(SQLiteStatement statement, CityOfWorld cityOfWorld) {
        // Clearing first means a null country, province, city or sortLetter leaves its parameter
        // unbound, so it is written as NULL instead of a value from an earlier entity.
        statement.clearBindings();
        // The id is always bound, so the stored _id comes from the entity rather than being chosen
        // by the database on insert.
        statement.bindLong(1, cityOfWorld.getId());
        String country = cityOfWorld.getCountry();
        if (country != null) {
            statement.bindString(2, country);
        }
        String province = cityOfWorld.getProvince();
        if (province != null) {
            statement.bindString(3, province);
        }
        String city = cityOfWorld.getCity();
        if (city != null) {
            statement.bindString(4, city);
        }
        statement.bindLong(5, cityOfWorld.getMunicipality());
        String sortLetter = cityOfWorld.getSortLetter();
        if (sortLetter != null) {
            statement.bindString(6, sortLetter);
        }
    }

    protected final void bindValues(DatabaseStatement databaseStatement, CityOfWorld cityOfWorld) {
        // Applies the same bindings through greenDAO's DatabaseStatement interface, with one-based
        // parameter numbers that are each one more than the column's cursor offset.
        databaseStatement.clearBindings();
        databaseStatement.bindLong(1, cityOfWorld.getId());
        String country = cityOfWorld.getCountry();
        if (country != null) {
            databaseStatement.bindString(2, country);
        }
        String province = cityOfWorld.getProvince();
        if (province != null) {
            databaseStatement.bindString(3, province);
        }
        String city = cityOfWorld.getCity();
        if (city != null) {
            databaseStatement.bindString(4, city);
        }
        databaseStatement.bindLong(5, cityOfWorld.getMunicipality());
        String sortLetter = cityOfWorld.getSortLetter();
        if (sortLetter != null) {
            databaseStatement.bindString(6, sortLetter);
        }
    }

    /**
     * Builds a new entity through the six-argument constructor in column order, reading each
     * nullable text column into a local first.
     */
    public CityOfWorld readEntity(Cursor cursor, int i) {
        String country;
        String province;
        String city;
        int idIndex = i + 0;
        long id = cursor.getLong(idIndex);
        int countryIndex = i + 1;
        String sortLetter = null;
        if (cursor.isNull(countryIndex)) {
            country = null;
        } else {
            country = cursor.getString(countryIndex);
        }
        int provinceIndex = i + 2;
        if (cursor.isNull(provinceIndex)) {
            province = null;
        } else {
            province = cursor.getString(provinceIndex);
        }
        int cityIndex = i + 3;
        if (cursor.isNull(cityIndex)) {
            city = null;
        } else {
            city = cursor.getString(cityIndex);
        }
        int municipality = cursor.getInt(i + 4);
        int sortLetterIndex = i + 5;
        if (!cursor.isNull(sortLetterIndex)) {
            sortLetter = cursor.getString(sortLetterIndex);
        }
        return new CityOfWorld(id, country, province, city, municipality, sortLetter);
    }

    @Override
    public boolean hasKey(CityOfWorld entity) {
        // Always throws, so any caller that reaches hasKey for this DAO fails with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
