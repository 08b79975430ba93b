/*
 * Maps ResponseLoginData objects to the RESPONSE_LOGIN_DATA SQLite table for greenDAO's
 * AbstractDao, which calls these methods during inserts, updates, loads and deletes. Properties
 * gives each field an ordinal that fixes its column position in createTable, its bind slot
 * (ordinal + 1) in both bindValues overloads, and its cursor column (offset + ordinal) in readKey
 * and readEntity. The key uuid is a primitive long, so it is always bound and always read, and
 * hasKey throws instead of answering. The remaining String fields are nullable TEXT columns: a
 * null is left unbound on write and read back as null. Besides the key, vip_level is the only NOT
 * NULL column.
 */
package com.syradex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syradex.bean.wxPay.ResponseLoginData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ResponseLoginDataDao extends AbstractDao<ResponseLoginData, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "RESPONSE_LOGIN_DATA";

    /**
     * Properties of entity ResponseLoginData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id. As a primitive long it has no null state, so
         * nothing in this DAO can tell an inserted object from a new one by its key.
         */
        public final static Property Uuid = new Property(0, long.class, "uuid", true, "_id");
        public final static Property Country = new Property(1, String.class, "country", false, "COUNTRY");
        public final static Property Unionid = new Property(2, String.class, "unionid", false, "UNIONID");
        public final static Property Province = new Property(3, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property Openid = new Property(5, String.class, "openid", false, "OPENID");
        public final static Property Sex = new Property(6, String.class, "sex", false, "SEX");
        public final static Property Nickname = new Property(7, String.class, "nickname", false, "NICKNAME");
        public final static Property Headimgurl = new Property(8, String.class, "headimgurl", false, "HEADIMGURL");
        public final static Property Language = new Property(9, String.class, "language", false, "LANGUAGE");
        public final static Property Session_key = new Property(10, String.class, "session_key", false, "SESSION_KEY");
        /**
         * vip_level is the only non-key numeric field, stored as NOT NULL INTEGER. vip_end_date is
         * kept as TEXT, not as a number.
         */
        public final static Property Vip_level = new Property(11, int.class, "vip_level", false, "VIP_LEVEL");
        public final static Property Vip_end_date = new Property(12, String.class, "vip_end_date", false, "VIP_END_DATE");
    }


    public ResponseLoginDataDao(DaoConfig config) {
        super(config);
    }
    
    public ResponseLoginDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE is skipped silently when the table already exists; with
        // false that case is an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from _id and VIP_LEVEL every column is nullable TEXT, which is why bindValues and
        // readEntity null-check each String field.
        db.execSQL("CREATE TABLE " + constraint + "\"RESPONSE_LOGIN_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: uuid
                "\"COUNTRY\" TEXT," + // 1: country
                "\"UNIONID\" TEXT," + // 2: unionid
                "\"PROVINCE\" TEXT," + // 3: province
                "\"CITY\" TEXT," + // 4: city
                "\"OPENID\" TEXT," + // 5: openid
                "\"SEX\" TEXT," + // 6: sex
                "\"NICKNAME\" TEXT," + // 7: nickname
                "\"HEADIMGURL\" TEXT," + // 8: headimgurl
                "\"LANGUAGE\" TEXT," + // 9: language
                "\"SESSION_KEY\" TEXT," + // 10: session_key
                "\"VIP_LEVEL\" INTEGER NOT NULL ," + // 11: vip_level
                "\"VIP_END_DATE\" TEXT);"); // 12: vip_end_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESPONSE_LOGIN_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResponseLoginData entity) {
        // Clearing is needed because null Strings are skipped. Without it, a reused statement
        // would carry the previous entity's value into that slot, for example an old city for a
        // row whose city is null.
        stmt.clearBindings();
 
        // uuid is bound unconditionally because a primitive cannot be null, so an insert stores
        // the entity's current uuid as _id rather than leaving the slot for SQLite to fill.
        stmt.bindLong(1, entity.getUuid());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(2, country);
        }
 
        String unionid = entity.getUnionid();
        if (unionid != null) {
            stmt.bindString(3, unionid);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(6, openid);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(8, nickname);
        }
 
        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(9, headimgurl);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(10, language);
        }
 
        String session_key = entity.getSession_key();
        if (session_key != null) {
            stmt.bindString(11, session_key);
        }
        // vip_level (ordinal 11) binds to slot 12 with no null check, as an int widened to long.
        stmt.bindLong(12, entity.getVip_level());
 
        String vip_end_date = entity.getVip_end_date();
        if (vip_end_date != null) {
            stmt.bindString(13, vip_end_date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResponseLoginData entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement. Both
        // must change together when a column is added or reordered.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getUuid());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(2, country);
        }
 
        String unionid = entity.getUnionid();
        if (unionid != null) {
            stmt.bindString(3, unionid);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(6, openid);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(8, nickname);
        }
 
        String headimgurl = entity.getHeadimgurl();
        if (headimgurl != null) {
            stmt.bindString(9, headimgurl);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(10, language);
        }
 
        String session_key = entity.getSession_key();
        if (session_key != null) {
            stmt.bindString(11, session_key);
        }
        stmt.bindLong(12, entity.getVip_level());
 
        String vip_end_date = entity.getVip_end_date();
        if (vip_end_date != null) {
            stmt.bindString(13, vip_end_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check, because the _id column is declared NOT NULL and the key type here is
        // always a value.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ResponseLoginData readEntity(Cursor cursor, int offset) {
        // Every String column goes through isNull so SQL NULL becomes Java null. With offset 2,
        // for example, nickname is read from column 9, and vip_level is read with getInt from
        // column 13.
        ResponseLoginData entity = new ResponseLoginData( //
            cursor.getLong(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // country
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unionid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // province
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // openid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickname
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // headimgurl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // language
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // session_key
            cursor.getInt(offset + 11), // vip_level
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // vip_end_date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ResponseLoginData entity, int offset) {
        // In-place refresh that mirrors the constructor form above, column for column. Keep both
        // in step when a column is added.
        entity.setUuid(cursor.getLong(offset + 0));
        entity.setCountry(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnionid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvince(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpenid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeadimgurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLanguage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSession_key(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVip_level(cursor.getInt(offset + 11));
        entity.setVip_end_date(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ResponseLoginData entity, long rowId) {
        // Stores the row id SQLite reports for the insert into uuid and returns it as the key.
        entity.setUuid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ResponseLoginData entity) {
        // Returns null only for a null entity. For any real object the primitive uuid is boxed, so
        // the result is never null.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResponseLoginData entity) {
        // Always throws: with a primitive key there is no unset state to detect, so callers must
        // not rely on hasKey for this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows readEntity(cursor, entity, offset) to refresh existing instances
        // in place.
        return true;
    }
    
}
