/*
 * Stores AppFlowsData records of nine fields each in a single SQLite table and reads them back, as
 * greenDAO's AbstractDao requires. Writes go through one of two bindValues overloads, which fill
 * statement slots from the object's getters. Reads go through readKey or the two readEntity forms,
 * which take the same columns in the same order from a cursor. The key and the two text columns
 * are the only nullable values, and each is handled so that null survives a write and a read
 * unchanged.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.appUse.AppFlowsData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps AppFlowsData (the apps known on the phone) to APP_FLOWS_DATA.
 */
public class AppFlowsDataDao extends AbstractDao<AppFlowsData, Long> {

    /**
     * The table name used by queries must equal the quoted name in the schema SQL below.
     */
    public static final String TABLENAME = "APP_FLOWS_DATA";

    /**
     * Properties of entity AppFlowsData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: ordinal 0, column _id. It is a Long so that an unsaved object can carry
         * null.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        /**
         * AppName and PackageName are Strings and may be null; the remaining properties are
         * primitives and so are never null.
         */
        public final static Property AppName = new Property(1, String.class, "appName", false, "APP_NAME");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property AppInstallStatus = new Property(3, int.class, "appInstallStatus", false, "APP_INSTALL_STATUS");
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
        public final static Property UseTime = new Property(6, long.class, "useTime", false, "USE_TIME");
        public final static Property LastType = new Property(7, int.class, "lastType", false, "LAST_TYPE");
        public final static Property StartCount = new Property(8, int.class, "startCount", false, "START_COUNT");
    }


    public AppFlowsDataDao(DaoConfig config) {
        super(config);
    }

    public AppFlowsDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // APP_NAME and PACKAGE_NAME are plain TEXT and accept NULL. The primitive-backed columns
        // are NOT NULL, so an insert that left one of them unbound would be rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_FLOWS_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"APP_NAME\" TEXT," + // 1: appName
                "\"PACKAGE_NAME\" TEXT," + // 2: packageName
                "\"APP_INSTALL_STATUS\" INTEGER NOT NULL ," + // 3: appInstallStatus
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"USE_TIME\" INTEGER NOT NULL ," + // 6: useTime
                "\"LAST_TYPE\" INTEGER NOT NULL ," + // 7: lastType
                "\"START_COUNT\" INTEGER NOT NULL );"); // 8: startCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_FLOWS_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppFlowsData entity) {
        // Clearing stops a null appName or packageName from keeping the string bound for a
        // previous entity on this reused statement.
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        // A null string is skipped rather than bound, which leaves that slot NULL; readEntity
        // turns NULL back into null.
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
        // Slot = Properties ordinal + 1. For example, startTime has ordinal 4, binds at slot 5 and
        // is read from offset + 4.
        stmt.bindLong(4, entity.getAppInstallStatus());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getUseTime());
        stmt.bindLong(8, entity.getLastType());
        stmt.bindLong(9, entity.getStartCount());
    }

    /**
     * Mirrors the DatabaseStatement overload for an Android SQLiteStatement; a change to one must
     * be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppFlowsData entity) {
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
        stmt.bindLong(4, entity.getAppInstallStatus());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getUseTime());
        stmt.bindLong(8, entity.getLastType());
        stmt.bindLong(9, entity.getStartCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppFlowsData readEntity(Cursor cursor, int offset) {
        // The key and text columns are NULL-checked so that null comes back as null. Numeric
        // columns skip the check because the schema declares them NOT NULL.
        AppFlowsData entity = new AppFlowsData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // packageName
            cursor.getInt(offset + 3), // appInstallStatus
            cursor.getLong(offset + 4), // startTime
            cursor.getLong(offset + 5), // endTime
            cursor.getLong(offset + 6), // useTime
            cursor.getInt(offset + 7), // lastType
            cursor.getInt(offset + 8) // startCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppFlowsData entity, int offset) {
        // Refresh form: copies the row into an existing object field by field, at the same offsets
        // as the constructor form.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppInstallStatus(cursor.getInt(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setUseTime(cursor.getLong(offset + 6));
        entity.setLastType(cursor.getInt(offset + 7));
        entity.setStartCount(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppFlowsData entity, long rowId) {
        // Stores the row id from the insert on the object and returns it as the key.
        entity.setL_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppFlowsData entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppFlowsData entity) {
        // Requires a non-null entity and reports whether l_id has been set.
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
