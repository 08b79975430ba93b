/*
 * Maps AntiInfoShowData objects to rows of the ANTI_INFO_SHOW_DATA SQLite table for greenDAO's
 * AbstractDao. Writes go through bindValues, which copies entity fields into statement parameters
 * one position above their column index. Reads go through readKey and the two readEntity forms,
 * which pull the same columns back by cursor offset. The Properties ordinals, the CREATE TABLE
 * column order, the bind positions and the cursor offsets all describe one column layout and must
 * change together. The white-app list is the only non-scalar field and travels as TEXT through a
 * single converter instance.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.anti.AntiInfoShowData;
import com.syradex.bean.anti.WhiteAppInfoData;
import com.syradex.greendao.Converter.ListWhiteAppConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANTI_INFO_SHOW_DATA".
*/
public class AntiInfoShowDataDao extends AbstractDao<AntiInfoShowData, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable spell out separately in
     * their SQL.
     */
    public static final String TABLENAME = "ANTI_INFO_SHOW_DATA";

    /**
     * Properties of entity AntiInfoShowData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its column ordinal, Java type, field name, primary-key flag and
         * column name; the ordinal is the column's position in createTable and its cursor offset
         * in readEntity. L_id is the only key and maps to _id, and its boxed Long type is what
         * lets a new entity have no id yet.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Des = new Property(2, String.class, "des", false, "DES");
        public final static Property AntiFlag = new Property(3, int.class, "antiFlag", false, "ANTI_FLAG");
        public final static Property PlanTime = new Property(4, long.class, "planTime", false, "PLAN_TIME");
        public final static Property RestTime = new Property(5, long.class, "restTime", false, "REST_TIME");
        public final static Property SingleTime = new Property(6, long.class, "singleTime", false, "SINGLE_TIME");
        public final static Property PlanCount = new Property(7, int.class, "planCount", false, "PLAN_COUNT");
        public final static Property AntiTomato = new Property(8, int.class, "antiTomato", false, "ANTI_TOMATO");
        public final static Property ColorRes = new Property(9, String.class, "colorRes", false, "COLOR_RES");
        public final static Property SortPosition = new Property(10, int.class, "sortPosition", false, "SORT_POSITION");
        /**
         * Declared as String because the column holds the converter's text form, not the list
         * itself.
         */
        public final static Property WhiteAppList = new Property(11, String.class, "whiteAppList", false, "WHITE_APP_LIST");
    }

    /**
     * One converter serves both directions: bindValues turns the list into the TEXT column value,
     * and readEntity turns the stored text back into a list.
     */
    private final ListWhiteAppConverter whiteAppListConverter = new ListWhiteAppConverter();


    public AntiInfoShowDataDao(DaoConfig config) {
        super(config);
    }
    
    public AntiInfoShowDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TITLE, DES, COLOR_RES and WHITE_APP_LIST accept NULL; these are exactly the fields
        // bindValues may leave unbound and readEntity null-checks, while each NOT NULL column is
        // backed by a primitive that is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"ANTI_INFO_SHOW_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"TITLE\" TEXT," + // 1: title
                "\"DES\" TEXT," + // 2: des
                "\"ANTI_FLAG\" INTEGER NOT NULL ," + // 3: antiFlag
                "\"PLAN_TIME\" INTEGER NOT NULL ," + // 4: planTime
                "\"REST_TIME\" INTEGER NOT NULL ," + // 5: restTime
                "\"SINGLE_TIME\" INTEGER NOT NULL ," + // 6: singleTime
                "\"PLAN_COUNT\" INTEGER NOT NULL ," + // 7: planCount
                "\"ANTI_TOMATO\" INTEGER NOT NULL ," + // 8: antiTomato
                "\"COLOR_RES\" TEXT," + // 9: colorRes
                "\"SORT_POSITION\" INTEGER NOT NULL ," + // 10: sortPosition
                "\"WHITE_APP_LIST\" TEXT);"); // 11: whiteAppList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANTI_INFO_SHOW_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AntiInfoShowData entity) {
        // Nullable fields are bound only when present, so if this statement is reused, clearing
        // keeps a null title from inheriting the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            // Positions are one-based, so each column binds at its Property ordinal plus one, e.g.
            // _id (ordinal 0) at 1 and WHITE_APP_LIST (ordinal 11) at 12. A null id stays unbound,
            // inserting NULL into the AUTOINCREMENT key so SQLite assigns the row id.
            stmt.bindLong(1, l_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(3, des);
        }
        stmt.bindLong(4, entity.getAntiFlag());
        stmt.bindLong(5, entity.getPlanTime());
        stmt.bindLong(6, entity.getRestTime());
        stmt.bindLong(7, entity.getSingleTime());
        stmt.bindLong(8, entity.getPlanCount());
        stmt.bindLong(9, entity.getAntiTomato());
 
        String colorRes = entity.getColorRes();
        if (colorRes != null) {
            stmt.bindString(10, colorRes);
        }
        stmt.bindLong(11, entity.getSortPosition());
 
        // A null list leaves position 12 as NULL; an empty list is still passed to the converter
        // and stored as its result.
        List<WhiteAppInfoData> whiteAppList = entity.getWhiteAppList();
        if (whiteAppList != null) {
            stmt.bindString(12, whiteAppListConverter.convertToDatabaseValue(whiteAppList));
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
     * must keep identical positions and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AntiInfoShowData entity) {
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(3, des);
        }
        stmt.bindLong(4, entity.getAntiFlag());
        stmt.bindLong(5, entity.getPlanTime());
        stmt.bindLong(6, entity.getRestTime());
        stmt.bindLong(7, entity.getSingleTime());
        stmt.bindLong(8, entity.getPlanCount());
        stmt.bindLong(9, entity.getAntiTomato());
 
        String colorRes = entity.getColorRes();
        if (colorRes != null) {
            stmt.bindString(10, colorRes);
        }
        stmt.bindLong(11, entity.getSortPosition());
 
        List<WhiteAppInfoData> whiteAppList = entity.getWhiteAppList();
        if (whiteAppList != null) {
            stmt.bindString(12, whiteAppListConverter.convertToDatabaseValue(whiteAppList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @SuppressWarnings("unchecked")
    @Override
    public AntiInfoShowData readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the entity constructor's parameter order. With
        // offset 3, for example, title is read from column 4 and whiteAppList from column 14.
        AntiInfoShowData entity = new AntiInfoShowData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // des
            cursor.getInt(offset + 3), // antiFlag
            cursor.getLong(offset + 4), // planTime
            cursor.getLong(offset + 5), // restTime
            cursor.getLong(offset + 6), // singleTime
            cursor.getInt(offset + 7), // planCount
            cursor.getInt(offset + 8), // antiTomato
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // colorRes
            cursor.getInt(offset + 10), // sortPosition
            cursor.isNull(offset + 11) ? null : whiteAppListConverter.convertToEntityProperty(cursor.getString(offset + 11)) // whiteAppList
        );
        return entity;
    }
     
    /**
     * Fills an existing entity in place instead of allocating one, using the same offsets and null
     * rules as the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, AntiInfoShowData entity, int offset) {
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDes(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAntiFlag(cursor.getInt(offset + 3));
        entity.setPlanTime(cursor.getLong(offset + 4));
        entity.setRestTime(cursor.getLong(offset + 5));
        entity.setSingleTime(cursor.getLong(offset + 6));
        entity.setPlanCount(cursor.getInt(offset + 7));
        entity.setAntiTomato(cursor.getInt(offset + 8));
        entity.setColorRes(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSortPosition(cursor.getInt(offset + 10));
        entity.setWhiteAppList(cursor.isNull(offset + 11) ? null : whiteAppListConverter.convertToEntityProperty(cursor.getString(offset + 11)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AntiInfoShowData entity, long rowId) {
        // Receives the row id SQLite assigned on insert, so the entity object now carries the same
        // key as its row.
        entity.setL_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AntiInfoShowData entity) {
        // Tolerates a null entity, unlike hasKey, which dereferences its argument directly.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AntiInfoShowData entity) {
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
