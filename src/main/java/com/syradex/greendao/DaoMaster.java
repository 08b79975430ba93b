/*
 * Holds the schema version and the seventeen DAO classes, and uses them to build or tear down the
 * SQLite tables and to hand out sessions. The constructor registers each DAO class with the base
 * master, which keeps one configuration per class in daoConfigMap. newSession passes that map to
 * DaoSession, which copies from it. The nested open helpers decide, when a database file is
 * opened, whether tables are created or dropped and rebuilt, using the two static table methods. A
 * DAO added to the schema must appear in the constructor and in both static table methods, or
 * sessions and tables fall out of step.
 */
package com.syradex.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 17): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the base master and to the open helpers, which compare it with the version stored
     * in the database file; raising it makes the next open of an older file run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 17;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false each table is created with a plain CREATE TABLE, so the call
        // fails if any table already exists; onCreate passes false because it runs only when the
        // database file is new.
        AntiAddictionDataDao.createTable(db, ifNotExists);
        AntiInfoDataDao.createTable(db, ifNotExists);
        AntiInfoShowDataDao.createTable(db, ifNotExists);
        AppAntiDayDataDao.createTable(db, ifNotExists);
        AppAntiMonthDataDao.createTable(db, ifNotExists);
        OneAppAntiDayDataDao.createTable(db, ifNotExists);
        OneAppAntiMonthDataDao.createTable(db, ifNotExists);
        WhiteAppInfoDataDao.createTable(db, ifNotExists);
        AppFlowsDataDao.createTable(db, ifNotExists);
        AppSaveUseDataDao.createTable(db, ifNotExists);
        SlotTimeDataDao.createTable(db, ifNotExists);
        SortBigTypeInfoDataDao.createTable(db, ifNotExists);
        FKeepDoInfoDao.createTable(db, ifNotExists);
        FQuitPlayDoInfoDao.createTable(db, ifNotExists);
        WidgetDataShowDataDao.createTable(db, ifNotExists);
        WidgetInfoDataDao.createTable(db, ifNotExists);
        ResponseLoginDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a missing table is skipped instead of raising an error, so the dev
        // upgrade path also works on a file that lacks some tables.
        AntiAddictionDataDao.dropTable(db, ifExists);
        AntiInfoDataDao.dropTable(db, ifExists);
        AntiInfoShowDataDao.dropTable(db, ifExists);
        AppAntiDayDataDao.dropTable(db, ifExists);
        AppAntiMonthDataDao.dropTable(db, ifExists);
        OneAppAntiDayDataDao.dropTable(db, ifExists);
        OneAppAntiMonthDataDao.dropTable(db, ifExists);
        WhiteAppInfoDataDao.dropTable(db, ifExists);
        AppFlowsDataDao.dropTable(db, ifExists);
        AppSaveUseDataDao.dropTable(db, ifExists);
        SlotTimeDataDao.dropTable(db, ifExists);
        SortBigTypeInfoDataDao.dropTable(db, ifExists);
        FKeepDoInfoDao.dropTable(db, ifExists);
        FQuitPlayDoInfoDao.dropTable(db, ifExists);
        WidgetDataShowDataDao.dropTable(db, ifExists);
        WidgetInfoDataDao.dropTable(db, ifExists);
        ResponseLoginDataDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or the dropping onUpgrade as
        // needed, before the master is built on it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the framework database in greenDAO's Database adapter so both constructors share
        // one registration path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass call puts a configuration for that DAO into daoConfigMap;
        // DaoSession looks up every one of its DAO classes in that map, so a class left out here
        // makes session creation fail.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AntiAddictionDataDao.class);
        registerDaoClass(AntiInfoDataDao.class);
        registerDaoClass(AntiInfoShowDataDao.class);
        registerDaoClass(AppAntiDayDataDao.class);
        registerDaoClass(AppAntiMonthDataDao.class);
        registerDaoClass(OneAppAntiDayDataDao.class);
        registerDaoClass(OneAppAntiMonthDataDao.class);
        registerDaoClass(WhiteAppInfoDataDao.class);
        registerDaoClass(AppFlowsDataDao.class);
        registerDaoClass(AppSaveUseDataDao.class);
        registerDaoClass(SlotTimeDataDao.class);
        registerDaoClass(SortBigTypeInfoDataDao.class);
        registerDaoClass(FKeepDoInfoDao.class);
        registerDaoClass(FQuitPlayDoInfoDao.class);
        registerDaoClass(WidgetDataShowDataDao.class);
        registerDaoClass(WidgetInfoDataDao.class);
        registerDaoClass(ResponseLoginDataDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to session identity scope: within one session, loading the same key returns the
        // same cached entity object until clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // With IdentityScopeType.None the session's DAOs keep no entity cache, so each load builds
        // a new object.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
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
            // Every table is dropped and onCreate rebuilds them at the current version, so all
            // stored rows are lost whatever oldVersion was.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
