/*
 * Maps PdfSettingDb entities to the four-column PDF_SETTING_DB SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id in _id. createTable and dropTable manage the schema.
 * The bindValues pair writes fields into statement parameters, and the readEntity methods and
 * readKey read rows back. Unlike PdfDataDbDao, every non-key column is nullable TEXT, so every
 * field is null-checked both when bound and when read. Column order is shared by the Properties
 * ordinals, the CREATE TABLE list and cursor offsets, and bind positions are ordinal plus one.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.PdfSettingDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * @desc DAO for table "PDF_SETTING_DB" 
 * */
public class PdfSettingDbDao extends AbstractDao<PdfSettingDb, Long> {

    /**
     * Must match the quoted name in the create and drop SQL.
     */
    public static final String TABLENAME = "PDF_SETTING_DB";

    /**
     * Properties of entity PdfSettingDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give column positions after the cursor offset. MSize here is a String,
         * unlike the Long MSize in PdfDataDbDao.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MSize = new Property(1, String.class, "mSize", false, "M_SIZE");
        public final static Property MFoot = new Property(2, String.class, "mFoot", false, "M_FOOT");
        public final static Property MPwd = new Property(3, String.class, "mPwd", false, "M_PWD");
    }


    public PdfSettingDbDao(DaoConfig config) {
        super(config);
    }
    
    public PdfSettingDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PDF_SETTING_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_SIZE\" TEXT," + // 1: mSize
                "\"M_FOOT\" TEXT," + // 2: mFoot
                "\"M_PWD\" TEXT);"); // 3: mPwd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PDF_SETTING_DB\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first, so a null field left unbound is written as NULL instead of the
     * last entity's value on this reused statement. Positions are ordinal plus one: mFoot, ordinal
     * 2, binds at 3.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PdfSettingDb entity) {
        stmt.clearBindings();
 
        // A null id lets SQLite assign _id on insert, and updateKeyAfterInsert later copies it
        // back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mSize = entity.getMSize();
        if (mSize != null) {
            stmt.bindString(2, mSize);
        }
 
        String mFoot = entity.getMFoot();
        if (mFoot != null) {
            stmt.bindString(3, mFoot);
        }
 
        String mPwd = entity.getMPwd();
        if (mPwd != null) {
            stmt.bindString(4, mPwd);
        }
    }

    /**
     * Same mapping through greenDAO's DatabaseStatement wrapper; keep it in step with the overload
     * above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PdfSettingDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mSize = entity.getMSize();
        if (mSize != null) {
            stmt.bindString(2, mSize);
        }
 
        String mFoot = entity.getMFoot();
        if (mFoot != null) {
            stmt.bindString(3, mFoot);
        }
 
        String mPwd = entity.getMPwd();
        if (mPwd != null) {
            stmt.bindString(4, mPwd);
        }
    }

    /**
     * Null for a null entity or for one that has no id yet.
     */
    @Override
    public Long getKey(PdfSettingDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey.
     */
    @Override
    public boolean hasKey(PdfSettingDb entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Reads the four columns starting at offset, turning each NULL into null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public PdfSettingDb readEntity(Cursor cursor, int offset) {
        PdfSettingDb entity = new PdfSettingDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mSize
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mFoot
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // mPwd
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PdfSettingDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMSize(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMFoot(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * Stores the row id SQLite returned for the insert, so the entity now carries a key for later
     * updates.
     */
    @Override
    protected final Long updateKeyAfterInsert(PdfSettingDb entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads only _id, the first column at offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
