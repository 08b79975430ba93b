/*
 * Saves WhiteAppInfoData entries to a three-column SQLite table through greenDAO's AbstractDao.
 * Each entry is an optional name and an optional package string under a numeric key. Every column
 * may be NULL, so both bindValues overloads skip null fields and both readEntity forms map NULL
 * back to null, which makes the round trip exact. After an insert, updateKeyAfterInsert stores the
 * assigned row id on the object, so getKey and hasKey report it afterwards.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.anti.WhiteAppInfoData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps WhiteAppInfoData to WHITE_APP_INFO_DATA. isAdd is screen state and is not stored.
 */
public class WhiteAppInfoDataDao extends AbstractDao<WhiteAppInfoData, Long> {

    public static final String TABLENAME = "WHITE_APP_INFO_DATA";

    /**
     * Properties of entity WhiteAppInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        /**
         * MAppName and MAppPkg map to the columns M_APP_NAME and M_APP_PKG; their accessors are
         * getMAppName/setMAppName and getMAppPkg/setMAppPkg.
         */
        public final static Property MAppName = new Property(1, String.class, "mAppName", false, "M_APP_NAME");
        public final static Property MAppPkg = new Property(2, String.class, "mAppPkg", false, "M_APP_PKG");
    }


    public WhiteAppInfoDataDao(DaoConfig config) {
        super(config);
    }

    public WhiteAppInfoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There are no NOT NULL or UNIQUE constraints: an object with both strings null still
        // inserts as a row holding only its _id, and the same package can be stored more than
        // once.
        db.execSQL("CREATE TABLE " + constraint + "\"WHITE_APP_INFO_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"M_APP_NAME\" TEXT," + // 1: mAppName
                "\"M_APP_PKG\" TEXT);"); // 2: mAppPkg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHITE_APP_INFO_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WhiteAppInfoData entity) {
        // Clearing matters most here, since every column is optional: any field left unbound would
        // otherwise keep the previous entity's value.
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        // Null strings are not bound, which leaves NULL in the column. For example, an entry with
        // only mAppPkg set writes NULL to M_APP_NAME.
        String mAppName = entity.getMAppName();
        if (mAppName != null) {
            stmt.bindString(2, mAppName);
        }
        String mAppPkg = entity.getMAppPkg();
        if (mAppPkg != null) {
            stmt.bindString(3, mAppPkg);
        }
    }

    /**
     * Twin of the overload above for Android's SQLiteStatement; both bind slots 1 to 3 the same
     * way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WhiteAppInfoData entity) {
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        String mAppName = entity.getMAppName();
        if (mAppName != null) {
            stmt.bindString(2, mAppName);
        }
        String mAppPkg = entity.getMAppPkg();
        if (mAppPkg != null) {
            stmt.bindString(3, mAppPkg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WhiteAppInfoData readEntity(Cursor cursor, int offset) {
        // All three columns are NULL-checked, since none of them is constrained.
        WhiteAppInfoData entity = new WhiteAppInfoData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mAppName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // mAppPkg
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WhiteAppInfoData entity, int offset) {
        // Refresh path: overwrites the key and both strings on the object passed in.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMAppName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMAppPkg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(WhiteAppInfoData entity, long rowId) {
        // Records the inserted row's id on the object.
        entity.setL_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WhiteAppInfoData entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WhiteAppInfoData entity) {
        // Dereferences entity, so null is not allowed; returns true once l_id is set.
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
