/*
 * Converts WidgetDataShowData objects to and from rows of one SQLite table for greenDAO, which
 * calls these overrides when it inserts, updates, loads and keys entities. Each field has one
 * ordinal in Properties, and that ordinal fixes three things: its column position in createTable,
 * its bind index (ordinal + 1) in both bindValues methods, and its cursor column (offset +
 * ordinal) in both readEntity methods. A field that is added or moved must therefore change in all
 * of these places together. SQLite fills the id column on insert, and updateKeyAfterInsert copies
 * it back into the entity.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.widget.WidgetDataShowData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps WidgetDataShowData (habits, countdowns and memorial days) to WIDGET_DATA_SHOW_DATA.
 */
public class WidgetDataShowDataDao extends AbstractDao<WidgetDataShowData, Long> {

    /**
     * The same table name is written out again inside the SQL of createTable and dropTable, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "WIDGET_DATA_SHOW_DATA";

    /**
     * Properties of entity WidgetDataShowData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the field's ordinal, its position in every read and write below;
         * L_id is the only primary-key property and maps to "_id". Example: SortOSPos has ordinal
         * 10, so it is column SORT_OSPOS, bind index 11 and cursor column offset + 10.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property SortType = new Property(2, String.class, "sortType", false, "SORT_TYPE");
        public final static Property IconType = new Property(3, int.class, "iconType", false, "ICON_TYPE");
        public final static Property Days = new Property(4, int.class, "days", false, "DAYS");
        public final static Property MaxDays = new Property(5, int.class, "maxDays", false, "MAX_DAYS");
        public final static Property ContinuedDays = new Property(6, int.class, "continuedDays", false, "CONTINUED_DAYS");
        public final static Property PlanTime = new Property(7, long.class, "planTime", false, "PLAN_TIME");
        public final static Property LastClockTime = new Property(8, long.class, "lastClockTime", false, "LAST_CLOCK_TIME");
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "CREATE_TIME");
        public final static Property SortOSPos = new Property(10, long.class, "sortOSPos", false, "SORT_OSPOS");
        public final static Property BgColor = new Property(11, String.class, "bgColor", false, "BG_COLOR");
        public final static Property TxtColor = new Property(12, String.class, "txtColor", false, "TXT_COLOR");
    }


    public WidgetDataShowDataDao(DaoConfig config) {
        super(config);
    }

    public WidgetDataShowDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails if the table is already there. MigrationHelper
        // looks up createTable and dropTable by name with a (Database, boolean) signature, so both
        // must keep that shape.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WIDGET_DATA_SHOW_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"TITLE\" TEXT," + // 1: title
                "\"SORT_TYPE\" TEXT," + // 2: sortType
                "\"ICON_TYPE\" INTEGER NOT NULL ," + // 3: iconType
                "\"DAYS\" INTEGER NOT NULL ," + // 4: days
                "\"MAX_DAYS\" INTEGER NOT NULL ," + // 5: maxDays
                "\"CONTINUED_DAYS\" INTEGER NOT NULL ," + // 6: continuedDays
                "\"PLAN_TIME\" INTEGER NOT NULL ," + // 7: planTime
                "\"LAST_CLOCK_TIME\" INTEGER NOT NULL ," + // 8: lastClockTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 9: createTime
                "\"SORT_OSPOS\" INTEGER NOT NULL ," + // 10: sortOSPos
                "\"BG_COLOR\" TEXT," + // 11: bgColor
                "\"TXT_COLOR\" TEXT);"); // 12: txtColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop succeed when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIDGET_DATA_SHOW_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WidgetDataShowData entity) {
        // Null fields are skipped below rather than bound, so clearing first makes them go in as
        // NULL instead of keeping a value left on the statement from an earlier entity.
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        // A null l_id stays unbound, so _id receives NULL and SQLite's AUTOINCREMENT picks the
        // next id; greenDAO then passes that row id to updateKeyAfterInsert.
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String sortType = entity.getSortType();
        if (sortType != null) {
            stmt.bindString(3, sortType);
        }
        // The int getters are widened to long for bindLong; these primitive fields are bound on
        // every call because their columns are NOT NULL.
        stmt.bindLong(4, entity.getIconType());
        stmt.bindLong(5, entity.getDays());
        stmt.bindLong(6, entity.getMaxDays());
        stmt.bindLong(7, entity.getContinuedDays());
        stmt.bindLong(8, entity.getPlanTime());
        stmt.bindLong(9, entity.getLastClockTime());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getSortOSPos());
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(12, bgColor);
        }
        String txtColor = entity.getTxtColor();
        if (txtColor != null) {
            stmt.bindString(13, txtColor);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a native Android statement; the
     * indexes and null checks of both must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WidgetDataShowData entity) {
        stmt.clearBindings();

        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String sortType = entity.getSortType();
        if (sortType != null) {
            stmt.bindString(3, sortType);
        }
        stmt.bindLong(4, entity.getIconType());
        stmt.bindLong(5, entity.getDays());
        stmt.bindLong(6, entity.getMaxDays());
        stmt.bindLong(7, entity.getContinuedDays());
        stmt.bindLong(8, entity.getPlanTime());
        stmt.bindLong(9, entity.getLastClockTime());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getSortOSPos());
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(12, bgColor);
        }
        String txtColor = entity.getTxtColor();
        if (txtColor != null) {
            stmt.bindString(13, txtColor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WidgetDataShowData readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow ordinals 0 to 12; only the nullable columns are checked
        // with isNull, and the NOT NULL ones are read directly.
        WidgetDataShowData entity = new WidgetDataShowData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sortType
            cursor.getInt(offset + 3), // iconType
            cursor.getInt(offset + 4), // days
            cursor.getInt(offset + 5), // maxDays
            cursor.getInt(offset + 6), // continuedDays
            cursor.getLong(offset + 7), // planTime
            cursor.getLong(offset + 8), // lastClockTime
            cursor.getLong(offset + 9), // createTime
            cursor.getLong(offset + 10), // sortOSPos
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bgColor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // txtColor
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WidgetDataShowData entity, int offset) {
        // Overwrites every field of an existing entity in place from the row at offset, in the
        // same column order as the constructor-based readEntity.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconType(cursor.getInt(offset + 3));
        entity.setDays(cursor.getInt(offset + 4));
        entity.setMaxDays(cursor.getInt(offset + 5));
        entity.setContinuedDays(cursor.getInt(offset + 6));
        entity.setPlanTime(cursor.getLong(offset + 7));
        entity.setLastClockTime(cursor.getLong(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setSortOSPos(cursor.getLong(offset + 10));
        entity.setBgColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTxtColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(WidgetDataShowData entity, long rowId) {
        // Writes the row id back so a later update or delete of the same object finds its row;
        // since _id is an INTEGER PRIMARY KEY, SQLite's row id and _id are the same value.
        entity.setL_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WidgetDataShowData entity) {
        // Returns null for a null entity, and also for an entity whose l_id has not been set yet.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WidgetDataShowData entity) {
        // True only once l_id is set, either by the caller or through updateKeyAfterInsert after
        // an insert.
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on these entities.
        return true;
    }

}
