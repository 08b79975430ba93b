/*
 * Maps OneAppAntiDayData objects to rows of ONE_APP_ANTI_DAY_DATA for greenDAO. Each row has an
 * auto-assigned _id key plus nineteen NOT NULL integer columns holding a focusId, time totals,
 * year/month/day fields and counts. Each Properties position fixes a column's bind index in
 * bindValues (position plus one) and its cursor column in readEntity (offset plus position).
 * Inserting a field in the middle therefore shifts every later index in these places at once. Only
 * the key can be null, and SQLite fills it on insert, after which updateKeyAfterInsert copies it
 * back.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.anti.OneAppAntiDayData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ONE_APP_ANTI_DAY_DATA".
*/
public class OneAppAntiDayDataDao extends AbstractDao<OneAppAntiDayData, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "ONE_APP_ANTI_DAY_DATA";

    /**
     * Properties of entity OneAppAntiDayData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only the key is boxed as Long, so it alone may be null; the other nineteen fields are
         * primitives, matching their NOT NULL columns.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        /**
         * focusId is a plain NOT NULL column with no foreign-key constraint in createTable, so the
         * table itself does not check it against any other row.
         */
        public final static Property FocusId = new Property(1, long.class, "focusId", false, "FOCUS_ID");
        public final static Property BelongTime = new Property(2, long.class, "belongTime", false, "BELONG_TIME");
        public final static Property AllTime = new Property(3, long.class, "allTime", false, "ALL_TIME");
        public final static Property AntiSimpleTime = new Property(4, long.class, "antiSimpleTime", false, "ANTI_SIMPLE_TIME");
        public final static Property AntiPlusTime = new Property(5, long.class, "antiPlusTime", false, "ANTI_PLUS_TIME");
        public final static Property AntiExamTime = new Property(6, long.class, "antiExamTime", false, "ANTI_EXAM_TIME");
        public final static Property RestTime = new Property(7, long.class, "restTime", false, "REST_TIME");
        /**
         * Year, month and day are stored as separate int columns alongside the long belongTime,
         * and nothing in this class keeps them consistent with one another.
         */
        public final static Property BelongYear = new Property(8, int.class, "belongYear", false, "BELONG_YEAR");
        public final static Property BelongMonth = new Property(9, int.class, "belongMonth", false, "BELONG_MONTH");
        public final static Property BelongDay = new Property(10, int.class, "belongDay", false, "BELONG_DAY");
        public final static Property AntiSimpleCount = new Property(11, int.class, "antiSimpleCount", false, "ANTI_SIMPLE_COUNT");
        public final static Property AntiPlusCount = new Property(12, int.class, "antiPlusCount", false, "ANTI_PLUS_COUNT");
        public final static Property AntiExamCount = new Property(13, int.class, "antiExamCount", false, "ANTI_EXAM_COUNT");
        public final static Property LongAntiTime = new Property(14, long.class, "longAntiTime", false, "LONG_ANTI_TIME");
        public final static Property EarlyAntiTime = new Property(15, long.class, "earlyAntiTime", false, "EARLY_ANTI_TIME");
        public final static Property LateAntiTime = new Property(16, long.class, "lateAntiTime", false, "LATE_ANTI_TIME");
        public final static Property TomatoCount = new Property(17, int.class, "tomatoCount", false, "TOMATO_COUNT");
        public final static Property TomatoGiveUpCount = new Property(18, int.class, "tomatoGiveUpCount", false, "TOMATO_GIVE_UP_COUNT");
        public final static Property TomatoPlanCount = new Property(19, int.class, "tomatoPlanCount", false, "TOMATO_PLAN_COUNT");
    }


    public OneAppAntiDayDataDao(DaoConfig config) {
        super(config);
    }
    
    public OneAppAntiDayDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS"; with false, creating
        // a table that already exists makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, so every field has to be bound on each insert,
        // which bindValues does.
        db.execSQL("CREATE TABLE " + constraint + "\"ONE_APP_ANTI_DAY_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"FOCUS_ID\" INTEGER NOT NULL ," + // 1: focusId
                "\"BELONG_TIME\" INTEGER NOT NULL ," + // 2: belongTime
                "\"ALL_TIME\" INTEGER NOT NULL ," + // 3: allTime
                "\"ANTI_SIMPLE_TIME\" INTEGER NOT NULL ," + // 4: antiSimpleTime
                "\"ANTI_PLUS_TIME\" INTEGER NOT NULL ," + // 5: antiPlusTime
                "\"ANTI_EXAM_TIME\" INTEGER NOT NULL ," + // 6: antiExamTime
                "\"REST_TIME\" INTEGER NOT NULL ," + // 7: restTime
                "\"BELONG_YEAR\" INTEGER NOT NULL ," + // 8: belongYear
                "\"BELONG_MONTH\" INTEGER NOT NULL ," + // 9: belongMonth
                "\"BELONG_DAY\" INTEGER NOT NULL ," + // 10: belongDay
                "\"ANTI_SIMPLE_COUNT\" INTEGER NOT NULL ," + // 11: antiSimpleCount
                "\"ANTI_PLUS_COUNT\" INTEGER NOT NULL ," + // 12: antiPlusCount
                "\"ANTI_EXAM_COUNT\" INTEGER NOT NULL ," + // 13: antiExamCount
                "\"LONG_ANTI_TIME\" INTEGER NOT NULL ," + // 14: longAntiTime
                "\"EARLY_ANTI_TIME\" INTEGER NOT NULL ," + // 15: earlyAntiTime
                "\"LATE_ANTI_TIME\" INTEGER NOT NULL ," + // 16: lateAntiTime
                "\"TOMATO_COUNT\" INTEGER NOT NULL ," + // 17: tomatoCount
                "\"TOMATO_GIVE_UP_COUNT\" INTEGER NOT NULL ," + // 18: tomatoGiveUpCount
                "\"TOMATO_PLAN_COUNT\" INTEGER NOT NULL );"); // 19: tomatoPlanCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op instead of an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONE_APP_ANTI_DAY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OneAppAntiDayData entity) {
        // Clearing is needed because a null key is not bound; otherwise parameter 1 would keep the
        // key of the previously bound entity.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 NULL, so AUTOINCREMENT picks the next id.
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        // Bind index is always Properties position plus one: focusId at position 1 binds at 2, and
        // tomatoPlanCount at position 19 binds at 20, the last of the twenty parameters. The int
        // fields are widened to long.
        stmt.bindLong(2, entity.getFocusId());
        stmt.bindLong(3, entity.getBelongTime());
        stmt.bindLong(4, entity.getAllTime());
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
        stmt.bindLong(15, entity.getLongAntiTime());
        stmt.bindLong(16, entity.getEarlyAntiTime());
        stmt.bindLong(17, entity.getLateAntiTime());
        stmt.bindLong(18, entity.getTomatoCount());
        stmt.bindLong(19, entity.getTomatoGiveUpCount());
        stmt.bindLong(20, entity.getTomatoPlanCount());
    }

    /**
     * Mirror of the overload above for a raw Android SQLiteStatement; both must bind the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OneAppAntiDayData entity) {
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getFocusId());
        stmt.bindLong(3, entity.getBelongTime());
        stmt.bindLong(4, entity.getAllTime());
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
        stmt.bindLong(15, entity.getLongAntiTime());
        stmt.bindLong(16, entity.getEarlyAntiTime());
        stmt.bindLong(17, entity.getLateAntiTime());
        stmt.bindLong(18, entity.getTomatoCount());
        stmt.bindLong(19, entity.getTomatoGiveUpCount());
        stmt.bindLong(20, entity.getTomatoPlanCount());
    }

    /**
     * offset is where this entity's columns begin in the cursor row, and the key is the first of
     * them.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OneAppAntiDayData readEntity(Cursor cursor, int offset) {
        // Reads twenty columns, offset through offset plus 19, into the constructor in Properties
        // order. With offset 20, for example, belongYear is read from column 28 and
        // tomatoPlanCount from column 39. Only the key is null-checked, since the rest are NOT
        // NULL.
        OneAppAntiDayData entity = new OneAppAntiDayData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.getLong(offset + 1), // focusId
            cursor.getLong(offset + 2), // belongTime
            cursor.getLong(offset + 3), // allTime
            cursor.getLong(offset + 4), // antiSimpleTime
            cursor.getLong(offset + 5), // antiPlusTime
            cursor.getLong(offset + 6), // antiExamTime
            cursor.getLong(offset + 7), // restTime
            cursor.getInt(offset + 8), // belongYear
            cursor.getInt(offset + 9), // belongMonth
            cursor.getInt(offset + 10), // belongDay
            cursor.getInt(offset + 11), // antiSimpleCount
            cursor.getInt(offset + 12), // antiPlusCount
            cursor.getInt(offset + 13), // antiExamCount
            cursor.getLong(offset + 14), // longAntiTime
            cursor.getLong(offset + 15), // earlyAntiTime
            cursor.getLong(offset + 16), // lateAntiTime
            cursor.getInt(offset + 17), // tomatoCount
            cursor.getInt(offset + 18), // tomatoGiveUpCount
            cursor.getInt(offset + 19) // tomatoPlanCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OneAppAntiDayData entity, int offset) {
        // Refreshes an existing instance in place, and the getInt or getLong choice for each
        // column must match the one used in the constructor form.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFocusId(cursor.getLong(offset + 1));
        entity.setBelongTime(cursor.getLong(offset + 2));
        entity.setAllTime(cursor.getLong(offset + 3));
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
        entity.setLongAntiTime(cursor.getLong(offset + 14));
        entity.setEarlyAntiTime(cursor.getLong(offset + 15));
        entity.setLateAntiTime(cursor.getLong(offset + 16));
        entity.setTomatoCount(cursor.getInt(offset + 17));
        entity.setTomatoGiveUpCount(cursor.getInt(offset + 18));
        entity.setTomatoPlanCount(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OneAppAntiDayData entity, long rowId) {
        // After an insert SQLite reports the new row id, which equals _id as the INTEGER PRIMARY
        // KEY; writing it back lets hasKey return true afterwards.
        entity.setL_id(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one whose key has not been set.
     */
    @Override
    public Long getKey(OneAppAntiDayData entity) {
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity, so callers must pass a non-null one, unlike getKey.
     */
    @Override
    public boolean hasKey(OneAppAntiDayData entity) {
        return entity.getL_id() != null;
    }

    /**
     * True tells greenDAO that rows of this type may be updated and instances refreshed, which the
     * setters used above support.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
