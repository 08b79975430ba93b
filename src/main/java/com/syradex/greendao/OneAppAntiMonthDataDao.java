/*
 * Maps OneAppAntiMonthData objects to rows of the ONE_APP_ANTI_MONTH_DATA SQLite table for
 * greenDAO's AbstractDao, which calls these methods when inserting, updating, loading and
 * deleting. Properties gives each field an ordinal, and that ordinal ties three things together:
 * the column order in createTable, the 1-based bind slot (ordinal + 1) in both bindValues methods,
 * and the cursor column (offset + ordinal) in readKey and readEntity. The key l_id is a nullable
 * Long. A null key is left unbound so SQLite assigns one, and updateKeyAfterInsert copies that
 * value back onto the object. Every other column is NOT NULL and maps to a primitive long or int.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.anti.OneAppAntiMonthData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class OneAppAntiMonthDataDao extends AbstractDao<OneAppAntiMonthData, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, since those build their
     * SQL from literals rather than from this constant.
     */
    public static final String TABLENAME = "ONE_APP_ANTI_MONTH_DATA";

    /**
     * Properties of entity OneAppAntiMonthData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the fourth argument true, and is stored in the
         * column "_id". Its Long type allows null for objects that have not been inserted yet.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        public final static Property FocusId = new Property(1, long.class, "focusId", false, "FOCUS_ID");
        public final static Property BelongTime = new Property(2, long.class, "belongTime", false, "BELONG_TIME");
        public final static Property AntiTime = new Property(3, long.class, "antiTime", false, "ANTI_TIME");
        public final static Property AntiSimpleTime = new Property(4, long.class, "antiSimpleTime", false, "ANTI_SIMPLE_TIME");
        public final static Property AntiPlusTime = new Property(5, long.class, "antiPlusTime", false, "ANTI_PLUS_TIME");
        public final static Property AntiExamTime = new Property(6, long.class, "antiExamTime", false, "ANTI_EXAM_TIME");
        public final static Property RestTime = new Property(7, long.class, "restTime", false, "REST_TIME");
        /**
         * Year, month and day are ints. The table stores them as INTEGER, and readEntity reads
         * them back with getInt.
         */
        public final static Property BelongYear = new Property(8, int.class, "belongYear", false, "BELONG_YEAR");
        public final static Property BelongMonth = new Property(9, int.class, "belongMonth", false, "BELONG_MONTH");
        public final static Property BelongDay = new Property(10, int.class, "belongDay", false, "BELONG_DAY");
        public final static Property AntiSimpleCount = new Property(11, int.class, "antiSimpleCount", false, "ANTI_SIMPLE_COUNT");
        public final static Property AntiPlusCount = new Property(12, int.class, "antiPlusCount", false, "ANTI_PLUS_COUNT");
        public final static Property AntiExamCount = new Property(13, int.class, "antiExamCount", false, "ANTI_EXAM_COUNT");
    }


    public OneAppAntiMonthDataDao(DaoConfig config) {
        super(config);
    }
    
    public OneAppAntiMonthDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because bindValues and readEntity
        // address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"ONE_APP_ANTI_MONTH_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"FOCUS_ID\" INTEGER NOT NULL ," + // 1: focusId
                "\"BELONG_TIME\" INTEGER NOT NULL ," + // 2: belongTime
                "\"ANTI_TIME\" INTEGER NOT NULL ," + // 3: antiTime
                "\"ANTI_SIMPLE_TIME\" INTEGER NOT NULL ," + // 4: antiSimpleTime
                "\"ANTI_PLUS_TIME\" INTEGER NOT NULL ," + // 5: antiPlusTime
                "\"ANTI_EXAM_TIME\" INTEGER NOT NULL ," + // 6: antiExamTime
                "\"REST_TIME\" INTEGER NOT NULL ," + // 7: restTime
                "\"BELONG_YEAR\" INTEGER NOT NULL ," + // 8: belongYear
                "\"BELONG_MONTH\" INTEGER NOT NULL ," + // 9: belongMonth
                "\"BELONG_DAY\" INTEGER NOT NULL ," + // 10: belongDay
                "\"ANTI_SIMPLE_COUNT\" INTEGER NOT NULL ," + // 11: antiSimpleCount
                "\"ANTI_PLUS_COUNT\" INTEGER NOT NULL ," + // 12: antiPlusCount
                "\"ANTI_EXAM_COUNT\" INTEGER NOT NULL );"); // 13: antiExamCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONE_APP_ANTI_MONTH_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OneAppAntiMonthData entity) {
        // Clearing first matters because the statement is reused. A null l_id skips its bind, and
        // without clearing, slot 1 would keep the previous entity's id. An unbound parameter is
        // NULL in SQLite, which lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        // Slots are ordinal + 1: focusId (ordinal 1) binds to slot 2, and antiExamCount (ordinal
        // 13) binds to slot 14. Int getters widen to long for bindLong.
        stmt.bindLong(2, entity.getFocusId());
        stmt.bindLong(3, entity.getBelongTime());
        stmt.bindLong(4, entity.getAntiTime());
        stmt.bindLong(5, entity.getAntiSimpleTime());
        stmt.bindLong(6, entity.getAntiPlusTime());
        stmt.bindLong(7, entity.getAntiExamTime());
        stmt.bindLong(8, entity.getRestTime());
        stmt.bindLong(9, entity.getBelongYear());
        stmt.bindLong(10, entity.getBelongMonth());
        stmt.bindLong(11, entity.getBelongDay());
        stmt.bindLong(12, entity.getAntiSimpleCount());
        stmt.bindLong(13, entity.getAntiPlusCount());
        stmt.bindLong(14, entity.getAntiExamCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OneAppAntiMonthData entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement. A
        // change to one must be copied to the other.
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getFocusId());
        stmt.bindLong(3, entity.getBelongTime());
        stmt.bindLong(4, entity.getAntiTime());
        stmt.bindLong(5, entity.getAntiSimpleTime());
        stmt.bindLong(6, entity.getAntiPlusTime());
        stmt.bindLong(7, entity.getAntiExamTime());
        stmt.bindLong(8, entity.getRestTime());
        stmt.bindLong(9, entity.getBelongYear());
        stmt.bindLong(10, entity.getBelongMonth());
        stmt.bindLong(11, entity.getBelongDay());
        stmt.bindLong(12, entity.getAntiSimpleCount());
        stmt.bindLong(13, entity.getAntiPlusCount());
        stmt.bindLong(14, entity.getAntiExamCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null instead of a number when the key column is NULL, which keeps the Long key
        // nullable.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OneAppAntiMonthData readEntity(Cursor cursor, int offset) {
        // Columns other than _id are read without an isNull check because the schema declares them
        // NOT NULL. With offset 3, for example, antiTime comes from cursor column 6 and
        // antiExamCount from column 16.
        OneAppAntiMonthData entity = new OneAppAntiMonthData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.getLong(offset + 1), // focusId
            cursor.getLong(offset + 2), // belongTime
            cursor.getLong(offset + 3), // antiTime
            cursor.getLong(offset + 4), // antiSimpleTime
            cursor.getLong(offset + 5), // antiPlusTime
            cursor.getLong(offset + 6), // antiExamTime
            cursor.getLong(offset + 7), // restTime
            cursor.getInt(offset + 8), // belongYear
            cursor.getInt(offset + 9), // belongMonth
            cursor.getInt(offset + 10), // belongDay
            cursor.getInt(offset + 11), // antiSimpleCount
            cursor.getInt(offset + 12), // antiPlusCount
            cursor.getInt(offset + 13) // antiExamCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OneAppAntiMonthData entity, int offset) {
        // Refreshes an existing object in place, reading the same columns as the constructor form
        // above. isEntityUpdateable returning true is what permits this path.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFocusId(cursor.getLong(offset + 1));
        entity.setBelongTime(cursor.getLong(offset + 2));
        entity.setAntiTime(cursor.getLong(offset + 3));
        entity.setAntiSimpleTime(cursor.getLong(offset + 4));
        entity.setAntiPlusTime(cursor.getLong(offset + 5));
        entity.setAntiExamTime(cursor.getLong(offset + 6));
        entity.setRestTime(cursor.getLong(offset + 7));
        entity.setBelongYear(cursor.getInt(offset + 8));
        entity.setBelongMonth(cursor.getInt(offset + 9));
        entity.setBelongDay(cursor.getInt(offset + 10));
        entity.setAntiSimpleCount(cursor.getInt(offset + 11));
        entity.setAntiPlusCount(cursor.getInt(offset + 12));
        entity.setAntiExamCount(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OneAppAntiMonthData entity, long rowId) {
        // Writes the SQLite row id back into the object so it now has a key. hasKey then returns
        // true, and later updates or deletes target this row.
        entity.setL_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OneAppAntiMonthData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OneAppAntiMonthData entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null. A false result
        // means the object has no key yet, so it would be inserted as a new row.
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
