/*
 * Maps AlbumDataDb entities to and from the ALBUM_DATA_DB SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues and the cursor positions in readEntity follow one sequence. Column n is bound at
 * statement index n+1 and read at cursor index offset+n. On insert, a null id is left unbound so
 * SQLite assigns the row id, which updateKeyAfterInsert then writes back into the entity. Reads
 * turn SQL NULL into Java null for nullable columns and turn the 0/1 integer back into the Boolean
 * flag.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.AlbumDataDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AlbumDataDbDao extends AbstractDao<AlbumDataDb, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which are written out
     * separately rather than built from this constant.
     */
    public static final String TABLENAME = "ALBUM_DATA_DB";

    /**
     * Properties of entity AlbumDataDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must match the column's place in createTable, bindValues and
         * readEntity. Only Id is marked as the key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MPicNum = new Property(1, Integer.class, "mPicNum", false, "M_PIC_NUM");
        public final static Property MIsNew = new Property(2, Boolean.class, "mIsNew", false, "M_IS_NEW");
        public final static Property MName = new Property(3, String.class, "mName", false, "M_NAME");
        public final static Property MFolderName = new Property(4, String.class, "mFolderName", false, "M_FOLDER_NAME");
        public final static Property MCoverImage = new Property(5, String.class, "mCoverImage", false, "M_COVER_IMAGE");
        public final static Property MPwd = new Property(6, String.class, "mPwd", false, "M_PWD");
        public final static Property MTag = new Property(7, String.class, "mTag", false, "M_TAG");
        public final static Property ExtraData1 = new Property(8, String.class, "extraData1", false, "EXTRA_DATA1");
        public final static Property ExtraData2 = new Property(9, String.class, "extraData2", false, "EXTRA_DATA2");
        public final static Property ExtraData3 = new Property(10, String.class, "extraData3", false, "EXTRA_DATA3");
        public final static Property MCreateTime = new Property(11, Long.class, "mCreateTime", false, "M_CREATE_TIME");
        public final static Property MOnlyId = new Property(12, Long.class, "mOnlyId", false, "M_ONLY_ID");
        public final static Property MModifyTime = new Property(13, Long.class, "mModifyTime", false, "M_MODIFY_TIME");
        public final static Property MLastOpenTime = new Property(14, Long.class, "mLastOpenTime", false, "M_LAST_OPEN_TIME");
        public final static Property MTotalSize = new Property(15, Long.class, "mTotalSize", false, "M_TOTAL_SIZE");
        public final static Property MParentFolderId = new Property(16, Long.class, "mParentFolderId", false, "M_PARENT_FOLDER_ID");
    }


    /**
     * Passes the config, which carries the table and column metadata, to AbstractDao; the second
     * constructor also hands over the DaoSession.
     */
    public AlbumDataDbDao(DaoConfig config) {
        super(config);
    }

    public AlbumDataDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in when an
        // insert leaves it NULL. Only M_NAME, M_FOLDER_NAME and M_COVER_IMAGE are NOT NULL, and
        // the Boolean mIsNew is stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_DATA_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_PIC_NUM\" INTEGER," + // 1: mPicNum
                "\"M_IS_NEW\" INTEGER," + // 2: mIsNew
                "\"M_NAME\" TEXT NOT NULL ," + // 3: mName
                "\"M_FOLDER_NAME\" TEXT NOT NULL ," + // 4: mFolderName
                "\"M_COVER_IMAGE\" TEXT NOT NULL ," + // 5: mCoverImage
                "\"M_PWD\" TEXT," + // 6: mPwd
                "\"M_TAG\" TEXT," + // 7: mTag
                "\"EXTRA_DATA1\" TEXT," + // 8: extraData1
                "\"EXTRA_DATA2\" TEXT," + // 9: extraData2
                "\"EXTRA_DATA3\" TEXT," + // 10: extraData3
                "\"M_CREATE_TIME\" INTEGER," + // 11: mCreateTime
                "\"M_ONLY_ID\" INTEGER," + // 12: mOnlyId
                "\"M_MODIFY_TIME\" INTEGER," + // 13: mModifyTime
                "\"M_LAST_OPEN_TIME\" INTEGER," + // 14: mLastOpenTime
                "\"M_TOTAL_SIZE\" INTEGER," + // 15: mTotalSize
                "\"M_PARENT_FOLDER_ID\" INTEGER);"); // 16: mParentFolderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_DATA_DB\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity's fields to a prepared insert or update statement through greenDAO's
     * Database wrapper. The SQLiteStatement overload below does the same work and has to stay in
     * step with it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumDataDb entity) {
        // Clears values left by the previous entity on this reused statement, so any parameter
        // skipped below binds as NULL rather than keeping an old value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the insert stores NULL in _id and SQLite picks the next row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mPicNum = entity.getMPicNum();
        if (mPicNum != null) {
            stmt.bindLong(2, mPicNum);
        }
 
        Boolean mIsNew = entity.getMIsNew();
        if (mIsNew != null) {
            // Stored as 1 for true and 0 for false. A null flag stays NULL, which keeps three
            // distinct states.
            stmt.bindLong(3, mIsNew ? 1L: 0L);
        }
        // These three NOT NULL columns are bound with no null check, so the entity must carry
        // non-null values for them.
        stmt.bindString(4, entity.getMName());
        stmt.bindString(5, entity.getMFolderName());
        stmt.bindString(6, entity.getMCoverImage());
 
        // Bind indexes start at 1 while Property ordinals start at 0, so mPwd, ordinal 6, goes to
        // index 7, and mParentFolderId, ordinal 16, goes to index 17.
        String mPwd = entity.getMPwd();
        if (mPwd != null) {
            stmt.bindString(7, mPwd);
        }
 
        String mTag = entity.getMTag();
        if (mTag != null) {
            stmt.bindString(8, mTag);
        }
 
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(9, extraData1);
        }
 
        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(10, extraData2);
        }
 
        String extraData3 = entity.getExtraData3();
        if (extraData3 != null) {
            stmt.bindString(11, extraData3);
        }
 
        Long mCreateTime = entity.getMCreateTime();
        if (mCreateTime != null) {
            stmt.bindLong(12, mCreateTime);
        }
 
        Long mOnlyId = entity.getMOnlyId();
        if (mOnlyId != null) {
            stmt.bindLong(13, mOnlyId);
        }
 
        Long mModifyTime = entity.getMModifyTime();
        if (mModifyTime != null) {
            stmt.bindLong(14, mModifyTime);
        }
 
        Long mLastOpenTime = entity.getMLastOpenTime();
        if (mLastOpenTime != null) {
            stmt.bindLong(15, mLastOpenTime);
        }
 
        Long mTotalSize = entity.getMTotalSize();
        if (mTotalSize != null) {
            stmt.bindLong(16, mTotalSize);
        }
 
        Long mParentFolderId = entity.getMParentFolderId();
        if (mParentFolderId != null) {
            stmt.bindLong(17, mParentFolderId);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for a raw Android SQLiteStatement; an index
     * change in one overload must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumDataDb entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mPicNum = entity.getMPicNum();
        if (mPicNum != null) {
            stmt.bindLong(2, mPicNum);
        }
 
        Boolean mIsNew = entity.getMIsNew();
        if (mIsNew != null) {
            stmt.bindLong(3, mIsNew ? 1L: 0L);
        }
        stmt.bindString(4, entity.getMName());
        stmt.bindString(5, entity.getMFolderName());
        stmt.bindString(6, entity.getMCoverImage());
 
        String mPwd = entity.getMPwd();
        if (mPwd != null) {
            stmt.bindString(7, mPwd);
        }
 
        String mTag = entity.getMTag();
        if (mTag != null) {
            stmt.bindString(8, mTag);
        }
 
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(9, extraData1);
        }
 
        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(10, extraData2);
        }
 
        String extraData3 = entity.getExtraData3();
        if (extraData3 != null) {
            stmt.bindString(11, extraData3);
        }
 
        Long mCreateTime = entity.getMCreateTime();
        if (mCreateTime != null) {
            stmt.bindLong(12, mCreateTime);
        }
 
        Long mOnlyId = entity.getMOnlyId();
        if (mOnlyId != null) {
            stmt.bindLong(13, mOnlyId);
        }
 
        Long mModifyTime = entity.getMModifyTime();
        if (mModifyTime != null) {
            stmt.bindLong(14, mModifyTime);
        }
 
        Long mLastOpenTime = entity.getMLastOpenTime();
        if (mLastOpenTime != null) {
            stmt.bindLong(15, mLastOpenTime);
        }
 
        Long mTotalSize = entity.getMTotalSize();
        if (mTotalSize != null) {
            stmt.bindLong(16, mTotalSize);
        }
 
        Long mParentFolderId = entity.getMParentFolderId();
        if (mParentFolderId != null) {
            stmt.bindLong(17, mParentFolderId);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(AlbumDataDb entity, long rowId) {
        // Copies the row id from the insert into the entity, so later update or delete calls on
        // that entity find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlbumDataDb entity) {
        // Yields null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumDataDb entity) {
        // Unlike getKey, this dereferences the entity directly, so it expects a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities can be changed in place, which the setter calls in
        // updateKeyAfterInsert and the in-place readEntity depend on.
        return true;
    }
    
    @Override
    public AlbumDataDb readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 5 the id comes from
        // cursor index 5 and mPwd from index 11; the offset lets these columns follow others in a
        // joined row. Nullable columns go through isNull first, so SQL NULL becomes Java null
        // instead of 0 or false. The three NOT NULL text columns are read directly.
        AlbumDataDb entity = new AlbumDataDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mPicNum
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // mIsNew
            cursor.getString(offset + 3), // mName
            cursor.getString(offset + 4), // mFolderName
            cursor.getString(offset + 5), // mCoverImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mPwd
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mTag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extraData1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // extraData2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // extraData3
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // mCreateTime
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // mOnlyId
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // mModifyTime
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // mLastOpenTime
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // mTotalSize
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // mParentFolderId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlbumDataDb entity, int offset) {
        // Fills an existing entity from the same cursor positions as the constructor form,
        // overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMPicNum(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        // Any nonzero stored value reads back as true, so a stored 1 gives true and 0 gives false.
        entity.setMIsNew(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setMName(cursor.getString(offset + 3));
        entity.setMFolderName(cursor.getString(offset + 4));
        entity.setMCoverImage(cursor.getString(offset + 5));
        entity.setMPwd(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtraData1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtraData2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtraData3(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMCreateTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setMOnlyId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setMModifyTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setMLastOpenTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setMTotalSize(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setMParentFolderId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
