/*
 * Keeps AppSaveUseData records, each a key plus one long remindTime, in a two-column SQLite table
 * through greenDAO's AbstractDao. bindValues writes the key (when set) and remindTime into
 * statement slots 1 and 2. readEntity reads them back from cursor columns offset and offset + 1.
 * After an insert, updateKeyAfterInsert copies the assigned row id onto the object.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.appUse.AppSaveUseData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps AppSaveUseData to APP_SAVE_USE_DATA.
 */
public class AppSaveUseDataDao extends AbstractDao<AppSaveUseData, Long> {

    public static final String TABLENAME = "APP_SAVE_USE_DATA";

    /**
     * Properties of entity AppSaveUseData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes l_id the primary key in column _id.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        /**
         * remindTime is a primitive long, so its column is NOT NULL and it is bound and read
         * without a null check.
         */
        public final static Property RemindTime = new Property(1, long.class, "remindTime", false, "REMIND_TIME");
    }


    public AppSaveUseDataDao(DaoConfig config) {
        super(config);
    }

    public AppSaveUseDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared AUTOINCREMENT, so an insert with a null key gets an id larger than any
        // used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_SAVE_USE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"REMIND_TIME\" INTEGER NOT NULL );"); // 1: remindTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_SAVE_USE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppSaveUseData entity) {
        // Clears leftovers from the statement's previous use, so an absent key binds as NULL.
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        // Binding the key only when it is set lets SQLite choose one for new objects.
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getRemindTime());
    }

    /**
     * Makes the same two binds on the Android SQLiteStatement path; keep it in step with the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppSaveUseData entity) {
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getRemindTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppSaveUseData readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset and offset + 1; only the key column can be NULL.
        AppSaveUseData entity = new AppSaveUseData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.getLong(offset + 1) // remindTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppSaveUseData entity, int offset) {
        // Overwrites both fields of an existing object from the row.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemindTime(cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppSaveUseData entity, long rowId) {
        // Makes the object carry the id it was inserted under.
        entity.setL_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppSaveUseData entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppSaveUseData entity) {
        // Throws on a null entity; otherwise returns true once l_id is set.
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
