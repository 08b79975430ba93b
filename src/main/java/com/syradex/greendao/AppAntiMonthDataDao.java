/*
 * Moves AppAntiMonthData objects in and out of one SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the two bindValues overloads copy an object's
 * thirteen fields into an insert or update statement, and the two readEntity forms rebuild or
 * refresh an object from a cursor row. All of these methods share one column layout: a Properties
 * ordinal is the cursor column relative to offset, and the statement bind index is that ordinal
 * plus one. After an insert, updateKeyAfterInsert puts the new row id on the object, so later
 * getKey and hasKey calls see it.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.anti.AppAntiMonthData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps AppAntiMonthData (focus totals of all plans, one row per month) to APP_ANTI_MONTH_DATA.
 */
public class AppAntiMonthDataDao extends AbstractDao<AppAntiMonthData, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, because queries built from
     * this constant and the schema SQL have to name the same table.
     */
    public static final String TABLENAME = "APP_ANTI_MONTH_DATA";

    /**
     * Properties of entity AppAntiMonthData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes l_id the primary key, stored in the _id column; as a
         * boxed Long it can be null before the first insert.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        /**
         * Ordinals set the column order used by createTable, the binds and the reads. For example,
         * BelongYear has ordinal 7, so it is read from cursor column offset + 7 and bound at index
         * 8. Reordering in one place without the others would shift every value into the wrong
         * field.
         */
        public final static Property BelongTime = new Property(1, long.class, "belongTime", false, "BELONG_TIME");
        public final static Property AntiTime = new Property(2, long.class, "antiTime", false, "ANTI_TIME");
        public final static Property AntiSimpleTime = new Property(3, long.class, "antiSimpleTime", false, "ANTI_SIMPLE_TIME");
        public final static Property AntiPlusTime = new Property(4, long.class, "antiPlusTime", false, "ANTI_PLUS_TIME");
        public final static Property AntiExamTime = new Property(5, long.class, "antiExamTime", false, "ANTI_EXAM_TIME");
        public final static Property RestTime = new Property(6, long.class, "restTime", false, "REST_TIME");
        public final static Property BelongYear = new Property(7, int.class, "belongYear", false, "BELONG_YEAR");
        public final static Property BelongMonth = new Property(8, int.class, "belongMonth", false, "BELONG_MONTH");
        public final static Property BelongDay = new Property(9, int.class, "belongDay", false, "BELONG_DAY");
        public final static Property AntiSimpleCount = new Property(10, int.class, "antiSimpleCount", false, "ANTI_SIMPLE_COUNT");
        public final static Property AntiPlusCount = new Property(11, int.class, "antiPlusCount", false, "ANTI_PLUS_COUNT");
        public final static Property AntiExamCount = new Property(12, int.class, "antiExamCount", false, "ANTI_EXAM_COUNT");
    }


    /**
     * Used without a session; the base class keeps the config, which holds the table and column
     * metadata.
     */
    public AppAntiMonthDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also takes a session, which is handed to the base class together with the config.
     */
    public AppAntiMonthDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call does nothing; with false, creating a table that
        // already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL because the entity holds primitives for them. _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, so inserting it as NULL gets a fresh row id that has
        // not been used before.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_ANTI_MONTH_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"BELONG_TIME\" INTEGER NOT NULL ," + // 1: belongTime
                "\"ANTI_TIME\" INTEGER NOT NULL ," + // 2: antiTime
                "\"ANTI_SIMPLE_TIME\" INTEGER NOT NULL ," + // 3: antiSimpleTime
                "\"ANTI_PLUS_TIME\" INTEGER NOT NULL ," + // 4: antiPlusTime
                "\"ANTI_EXAM_TIME\" INTEGER NOT NULL ," + // 5: antiExamTime
                "\"REST_TIME\" INTEGER NOT NULL ," + // 6: restTime
                "\"BELONG_YEAR\" INTEGER NOT NULL ," + // 7: belongYear
                "\"BELONG_MONTH\" INTEGER NOT NULL ," + // 8: belongMonth
                "\"BELONG_DAY\" INTEGER NOT NULL ," + // 9: belongDay
                "\"ANTI_SIMPLE_COUNT\" INTEGER NOT NULL ," + // 10: antiSimpleCount
                "\"ANTI_PLUS_COUNT\" INTEGER NOT NULL ," + // 11: antiPlusCount
                "\"ANTI_EXAM_COUNT\" INTEGER NOT NULL );"); // 12: antiExamCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the statement fails when the table is absent, so passing ifExists true
        // lets the drop run even if the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_ANTI_MONTH_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppAntiMonthData entity) {
        // The statement object may be reused across entities; clearing it first makes any slot
        // left unbound read as NULL instead of the previous entity's value.
        stmt.clearBindings();

        // A null key is left unbound, so SQLite receives NULL and assigns the next row id; a key
        // that is set writes or replaces exactly that row.
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        // Bind indexes start at 1, one above the Properties ordinal: belongTime is ordinal 1 and
        // binds at 2. The int getters widen to long for bindLong.
        stmt.bindLong(2, entity.getBelongTime());
        stmt.bindLong(3, entity.getAntiTime());
        stmt.bindLong(4, entity.getAntiSimpleTime());
        stmt.bindLong(5, entity.getAntiPlusTime());
        stmt.bindLong(6, entity.getAntiExamTime());
        stmt.bindLong(7, entity.getRestTime());
        stmt.bindLong(8, entity.getBelongYear());
        stmt.bindLong(9, entity.getBelongMonth());
        stmt.bindLong(10, entity.getBelongDay());
        stmt.bindLong(11, entity.getAntiSimpleCount());
        stmt.bindLong(12, entity.getAntiPlusCount());
        stmt.bindLong(13, entity.getAntiExamCount());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but for the raw Android statement.
     * Both must list the same values at the same indexes, or rows written through one path would
     * differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppAntiMonthData entity) {
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getBelongTime());
        stmt.bindLong(3, entity.getAntiTime());
        stmt.bindLong(4, entity.getAntiSimpleTime());
        stmt.bindLong(5, entity.getAntiPlusTime());
        stmt.bindLong(6, entity.getAntiExamTime());
        stmt.bindLong(7, entity.getRestTime());
        stmt.bindLong(8, entity.getBelongYear());
        stmt.bindLong(9, entity.getBelongMonth());
        stmt.bindLong(10, entity.getBelongDay());
        stmt.bindLong(11, entity.getAntiSimpleCount());
        stmt.bindLong(12, entity.getAntiPlusCount());
        stmt.bindLong(13, entity.getAntiExamCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null for a NULL value, instead of the 0
        // that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppAntiMonthData readEntity(Cursor cursor, int offset) {
        // Column offset + n holds Properties ordinal n, so offset lets this entity be read from a
        // row where its columns do not start at 0. Only l_id is checked for NULL; the other
        // columns are NOT NULL and are read directly.
        AppAntiMonthData entity = new AppAntiMonthData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.getLong(offset + 1), // belongTime
            cursor.getLong(offset + 2), // antiTime
            cursor.getLong(offset + 3), // antiSimpleTime
            cursor.getLong(offset + 4), // antiPlusTime
            cursor.getLong(offset + 5), // antiExamTime
            cursor.getLong(offset + 6), // restTime
            cursor.getInt(offset + 7), // belongYear
            cursor.getInt(offset + 8), // belongMonth
            cursor.getInt(offset + 9), // belongDay
            cursor.getInt(offset + 10), // antiSimpleCount
            cursor.getInt(offset + 11), // antiPlusCount
            cursor.getInt(offset + 12) // antiExamCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppAntiMonthData entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same column layout
        // as the constructor form above.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongTime(cursor.getLong(offset + 1));
        entity.setAntiTime(cursor.getLong(offset + 2));
        entity.setAntiSimpleTime(cursor.getLong(offset + 3));
        entity.setAntiPlusTime(cursor.getLong(offset + 4));
        entity.setAntiExamTime(cursor.getLong(offset + 5));
        entity.setRestTime(cursor.getLong(offset + 6));
        entity.setBelongYear(cursor.getInt(offset + 7));
        entity.setBelongMonth(cursor.getInt(offset + 8));
        entity.setBelongDay(cursor.getInt(offset + 9));
        entity.setAntiSimpleCount(cursor.getInt(offset + 10));
        entity.setAntiPlusCount(cursor.getInt(offset + 11));
        entity.setAntiExamCount(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppAntiMonthData entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, so the object now carries its
        // key and can be updated or deleted by it.
        entity.setL_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppAntiMonthData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppAntiMonthData entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument; it returns
        // true once l_id is set, as after an insert or a read.
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns a constant true, telling the base class that stored rows of this type may be
        // updated.
        return true;
    }

}
