/*
 * Maps PdfDataDb entities to rows of the PDF_DATA_DB SQLite table for greenDAO's AbstractDao,
 * keyed by a nullable Long id in the _id column. The static createTable and dropTable manage the
 * schema. The bindValues pair copies entity fields into statement parameters, and the readEntity
 * methods and readKey turn cursor rows back into objects. All of them share one column order: the
 * ordinal in Properties, the position in CREATE TABLE and the position after the cursor offset,
 * with bind positions one higher. After an insert with no id, the new row id is written back into
 * the entity.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.PdfDataDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * @desc DAO for table "PDF_DATA_DB" 
 * */
public class PdfDataDbDao extends AbstractDao<PdfDataDb, Long> {

    /**
     * Must equal the quoted table name in the createTable and dropTable SQL, since neither is
     * built from this constant.
     */
    public static final String TABLENAME = "PDF_DATA_DB";

    /**
     * Properties of entity PdfDataDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position both in the table and after the cursor offset in
         * readEntity, so reordering here without changing the SQL and readers breaks the mapping.
         * Id is the only key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed Boolean but stored as INTEGER 1 or 0; readEntity treats any nonzero value as true.
         */
        public final static Property MIsNew = new Property(1, Boolean.class, "mIsNew", false, "M_IS_NEW");
        /**
         * MName, MPath and MCoverImage map to NOT NULL columns and are bound and read without null
         * checks.
         */
        public final static Property MName = new Property(2, String.class, "mName", false, "M_NAME");
        public final static Property MPwd = new Property(3, String.class, "mPwd", false, "M_PWD");
        public final static Property MPath = new Property(4, String.class, "mPath", false, "M_PATH");
        public final static Property MOcrPath = new Property(5, String.class, "mOcrPath", false, "M_OCR_PATH");
        public final static Property MCoverImage = new Property(6, String.class, "mCoverImage", false, "M_COVER_IMAGE");
        public final static Property ExtraData1 = new Property(7, String.class, "extraData1", false, "EXTRA_DATA1");
        public final static Property ExtraData2 = new Property(8, String.class, "extraData2", false, "EXTRA_DATA2");
        public final static Property ExtraData3 = new Property(9, String.class, "extraData3", false, "EXTRA_DATA3");
        /**
         * This and the four Long properties after it are nullable INTEGER columns.
         */
        public final static Property MCreateTime = new Property(10, Long.class, "mCreateTime", false, "M_CREATE_TIME");
        public final static Property MModifyTime = new Property(11, Long.class, "mModifyTime", false, "M_MODIFY_TIME");
        public final static Property MLastOpenTime = new Property(12, Long.class, "mLastOpenTime", false, "M_LAST_OPEN_TIME");
        public final static Property MSize = new Property(13, Long.class, "mSize", false, "M_SIZE");
        public final static Property MLinkAlbumId = new Property(14, Long.class, "mLinkAlbumId", false, "M_LINK_ALBUM_ID");
    }


    /**
     * Creates the DAO from its config alone, passing no session to the base class.
     */
    public PdfDataDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to the base class along with the config.
     */
    public PdfDataDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so an insert with no bound id gets one from SQLite; the NOT
        // NULL columns make an insert fail when those values are missing.
        db.execSQL("CREATE TABLE " + constraint + "\"PDF_DATA_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_IS_NEW\" INTEGER," + // 1: mIsNew
                "\"M_NAME\" TEXT NOT NULL ," + // 2: mName
                "\"M_PWD\" TEXT," + // 3: mPwd
                "\"M_PATH\" TEXT NOT NULL ," + // 4: mPath
                "\"M_OCR_PATH\" TEXT," + // 5: mOcrPath
                "\"M_COVER_IMAGE\" TEXT NOT NULL ," + // 6: mCoverImage
                "\"EXTRA_DATA1\" TEXT," + // 7: extraData1
                "\"EXTRA_DATA2\" TEXT," + // 8: extraData2
                "\"EXTRA_DATA3\" TEXT," + // 9: extraData3
                "\"M_CREATE_TIME\" INTEGER," + // 10: mCreateTime
                "\"M_MODIFY_TIME\" INTEGER," + // 11: mModifyTime
                "\"M_LAST_OPEN_TIME\" INTEGER," + // 12: mLastOpenTime
                "\"M_SIZE\" INTEGER," + // 13: mSize
                "\"M_LINK_ALBUM_ID\" INTEGER);"); // 14: mLinkAlbumId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PDF_DATA_DB\"";
        db.execSQL(sql);
    }

    /**
     * Parameter positions are 1-based, one above the Property ordinal: MSize, ordinal 13, binds at
     * 14. clearBindings runs first because statements are reused, and any parameter skipped below
     * must go in as NULL rather than keep the last entity's value.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PdfDataDb entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the insert gets a fresh rowid, which
        // updateKeyAfterInsert copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean mIsNew = entity.getMIsNew();
        if (mIsNew != null) {
            // true binds 1 and false binds 0; a null value leaves the column NULL.
            stmt.bindLong(2, mIsNew ? 1L: 0L);
        }
        // Bound without a null check, so getMName, getMPath and getMCoverImage must be non-null
        // here, matching their NOT NULL columns, since Android's bindString rejects null.
        stmt.bindString(3, entity.getMName());
 
        String mPwd = entity.getMPwd();
        if (mPwd != null) {
            stmt.bindString(4, mPwd);
        }
        stmt.bindString(5, entity.getMPath());
 
        String mOcrPath = entity.getMOcrPath();
        if (mOcrPath != null) {
            stmt.bindString(6, mOcrPath);
        }
        stmt.bindString(7, entity.getMCoverImage());
 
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
 
        Long mCreateTime = entity.getMCreateTime();
        if (mCreateTime != null) {
            stmt.bindLong(11, mCreateTime);
        }
 
        Long mModifyTime = entity.getMModifyTime();
        if (mModifyTime != null) {
            stmt.bindLong(12, mModifyTime);
        }
 
        Long mLastOpenTime = entity.getMLastOpenTime();
        if (mLastOpenTime != null) {
            stmt.bindLong(13, mLastOpenTime);
        }
 
        Long mSize = entity.getMSize();
        if (mSize != null) {
            stmt.bindLong(14, mSize);
        }
 
        Long mLinkAlbumId = entity.getMLinkAlbumId();
        if (mLinkAlbumId != null) {
            stmt.bindLong(15, mLinkAlbumId);
        }
    }

    /**
     * Same mapping as the SQLiteStatement overload above, through greenDAO's DatabaseStatement
     * wrapper; the two must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PdfDataDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean mIsNew = entity.getMIsNew();
        if (mIsNew != null) {
            stmt.bindLong(2, mIsNew ? 1L: 0L);
        }
        stmt.bindString(3, entity.getMName());
 
        String mPwd = entity.getMPwd();
        if (mPwd != null) {
            stmt.bindString(4, mPwd);
        }
        stmt.bindString(5, entity.getMPath());
 
        String mOcrPath = entity.getMOcrPath();
        if (mOcrPath != null) {
            stmt.bindString(6, mOcrPath);
        }
        stmt.bindString(7, entity.getMCoverImage());
 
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
 
        Long mCreateTime = entity.getMCreateTime();
        if (mCreateTime != null) {
            stmt.bindLong(11, mCreateTime);
        }
 
        Long mModifyTime = entity.getMModifyTime();
        if (mModifyTime != null) {
            stmt.bindLong(12, mModifyTime);
        }
 
        Long mLastOpenTime = entity.getMLastOpenTime();
        if (mLastOpenTime != null) {
            stmt.bindLong(13, mLastOpenTime);
        }
 
        Long mSize = entity.getMSize();
        if (mSize != null) {
            stmt.bindLong(14, mSize);
        }
 
        Long mLinkAlbumId = entity.getMLinkAlbumId();
        if (mLinkAlbumId != null) {
            stmt.bindLong(15, mLinkAlbumId);
        }
    }

    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(PdfDataDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity; false means the entity has no id yet.
     */
    @Override
    public boolean hasKey(PdfDataDb entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true declares the entity mutable, in line with the in-place setters used by
     * updateKeyAfterInsert and the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Reads one row whose columns start at offset, so the entity can sit after other columns in a
     * wider cursor. Nullable columns are checked with isNull first, because getLong or getShort on
     * a NULL column would not yield null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public PdfDataDb readEntity(Cursor cursor, int offset) {
        // Arguments follow Property ordinal order. mIsNew reads the stored 1 or 0 through
        // getShort, and any nonzero value gives true. mName, mPath and mCoverImage skip isNull
        // because their columns are NOT NULL.
        PdfDataDb entity = new PdfDataDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // mIsNew
            cursor.getString(offset + 2), // mName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mPwd
            cursor.getString(offset + 4), // mPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mOcrPath
            cursor.getString(offset + 6), // mCoverImage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extraData1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extraData2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extraData3
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // mCreateTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // mModifyTime
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // mLastOpenTime
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // mSize
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // mLinkAlbumId
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the row at offset, with the same column order and null
     * handling as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, PdfDataDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMIsNew(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setMName(cursor.getString(offset + 2));
        entity.setMPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMPath(cursor.getString(offset + 4));
        entity.setMOcrPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMCoverImage(cursor.getString(offset + 6));
        entity.setExtraData1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtraData2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtraData3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMModifyTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setMLastOpenTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setMSize(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setMLinkAlbumId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /**
     * Receives the row id SQLite returned for the insert. Storing it makes hasKey true afterwards,
     * so later updates and deletes can find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(PdfDataDb entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads only the primary key, the first of the entity's columns at offset, giving null for a
     * NULL value.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
