/*
 * Maps GifDataDb objects to and from rows of the GIF_DATA_DB SQLite table through greenDAO's
 * AbstractDao, keyed by a Long held in the "_id" column. createTable and dropTable manage the
 * table schema, and Properties gives each field's ordinal and column name. The two bindValues
 * methods write an entity's fields into an insert or update statement, and the two readEntity
 * methods rebuild them from a cursor row. All of these share one column order, ordinal 0 to 13, so
 * a changed field must be changed in the schema string, both binders, both readers and Properties
 * together. After an insert, updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.GifDataDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GIF_DATA_DB".
*/
public class GifDataDbDao extends AbstractDao<GifDataDb, Long> {

    /**
     * Table name used by greenDAO; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "GIF_DATA_DB";

    /**
     * Properties of entity GifDataDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key column "_id". These ordinals set the cursor column order
         * that readEntity relies on, and each bind index in bindValues is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MIsNew = new Property(1, Boolean.class, "mIsNew", false, "M_IS_NEW");
        public final static Property MName = new Property(2, String.class, "mName", false, "M_NAME");
        public final static Property MPwd = new Property(3, String.class, "mPwd", false, "M_PWD");
        public final static Property MPath = new Property(4, String.class, "mPath", false, "M_PATH");
        public final static Property MCoverImage = new Property(5, String.class, "mCoverImage", false, "M_COVER_IMAGE");
        public final static Property ExtraData1 = new Property(6, String.class, "extraData1", false, "EXTRA_DATA1");
        public final static Property ExtraData2 = new Property(7, String.class, "extraData2", false, "EXTRA_DATA2");
        public final static Property ExtraData3 = new Property(8, String.class, "extraData3", false, "EXTRA_DATA3");
        public final static Property MCreateTime = new Property(9, Long.class, "mCreateTime", false, "M_CREATE_TIME");
        public final static Property MModifyTime = new Property(10, Long.class, "mModifyTime", false, "M_MODIFY_TIME");
        public final static Property MLastOpenTime = new Property(11, Long.class, "mLastOpenTime", false, "M_LAST_OPEN_TIME");
        public final static Property MSize = new Property(12, Long.class, "mSize", false, "M_SIZE");
        public final static Property MLinkAlbumId = new Property(13, Long.class, "mLinkAlbumId", false, "M_LINK_ALBUM_ID");
    }


    public GifDataDbDao(DaoConfig config) {
        super(config);
    }
    
    public GifDataDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // M_NAME, M_PATH and M_COVER_IMAGE are NOT NULL, which matches the unconditional binds and
        // unchecked reads for those fields below. The "_id" INTEGER PRIMARY KEY column lets SQLite
        // pick the row id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"GIF_DATA_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_IS_NEW\" INTEGER," + // 1: mIsNew
                "\"M_NAME\" TEXT NOT NULL ," + // 2: mName
                "\"M_PWD\" TEXT," + // 3: mPwd
                "\"M_PATH\" TEXT NOT NULL ," + // 4: mPath
                "\"M_COVER_IMAGE\" TEXT NOT NULL ," + // 5: mCoverImage
                "\"EXTRA_DATA1\" TEXT," + // 6: extraData1
                "\"EXTRA_DATA2\" TEXT," + // 7: extraData2
                "\"EXTRA_DATA3\" TEXT," + // 8: extraData3
                "\"M_CREATE_TIME\" INTEGER," + // 9: mCreateTime
                "\"M_MODIFY_TIME\" INTEGER," + // 10: mModifyTime
                "\"M_LAST_OPEN_TIME\" INTEGER," + // 11: mLastOpenTime
                "\"M_SIZE\" INTEGER," + // 12: mSize
                "\"M_LINK_ALBUM_ID\" INTEGER);"); // 13: mLinkAlbumId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIF_DATA_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GifDataDb entity) {
        // Clearing resets every parameter to NULL, so a field skipped by a null check below is
        // stored as SQL NULL rather than keeping a value from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one more than the Properties ordinal. An unbound id stays
            // NULL, so SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        Boolean mIsNew = entity.getMIsNew();
        if (mIsNew != null) {
            // The Boolean is stored as an INTEGER, with true becoming 1 and false 0; readEntity
            // turns any nonzero value back into true.
            stmt.bindLong(2, mIsNew ? 1L: 0L);
        }
        // Bound without a null check, so getMName must return non-null, and the column is NOT NULL
        // as well; the same holds for mPath and mCoverImage.
        stmt.bindString(3, entity.getMName());
 
        String mPwd = entity.getMPwd();
        if (mPwd != null) {
            stmt.bindString(4, mPwd);
        }
        stmt.bindString(5, entity.getMPath());
        stmt.bindString(6, entity.getMCoverImage());
 
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(7, extraData1);
        }
 
        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(8, extraData2);
        }
 
        String extraData3 = entity.getExtraData3();
        if (extraData3 != null) {
            stmt.bindString(9, extraData3);
        }
 
        Long mCreateTime = entity.getMCreateTime();
        if (mCreateTime != null) {
            stmt.bindLong(10, mCreateTime);
        }
 
        Long mModifyTime = entity.getMModifyTime();
        if (mModifyTime != null) {
            stmt.bindLong(11, mModifyTime);
        }
 
        Long mLastOpenTime = entity.getMLastOpenTime();
        if (mLastOpenTime != null) {
            stmt.bindLong(12, mLastOpenTime);
        }
 
        Long mSize = entity.getMSize();
        if (mSize != null) {
            stmt.bindLong(13, mSize);
        }
 
        Long mLinkAlbumId = entity.getMLinkAlbumId();
        if (mLinkAlbumId != null) {
            stmt.bindLong(14, mLinkAlbumId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GifDataDb entity) {
        // Same binding as the SQLiteStatement overload, through greenDAO's Database wrapper. Any
        // change to one overload must be copied to the other to keep the indices in step.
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
        stmt.bindString(6, entity.getMCoverImage());
 
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(7, extraData1);
        }
 
        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(8, extraData2);
        }
 
        String extraData3 = entity.getExtraData3();
        if (extraData3 != null) {
            stmt.bindString(9, extraData3);
        }
 
        Long mCreateTime = entity.getMCreateTime();
        if (mCreateTime != null) {
            stmt.bindLong(10, mCreateTime);
        }
 
        Long mModifyTime = entity.getMModifyTime();
        if (mModifyTime != null) {
            stmt.bindLong(11, mModifyTime);
        }
 
        Long mLastOpenTime = entity.getMLastOpenTime();
        if (mLastOpenTime != null) {
            stmt.bindLong(12, mLastOpenTime);
        }
 
        Long mSize = entity.getMSize();
        if (mSize != null) {
            stmt.bindLong(13, mSize);
        }
 
        Long mLinkAlbumId = entity.getMLinkAlbumId();
        if (mLinkAlbumId != null) {
            stmt.bindLong(14, mLinkAlbumId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and the key sits at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GifDataDb readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row. Each nullable column is checked with isNull first, so
        // SQL NULL becomes a Java null instead of 0 or false; for example, a NULL M_SIZE yields an
        // mSize of null.
        GifDataDb entity = new GifDataDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // mIsNew
            cursor.getString(offset + 2), // mName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mPwd
            cursor.getString(offset + 4), // mPath
            cursor.getString(offset + 5), // mCoverImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extraData1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extraData2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extraData3
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // mCreateTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // mModifyTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // mLastOpenTime
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // mSize
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // mLinkAlbumId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GifDataDb entity, int offset) {
        // Refills an existing entity in place from the row, with the same column order and null
        // handling as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMIsNew(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setMName(cursor.getString(offset + 2));
        entity.setMPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMPath(cursor.getString(offset + 4));
        entity.setMCoverImage(cursor.getString(offset + 5));
        entity.setExtraData1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtraData2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtraData3(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMCreateTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMModifyTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMLastOpenTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setMSize(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setMLinkAlbumId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GifDataDb entity, long rowId) {
        // greenDAO calls this after an insert with the row id SQLite assigned, so the entity
        // carries its key afterwards; a row inserted as id 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GifDataDb entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GifDataDb entity) {
        // Unlike getKey, this reads entity directly, so entity must be non-null. A null id means
        // no key is set yet, as before the first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows of this entity.
        return true;
    }
    
}
