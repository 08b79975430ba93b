/*
 * Maps WidgetInfoData objects to rows of the WIDGET_INFO_DATA SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id held in l_id. The Properties list, the CREATE TABLE column
 * order, the bind indices and the cursor offsets all share one numbering: property ordinal n is
 * read from cursor column offset + n and bound to statement parameter n + 1. The base class calls
 * bindValues to fill insert and update statements, readEntity and readKey to turn query rows back
 * into objects, and updateKeyAfterInsert to copy a new row id into the entity. createTable and
 * dropTable are static and need only a Database, not a DAO instance.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.widget.WidgetInfoData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WIDGET_INFO_DATA".
*/
public class WidgetInfoDataDao extends AbstractDao<WidgetInfoData, Long> {

    /**
     * createTable and dropTable spell this name literally instead of reading the constant, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "WIDGET_INFO_DATA";

    /**
     * Properties of entity WidgetInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal must match the column position in createTable, readEntity and bindValues.
         * Only this entry is flagged as primary key, mapping l_id onto SQLite's _id column.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        public final static Property DataId = new Property(1, Long.class, "dataId", false, "DATA_ID");
        /**
         * Properties typed int or long correspond to NOT NULL columns and are read without a null
         * check, while Long and String properties are nullable.
         */
        public final static Property AlphaCount = new Property(2, int.class, "alphaCount", false, "ALPHA_COUNT");
        public final static Property TxtStr = new Property(3, String.class, "txtStr", false, "TXT_STR");
        public final static Property ColorStr = new Property(4, String.class, "colorStr", false, "COLOR_STR");
        public final static Property BgStr = new Property(5, String.class, "bgStr", false, "BG_STR");
        public final static Property BgState = new Property(6, int.class, "bgState", false, "BG_STATE");
        public final static Property SizeType = new Property(7, String.class, "sizeType", false, "SIZE_TYPE");
        public final static Property StyleType = new Property(8, String.class, "styleType", false, "STYLE_TYPE");
        public final static Property SortType = new Property(9, String.class, "sortType", false, "SORT_TYPE");
        public final static Property LocalPic = new Property(10, String.class, "localPic", false, "LOCAL_PIC");
        public final static Property IsPlusState = new Property(11, int.class, "isPlusState", false, "IS_PLUS_STATE");
        public final static Property CreateTime = new Property(12, long.class, "createTime", false, "CREATE_TIME");
        public final static Property SortPosition = new Property(13, long.class, "sortPosition", false, "SORT_POSITION");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property PlanTime = new Property(15, long.class, "planTime", false, "PLAN_TIME");
        public final static Property IconType = new Property(16, int.class, "iconType", false, "ICON_TYPE");
        public final static Property Days = new Property(17, int.class, "days", false, "DAYS");
        public final static Property MaxDays = new Property(18, int.class, "maxDays", false, "MAX_DAYS");
        public final static Property ContinuedDays = new Property(19, int.class, "continuedDays", false, "CONTINUED_DAYS");
        public final static Property LastClockTime = new Property(20, long.class, "lastClockTime", false, "LAST_CLOCK_TIME");
        /**
         * The column is spelled SORT_OSPOS, with no underscore between OS and POS, so raw SQL must
         * use that exact name.
         */
        public final static Property SortOSPos = new Property(21, long.class, "sortOSPos", false, "SORT_OSPOS");
    }


    /**
     * The DaoConfig carries the table and column metadata; this form attaches no session.
     */
    public WidgetInfoDataDao(DaoConfig config) {
        super(config);
    }
    
    public WidgetInfoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "WIDGET_INFO_DATA", a
        // no-op when the table exists; with false an existing table makes SQLite reject the
        // statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when an insert leaves it
        // NULL and does not reuse ids of deleted rows. Columns for primitive fields carry NOT
        // NULL, which bindValues satisfies by always binding them.
        db.execSQL("CREATE TABLE " + constraint + "\"WIDGET_INFO_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"DATA_ID\" INTEGER," + // 1: dataId
                "\"ALPHA_COUNT\" INTEGER NOT NULL ," + // 2: alphaCount
                "\"TXT_STR\" TEXT," + // 3: txtStr
                "\"COLOR_STR\" TEXT," + // 4: colorStr
                "\"BG_STR\" TEXT," + // 5: bgStr
                "\"BG_STATE\" INTEGER NOT NULL ," + // 6: bgState
                "\"SIZE_TYPE\" TEXT," + // 7: sizeType
                "\"STYLE_TYPE\" TEXT," + // 8: styleType
                "\"SORT_TYPE\" TEXT," + // 9: sortType
                "\"LOCAL_PIC\" TEXT," + // 10: localPic
                "\"IS_PLUS_STATE\" INTEGER NOT NULL ," + // 11: isPlusState
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 12: createTime
                "\"SORT_POSITION\" INTEGER NOT NULL ," + // 13: sortPosition
                "\"TITLE\" TEXT," + // 14: title
                "\"PLAN_TIME\" INTEGER NOT NULL ," + // 15: planTime
                "\"ICON_TYPE\" INTEGER NOT NULL ," + // 16: iconType
                "\"DAYS\" INTEGER NOT NULL ," + // 17: days
                "\"MAX_DAYS\" INTEGER NOT NULL ," + // 18: maxDays
                "\"CONTINUED_DAYS\" INTEGER NOT NULL ," + // 19: continuedDays
                "\"LAST_CLOCK_TIME\" INTEGER NOT NULL ," + // 20: lastClockTime
                "\"SORT_OSPOS\" INTEGER NOT NULL );"); // 21: sortOSPos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "WIDGET_INFO_DATA", which does nothing when
        // the table is absent; otherwise dropping a missing table fails. All rows are lost when
        // the drop succeeds.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIDGET_INFO_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WidgetInfoData entity) {
        // A null field below is skipped rather than bound, so clearing first is what turns it into
        // NULL; without it a reused statement would keep the previous entity's value for that
        // parameter.
        stmt.clearBindings();
 
        // A null l_id leaves parameter 1 NULL, so on insert SQLite picks the next row id, which
        // updateKeyAfterInsert then writes back into the entity.
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
 
        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }
        // int and long fields are bound unconditionally through bindLong, which widens int to
        // long; the parameter is the ordinal plus one, e.g. alphaCount with ordinal 2 goes to
        // parameter 3.
        stmt.bindLong(3, entity.getAlphaCount());
 
        // Strings follow the same rule as the Long fields: bound only when non-null, otherwise
        // left NULL by clearBindings.
        String txtStr = entity.getTxtStr();
        if (txtStr != null) {
            stmt.bindString(4, txtStr);
        }
 
        String colorStr = entity.getColorStr();
        if (colorStr != null) {
            stmt.bindString(5, colorStr);
        }
 
        String bgStr = entity.getBgStr();
        if (bgStr != null) {
            stmt.bindString(6, bgStr);
        }
        stmt.bindLong(7, entity.getBgState());
 
        String sizeType = entity.getSizeType();
        if (sizeType != null) {
            stmt.bindString(8, sizeType);
        }
 
        String styleType = entity.getStyleType();
        if (styleType != null) {
            stmt.bindString(9, styleType);
        }
 
        String sortType = entity.getSortType();
        if (sortType != null) {
            stmt.bindString(10, sortType);
        }
 
        String localPic = entity.getLocalPic();
        if (localPic != null) {
            stmt.bindString(11, localPic);
        }
        stmt.bindLong(12, entity.getIsPlusState());
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getSortPosition());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
        stmt.bindLong(16, entity.getPlanTime());
        stmt.bindLong(17, entity.getIconType());
        stmt.bindLong(18, entity.getDays());
        stmt.bindLong(19, entity.getMaxDays());
        stmt.bindLong(20, entity.getContinuedDays());
        stmt.bindLong(21, entity.getLastClockTime());
        // sortOSPos is the last of 22 parameters, matching ordinal 21.
        stmt.bindLong(22, entity.getSortOSPos());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WidgetInfoData entity) {
        // Same bindings as the DatabaseStatement overload, applied to Android's SQLiteStatement
        // directly; a column change must be made in both methods identically or the two paths
        // would write different rows.
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
 
        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }
        stmt.bindLong(3, entity.getAlphaCount());
 
        String txtStr = entity.getTxtStr();
        if (txtStr != null) {
            stmt.bindString(4, txtStr);
        }
 
        String colorStr = entity.getColorStr();
        if (colorStr != null) {
            stmt.bindString(5, colorStr);
        }
 
        String bgStr = entity.getBgStr();
        if (bgStr != null) {
            stmt.bindString(6, bgStr);
        }
        stmt.bindLong(7, entity.getBgState());
 
        String sizeType = entity.getSizeType();
        if (sizeType != null) {
            stmt.bindString(8, sizeType);
        }
 
        String styleType = entity.getStyleType();
        if (styleType != null) {
            stmt.bindString(9, styleType);
        }
 
        String sortType = entity.getSortType();
        if (sortType != null) {
            stmt.bindString(10, sortType);
        }
 
        String localPic = entity.getLocalPic();
        if (localPic != null) {
            stmt.bindString(11, localPic);
        }
        stmt.bindLong(12, entity.getIsPlusState());
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getSortPosition());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
        stmt.bindLong(16, entity.getPlanTime());
        stmt.bindLong(17, entity.getIconType());
        stmt.bindLong(18, entity.getDays());
        stmt.bindLong(19, entity.getMaxDays());
        stmt.bindLong(20, entity.getContinuedDays());
        stmt.bindLong(21, entity.getLastClockTime());
        stmt.bindLong(22, entity.getSortOSPos());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block in the cursor; a NULL _id gives
        // null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WidgetInfoData readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding _id and field n comes from offset + n, so with
        // offset 5 the title (ordinal 14) is read from column 19; a non-zero offset lets these
        // columns follow others in a wider cursor. Nullable columns are tested with isNull, while
        // NOT NULL ones are read directly. Argument order must follow the property order exactly.
        WidgetInfoData entity = new WidgetInfoData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dataId
            cursor.getInt(offset + 2), // alphaCount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // txtStr
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // colorStr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgStr
            cursor.getInt(offset + 6), // bgState
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sizeType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // styleType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sortType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // localPic
            cursor.getInt(offset + 11), // isPlusState
            cursor.getLong(offset + 12), // createTime
            cursor.getLong(offset + 13), // sortPosition
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.getLong(offset + 15), // planTime
            cursor.getInt(offset + 16), // iconType
            cursor.getInt(offset + 17), // days
            cursor.getInt(offset + 18), // maxDays
            cursor.getInt(offset + 19), // continuedDays
            cursor.getLong(offset + 20), // lastClockTime
            cursor.getLong(offset + 21) // sortOSPos
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WidgetInfoData entity, int offset) {
        // Refills an existing instance with the same offsets and null handling as the constructing
        // readEntity; every field is overwritten, so none of the entity's earlier state survives.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAlphaCount(cursor.getInt(offset + 2));
        entity.setTxtStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColorStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBgState(cursor.getInt(offset + 6));
        entity.setSizeType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStyleType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSortType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalPic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsPlusState(cursor.getInt(offset + 11));
        entity.setCreateTime(cursor.getLong(offset + 12));
        entity.setSortPosition(cursor.getLong(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPlanTime(cursor.getLong(offset + 15));
        entity.setIconType(cursor.getInt(offset + 16));
        entity.setDays(cursor.getInt(offset + 17));
        entity.setMaxDays(cursor.getInt(offset + 18));
        entity.setContinuedDays(cursor.getInt(offset + 19));
        entity.setLastClockTime(cursor.getLong(offset + 20));
        entity.setSortOSPos(cursor.getLong(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WidgetInfoData entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it in l_id lets later update or
        // delete calls locate the row through getKey.
        entity.setL_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WidgetInfoData entity) {
        // Null comes back both for a null entity and for an entity not yet inserted whose l_id is
        // still null.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WidgetInfoData entity) {
        // entity is dereferenced without a check, so the caller must pass a non-null one; true
        // means it already carries a row id.
        return entity.getL_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to run update statements for this entity type,
        // which has a primary key to target.
        return true;
    }
    
}
