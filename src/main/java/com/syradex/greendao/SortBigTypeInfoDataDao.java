/*
 * Persists SortBigTypeInfoData records in one SQLite table through greenDAO's AbstractDao. Each
 * record has a type id, an optional name, an icon value, a system-type flag and a sort position.
 * The bindValues overloads turn an object into statement parameters, and readEntity and readKey
 * turn a cursor row back into an object. Both sides agree on column order through the Properties
 * ordinals. The system-type flag moves as an int in both directions, through isSystemType and
 * setSystemType.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.appUse.SortBigTypeInfoData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps the user-made app categories (SortBigTypeInfoData) to SORT_BIG_TYPE_INFO_DATA; the built-in ones are not stored.
 */
public class SortBigTypeInfoDataDao extends AbstractDao<SortBigTypeInfoData, Long> {

    public static final String TABLENAME = "SORT_BIG_TYPE_INFO_DATA";

    /**
     * Properties of entity SortBigTypeInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        /**
         * TypeId is its own int column, separate from the _id key at ordinal 0; nothing here ties
         * their values together.
         */
        public final static Property TypeId = new Property(1, int.class, "typeId", false, "TYPE_ID");
        public final static Property TypeName = new Property(2, String.class, "typeName", false, "TYPE_NAME");
        public final static Property TypeIcon = new Property(3, int.class, "typeIcon", false, "TYPE_ICON");
        /**
         * IsSystemType is stored as an int, not a boolean. Its accessors are isSystemType and
         * setSystemType, not the names the property would suggest.
         */
        public final static Property IsSystemType = new Property(4, int.class, "isSystemType", false, "IS_SYSTEM_TYPE");
        /**
         * SortPosition is a long, stored in an INTEGER column and read with getLong.
         */
        public final static Property SortPosition = new Property(5, long.class, "sortPosition", false, "SORT_POSITION");
    }


    public SortBigTypeInfoDataDao(DaoConfig config) {
        super(config);
    }

    public SortBigTypeInfoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Besides the key, only TYPE_NAME accepts NULL; every int and long field maps to a NOT
        // NULL INTEGER column.
        db.execSQL("CREATE TABLE " + constraint + "\"SORT_BIG_TYPE_INFO_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 1: typeId
                "\"TYPE_NAME\" TEXT," + // 2: typeName
                "\"TYPE_ICON\" INTEGER NOT NULL ," + // 3: typeIcon
                "\"IS_SYSTEM_TYPE\" INTEGER NOT NULL ," + // 4: isSystemType
                "\"SORT_POSITION\" INTEGER NOT NULL );"); // 5: sortPosition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SORT_BIG_TYPE_INFO_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SortBigTypeInfoData entity) {
        // Clearing first stops a null typeName from reusing the string bound on the statement's
        // previous run.
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        // Slot mapping by ordinal: typeId 1 → slot 2, typeName 2 → 3, typeIcon 3 → 4, isSystemType
        // 4 → 5, sortPosition 5 → 6.
        stmt.bindLong(2, entity.getTypeId());
        // A null typeName is skipped, so slot 3 stays NULL and reads back as null.
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(3, typeName);
        }
        stmt.bindLong(4, entity.getTypeIcon());
        // isSystemType returns a number that widens to long here; the same value comes back
        // through getInt and setSystemType.
        stmt.bindLong(5, entity.isSystemType());
        stmt.bindLong(6, entity.getSortPosition());
    }

    /**
     * Uses the same parameter layout for an Android SQLiteStatement; keep it in step with the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SortBigTypeInfoData entity) {
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getTypeId());
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(3, typeName);
        }
        stmt.bindLong(4, entity.getTypeIcon());
        stmt.bindLong(5, entity.isSystemType());
        stmt.bindLong(6, entity.getSortPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SortBigTypeInfoData readEntity(Cursor cursor, int offset) {
        // Reads six columns starting at offset. The key and typeName are NULL-checked; the rest
        // are read as plain numbers.
        SortBigTypeInfoData entity = new SortBigTypeInfoData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.getInt(offset + 1), // typeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typeName
            cursor.getInt(offset + 3), // typeIcon
            cursor.getInt(offset + 4), // isSystemType
            cursor.getLong(offset + 5) // sortPosition
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SortBigTypeInfoData entity, int offset) {
        // Copies the row into an existing object in the same order as the constructor form.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeId(cursor.getInt(offset + 1));
        entity.setTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypeIcon(cursor.getInt(offset + 3));
        entity.setSystemType(cursor.getInt(offset + 4));
        entity.setSortPosition(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(SortBigTypeInfoData entity, long rowId) {
        // The assigned row id becomes the object's l_id.
        entity.setL_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SortBigTypeInfoData entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SortBigTypeInfoData entity) {
        // Needs a non-null entity; returns true when l_id is set.
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
