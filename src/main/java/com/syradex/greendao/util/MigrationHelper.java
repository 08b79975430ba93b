/*
 * The rebuild works in three passes over the given DAO classes. First, each existing table is
 * copied into a temporary table; next, every table is dropped and recreated through its DAO's
 * static methods; last, the copied rows are written back. All copies are taken before any drop. A
 * class whose table did not exist is only created empty, because restore runs only for the classes
 * recorded in withOldTable.
 */
package com.syradex.greendao.util;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rebuilds the given tables at the current schema and keeps their rows: each table is copied
 * aside, dropped, created anew through its DAO, and the columns both versions share are copied
 * back. A column new in this version gets 0 (NOT NULL) or NULL; a dropped column is lost.
 */
public class MigrationHelper {
    /**
     * Appended to a table name to name its snapshot, e.g. WIDGET_DATA_SHOW_DATA is copied to
     * WIDGET_DATA_SHOW_DATA_MIGRATION_TEMP.
     */
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";
    private static volatile MigrationHelper mInstance;

    public static MigrationHelper getInstance() {
        if (mInstance == null) {
            synchronized (MigrationHelper.class) {
                if (mInstance == null) {
                    mInstance = new MigrationHelper();
                }
            }
        }
        return mInstance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<Class<? extends AbstractDao<?, ?>>> withOldTable = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            if (!tableExists(db, table)) {
                continue;
            }
            String temp = table + TEMP_SUFFIX;
            // Removes a snapshot left by an earlier run that stopped part way, so the CREATE below
            // does not fail on an existing name.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            // CREATE ... AS SELECT copies the rows and column names but no keys or constraints,
            // which is all restore needs.
            db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            withOldTable.add(daoClass);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // dropTable with true tolerates a missing table, and createTable with false expects
            // none, which holds right after the drop.
            callStatic(daoClass, "dropTable", db, true);
            callStatic(daoClass, "createTable", db, false);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : withOldTable) {
            restore(db, new DaoConfig(db, daoClass));
        }
    }

    private void restore(Database db, DaoConfig config) {
        String table = config.tablename;
        String temp = table + TEMP_SUFFIX;
        List<String> oldColumns = columns(db, temp);
        List<String> into = new ArrayList<>();
        List<String> from = new ArrayList<>();
        for (Property property : config.properties) {
            String column = property.columnName;
            // A column is copied only when both the snapshot and the new schema have it, matched
            // by name.
            if (oldColumns.contains(column)) {
                into.add("\"" + column + "\"");
                from.add("\"" + column + "\"");
            } else if (property.type.isPrimitive()) {
                into.add("\"" + column + "\"");
                from.add("0");
            }
        }
        if (!into.isEmpty()) {
            db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", into) + ") SELECT "
                    + TextUtils.join(",", from) + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 returns no rows but still reports the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    private static void callStatic(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            // getDeclaredMethod finds only a method declared on that class itself with a
            // (Database, boolean) signature, and invoking it with a null receiver needs it to be
            // static; any failure stops the migration.
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new IllegalStateException(name + " failed for " + daoClass.getSimpleName(), e);
        }
    }
}
