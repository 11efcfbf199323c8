/*
 * Maps GroupInfo objects to rows of GROUP_INFO and back, keyed by a nullable Long groupId.
 * GROUP_ID is INTEGER PRIMARY KEY without NOT NULL. Inserting with a null groupId therefore leaves
 * that parameter NULL, SQLite assigns a new row id, and updateKeyAfterInsert writes it back into
 * the entity. The other five columns are nullable text. Each Properties ordinal n fixes SQL
 * parameter n+1 and cursor column offset+n on both the bind and read paths.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lansanix.pie.jsonbean.database.GroupInfo;

/** 
 * DAO for table "GROUP_INFO".
*/
public class GroupInfoDao extends AbstractDao<GroupInfo, Long> {

    /**
     * Matches the name hard-coded in createTable and dropTable; rename all three together.
     */
    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Properties of entity GroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupPic = new Property(2, String.class, "groupPic", false, "GROUP_PIC");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property SelfUid = new Property(4, String.class, "selfUid", false, "SELF_UID");
        public final static Property HostId = new Property(5, String.class, "hostId", false, "HOST_ID");
    }


    public GroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring the key INTEGER PRIMARY KEY makes it SQLite's row id, which is why a NULL key
        // is filled in automatically on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" + //
                "\"GROUP_ID\" INTEGER PRIMARY KEY ," + // 0: groupId
                "\"GROUP_NAME\" TEXT ," + // 1: groupName
                "\"GROUP_PIC\" TEXT ," + // 2: groupPic
                "\"CONTENT\" TEXT ," + // 3: content
                "\"SELF_UID\" TEXT ," + // 4: selfUid
                "\"HOST_ID\" TEXT);"); // 5: hostId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Must stay identical to the SQLiteStatement overload below. Statements are reused, so
     * clearing first makes every skipped null field NULL rather than the previous group's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        stmt.clearBindings();
 
        // A null groupId is left unbound, and with the clear above that sends NULL, so SQLite
        // picks the id. If the largest existing id is 4, the new group normally gets 5.
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String groupPic = entity.getGroupPic();
        if (groupPic != null) {
            stmt.bindString(3, groupPic);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String selfUid = entity.getSelfUid();
        if (selfUid != null) {
            stmt.bindString(5, selfUid);
        }
 
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(6, hostId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String groupPic = entity.getGroupPic();
        if (groupPic != null) {
            stmt.bindString(3, groupPic);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String selfUid = entity.getSelfUid();
        if (selfUid != null) {
            stmt.bindString(5, selfUid);
        }
 
        String hostId = entity.getHostId();
        if (hostId != null) {
            stmt.bindString(6, hostId);
        }
    }

    /**
     * Reads only the key from column offset+0, mapping a SQL NULL to null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before its getter so that missing values stay null.
        // This matters for groupId, since getLong returns a primitive.
        GroupInfo entity = new GroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupPic
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // selfUid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // hostId
        );
        return entity;
    }
     
    /**
     * Refills an existing GroupInfo in place with the same mapping as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSelfUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHostId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * Copies the new row id into the entity so the object and its row share a key after insert. A
     * group inserted with groupId null comes back with groupId 5 when SQLite assigned 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        entity.setGroupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupInfo entity) {
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /**
     * A group counts as keyed only once groupId is set, either by the caller or by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(GroupInfo entity) {
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
