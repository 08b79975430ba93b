/*
 * Maps SlotTimeData objects to the SLOT_TIME_DATA SQLite table for greenDAO's AbstractDao, which
 * drives the calls for insert, update, load and delete. The list-valued settingList field has no
 * column type of its own. A single ListSlotTimeConverter held by the DAO turns it into a TEXT
 * value when binding and back into a List<AntiTimeSlotData> when reading. Columns are addressed by
 * position, ordinal + 1 for bind slots and offset + ordinal for cursor columns, matching the order
 * in createTable. l_id is a nullable Long key that SQLite assigns when it is left unbound, and
 * updateKeyAfterInsert copies it back.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.AntiTimeSlotData;
import com.syradex.bean.appUse.SlotTimeData;
import com.syradex.greendao.Converter.ListSlotTimeConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SlotTimeDataDao extends AbstractDao<SlotTimeData, Long> {

    public static final String TABLENAME = "SLOT_TIME_DATA";

    /**
     * Properties of entity SlotTimeData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        public final static Property Weekday = new Property(1, int.class, "weekday", false, "WEEKDAY");
        public final static Property MaxUseTime = new Property(2, int.class, "maxUseTime", false, "MAX_USE_TIME");
        /**
         * Declared as String because that is the stored form. The entity field itself is a List,
         * converted by settingListConverter.
         */
        public final static Property SettingList = new Property(3, String.class, "settingList", false, "SETTING_LIST");
    }

    /**
     * One converter instance is reused by both bindValues overloads and both readEntity methods.
     */
    private final ListSlotTimeConverter settingListConverter = new ListSlotTimeConverter();

    public SlotTimeDataDao(DaoConfig config) {
        super(config);
    }
    
    public SlotTimeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, because binding and reading go by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"SLOT_TIME_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"WEEKDAY\" INTEGER NOT NULL ," + // 1: weekday
                "\"MAX_USE_TIME\" INTEGER NOT NULL ," + // 2: maxUseTime
                "\"SETTING_LIST\" TEXT);"); // 3: settingList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLOT_TIME_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SlotTimeData entity) {
        // Clearing keeps slots 1 and 4 from holding a previous entity's id or list text when this
        // entity's values are null.
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getWeekday());
        stmt.bindLong(3, entity.getMaxUseTime());
 
        List<AntiTimeSlotData> settingList = entity.getSettingList();
        if (settingList != null) {
            // A null list leaves slot 4 unbound, so the column is stored as NULL. An empty list
            // still goes through the converter and is stored as whatever text it produces.
            stmt.bindString(4, settingListConverter.convertToDatabaseValue(settingList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SlotTimeData entity) {
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getWeekday());
        stmt.bindLong(3, entity.getMaxUseTime());
 
        List<AntiTimeSlotData> settingList = entity.getSettingList();
        if (settingList != null) {
            stmt.bindString(4, settingListConverter.convertToDatabaseValue(settingList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SlotTimeData readEntity(Cursor cursor, int offset) {
        SlotTimeData entity = new SlotTimeData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.getInt(offset + 1), // weekday
            cursor.getInt(offset + 2), // maxUseTime
            cursor.isNull(offset + 3) ? null : settingListConverter.convertToEntityProperty(cursor.getString(offset + 3)) // settingList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SlotTimeData entity, int offset) {
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeekday(cursor.getInt(offset + 1));
        entity.setMaxUseTime(cursor.getInt(offset + 2));
        // Same column mapping as the constructor form above, applied to an existing object; both
        // must change together.
        entity.setSettingList(cursor.isNull(offset + 3) ? null : settingListConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SlotTimeData entity, long rowId) {
        // Copies the new row id into l_id, so hasKey turns true for this object and later updates
        // target the inserted row.
        entity.setL_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SlotTimeData entity) {
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SlotTimeData entity) {
        // entity must not be null here. A null l_id means the object has no row yet.
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
