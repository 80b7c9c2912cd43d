/*
 * Maps CameraSettingDb entities to the CAMERA_SETTING_DB table through greenDAO's AbstractDao,
 * using an auto-assigned _id key and three required text columns. Column ordinal n is bound at
 * statement index n+1 and read from cursor index offset+n. When an entity is inserted without an
 * id, updateKeyAfterInsert writes the new row id back into it.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.CameraSettingDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CameraSettingDbDao extends AbstractDao<CameraSettingDb, Long> {

    public static final String TABLENAME = "CAMERA_SETTING_DB";

    /**
     * Properties of entity CameraSettingDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MAutoDetect = new Property(1, String.class, "mAutoDetect", false, "M_AUTO_DETECT");
        public final static Property MSize = new Property(2, String.class, "mSize", false, "M_SIZE");
        public final static Property MCamera = new Property(3, String.class, "mCamera", false, "M_CAMERA");
    }


    public CameraSettingDbDao(DaoConfig config) {
        super(config);
    }

    public CameraSettingDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three setting columns are NOT NULL, so an insert fails if any of them is missing.
        db.execSQL("CREATE TABLE " + constraint + "\"CAMERA_SETTING_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_AUTO_DETECT\" TEXT NOT NULL ," + // 1: mAutoDetect
                "\"M_SIZE\" TEXT NOT NULL ," + // 2: mSize
                "\"M_CAMERA\" TEXT NOT NULL );"); // 3: mCamera
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMERA_SETTING_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CameraSettingDb entity) {
        // Clears the bindings from the statement's last use, so an entity with a null id binds
        // NULL for _id and SQLite assigns a new row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The three text fields are bound without null checks, matching their NOT NULL columns, so
        // the entity must supply all three.
        stmt.bindString(2, entity.getMAutoDetect());
        stmt.bindString(3, entity.getMSize());
        stmt.bindString(4, entity.getMCamera());
    }

    /**
     * Same binding for a raw SQLiteStatement; its indexes must match the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CameraSettingDb entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getMAutoDetect());
        stmt.bindString(3, entity.getMSize());
        stmt.bindString(4, entity.getMCamera());
    }

    @Override
    protected final Long updateKeyAfterInsert(CameraSettingDb entity, long rowId) {
        // Stores the row id from the insert in the entity, so a later hasKey on it returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CameraSettingDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CameraSettingDb entity) {
        // Expects a non-null entity; a null id means the row has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public CameraSettingDb readEntity(Cursor cursor, int offset) {
        // Reads cursor indexes offset+0 through offset+3. Only the id is checked for NULL, because
        // the text columns are NOT NULL.
        CameraSettingDb entity = new CameraSettingDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // mAutoDetect
            cursor.getString(offset + 2), // mSize
            cursor.getString(offset + 3) // mCamera
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CameraSettingDb entity, int offset) {
        // Overwrites every field of the given entity from the same cursor positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMAutoDetect(cursor.getString(offset + 1));
        entity.setMSize(cursor.getString(offset + 2));
        entity.setMCamera(cursor.getString(offset + 3));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
