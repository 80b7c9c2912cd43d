/*
 * Maps RecordsDb objects to the RECORDS_DB table: four Boolean flags, two long values and one text
 * field, all behind an _id key. Writing goes through bindValues, which turns each flag into 1 or
 * 0. Reading goes through readEntity, which turns any non-zero stored flag back into true. Every
 * field may be NULL both ways, and the ordinals, bind indexes and cursor offsets follow the column
 * order in createTable.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.RecordsDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RECORDS_DB".
*/
public class RecordsDbDao extends AbstractDao<RecordsDb, Long> {

    public static final String TABLENAME = "RECORDS_DB";

    /**
     * Properties of entity RecordsDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Boolean flags are declared INTEGER in createTable and stored as 1 or 0.
         */
        public final static Property Is1Gif = new Property(1, Boolean.class, "is1Gif", false, "IS1_GIF");
        public final static Property Is1Pdf = new Property(2, Boolean.class, "is1Pdf", false, "IS1_PDF");
        public final static Property IsRated = new Property(3, Boolean.class, "isRated", false, "IS_RATED");
        public final static Property IsTour = new Property(4, Boolean.class, "isTour", false, "IS_TOUR");
        /**
         * Both longs are stored unchanged, with no unit conversion in either direction.
         */
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastOpenTime = new Property(6, Long.class, "lastOpenTime", false, "LAST_OPEN_TIME");
        public final static Property Toppwd = new Property(7, String.class, "toppwd", false, "TOPPWD");
    }


    public RecordsDbDao(DaoConfig config) {
        super(config);
    }
    
    public RecordsDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating over an existing table fails. The trailing space
        // separates it from the table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORDS_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS1_GIF\" INTEGER," + // 1: is1Gif
                "\"IS1_PDF\" INTEGER," + // 2: is1Pdf
                "\"IS_RATED\" INTEGER," + // 3: isRated
                "\"IS_TOUR\" INTEGER," + // 4: isTour
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"LAST_OPEN_TIME\" INTEGER," + // 6: lastOpenTime
                "\"TOPPWD\" TEXT);"); // 7: toppwd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORDS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordsDb entity) {
        // The statement is reused between rows, so clearing makes every unbound (null) field NULL
        // rather than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the rowid, which updateKeyAfterInsert
        // then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean is1Gif = entity.getIs1Gif();
        if (is1Gif != null) {
            // true binds 1 and false binds 0. A null flag stays unbound and becomes NULL, so each
            // flag column has three states.
            stmt.bindLong(2, is1Gif ? 1L: 0L);
        }
 
        Boolean is1Pdf = entity.getIs1Pdf();
        if (is1Pdf != null) {
            stmt.bindLong(3, is1Pdf ? 1L: 0L);
        }
 
        Boolean isRated = entity.getIsRated();
        if (isRated != null) {
            stmt.bindLong(4, isRated ? 1L: 0L);
        }
 
        Boolean isTour = entity.getIsTour();
        if (isTour != null) {
            stmt.bindLong(5, isTour ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime and lastOpenTime are written exactly as the entity holds them.
            stmt.bindLong(6, createTime);
        }
 
        Long lastOpenTime = entity.getLastOpenTime();
        if (lastOpenTime != null) {
            stmt.bindLong(7, lastOpenTime);
        }
 
        String toppwd = entity.getToppwd();
        if (toppwd != null) {
            // Written as TEXT at index 8, the last column.
            stmt.bindString(8, toppwd);
        }
    }

    /**
     * Mirror of the binding above for the Android statement type; both must keep the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordsDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean is1Gif = entity.getIs1Gif();
        if (is1Gif != null) {
            stmt.bindLong(2, is1Gif ? 1L: 0L);
        }
 
        Boolean is1Pdf = entity.getIs1Pdf();
        if (is1Pdf != null) {
            stmt.bindLong(3, is1Pdf ? 1L: 0L);
        }
 
        Boolean isRated = entity.getIsRated();
        if (isRated != null) {
            stmt.bindLong(4, isRated ? 1L: 0L);
        }
 
        Boolean isTour = entity.getIsTour();
        if (isTour != null) {
            stmt.bindLong(5, isTour ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        Long lastOpenTime = entity.getLastOpenTime();
        if (lastOpenTime != null) {
            stmt.bindLong(7, lastOpenTime);
        }
 
        String toppwd = entity.getToppwd();
        if (toppwd != null) {
            stmt.bindString(8, toppwd);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecordsDb readEntity(Cursor cursor, int offset) {
        // Flags are read back as getShort != 0, so any non-zero value such as 2 becomes true.
        // Example: the row (3, 1, 0, NULL, ...) gives id 3, is1Gif true, is1Pdf false and isRated
        // null.
        RecordsDb entity = new RecordsDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // is1Gif
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // is1Pdf
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isRated
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isTour
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastOpenTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // toppwd
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordsDb entity, int offset) {
        // Same column reads as the constructor path above, written through setters into an
        // existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIs1Gif(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setIs1Pdf(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsRated(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsTour(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLastOpenTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setToppwd(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecordsDb entity, long rowId) {
        // Copies the id SQLite assigned into the entity so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecordsDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordsDb entity) {
        // Calls getId on the entity directly, so the entity must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
