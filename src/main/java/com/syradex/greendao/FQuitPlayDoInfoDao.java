/*
 * Maps FQuitPlayDoInfo objects to rows of the FQUIT_PLAY_DO_INFO table for greenDAO. Each row has
 * an auto-assigned _id key and five NOT NULL columns holding times and a state. A field's
 * Properties position sets its bind index (position plus one) and its cursor column (offset plus
 * position), so these must change together. A key left null is filled by SQLite on insert and
 * copied back by updateKeyAfterInsert.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.desFloat.FQuitPlayDoInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FQUIT_PLAY_DO_INFO".
*/
public class FQuitPlayDoInfoDao extends AbstractDao<FQuitPlayDoInfo, Long> {

    public static final String TABLENAME = "FQUIT_PLAY_DO_INFO";

    /**
     * Properties of entity FQuitPlayDoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 is the primary key, stored in the "_id" column; it is the only boxed field,
         * so it is the only one that can be null.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        public final static Property BelongTime = new Property(1, long.class, "belongTime", false, "BELONG_TIME");
        public final static Property BeginTime = new Property(2, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property RealBeginTime = new Property(3, long.class, "realBeginTime", false, "REAL_BEGIN_TIME");
        public final static Property RealEndTime = new Property(4, long.class, "realEndTime", false, "REAL_END_TIME");
        public final static Property State = new Property(5, int.class, "state", false, "STATE");
    }


    public FQuitPlayDoInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FQuitPlayDoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists false makes a repeat call fail once the table exists; true makes it a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FQUIT_PLAY_DO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"BELONG_TIME\" INTEGER NOT NULL ," + // 1: belongTime
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 2: beginTime
                "\"REAL_BEGIN_TIME\" INTEGER NOT NULL ," + // 3: realBeginTime
                "\"REAL_END_TIME\" INTEGER NOT NULL ," + // 4: realEndTime
                "\"STATE\" INTEGER NOT NULL );"); // 5: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FQUIT_PLAY_DO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FQuitPlayDoInfo entity) {
        // Clearing first matters because a null key is skipped below: without it, the key bound
        // for an earlier entity would stay on parameter 1 and be written again.
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        // Every remaining field is a primitive and always bound; state, an int, is widened for
        // bindLong at index 6, which is position 5 plus one.
        stmt.bindLong(2, entity.getBelongTime());
        stmt.bindLong(3, entity.getBeginTime());
        stmt.bindLong(4, entity.getRealBeginTime());
        stmt.bindLong(5, entity.getRealEndTime());
        stmt.bindLong(6, entity.getState());
    }

    /**
     * Same mapping as the overload above but for a raw Android SQLiteStatement; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FQuitPlayDoInfo entity) {
        stmt.clearBindings();
 
        Long l_id = entity.getL_id();
        if (l_id != null) {
            stmt.bindLong(1, l_id);
        }
        stmt.bindLong(2, entity.getBelongTime());
        stmt.bindLong(3, entity.getBeginTime());
        stmt.bindLong(4, entity.getRealBeginTime());
        stmt.bindLong(5, entity.getRealEndTime());
        stmt.bindLong(6, entity.getState());
    }

    /**
     * Reads the key at offset, the first of this entity's columns, and returns null when that
     * column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FQuitPlayDoInfo readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are 0 to 5 in Properties order; with offset 2, realEndTime
        // comes from column 6 and state from column 7.
        FQuitPlayDoInfo entity = new FQuitPlayDoInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.getLong(offset + 1), // belongTime
            cursor.getLong(offset + 2), // beginTime
            cursor.getLong(offset + 3), // realBeginTime
            cursor.getLong(offset + 4), // realEndTime
            cursor.getInt(offset + 5) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FQuitPlayDoInfo entity, int offset) {
        // Overwrites every field of an existing instance, including the key, using the same
        // positions as the form above.
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongTime(cursor.getLong(offset + 1));
        entity.setBeginTime(cursor.getLong(offset + 2));
        entity.setRealBeginTime(cursor.getLong(offset + 3));
        entity.setRealEndTime(cursor.getLong(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FQuitPlayDoInfo entity, long rowId) {
        // The SQLite row id of the inserted row equals _id, its INTEGER PRIMARY KEY, so it becomes
        // the entity's key.
        entity.setL_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FQuitPlayDoInfo entity) {
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity; returns true once a key has been set or assigned by an insert.
     */
    @Override
    public boolean hasKey(FQuitPlayDoInfo entity) {
        return entity.getL_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
