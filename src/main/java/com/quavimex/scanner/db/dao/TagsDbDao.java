/*
 * Maps TagsDb objects, an _id key plus one text name, to the TAGS_DB table through greenDAO. The
 * bindValues overloads write the two fields at indexes 1 and 2. The readEntity methods read them
 * back from the cursor at offset and offset + 1. A null name is stored as NULL and read back as
 * null.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.TagsDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TAGS_DB".
*/
public class TagsDbDao extends AbstractDao<TagsDb, Long> {

    public static final String TABLENAME = "TAGS_DB";

    /**
     * Properties of entity TagsDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 ties mName to the second column, M_NAME, used by the binds and cursor reads
         * below.
         */
        public final static Property MName = new Property(1, String.class, "mName", false, "M_NAME");
    }


    public TagsDbDao(DaoConfig config) {
        super(config);
    }
    
    public TagsDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The empty string gives a plain CREATE TABLE, which fails if TAGS_DB already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAGS_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_NAME\" TEXT);"); // 1: mName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAGS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagsDb entity) {
        // Clearing makes a null name or id bind as NULL, because nothing is bound for them below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With the id unbound, SQLite picks the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String mName = entity.getMName();
        if (mName != null) {
            stmt.bindString(2, mName);
        }
    }

    /**
     * Same two binds for the Android statement type; keep them in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TagsDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mName = entity.getMName();
        if (mName != null) {
            stmt.bindString(2, mName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TagsDb readEntity(Cursor cursor, int offset) {
        // Example: at offset 0, the row (5, 'Invoices') gives id 5 and mName "Invoices"; a NULL
        // name gives null.
        TagsDb entity = new TagsDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // mName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TagsDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TagsDb entity, long rowId) {
        // Puts the new rowid into the entity after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TagsDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TagsDb entity) {
        // Dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
