/*
 * Maps `PicDataDb` objects to rows of the SQLite table `PIC_DATA_DB` through greenDAO's
 * `AbstractDao`, using a 23-column layout that `createTable`, `Properties`, both `bindValues`
 * methods and both `readEntity` methods must agree on position by position. Writes go entity →
 * `bindValues` → statement parameters 1..23, where parameter index is the property ordinal plus
 * one. Reads go cursor → `readEntity`/`readKey`, which take columns `offset+0` through `offset+22`
 * in the same ordinal order. After an insert, `updateKeyAfterInsert` copies the SQLite row id back
 * into the entity so that `getKey`/`hasKey` can later identify the row.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.PicDataDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PIC_DATA_DB".
*/
public class PicDataDbDao extends AbstractDao<PicDataDb, Long> {

    /**
     * Table name used by the DAO, matching the quoted name hard-coded in the `CREATE TABLE` and
     * `DROP TABLE` statements below.
     */
    public static final String TABLENAME = "PIC_DATA_DB";

    /**
     * Properties of entity PicDataDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each `Property` pairs an ordinal with a Java field name and a column name; the ordinal
         * is the cursor column offset used in `readEntity` and, plus one, the parameter index used
         * in `bindValues`. Only `Id` is flagged as the primary key, and its column is `_id`.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MWidth = new Property(1, Integer.class, "mWidth", false, "M_WIDTH");
        public final static Property MHeight = new Property(2, Integer.class, "mHeight", false, "M_HEIGHT");
        public final static Property MFilter = new Property(3, Integer.class, "mFilter", false, "M_FILTER");
        public final static Property MPrintType = new Property(4, Integer.class, "mPrintType", false, "M_PRINT_TYPE");
        public final static Property MSize = new Property(5, Long.class, "mSize", false, "M_SIZE");
        public final static Property MEffectSize = new Property(6, Long.class, "mEffectSize", false, "M_EFFECT_SIZE");
        public final static Property MLightness = new Property(7, Integer.class, "mLightness", false, "M_LIGHTNESS");
        public final static Property MContrast = new Property(8, Integer.class, "mContrast", false, "M_CONTRAST");
        public final static Property MOrderIndex = new Property(9, Integer.class, "mOrderIndex", false, "M_ORDER_INDEX");
        /**
         * `MName` is the only column created `NOT NULL`, which is why the bind and read code below
         * skip the null checks for it.
         */
        public final static Property MName = new Property(10, String.class, "mName", false, "M_NAME");
        public final static Property MPwd = new Property(11, String.class, "mPwd", false, "M_PWD");
        public final static Property MPath = new Property(12, String.class, "mPath", false, "M_PATH");
        public final static Property MOcrPath = new Property(13, String.class, "mOcrPath", false, "M_OCR_PATH");
        public final static Property MEffectPath = new Property(14, String.class, "mEffectPath", false, "M_EFFECT_PATH");
        public final static Property ExtraData1 = new Property(15, String.class, "extraData1", false, "EXTRA_DATA1");
        public final static Property ExtraData2 = new Property(16, String.class, "extraData2", false, "EXTRA_DATA2");
        public final static Property ExtraData3 = new Property(17, String.class, "extraData3", false, "EXTRA_DATA3");
        public final static Property MParentId = new Property(18, Long.class, "mParentId", false, "M_PARENT_ID");
        public final static Property MOnlyId = new Property(19, Long.class, "mOnlyId", false, "M_ONLY_ID");
        public final static Property MCreateTime = new Property(20, Long.class, "mCreateTime", false, "M_CREATE_TIME");
        public final static Property MModifyTime = new Property(21, Long.class, "mModifyTime", false, "M_MODIFY_TIME");
        public final static Property MLastOpenTime = new Property(22, Long.class, "mLastOpenTime", false, "M_LAST_OPEN_TIME");
    }


    /**
     * Builds the DAO from table and column configuration only, without a session.
     */
    public PicDataDbDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also attaches the owning session.
     */
    public PicDataDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With `ifNotExists` true the statement becomes `CREATE TABLE IF NOT EXISTS "PIC_DATA_DB"
        // (...)`, so calling it again on an existing table does nothing. With false, SQLite
        // reports an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // `"_id" INTEGER PRIMARY KEY` makes `_id` an alias of SQLite's rowid, so inserting with
        // the id left unbound lets SQLite pick a new id. `updateKeyAfterInsert` then stores that
        // id on the entity. Column order here must stay identical to the `Properties` ordinals,
        // because reads address columns by position.
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_DATA_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_WIDTH\" INTEGER," + // 1: mWidth
                "\"M_HEIGHT\" INTEGER," + // 2: mHeight
                "\"M_FILTER\" INTEGER," + // 3: mFilter
                "\"M_PRINT_TYPE\" INTEGER," + // 4: mPrintType
                "\"M_SIZE\" INTEGER," + // 5: mSize
                "\"M_EFFECT_SIZE\" INTEGER," + // 6: mEffectSize
                "\"M_LIGHTNESS\" INTEGER," + // 7: mLightness
                "\"M_CONTRAST\" INTEGER," + // 8: mContrast
                "\"M_ORDER_INDEX\" INTEGER," + // 9: mOrderIndex
                "\"M_NAME\" TEXT NOT NULL ," + // 10: mName
                "\"M_PWD\" TEXT," + // 11: mPwd
                "\"M_PATH\" TEXT," + // 12: mPath
                "\"M_OCR_PATH\" TEXT," + // 13: mOcrPath
                "\"M_EFFECT_PATH\" TEXT," + // 14: mEffectPath
                "\"EXTRA_DATA1\" TEXT," + // 15: extraData1
                "\"EXTRA_DATA2\" TEXT," + // 16: extraData2
                "\"EXTRA_DATA3\" TEXT," + // 17: extraData3
                "\"M_PARENT_ID\" INTEGER," + // 18: mParentId
                "\"M_ONLY_ID\" INTEGER," + // 19: mOnlyId
                "\"M_CREATE_TIME\" INTEGER," + // 20: mCreateTime
                "\"M_MODIFY_TIME\" INTEGER," + // 21: mModifyTime
                "\"M_LAST_OPEN_TIME\" INTEGER);"); // 22: mLastOpenTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With `ifExists` false, SQLite reports an error when the table is missing; with true, the
        // drop is skipped silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIC_DATA_DB\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1..23 of a reused insert or update statement from the entity, one parameter
     * per column in table order. For example, `mWidth` has ordinal 1 and binds to parameter 2, and
     * `mLastOpenTime` has ordinal 22 and binds to parameter 23.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PicDataDb entity) {
        // Resets every parameter to NULL first, so a field that is null on this entity is not left
        // holding the previous entity's value from the same reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite generates the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mWidth = entity.getMWidth();
        if (mWidth != null) {
            // The `Integer` is widened to `long`, because statements only have a long binder for
            // integer columns.
            stmt.bindLong(2, mWidth);
        }
 
        Integer mHeight = entity.getMHeight();
        if (mHeight != null) {
            stmt.bindLong(3, mHeight);
        }
 
        Integer mFilter = entity.getMFilter();
        if (mFilter != null) {
            stmt.bindLong(4, mFilter);
        }
 
        Integer mPrintType = entity.getMPrintType();
        if (mPrintType != null) {
            stmt.bindLong(5, mPrintType);
        }
 
        Long mSize = entity.getMSize();
        if (mSize != null) {
            stmt.bindLong(6, mSize);
        }
 
        Long mEffectSize = entity.getMEffectSize();
        if (mEffectSize != null) {
            stmt.bindLong(7, mEffectSize);
        }
 
        Integer mLightness = entity.getMLightness();
        if (mLightness != null) {
            stmt.bindLong(8, mLightness);
        }
 
        Integer mContrast = entity.getMContrast();
        if (mContrast != null) {
            stmt.bindLong(9, mContrast);
        }
 
        Integer mOrderIndex = entity.getMOrderIndex();
        if (mOrderIndex != null) {
            stmt.bindLong(10, mOrderIndex);
        }
        // Bound without a null check; the entity must carry a non-null name, as the `NOT NULL`
        // column requires.
        stmt.bindString(11, entity.getMName());
 
        String mPwd = entity.getMPwd();
        if (mPwd != null) {
            stmt.bindString(12, mPwd);
        }
 
        String mPath = entity.getMPath();
        if (mPath != null) {
            stmt.bindString(13, mPath);
        }
 
        String mOcrPath = entity.getMOcrPath();
        if (mOcrPath != null) {
            stmt.bindString(14, mOcrPath);
        }
 
        String mEffectPath = entity.getMEffectPath();
        if (mEffectPath != null) {
            stmt.bindString(15, mEffectPath);
        }
 
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(16, extraData1);
        }
 
        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(17, extraData2);
        }
 
        String extraData3 = entity.getExtraData3();
        if (extraData3 != null) {
            stmt.bindString(18, extraData3);
        }
 
        Long mParentId = entity.getMParentId();
        if (mParentId != null) {
            stmt.bindLong(19, mParentId);
        }
 
        Long mOnlyId = entity.getMOnlyId();
        if (mOnlyId != null) {
            stmt.bindLong(20, mOnlyId);
        }
 
        Long mCreateTime = entity.getMCreateTime();
        if (mCreateTime != null) {
            stmt.bindLong(21, mCreateTime);
        }
 
        Long mModifyTime = entity.getMModifyTime();
        if (mModifyTime != null) {
            stmt.bindLong(22, mModifyTime);
        }
 
        Long mLastOpenTime = entity.getMLastOpenTime();
        if (mLastOpenTime != null) {
            stmt.bindLong(23, mLastOpenTime);
        }
    }

    /**
     * Same column-to-parameter mapping as the `DatabaseStatement` overload, applied to a raw
     * Android `SQLiteStatement`. Any change to one method's indices must be repeated in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PicDataDb entity) {
        // Clears previous bindings to NULL for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mWidth = entity.getMWidth();
        if (mWidth != null) {
            stmt.bindLong(2, mWidth);
        }
 
        Integer mHeight = entity.getMHeight();
        if (mHeight != null) {
            stmt.bindLong(3, mHeight);
        }
 
        Integer mFilter = entity.getMFilter();
        if (mFilter != null) {
            stmt.bindLong(4, mFilter);
        }
 
        Integer mPrintType = entity.getMPrintType();
        if (mPrintType != null) {
            stmt.bindLong(5, mPrintType);
        }
 
        Long mSize = entity.getMSize();
        if (mSize != null) {
            stmt.bindLong(6, mSize);
        }
 
        Long mEffectSize = entity.getMEffectSize();
        if (mEffectSize != null) {
            stmt.bindLong(7, mEffectSize);
        }
 
        Integer mLightness = entity.getMLightness();
        if (mLightness != null) {
            stmt.bindLong(8, mLightness);
        }
 
        Integer mContrast = entity.getMContrast();
        if (mContrast != null) {
            stmt.bindLong(9, mContrast);
        }
 
        Integer mOrderIndex = entity.getMOrderIndex();
        if (mOrderIndex != null) {
            stmt.bindLong(10, mOrderIndex);
        }
        // Unconditional bind, matching the `NOT NULL` name column.
        stmt.bindString(11, entity.getMName());
 
        String mPwd = entity.getMPwd();
        if (mPwd != null) {
            stmt.bindString(12, mPwd);
        }
 
        String mPath = entity.getMPath();
        if (mPath != null) {
            stmt.bindString(13, mPath);
        }
 
        String mOcrPath = entity.getMOcrPath();
        if (mOcrPath != null) {
            stmt.bindString(14, mOcrPath);
        }
 
        String mEffectPath = entity.getMEffectPath();
        if (mEffectPath != null) {
            stmt.bindString(15, mEffectPath);
        }
 
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(16, extraData1);
        }
 
        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(17, extraData2);
        }
 
        String extraData3 = entity.getExtraData3();
        if (extraData3 != null) {
            stmt.bindString(18, extraData3);
        }
 
        Long mParentId = entity.getMParentId();
        if (mParentId != null) {
            stmt.bindLong(19, mParentId);
        }
 
        Long mOnlyId = entity.getMOnlyId();
        if (mOnlyId != null) {
            stmt.bindLong(20, mOnlyId);
        }
 
        Long mCreateTime = entity.getMCreateTime();
        if (mCreateTime != null) {
            stmt.bindLong(21, mCreateTime);
        }
 
        Long mModifyTime = entity.getMModifyTime();
        if (mModifyTime != null) {
            stmt.bindLong(22, mModifyTime);
        }
 
        Long mLastOpenTime = entity.getMLastOpenTime();
        if (mLastOpenTime != null) {
            stmt.bindLong(23, mLastOpenTime);
        }
    }

    /**
     * The key is the first of this entity's columns. `offset` lets the entity's columns start past
     * other columns in a wider cursor, so with `offset` 5 the id is read from column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL `_id` maps to a null key rather than 0, which `getLong` would return for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from cursor columns `offset+0`..`offset+22` in ordinal order. For
     * example, with `offset` 0, `mName` comes from column 10; with `offset` 4, it comes from
     * column 14. Each nullable column is tested with `isNull`, so SQL NULL becomes Java null
     * instead of 0.
     */
    @Override
    public PicDataDb readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0..22 exactly; `mName` alone is read without an `isNull` test
        // because its column cannot hold NULL.
        PicDataDb entity = new PicDataDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mWidth
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // mHeight
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // mFilter
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // mPrintType
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // mSize
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // mEffectSize
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // mLightness
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // mContrast
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // mOrderIndex
            cursor.getString(offset + 10), // mName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mPwd
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mPath
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mOcrPath
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mEffectPath
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extraData1
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extraData2
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // extraData3
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // mParentId
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // mOnlyId
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // mCreateTime
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // mModifyTime
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // mLastOpenTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the current cursor row, using the same
     * column positions as the constructing `readEntity`. This updates an object already held in
     * memory instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, PicDataDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMWidth(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMHeight(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMFilter(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMPrintType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMEffectSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setMLightness(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMContrast(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMOrderIndex(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Read directly without a null test, relying on the `NOT NULL` constraint of the name
        // column.
        entity.setMName(cursor.getString(offset + 10));
        entity.setMPwd(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMOcrPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMEffectPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtraData1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtraData2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtraData3(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMParentId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setMOnlyId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setMCreateTime(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setMModifyTime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setMLastOpenTime(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    /**
     * Called after an insert with the row id SQLite assigned (or the id that was bound). Storing
     * it on the entity makes later updates and deletes target the same row, and makes `hasKey`
     * return true.
     */
    @Override
    protected final Long updateKeyAfterInsert(PicDataDb entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-tolerant: a null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(PicDataDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; an entity whose id is still null has not been inserted or loaded
     * yet.
     */
    @Override
    public boolean hasKey(PicDataDb entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows rows of this table to be changed through the DAO's update operations.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
