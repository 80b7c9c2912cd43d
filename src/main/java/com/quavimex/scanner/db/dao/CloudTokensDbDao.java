/*
 * Maps CloudTokensDb entities to the CLOUD_TOKENS_DB table through greenDAO's AbstractDao, using
 * an auto-assigned _id plus nine text columns, all of them nullable. bindValues leaves a null
 * field unbound and readEntity turns SQL NULL back into null, so a row can hold values for any
 * subset of the columns. Column ordinal n is bound at index n+1 and read at cursor index offset+n.
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.CloudTokensDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CloudTokensDbDao extends AbstractDao<CloudTokensDb, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "CLOUD_TOKENS_DB";

    /**
     * Properties of entity CloudTokensDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 fix each column's bind index (ordinal plus one) and its cursor index
         * (offset plus ordinal).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evernote = new Property(1, String.class, "evernote", false, "EVERNOTE");
        public final static Property Dropbox = new Property(2, String.class, "dropbox", false, "DROPBOX");
        public final static Property Box = new Property(3, String.class, "box", false, "BOX");
        public final static Property Gdrive = new Property(4, String.class, "gdrive", false, "GDRIVE");
        public final static Property Onedrive = new Property(5, String.class, "onedrive", false, "ONEDRIVE");
        public final static Property Kkmob = new Property(6, String.class, "kkmob", false, "KKMOB");
        public final static Property ExtraData1 = new Property(7, String.class, "extraData1", false, "EXTRA_DATA1");
        public final static Property ExtraData2 = new Property(8, String.class, "extraData2", false, "EXTRA_DATA2");
        public final static Property ExtraData3 = new Property(9, String.class, "extraData3", false, "EXTRA_DATA3");
    }


    public CloudTokensDbDao(DaoConfig config) {
        super(config);
    }

    public CloudTokensDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from _id, no column is NOT NULL, so a row that holds only an id is accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_TOKENS_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVERNOTE\" TEXT," + // 1: evernote
                "\"DROPBOX\" TEXT," + // 2: dropbox
                "\"BOX\" TEXT," + // 3: box
                "\"GDRIVE\" TEXT," + // 4: gdrive
                "\"ONEDRIVE\" TEXT," + // 5: onedrive
                "\"KKMOB\" TEXT," + // 6: kkmob
                "\"EXTRA_DATA1\" TEXT," + // 7: extraData1
                "\"EXTRA_DATA2\" TEXT," + // 8: extraData2
                "\"EXTRA_DATA3\" TEXT);"); // 9: extraData3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table is an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_TOKENS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudTokensDb entity) {
        // Clearing first means each field skipped for being null binds as NULL instead of keeping
        // the previous entity's value on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, which lets SQLite assign the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String evernote = entity.getEvernote();
        if (evernote != null) {
            // Text values go to index ordinal plus one; extraData1, ordinal 7, lands at index 8,
            // and extraData3, ordinal 9, at index 10.
            stmt.bindString(2, evernote);
        }
 
        String dropbox = entity.getDropbox();
        if (dropbox != null) {
            stmt.bindString(3, dropbox);
        }
 
        String box = entity.getBox();
        if (box != null) {
            stmt.bindString(4, box);
        }
 
        String gdrive = entity.getGdrive();
        if (gdrive != null) {
            stmt.bindString(5, gdrive);
        }
 
        String onedrive = entity.getOnedrive();
        if (onedrive != null) {
            stmt.bindString(6, onedrive);
        }
 
        String kkmob = entity.getKkmob();
        if (kkmob != null) {
            stmt.bindString(7, kkmob);
        }
 
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(8, extraData1);
        }
 
        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(9, extraData2);
        }
 
        String extraData3 = entity.getExtraData3();
        if (extraData3 != null) {
            stmt.bindString(10, extraData3);
        }
    }

    /**
     * Same bindings for a raw SQLiteStatement; any index change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudTokensDb entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String evernote = entity.getEvernote();
        if (evernote != null) {
            stmt.bindString(2, evernote);
        }
 
        String dropbox = entity.getDropbox();
        if (dropbox != null) {
            stmt.bindString(3, dropbox);
        }
 
        String box = entity.getBox();
        if (box != null) {
            stmt.bindString(4, box);
        }
 
        String gdrive = entity.getGdrive();
        if (gdrive != null) {
            stmt.bindString(5, gdrive);
        }
 
        String onedrive = entity.getOnedrive();
        if (onedrive != null) {
            stmt.bindString(6, onedrive);
        }
 
        String kkmob = entity.getKkmob();
        if (kkmob != null) {
            stmt.bindString(7, kkmob);
        }
 
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(8, extraData1);
        }
 
        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(9, extraData2);
        }
 
        String extraData3 = entity.getExtraData3();
        if (extraData3 != null) {
            stmt.bindString(10, extraData3);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(CloudTokensDb entity, long rowId) {
        // Writes the row id SQLite produced into the entity, so it now has a key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CloudTokensDb entity) {
        // A null entity and an entity that has not been inserted both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudTokensDb entity) {
        // Dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities can be changed in place, as the setters in
        // updateKeyAfterInsert and the in-place readEntity require.
        return true;
    }
    
    @Override
    public CloudTokensDb readEntity(Cursor cursor, int offset) {
        // Every column after the id is nullable, so each one is checked with isNull. With offset
        // 3, for example, the id comes from cursor index 3 and extraData3 from index 12.
        CloudTokensDb entity = new CloudTokensDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // evernote
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dropbox
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // box
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gdrive
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // onedrive
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // kkmob
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extraData1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extraData2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // extraData3
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudTokensDb entity, int offset) {
        // Refills an existing entity from the same positions and replaces every field, so a NULL
        // column clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvernote(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDropbox(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBox(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGdrive(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOnedrive(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKkmob(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtraData1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtraData2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtraData3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id at the offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
