/*
 * Maps FKeepDoInfo objects to rows of the FKEEP_DO_INFO SQLite table, and greenDAO's AbstractDao
 * calls these overrides to write, load and refresh entities. Each Properties position ties one
 * field to places that must agree: the bind index in bindValues is the position plus one, and the
 * cursor column in readEntity is the offset plus the position. The _id key may be null until the
 * first insert. At that insert SQLite assigns it and updateKeyAfterInsert copies it back. Only the
 * key, title and des may be null; all other columns are NOT NULL.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.desFloat.FKeepDoInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FKEEP_DO_INFO".
*/
public class FKeepDoInfoDao extends AbstractDao<FKeepDoInfo, Long> {

    public static final String TABLENAME = "FKEEP_DO_INFO";

    /**
     * Properties of entity FKeepDoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 is the key: the fourth argument marks it as the primary key, and the fifth
         * names its column "_id" rather than a name derived from the field.
         */
        public final static Property L_id = new Property(0, Long.class, "l_id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Des = new Property(2, String.class, "des", false, "DES");
        public final static Property BelongTime = new Property(3, long.class, "belongTime", false, "BELONG_TIME");
        public final static Property KeepType = new Property(4, int.class, "keepType", false, "KEEP_TYPE");
        public final static Property BeginTime = new Property(5, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property RealBeginTime = new Property(6, long.class, "realBeginTime", false, "REAL_BEGIN_TIME");
        public final static Property RealEndTime = new Property(7, long.class, "realEndTime", false, "REAL_END_TIME");
        public final static Property CancelId = new Property(8, int.class, "cancelId", false, "CANCEL_ID");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
    }


    public FKeepDoInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FKeepDoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS", so a repeat call
        // leaves an existing table untouched; with false, SQLite raises an error if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FKEEP_DO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: l_id
                "\"TITLE\" TEXT," + // 1: title
                "\"DES\" TEXT," + // 2: des
                "\"BELONG_TIME\" INTEGER NOT NULL ," + // 3: belongTime
                "\"KEEP_TYPE\" INTEGER NOT NULL ," + // 4: keepType
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 5: beginTime
                "\"REAL_BEGIN_TIME\" INTEGER NOT NULL ," + // 6: realBeginTime
                "\"REAL_END_TIME\" INTEGER NOT NULL ," + // 7: realEndTime
                "\"CANCEL_ID\" INTEGER NOT NULL ," + // 8: cancelId
                "\"STATE\" INTEGER NOT NULL );"); // 9: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FKEEP_DO_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement, which may be reused, from the entity. This
     * overload takes greenDAO's Database wrapper and the next takes a raw Android SQLiteStatement,
     * so a column change must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FKeepDoInfo entity) {
        // Null fields below are skipped rather than bound, so clearing first is what makes them
        // NULL; without it a null title would keep the title bound for the previous entity.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value.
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
        // Bind index is the Properties position plus one: belongTime, position 3, binds at 4. The
        // int fields are widened to long for bindLong.
        stmt.bindLong(4, entity.getBelongTime());
        stmt.bindLong(5, entity.getKeepType());
        stmt.bindLong(6, entity.getBeginTime());
        stmt.bindLong(7, entity.getRealBeginTime());
        stmt.bindLong(8, entity.getRealEndTime());
        stmt.bindLong(9, entity.getCancelId());
        stmt.bindLong(10, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FKeepDoInfo entity) {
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
        stmt.bindLong(4, entity.getBelongTime());
        stmt.bindLong(5, entity.getKeepType());
        stmt.bindLong(6, entity.getBeginTime());
        stmt.bindLong(7, entity.getRealBeginTime());
        stmt.bindLong(8, entity.getRealEndTime());
        stmt.bindLong(9, entity.getCancelId());
        stmt.bindLong(10, entity.getState());
    }

    /**
     * offset is the cursor column where this entity's columns start, which lets them follow other
     * columns in a row; the key is the first of them.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FKeepDoInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset plus 9 in Properties order, and only the nullable
        // key, title and des are checked with isNull. With offset 4, for example, state comes from
        // column 13.
        FKeepDoInfo entity = new FKeepDoInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // l_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // des
            cursor.getLong(offset + 3), // belongTime
            cursor.getInt(offset + 4), // keepType
            cursor.getLong(offset + 5), // beginTime
            cursor.getLong(offset + 6), // realBeginTime
            cursor.getLong(offset + 7), // realEndTime
            cursor.getInt(offset + 8), // cancelId
            cursor.getInt(offset + 9) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FKeepDoInfo entity, int offset) {
        entity.setL_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDes(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBelongTime(cursor.getLong(offset + 3));
        entity.setKeepType(cursor.getInt(offset + 4));
        entity.setBeginTime(cursor.getLong(offset + 5));
        entity.setRealBeginTime(cursor.getLong(offset + 6));
        entity.setRealEndTime(cursor.getLong(offset + 7));
        entity.setCancelId(cursor.getInt(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FKeepDoInfo entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the row id of the new row is its key; storing it
        // makes hasKey true for later saves.
        entity.setL_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FKeepDoInfo entity) {
        if(entity != null) {
            return entity.getL_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it must not be null.
     */
    @Override
    public boolean hasKey(FKeepDoInfo entity) {
        return entity.getL_id() != null;
    }

    /**
     * True lets greenDAO update rows of this type and refresh instances in place through their
     * setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
