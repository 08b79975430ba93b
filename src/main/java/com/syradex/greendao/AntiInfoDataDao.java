package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.anti.AntiInfoData;
import com.syradex.bean.anti.AntiInfoItemData;
import com.syradex.greendao.Converter.ListAntiItemDataConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANTI_INFO_DATA".
*/
public class AntiInfoDataDao extends AbstractDao<AntiInfoData, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out as literals rather than using the
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "ANTI_INFO_DATA";

    /**
     * Properties of entity AntiInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 20 without gaps; ordinal n is read from cursor column offset+n and
         * bound at index n+1, so State (20) is bound at 21.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        /**
         * Only L_id, Title, Des and AntiInfoItem have object types; every other property is
         * primitive and gets a NOT NULL column that is always bound.
         */
        public final static Property FocusId = new Property(1, long.class, "focusId", false, "FOCUS_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Des = new Property(3, String.class, "des", false, "DES");
        public final static Property BelongTime = new Property(4, long.class, "belongTime", false, "BELONG_TIME");
        public final static Property AntiFlag = new Property(5, int.class, "antiFlag", false, "ANTI_FLAG");
        public final static Property PlanTime = new Property(6, long.class, "planTime", false, "PLAN_TIME");
        public final static Property BeginTime = new Property(7, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(8, long.class, "endTime", false, "END_TIME");
        public final static Property AlreadyTime = new Property(9, long.class, "alreadyTime", false, "ALREADY_TIME");
        public final static Property SingleTime = new Property(10, long.class, "singleTime", false, "SINGLE_TIME");
        public final static Property TomatoFlag = new Property(11, int.class, "tomatoFlag", false, "TOMATO_FLAG");
        public final static Property TomatoCount = new Property(12, int.class, "tomatoCount", false, "TOMATO_COUNT");
        public final static Property TomatoPlanCount = new Property(13, int.class, "tomatoPlanCount", false, "TOMATO_PLAN_COUNT");
        public final static Property RestTime = new Property(14, long.class, "restTime", false, "REST_TIME");
        public final static Property RestRealTime = new Property(15, long.class, "restRealTime", false, "REST_REAL_TIME");
        public final static Property PlanRestTime = new Property(16, long.class, "planRestTime", false, "PLAN_REST_TIME");
        public final static Property StateChangeTime = new Property(17, long.class, "stateChangeTime", false, "STATE_CHANGE_TIME");
        public final static Property DoingState = new Property(18, int.class, "doingState", false, "DOING_STATE");
        /**
         * Typed String because the entity's list is stored as the converter's text form; it sits
         * between DoingState and State, so inserting a column here would shift State's bind index
         * and offset.
         */
        public final static Property AntiInfoItem = new Property(19, String.class, "antiInfoItem", false, "ANTI_INFO_ITEM");
        public final static Property State = new Property(20, int.class, "state", false, "STATE");
    }

    /**
     * One converter instance serves both bindValues overloads and both readEntity methods, so the
     * list is written and parsed in the same text format.
     */
    private final ListAntiItemDataConverter antiInfoItemConverter = new ListAntiItemDataConverter();

    public AntiInfoDataDao(DaoConfig config) {
        super(config);
    }
    
    public AntiInfoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this when the table already exists makes the CREATE
        // statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, TITLE, DES and ANTI_INFO_ITEM may hold NULL; these are exactly the fields
        // bindValues can leave unbound and readEntity checks with isNull.
        db.execSQL("CREATE TABLE " + constraint + "\"ANTI_INFO_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"FOCUS_ID\" INTEGER NOT NULL ," + // 1: focusId
                "\"TITLE\" TEXT," + // 2: title
                "\"DES\" TEXT," + // 3: des
                "\"BELONG_TIME\" INTEGER NOT NULL ," + // 4: belongTime
                "\"ANTI_FLAG\" INTEGER NOT NULL ," + // 5: antiFlag
                "\"PLAN_TIME\" INTEGER NOT NULL ," + // 6: planTime
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 7: beginTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 8: endTime
                "\"ALREADY_TIME\" INTEGER NOT NULL ," + // 9: alreadyTime
                "\"SINGLE_TIME\" INTEGER NOT NULL ," + // 10: singleTime
                "\"TOMATO_FLAG\" INTEGER NOT NULL ," + // 11: tomatoFlag
                "\"TOMATO_COUNT\" INTEGER NOT NULL ," + // 12: tomatoCount
                "\"TOMATO_PLAN_COUNT\" INTEGER NOT NULL ," + // 13: tomatoPlanCount
                "\"REST_TIME\" INTEGER NOT NULL ," + // 14: restTime
                "\"REST_REAL_TIME\" INTEGER NOT NULL ," + // 15: restRealTime
                "\"PLAN_REST_TIME\" INTEGER NOT NULL ," + // 16: planRestTime
                "\"STATE_CHANGE_TIME\" INTEGER NOT NULL ," + // 17: stateChangeTime
                "\"DOING_STATE\" INTEGER NOT NULL ," + // 18: doingState
                "\"ANTI_INFO_ITEM\" TEXT," + // 19: antiInfoItem
                "\"STATE\" INTEGER NOT NULL );"); // 20: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANTI_INFO_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AntiInfoData entity) {
        // The statement is reused across entities, so clearing first turns every parameter skipped
        // below into NULL instead of a value left from the previous entity.
        stmt.clearBindings();
 
        // A null l_id leaves parameter 1 NULL, so on insert the AUTOINCREMENT _id column picks the
        // next id, which updateKeyAfterInsert then stores in the entity.
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        // focusId is a primitive long, so it is bound unconditionally, with no null check.
        stmt.bindLong(2, entity.getFocusId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(4, des);
        }
        stmt.bindLong(5, entity.getBelongTime());
        // antiFlag is an int widened to long for binding; the other int fields (tomatoFlag, the
        // two tomato counts, doingState, state) are widened the same way and narrowed back with
        // getInt when read.
        stmt.bindLong(6, entity.getAntiFlag());
        stmt.bindLong(7, entity.getPlanTime());
        stmt.bindLong(8, entity.getBeginTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getAlreadyTime());
        stmt.bindLong(11, entity.getSingleTime());
        stmt.bindLong(12, entity.getTomatoFlag());
        stmt.bindLong(13, entity.getTomatoCount());
        stmt.bindLong(14, entity.getTomatoPlanCount());
        stmt.bindLong(15, entity.getRestTime());
        stmt.bindLong(16, entity.getRestRealTime());
        stmt.bindLong(17, entity.getPlanRestTime());
        stmt.bindLong(18, entity.getStateChangeTime());
        stmt.bindLong(19, entity.getDoingState());
 
        // The list goes to parameter 20 as the converter's string; a null list stays NULL, and
        // readEntity maps that back to null without calling the converter.
        List<AntiInfoItemData> antiInfoItem = entity.getAntiInfoItem();
        if (antiInfoItem != null) {
            stmt.bindString(20, antiInfoItemConverter.convertToDatabaseValue(antiInfoItem));
        }
        // state is the last column, so its index 21 equals the total column count; any new column
        // appended after it starts at 22.
        stmt.bindLong(21, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AntiInfoData entity) {
        // This overload repeats the DatabaseStatement bindings for the plain Android statement
        // type; the two must stay identical or a row's content would depend on which statement
        // path was taken.
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getFocusId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(4, des);
        }
        stmt.bindLong(5, entity.getBelongTime());
        stmt.bindLong(6, entity.getAntiFlag());
        stmt.bindLong(7, entity.getPlanTime());
        stmt.bindLong(8, entity.getBeginTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getAlreadyTime());
        stmt.bindLong(11, entity.getSingleTime());
        stmt.bindLong(12, entity.getTomatoFlag());
        stmt.bindLong(13, entity.getTomatoCount());
        stmt.bindLong(14, entity.getTomatoPlanCount());
        stmt.bindLong(15, entity.getRestTime());
        stmt.bindLong(16, entity.getRestRealTime());
        stmt.bindLong(17, entity.getPlanRestTime());
        stmt.bindLong(18, entity.getStateChangeTime());
        stmt.bindLong(19, entity.getDoingState());
 
        List<AntiInfoItemData> antiInfoItem = entity.getAntiInfoItem();
        if (antiInfoItem != null) {
            stmt.bindString(20, antiInfoItemConverter.convertToDatabaseValue(antiInfoItem));
        }
        stmt.bindLong(21, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, for example cursor column 5 when offset is 5, and gives null
        // when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AntiInfoData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+20 in the constructor's parameter
        // order; the NOT NULL columns are read directly with getLong or getInt, and only the four
        // nullable ones go through isNull first.
        AntiInfoData entity = new AntiInfoData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.getLong(offset + 1), // focusId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // des
            cursor.getLong(offset + 4), // belongTime
            cursor.getInt(offset + 5), // antiFlag
            cursor.getLong(offset + 6), // planTime
            cursor.getLong(offset + 7), // beginTime
            cursor.getLong(offset + 8), // endTime
            cursor.getLong(offset + 9), // alreadyTime
            cursor.getLong(offset + 10), // singleTime
            cursor.getInt(offset + 11), // tomatoFlag
            cursor.getInt(offset + 12), // tomatoCount
            cursor.getInt(offset + 13), // tomatoPlanCount
            cursor.getLong(offset + 14), // restTime
            cursor.getLong(offset + 15), // restRealTime
            cursor.getLong(offset + 16), // planRestTime
            cursor.getLong(offset + 17), // stateChangeTime
            cursor.getInt(offset + 18), // doingState
            cursor.isNull(offset + 19) ? null : antiInfoItemConverter.convertToEntityProperty(cursor.getString(offset + 19)), // antiInfoItem
            cursor.getInt(offset + 20) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AntiInfoData entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // path, so both readers must change together when columns change.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFocusId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBelongTime(cursor.getLong(offset + 4));
        entity.setAntiFlag(cursor.getInt(offset + 5));
        entity.setPlanTime(cursor.getLong(offset + 6));
        entity.setBeginTime(cursor.getLong(offset + 7));
        entity.setEndTime(cursor.getLong(offset + 8));
        entity.setAlreadyTime(cursor.getLong(offset + 9));
        entity.setSingleTime(cursor.getLong(offset + 10));
        entity.setTomatoFlag(cursor.getInt(offset + 11));
        entity.setTomatoCount(cursor.getInt(offset + 12));
        entity.setTomatoPlanCount(cursor.getInt(offset + 13));
        entity.setRestTime(cursor.getLong(offset + 14));
        entity.setRestRealTime(cursor.getLong(offset + 15));
        entity.setPlanRestTime(cursor.getLong(offset + 16));
        entity.setStateChangeTime(cursor.getLong(offset + 17));
        entity.setDoingState(cursor.getInt(offset + 18));
        // A NULL column sets the list to null; otherwise the stored text is parsed back into a
        // list by the same converter that produced it.
        entity.setAntiInfoItem(cursor.isNull(offset + 19) ? null : antiInfoItemConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setState(cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AntiInfoData entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY column the rowid equals _id, so an insert
        // reporting rowId 7 leaves the entity with l_id 7 and later updates target that row.
        entity.setL_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AntiInfoData entity) {
        // Returns null both for a null entity and for one that has not been inserted, whose l_id
        // is still null.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AntiInfoData entity) {
        // A null l_id marks an entity that has no row yet.
        return entity.getL_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
