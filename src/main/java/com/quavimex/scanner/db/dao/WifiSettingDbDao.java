/*
 * Maps WifiSettingDb objects to the WIFI_SETTING_DB table: an _id key and an M_WIFI_PORT column.
 * The port column is declared TEXT and is written and read as a String, so nothing here converts
 * it to a number. Writes go through the bindValues overloads at indexes 1 and 2, and reads through
 * readEntity at offset and offset + 1. Inserts copy the assigned row id back into the object.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.WifiSettingDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "WIFI_SETTING_DB".
*/
public class WifiSettingDbDao extends AbstractDao<WifiSettingDb, Long> {

    public static final String TABLENAME = "WIFI_SETTING_DB";

    /**
     * Properties of entity WifiSettingDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The port is kept as a String property, matching its TEXT column.
         */
        public final static Property MWifiPort = new Property(1, String.class, "mWifiPort", false, "M_WIFI_PORT");
    }


    public WifiSettingDbDao(DaoConfig config) {
        super(config);
    }
    
    public WifiSettingDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, repeated creation is harmless; when false, SQLite reports an
        // error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WIFI_SETTING_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_WIFI_PORT\" TEXT);"); // 1: mWifiPort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFI_SETTING_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WifiSettingDb entity) {
        // Unbound parameters become NULL, so clearing keeps a null port from inheriting an earlier
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving _id unbound for a null id lets SQLite assign the rowid.
            stmt.bindLong(1, id);
        }
 
        String mWifiPort = entity.getMWifiPort();
        if (mWifiPort != null) {
            stmt.bindString(2, mWifiPort);
        }
    }

    /**
     * Identical binds for the Android statement type; both overloads must use the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WifiSettingDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mWifiPort = entity.getMWifiPort();
        if (mWifiPort != null) {
            stmt.bindString(2, mWifiPort);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WifiSettingDb readEntity(Cursor cursor, int offset) {
        // Example: at offset 0, the row (1, '8080') gives id 1 and mWifiPort "8080", still as
        // text.
        WifiSettingDb entity = new WifiSettingDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // mWifiPort
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WifiSettingDb entity, int offset) {
        // Overwrites both fields of an existing object; NULL columns become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMWifiPort(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WifiSettingDb entity, long rowId) {
        // Stores the assigned rowid so the entity can be updated later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WifiSettingDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WifiSettingDb entity) {
        // Reads the id straight from the entity, which must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
