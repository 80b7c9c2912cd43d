/*
 * Defines the schema version and the fifteen entity tables, and turns an open database into
 * DaoSession objects. createAllTables and dropAllTables run each table's DDL through the static
 * methods of its DAO. The constructor registers the same fifteen DAO classes, so the base class
 * builds one DaoConfig per class in daoConfigMap. newSession hands that shared map to a
 * DaoSession, which copies each entry for itself. OpenHelper creates the tables when the database
 * is first created, and DevOpenHelper answers a version change by dropping and recreating every
 * table, so stored rows are lost.
 */
package com.quavimex.scanner.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this to the platform as the expected user version, so raising it makes
     * existing databases go through onUpgrade. A table added to the schema must be listed in
     * createAllTables, dropAllTables and the constructor alike.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a CREATE for a table that already exists throws an
        // SQLiteException. onCreate therefore passes false only on a newly created database.
        AlbumDataDbDao.createTable(db, ifNotExists);
        GifDataDbDao.createTable(db, ifNotExists);
        PdfDataDbDao.createTable(db, ifNotExists);
        PicDataDbDao.createTable(db, ifNotExists);
        CameraSettingDbDao.createTable(db, ifNotExists);
        GifSettingDbDao.createTable(db, ifNotExists);
        PdfSettingDbDao.createTable(db, ifNotExists);
        WifiSettingDbDao.createTable(db, ifNotExists);
        PaperSizeDbDao.createTable(db, ifNotExists);
        EmailSettingDbDao.createTable(db, ifNotExists);
        RecordsDbDao.createTable(db, ifNotExists);
        CloudTokensDbDao.createTable(db, ifNotExists);
        KkacountDbDao.createTable(db, ifNotExists);
        TagsDbDao.createTable(db, ifNotExists);
        OrderDbDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true lets the drops succeed even when some tables are absent, which the
        // drop-and-recreate upgrade path depends on.
        AlbumDataDbDao.dropTable(db, ifExists);
        GifDataDbDao.dropTable(db, ifExists);
        PdfDataDbDao.dropTable(db, ifExists);
        PicDataDbDao.dropTable(db, ifExists);
        CameraSettingDbDao.dropTable(db, ifExists);
        GifSettingDbDao.dropTable(db, ifExists);
        PdfSettingDbDao.dropTable(db, ifExists);
        WifiSettingDbDao.dropTable(db, ifExists);
        PaperSizeDbDao.dropTable(db, ifExists);
        EmailSettingDbDao.dropTable(db, ifExists);
        RecordsDbDao.dropTable(db, ifExists);
        CloudTokensDbDao.dropTable(db, ifExists);
        KkacountDbDao.dropTable(db, ifExists);
        TagsDbDao.dropTable(db, ifExists);
        OrderDbDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, which runs onCreate or onUpgrade before the
        // session is built. Each call makes a new helper and master, so sessions from separate
        // calls share no identity caches.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase so both constructors
        // end in the same registration.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass stores a DaoConfig under the DAO class. The DaoSession constructor
        // looks these up by class, so a DAO missing here makes that lookup return null and throws
        // a NullPointerException there.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlbumDataDbDao.class);
        registerDaoClass(GifDataDbDao.class);
        registerDaoClass(PdfDataDbDao.class);
        registerDaoClass(PicDataDbDao.class);
        registerDaoClass(CameraSettingDbDao.class);
        registerDaoClass(GifSettingDbDao.class);
        registerDaoClass(PdfSettingDbDao.class);
        registerDaoClass(WifiSettingDbDao.class);
        registerDaoClass(PaperSizeDbDao.class);
        registerDaoClass(EmailSettingDbDao.class);
        registerDaoClass(RecordsDbDao.class);
        registerDaoClass(CloudTokensDbDao.class);
        registerDaoClass(KkacountDbDao.class);
        registerDaoClass(TagsDbDao.class);
        registerDaoClass(OrderDbDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one cached entity object per key, so two loads of the same row
        // within one session return the same instance until clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None turns the cache off, so every load builds a new entity object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION lets the platform compare it with the version stored in the
            // file and choose onCreate or onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate only runs for a newly created database, so the plain CREATE form cannot hit
            // an existing table.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Reusing onCreate after the drops rebuilds every table from the current DDL, so the
            // schema always matches this version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
