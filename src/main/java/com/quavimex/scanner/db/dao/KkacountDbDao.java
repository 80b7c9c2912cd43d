/*
 * Maps KkacountDb objects to rows of the KKACOUNT_DB SQLite table for greenDAO's AbstractDao. One
 * eight-column layout is spelled out in several places: the Properties positions, the column order
 * in createTable, the parameter indexes in both bindValues overloads, and the cursor offsets in
 * readKey and both readEntity methods. Adding or moving a column means changing all of them
 * together. On insert, updateKeyAfterInsert writes the new row id back into the entity, and getKey
 * and hasKey let AbstractDao reach that key.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.KkacountDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "KKACOUNT_DB".
*/
public class KkacountDbDao extends AbstractDao<KkacountDb, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "KKACOUNT_DB";

    /**
     * Properties of entity KkacountDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: it equals the offset added in readEntity
         * and is one less than the parameter index in bindValues. true marks Id as the primary
         * key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastLoginTime = new Property(2, Long.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
        public final static Property Kkacount = new Property(3, String.class, "kkacount", false, "KKACOUNT");
        public final static Property Kkpwd = new Property(4, String.class, "kkpwd", false, "KKPWD");
        public final static Property ExtraData1 = new Property(5, String.class, "extraData1", false, "EXTRA_DATA1");
        public final static Property ExtraData2 = new Property(6, String.class, "extraData2", false, "EXTRA_DATA2");
        public final static Property ExtraData3 = new Property(7, String.class, "extraData3", false, "EXTRA_DATA3");
    }


    public KkacountDbDao(DaoConfig config) {
        super(config);
    }
    
    public KkacountDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on a database that already has the table leaves it
        // unchanged instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so inserting an
        // entity whose id is null lets SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"KKACOUNT_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATE_TIME\" INTEGER," + // 1: createTime
                "\"LAST_LOGIN_TIME\" INTEGER," + // 2: lastLoginTime
                "\"KKACOUNT\" TEXT," + // 3: kkacount
                "\"KKPWD\" TEXT," + // 4: kkpwd
                "\"EXTRA_DATA1\" TEXT," + // 5: extraData1
                "\"EXTRA_DATA2\" TEXT," + // 6: extraData2
                "\"EXTRA_DATA3\" TEXT);"); // 7: extraData3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KKACOUNT_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KkacountDb entity) {
        // A statement may be reused for many entities, and null fields are skipped below rather
        // than bound. Without this clear, a null would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters count from 1, so Id at position 0 binds to index 1 and Kkacount at
            // position 3 binds to index 4.
            stmt.bindLong(1, id);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
 
        Long lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindLong(3, lastLoginTime);
        }
 
        String kkacount = entity.getKkacount();
        if (kkacount != null) {
            stmt.bindString(4, kkacount);
        }
 
        String kkpwd = entity.getKkpwd();
        if (kkpwd != null) {
            stmt.bindString(5, kkpwd);
        }
 
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(6, extraData1);
        }
 
        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(7, extraData2);
        }
 
        String extraData3 = entity.getExtraData3();
        if (extraData3 != null) {
            stmt.bindString(8, extraData3);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; the two overloads must stay identical, or
     * rows would differ depending on which statement type is in use.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KkacountDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
 
        Long lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindLong(3, lastLoginTime);
        }
 
        String kkacount = entity.getKkacount();
        if (kkacount != null) {
            stmt.bindString(4, kkacount);
        }
 
        String kkpwd = entity.getKkpwd();
        if (kkpwd != null) {
            stmt.bindString(5, kkpwd);
        }
 
        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(6, extraData1);
        }
 
        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(7, extraData2);
        }
 
        String extraData3 = entity.getExtraData3();
        if (extraData3 != null) {
            stmt.bindString(8, extraData3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the columns starting at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public KkacountDb readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. At offset 0, kkacount is
        // read from column 3; if a joined query puts two other columns first, offset 2 reads it
        // from column 5.
        KkacountDb entity = new KkacountDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lastLoginTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // kkacount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // kkpwd
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extraData1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extraData2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extraData3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KkacountDb entity, int offset) {
        // Refills an existing object; a NULL column sets its field to null instead of keeping the
        // old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastLoginTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setKkacount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKkpwd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtraData1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtraData2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtraData3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(KkacountDb entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(KkacountDb entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KkacountDb entity) {
        // Needs a non-null entity, unlike getKey; a null id means there is no key to update or
        // delete by.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao run updates for this entity type.
        return true;
    }
    
}
