/*
 * Maps GifSettingDb objects to and from rows of the GIF_SETTING_DB table through greenDAO's
 * AbstractDao, keyed by a Long in "_id". Apart from the key, all seven fields are nullable
 * Integers stored in INTEGER columns. Each one is written with bindLong only when non-null and
 * read back with getInt after an isNull check. createTable, Properties, both bindValues overloads
 * and both readEntity methods share the column order 0 to 7, which must stay aligned when a field
 * is added or moved. updateKeyAfterInsert writes the row id back after an insert.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.GifSettingDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GIF_SETTING_DB".
*/
public class GifSettingDbDao extends AbstractDao<GifSettingDb, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "GIF_SETTING_DB";

    /**
     * Properties of entity GifSettingDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MDefaultWidth = new Property(1, Integer.class, "mDefaultWidth", false, "M_DEFAULT_WIDTH");
        public final static Property MDefaultHeight = new Property(2, Integer.class, "mDefaultHeight", false, "M_DEFAULT_HEIGHT");
        public final static Property MFPS = new Property(3, Integer.class, "mFPS", false, "M_FPS");
        public final static Property MRepeatTime = new Property(4, Integer.class, "mRepeatTime", false, "M_REPEAT_TIME");
        /**
         * The column names M_FPSMIN and M_FPSMAX have no underscore before MIN and MAX, and
         * queries must use these exact names.
         */
        public final static Property MFPSMin = new Property(5, Integer.class, "mFPSMin", false, "M_FPSMIN");
        public final static Property MFPSMax = new Property(6, Integer.class, "mFPSMax", false, "M_FPSMAX");
        public final static Property MBackground = new Property(7, Integer.class, "mBackground", false, "M_BACKGROUND");
    }


    public GifSettingDbDao(DaoConfig config) {
        super(config);
    }
    
    public GifSettingDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail if the table already exists; IF NOT EXISTS
        // turns that case into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL, so any field, including an absent id, may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GIF_SETTING_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_DEFAULT_WIDTH\" INTEGER," + // 1: mDefaultWidth
                "\"M_DEFAULT_HEIGHT\" INTEGER," + // 2: mDefaultHeight
                "\"M_FPS\" INTEGER," + // 3: mFPS
                "\"M_REPEAT_TIME\" INTEGER," + // 4: mRepeatTime
                "\"M_FPSMIN\" INTEGER," + // 5: mFPSMin
                "\"M_FPSMAX\" INTEGER," + // 6: mFPSMax
                "\"M_BACKGROUND\" INTEGER);"); // 7: mBackground
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIF_SETTING_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GifSettingDb entity) {
        // After clearing, every parameter is NULL until bound, so the null fields below are
        // written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mDefaultWidth = entity.getMDefaultWidth();
        if (mDefaultWidth != null) {
            // The Integer is widened to long for binding. For example, an mDefaultWidth of 480 is
            // bound as 480L at index 2, one past its ordinal 1.
            stmt.bindLong(2, mDefaultWidth);
        }
 
        Integer mDefaultHeight = entity.getMDefaultHeight();
        if (mDefaultHeight != null) {
            stmt.bindLong(3, mDefaultHeight);
        }
 
        Integer mFPS = entity.getMFPS();
        if (mFPS != null) {
            stmt.bindLong(4, mFPS);
        }
 
        Integer mRepeatTime = entity.getMRepeatTime();
        if (mRepeatTime != null) {
            stmt.bindLong(5, mRepeatTime);
        }
 
        Integer mFPSMin = entity.getMFPSMin();
        if (mFPSMin != null) {
            stmt.bindLong(6, mFPSMin);
        }
 
        Integer mFPSMax = entity.getMFPSMax();
        if (mFPSMax != null) {
            stmt.bindLong(7, mFPSMax);
        }
 
        Integer mBackground = entity.getMBackground();
        if (mBackground != null) {
            stmt.bindLong(8, mBackground);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GifSettingDb entity) {
        // Mirrors the SQLiteStatement overload through the Database wrapper, and the two must bind
        // the same indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mDefaultWidth = entity.getMDefaultWidth();
        if (mDefaultWidth != null) {
            stmt.bindLong(2, mDefaultWidth);
        }
 
        Integer mDefaultHeight = entity.getMDefaultHeight();
        if (mDefaultHeight != null) {
            stmt.bindLong(3, mDefaultHeight);
        }
 
        Integer mFPS = entity.getMFPS();
        if (mFPS != null) {
            stmt.bindLong(4, mFPS);
        }
 
        Integer mRepeatTime = entity.getMRepeatTime();
        if (mRepeatTime != null) {
            stmt.bindLong(5, mRepeatTime);
        }
 
        Integer mFPSMin = entity.getMFPSMin();
        if (mFPSMin != null) {
            stmt.bindLong(6, mFPSMin);
        }
 
        Integer mFPSMax = entity.getMFPSMax();
        if (mFPSMax != null) {
            stmt.bindLong(7, mFPSMax);
        }
 
        Integer mBackground = entity.getMBackground();
        if (mBackground != null) {
            stmt.bindLong(8, mBackground);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset + 0, where offset is the cursor index of this entity's first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GifSettingDb readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before getInt, so a NULL M_FPS becomes null rather
        // than 0.
        GifSettingDb entity = new GifSettingDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mDefaultWidth
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // mDefaultHeight
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // mFPS
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // mRepeatTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // mFPSMin
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // mFPSMax
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // mBackground
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GifSettingDb entity, int offset) {
        // Refills an existing entity in place, keeping the same column order and null handling as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMDefaultWidth(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMDefaultHeight(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMFPS(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMRepeatTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMFPSMin(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMFPSMax(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMBackground(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GifSettingDb entity, long rowId) {
        // Stores the row id SQLite assigned during the insert into the entity, so the entity
        // carries its key for later calls that look it up.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GifSettingDb entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GifSettingDb entity) {
        // Dereferences entity, so it needs a non-null argument; returns true only once an id is
        // set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update stored rows of this entity.
        return true;
    }
    
}
