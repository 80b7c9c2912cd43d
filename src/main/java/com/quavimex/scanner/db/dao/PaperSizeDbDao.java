/*
 * Maps PaperSizeDb objects to the PAPER_SIZE_DB SQLite table through greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads copy an object's fields into a
 * statement, and the readEntity methods rebuild objects from a query cursor. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind indexes and the 0-based cursor offsets
 * must all agree. After an insert, updateKeyAfterInsert copies the new row id back into the
 * object.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.PaperSizeDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PAPER_SIZE_DB".
*/
public class PaperSizeDbDao extends AbstractDao<PaperSizeDb, Long> {

    public static final String TABLENAME = "PAPER_SIZE_DB";

    /**
     * Properties of entity PaperSizeDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable. A new column needs a new
         * ordinal here and matching bind and cursor indexes below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MName = new Property(1, String.class, "mName", false, "M_NAME");
        public final static Property Width = new Property(2, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(3, Integer.class, "height", false, "HEIGHT");
    }


    public PaperSizeDbDao(DaoConfig config) {
        super(config);
    }
    
    public PaperSizeDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name. With false,
        // SQLite rejects the statement if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAPER_SIZE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_NAME\" TEXT," + // 1: mName
                "\"WIDTH\" INTEGER," + // 2: width
                "\"HEIGHT\" INTEGER);"); // 3: height
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAPER_SIZE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaperSizeDb entity) {
        // A null field is simply left unbound. Clearing first makes it NULL instead of a value
        // left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, _id stays unbound, so SQLite gives this INTEGER PRIMARY KEY a new rowid
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mName = entity.getMName();
        if (mName != null) {
            stmt.bindString(2, mName);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            // The Integer is widened to long; SQLite stores it as INTEGER either way.
            stmt.bindLong(3, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(4, height);
        }
    }

    /**
     * Same binding for a raw Android statement; the indexes must match the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PaperSizeDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mName = entity.getMName();
        if (mName != null) {
            stmt.bindString(2, mName);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(3, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(4, height);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PaperSizeDb readEntity(Cursor cursor, int offset) {
        // Example: at offset 0, the row (7, 'A4', NULL, 297) gives id 7, mName "A4", width null
        // and height 297.
        PaperSizeDb entity = new PaperSizeDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // width
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // height
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PaperSizeDb entity, int offset) {
        // Refills an existing object in place, using the same null rules as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWidth(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHeight(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PaperSizeDb entity, long rowId) {
        // rowId is what the insert returned; storing it lets later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PaperSizeDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaperSizeDb entity) {
        // Only the id is read here, so the entity must not be null, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
