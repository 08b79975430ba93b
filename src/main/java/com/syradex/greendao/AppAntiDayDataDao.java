/*
 * Maps AppAntiDayData objects to rows of the APP_ANTI_DAY_DATA SQLite table through greenDAO's
 * AbstractDao. A row holds a nullable, auto-assigned _id followed by seventeen NOT NULL integer
 * columns filled from long and int fields. bindValues writes each field to the statement position
 * one above its Property ordinal, and readKey and readEntity read it back at cursor offset plus
 * ordinal. After an insert, updateKeyAfterInsert stores the new row id on the entity. The
 * Properties ordinals, CREATE TABLE order, bind positions and cursor offsets describe one layout
 * and must be changed together.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.anti.AppAntiDayData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_ANTI_DAY_DATA".
*/
public class AppAntiDayDataDao extends AbstractDao<AppAntiDayData, Long> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable write into their
     * SQL.
     */
    public static final String TABLENAME = "APP_ANTI_DAY_DATA";

    /**
     * Properties of entity AppAntiDayData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only L_id is a primary key and only it uses a boxed type, so it alone can be null; every
         * other property is a primitive stored in a NOT NULL column. Ordinals run 0 to 17 and
         * equal the column positions in createTable.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        public final static Property BelongTime = new Property(1, long.class, "belongTime", false, "BELONG_TIME");
        public final static Property AllTime = new Property(2, long.class, "allTime", false, "ALL_TIME");
        public final static Property AntiSimpleTime = new Property(3, long.class, "antiSimpleTime", false, "ANTI_SIMPLE_TIME");
        public final static Property AntiPlusTime = new Property(4, long.class, "antiPlusTime", false, "ANTI_PLUS_TIME");
        public final static Property AntiExamTime = new Property(5, long.class, "antiExamTime", false, "ANTI_EXAM_TIME");
        public final static Property RestTime = new Property(6, long.class, "restTime", false, "REST_TIME");
        /**
         * Year, month and day are three separate int columns, so a QueryBuilder condition can
         * match on each one alone.
         */
        public final static Property BelongYear = new Property(7, int.class, "belongYear", false, "BELONG_YEAR");
        public final static Property BelongMonth = new Property(8, int.class, "belongMonth", false, "BELONG_MONTH");
        public final static Property BelongDay = new Property(9, int.class, "belongDay", false, "BELONG_DAY");
        public final static Property AntiSimpleCount = new Property(10, int.class, "antiSimpleCount", false, "ANTI_SIMPLE_COUNT");
        public final static Property AntiPlusCount = new Property(11, int.class, "antiPlusCount", false, "ANTI_PLUS_COUNT");
        public final static Property AntiExamCount = new Property(12, int.class, "antiExamCount", false, "ANTI_EXAM_COUNT");
        public final static Property LongAntiTime = new Property(13, long.class, "longAntiTime", false, "LONG_ANTI_TIME");
        public final static Property EarlyAntiTime = new Property(14, long.class, "earlyAntiTime", false, "EARLY_ANTI_TIME");
        public final static Property LateAntiTime = new Property(15, long.class, "lateAntiTime", false, "LATE_ANTI_TIME");
        public final static Property TomatoCount = new Property(16, int.class, "tomatoCount", false, "TOMATO_COUNT");
        public final static Property TomatoPlanCount = new Property(17, int.class, "tomatoPlanCount", false, "TOMATO_PLAN_COUNT");
    }


    /**
     * The config-only constructor gives the base class no DaoSession; the second form passes one
     * through.
     */
    public AppAntiDayDataDao(DaoConfig config) {
        super(config);
    }
    
    public AppAntiDayDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call does nothing when the table is already
        // present instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but _id is NOT NULL, which holds because bindValues binds all seventeen
        // primitive fields unconditionally and only the id may be left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_ANTI_DAY_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"BELONG_TIME\" INTEGER NOT NULL ," + // 1: belongTime
                "\"ALL_TIME\" INTEGER NOT NULL ," + // 2: allTime
                "\"ANTI_SIMPLE_TIME\" INTEGER NOT NULL ," + // 3: antiSimpleTime
                "\"ANTI_PLUS_TIME\" INTEGER NOT NULL ," + // 4: antiPlusTime
                "\"ANTI_EXAM_TIME\" INTEGER NOT NULL ," + // 5: antiExamTime
                "\"REST_TIME\" INTEGER NOT NULL ," + // 6: restTime
                "\"BELONG_YEAR\" INTEGER NOT NULL ," + // 7: belongYear
                "\"BELONG_MONTH\" INTEGER NOT NULL ," + // 8: belongMonth
                "\"BELONG_DAY\" INTEGER NOT NULL ," + // 9: belongDay
                "\"ANTI_SIMPLE_COUNT\" INTEGER NOT NULL ," + // 10: antiSimpleCount
                "\"ANTI_PLUS_COUNT\" INTEGER NOT NULL ," + // 11: antiPlusCount
                "\"ANTI_EXAM_COUNT\" INTEGER NOT NULL ," + // 12: antiExamCount
                "\"LONG_ANTI_TIME\" INTEGER NOT NULL ," + // 13: longAntiTime
                "\"EARLY_ANTI_TIME\" INTEGER NOT NULL ," + // 14: earlyAntiTime
                "\"LATE_ANTI_TIME\" INTEGER NOT NULL ," + // 15: lateAntiTime
                "\"TOMATO_COUNT\" INTEGER NOT NULL ," + // 16: tomatoCount
                "\"TOMATO_PLAN_COUNT\" INTEGER NOT NULL );"); // 17: tomatoPlanCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP fails on a database that lacks the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_ANTI_DAY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppAntiDayData entity) {
        // Resets all parameters so that, if this statement is reused, a null id here does not pick
        // up the previous entity's id.
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            // Position is Property ordinal plus one, because SQLite parameters are one-based: _id
            // is ordinal 0 at position 1 and tomatoPlanCount is ordinal 17 at position 18. A null
            // id stays NULL so the AUTOINCREMENT key gets a fresh row id.
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getBelongTime());
        stmt.bindLong(3, entity.getAllTime());
        stmt.bindLong(4, entity.getAntiSimpleTime());
        stmt.bindLong(5, entity.getAntiPlusTime());
        stmt.bindLong(6, entity.getAntiExamTime());
        stmt.bindLong(7, entity.getRestTime());
        // Year, month and day are ints widened to long for bindLong, so no value is lost.
        stmt.bindLong(8, entity.getBelongYear());
        stmt.bindLong(9, entity.getBelongMonth());
        stmt.bindLong(10, entity.getBelongDay());
        stmt.bindLong(11, entity.getAntiSimpleCount());
        stmt.bindLong(12, entity.getAntiPlusCount());
        stmt.bindLong(13, entity.getAntiExamCount());
        stmt.bindLong(14, entity.getLongAntiTime());
        stmt.bindLong(15, entity.getEarlyAntiTime());
        stmt.bindLong(16, entity.getLateAntiTime());
        stmt.bindLong(17, entity.getTomatoCount());
        stmt.bindLong(18, entity.getTomatoPlanCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppAntiDayData entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; a column added
        // to one must be added to the other at the same position.
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getBelongTime());
        stmt.bindLong(3, entity.getAllTime());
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
        stmt.bindLong(14, entity.getLongAntiTime());
        stmt.bindLong(15, entity.getEarlyAntiTime());
        stmt.bindLong(16, entity.getLateAntiTime());
        stmt.bindLong(17, entity.getTomatoCount());
        stmt.bindLong(18, entity.getTomatoPlanCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0; offset lets the same code
        // read an entity that starts partway through a wider row. A NULL _id returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppAntiDayData readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the entity constructor's parameter order. Only
        // l_id is null-checked, since the other seventeen columns are NOT NULL and go straight
        // into primitives. With offset 2, for instance, belongTime comes from column 3 and
        // tomatoPlanCount from column 19.
        AppAntiDayData entity = new AppAntiDayData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.getLong(offset + 1), // belongTime
            cursor.getLong(offset + 2), // allTime
            cursor.getLong(offset + 3), // antiSimpleTime
            cursor.getLong(offset + 4), // antiPlusTime
            cursor.getLong(offset + 5), // antiExamTime
            cursor.getLong(offset + 6), // restTime
            cursor.getInt(offset + 7), // belongYear
            cursor.getInt(offset + 8), // belongMonth
            cursor.getInt(offset + 9), // belongDay
            cursor.getInt(offset + 10), // antiSimpleCount
            cursor.getInt(offset + 11), // antiPlusCount
            cursor.getInt(offset + 12), // antiExamCount
            cursor.getLong(offset + 13), // longAntiTime
            cursor.getLong(offset + 14), // earlyAntiTime
            cursor.getLong(offset + 15), // lateAntiTime
            cursor.getInt(offset + 16), // tomatoCount
            cursor.getInt(offset + 17) // tomatoPlanCount
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, including setting l_id to null
     * when the column is NULL, with the same offsets as the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, AppAntiDayData entity, int offset) {
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongTime(cursor.getLong(offset + 1));
        entity.setAllTime(cursor.getLong(offset + 2));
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
        entity.setLongAntiTime(cursor.getLong(offset + 13));
        entity.setEarlyAntiTime(cursor.getLong(offset + 14));
        entity.setLateAntiTime(cursor.getLong(offset + 15));
        entity.setTomatoCount(cursor.getInt(offset + 16));
        entity.setTomatoPlanCount(cursor.getInt(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppAntiDayData entity, long rowId) {
        // Writes SQLite's assigned row id back so the entity matches its new row, and returns the
        // same value as the key.
        entity.setL_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppAntiDayData entity) {
        // Returns null for a null entity, while hasKey below dereferences its argument and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppAntiDayData entity) {
        // False means the entity has not been given a row id yet.
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
