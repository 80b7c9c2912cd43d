/*
 * Maps EmailSettingDb objects to rows of the EMAIL_SETTING_DB table, which has an integer _id key
 * and one text column, M_EMAIL. createTable and dropTable supply the DDL that DaoMaster runs for
 * every table. The bindValues overloads write an entity into statement parameters 1 and 2, and
 * readKey and readEntity read the same two columns back from a cursor at a given offset. The
 * column order in Properties, the DDL, the bind indexes and the cursor offsets must therefore stay
 * aligned. After an insert, the row id SQLite assigned is written back into the entity.
 */
package com.quavimex.scanner.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavimex.scanner.db.bean.EmailSettingDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EMAIL_SETTING_DB".
*/
public class EmailSettingDbDao extends AbstractDao<EmailSettingDb, Long> {

    /**
     * The DDL below spells this name out instead of using the constant, so renaming the table
     * means changing both.
     */
    public static final String TABLENAME = "EMAIL_SETTING_DB";

    /**
     * Properties of entity EmailSettingDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set matches bind index 1 and cursor offset +0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 matches bind index 2 and cursor offset +1.
         */
        public final static Property MEmail = new Property(1, String.class, "mEmail", false, "M_EMAIL");
    }


    public EmailSettingDbDao(DaoConfig config) {
        super(config);
    }
    
    public EmailSettingDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so inserting without an id
        // lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"EMAIL_SETTING_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_EMAIL\" TEXT);"); // 1: mEmail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMAIL_SETTING_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmailSettingDb entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without this clear, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite picks the next rowid.
            stmt.bindLong(1, id);
        }
 
        String mEmail = entity.getMEmail();
        if (mEmail != null) {
            stmt.bindString(2, mEmail);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmailSettingDb entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's statement wrapper, so any
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mEmail = entity.getMEmail();
        if (mEmail != null) {
            stmt.bindString(2, mEmail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read when this table's columns start partway through a cursor
        // row. A NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EmailSettingDb readEntity(Cursor cursor, int offset) {
        // Constructor arguments go id then mEmail, matching Properties ordinals 0 and 1. A NULL
        // column becomes a null field.
        EmailSettingDb entity = new EmailSettingDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // mEmail
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EmailSettingDb entity, int offset) {
        // Fills an existing object in place rather than creating a new one, using the same offsets
        // as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EmailSettingDb entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Because _id aliases rowid, it is the
        // stored key: the first insert into an empty table gives 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EmailSettingDb entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmailSettingDb entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws a
        // NullPointerException. An entity with a null id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
