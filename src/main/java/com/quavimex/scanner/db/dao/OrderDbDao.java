/*
 * Maps OrderDb objects to the four-column ORDER_DB table for greenDAO: an id key and three Integer
 * columns. The Properties positions, createTable's column order, the bindValues indexes and the
 * readEntity offsets describe the same layout and must all change together.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.OrderDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ORDER_DB".
*/
public class OrderDbDao extends AbstractDao<OrderDb, Long> {

    public static final String TABLENAME = "ORDER_DB";

    /**
     * Properties of entity OrderDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 is the _id primary key; the other three are nullable INTEGER columns, read
         * back from offset plus their position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MScanOder = new Property(1, Integer.class, "mScanOder", false, "M_SCAN_ODER");
        public final static Property MPdfOder = new Property(2, Integer.class, "mPdfOder", false, "M_PDF_ODER");
        public final static Property MGifOder = new Property(3, Integer.class, "mGifOder", false, "M_GIF_ODER");
    }


    public OrderDbDao(DaoConfig config) {
        super(config);
    }
    
    public OrderDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no NOT NULL constraints, every Integer field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_SCAN_ODER\" INTEGER," + // 1: mScanOder
                "\"M_PDF_ODER\" INTEGER," + // 2: mPdfOder
                "\"M_GIF_ODER\" INTEGER);"); // 3: mGifOder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderDb entity) {
        // Cleared first because null fields are skipped below; a reused statement would otherwise
        // send the previous entity's value for them.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mScanOder = entity.getMScanOder();
        if (mScanOder != null) {
            // bindLong takes a long, so the Integer is unboxed and widened; SQLite stores it as an
            // INTEGER, and getInt reads it back unchanged.
            stmt.bindLong(2, mScanOder);
        }
 
        Integer mPdfOder = entity.getMPdfOder();
        if (mPdfOder != null) {
            stmt.bindLong(3, mPdfOder);
        }
 
        Integer mGifOder = entity.getMGifOder();
        if (mGifOder != null) {
            stmt.bindLong(4, mGifOder);
        }
    }

    /**
     * Mirrors the other overload for the platform SQLiteStatement; both must bind the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mScanOder = entity.getMScanOder();
        if (mScanOder != null) {
            stmt.bindLong(2, mScanOder);
        }
 
        Integer mPdfOder = entity.getMPdfOder();
        if (mPdfOder != null) {
            stmt.bindLong(3, mPdfOder);
        }
 
        Integer mGifOder = entity.getMGifOder();
        if (mGifOder != null) {
            stmt.bindLong(4, mGifOder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at the start of this entity's columns, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderDb readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 3 in Properties order: with offset 4, mGifOder comes
        // from column 7.
        OrderDb entity = new OrderDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mScanOder
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // mPdfOder
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // mGifOder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderDb entity, int offset) {
        // Overwrites every field of the given object, setting null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMScanOder(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMPdfOder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMGifOder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderDb entity, long rowId) {
        // Stores the SQLite-assigned row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderDb entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderDb entity) {
        // Throws NullPointerException on a null entity, unlike getKey; false means no id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to run updates for OrderDb rows.
        return true;
    }
    
}
