/*
 * Maps AntiAddictionData objects to rows of the ANTI_ADDICTION_DATA SQLite table through
 * greenDAO's AbstractDao, which calls these hooks when it inserts, updates, loads and refreshes
 * entities. createTable and dropTable manage the schema. bindValues writes an entity into a reused
 * statement using 1-based parameters, and readKey and the readEntity methods read a cursor row
 * starting at a caller-given offset. Column n must be parameter n+1 and cursor column offset+n, so
 * the order in createTable, Properties, the bind calls and the reads has to stay identical. The
 * settingList list is stored as one TEXT column through ListAntiDataConverter.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.AntiAddictionData;
import com.syradex.bean.AntiTimeSlotData;
import com.syradex.greendao.Converter.ListAntiDataConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANTI_ADDICTION_DATA".
*/
public class AntiAddictionDataDao extends AbstractDao<AntiAddictionData, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as quoted literals instead of using
     * the constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "ANTI_ADDICTION_DATA";

    /**
     * Properties of entity AntiAddictionData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals the cursor offset read in
         * readEntity and is one less than its bind index; L_id is the only primary key and maps to
         * _id.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        public final static Property AppName = new Property(1, String.class, "appName", false, "APP_NAME");
        public final static Property AppPkg = new Property(2, String.class, "appPkg", false, "APP_PKG");
        /**
         * Primitive fields like this one and planAntiTime become NOT NULL columns and are always
         * bound, never skipped.
         */
        public final static Property AppSettingTypeId = new Property(3, int.class, "appSettingTypeId", false, "APP_SETTING_TYPE_ID");
        public final static Property PlanAntiTime = new Property(4, long.class, "planAntiTime", false, "PLAN_ANTI_TIME");
        public final static Property Weekday = new Property(5, String.class, "weekday", false, "WEEKDAY");
        /**
         * Typed String because the entity's List is kept in the column as the converter's text
         * form.
         */
        public final static Property SettingList = new Property(6, String.class, "settingList", false, "SETTING_LIST");
    }

    /**
     * A single converter serves both bindValues overloads and both readEntity methods, so writes
     * and reads use the same text format.
     */
    private final ListAntiDataConverter settingListConverter = new ListAntiDataConverter();

    public AntiAddictionDataDao(DaoConfig config) {
        super(config);
    }
    
    public AntiAddictionDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing table makes the CREATE
        // statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANTI_ADDICTION_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"APP_NAME\" TEXT," + // 1: appName
                "\"APP_PKG\" TEXT," + // 2: appPkg
                "\"APP_SETTING_TYPE_ID\" INTEGER NOT NULL ," + // 3: appSettingTypeId
                "\"PLAN_ANTI_TIME\" INTEGER NOT NULL ," + // 4: planAntiTime
                "\"WEEKDAY\" TEXT," + // 5: weekday
                "\"SETTING_LIST\" TEXT);"); // 6: settingList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANTI_ADDICTION_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AntiAddictionData entity) {
        // The statement is reused across entities, so clearing first makes every parameter skipped
        // below NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        // A null l_id leaves parameter 1 NULL, so on insert the AUTOINCREMENT _id column takes the
        // next id, which updateKeyAfterInsert then copies back.
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }
 
        String appPkg = entity.getAppPkg();
        if (appPkg != null) {
            stmt.bindString(3, appPkg);
        }
        stmt.bindLong(4, entity.getAppSettingTypeId());
        stmt.bindLong(5, entity.getPlanAntiTime());
 
        String weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindString(6, weekday);
        }
 
        // A null list stays NULL in the row, and readEntity turns NULL back into null without
        // calling the converter.
        List<AntiTimeSlotData> settingList = entity.getSettingList();
        if (settingList != null) {
            stmt.bindString(7, settingListConverter.convertToDatabaseValue(settingList));
        }
    }

    /**
     * Same bindings for the plain Android statement type; both overloads must change together or
     * rows would differ depending on which statement path is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AntiAddictionData entity) {
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }
 
        String appPkg = entity.getAppPkg();
        if (appPkg != null) {
            stmt.bindString(3, appPkg);
        }
        stmt.bindLong(4, entity.getAppSettingTypeId());
        stmt.bindLong(5, entity.getPlanAntiTime());
 
        String weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindString(6, weekday);
        }
 
        List<AntiTimeSlotData> settingList = entity.getSettingList();
        if (settingList != null) {
            stmt.bindString(7, settingListConverter.convertToDatabaseValue(settingList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AntiAddictionData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+6 in constructor order; nullable
        // columns are checked with isNull, while the NOT NULL columns 3 and 4 are read directly as
        // int and long.
        AntiAddictionData entity = new AntiAddictionData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appPkg
            cursor.getInt(offset + 3), // appSettingTypeId
            cursor.getLong(offset + 4), // planAntiTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // weekday
            cursor.isNull(offset + 6) ? null : settingListConverter.convertToEntityProperty(cursor.getString(offset + 6)) // settingList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AntiAddictionData entity, int offset) {
        // Refreshes an existing instance in place with the same mapping as the constructor path.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppPkg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppSettingTypeId(cursor.getInt(offset + 3));
        entity.setPlanAntiTime(cursor.getLong(offset + 4));
        entity.setWeekday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSettingList(cursor.isNull(offset + 6) ? null : settingListConverter.convertToEntityProperty(cursor.getString(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AntiAddictionData entity, long rowId) {
        // The rowid of an INTEGER PRIMARY KEY table is the _id value, so an insert reporting rowId
        // 42 leaves the entity with l_id 42.
        entity.setL_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AntiAddictionData entity) {
        // Returns null both for a null entity and for one whose l_id is still unset.
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AntiAddictionData entity) {
        return entity.getL_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
