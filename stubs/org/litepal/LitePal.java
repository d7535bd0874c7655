// Stand-in for LitePal (not served): rows of LitePalSupport classes in the app's SQLite database "litepal.db",
// one table per class (its simple name, lower case), one column per field; queries take their values as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    /**
     * The file name is fixed here, while LitePal takes the database name from litepal.xml.
     */
    public static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** Opens the database file anew (closing one opened before). */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        // The version is fixed at 1 and onUpgrade does nothing, so a table whose class changes is
        // never altered; LitePal reads the version from litepal.xml and upgrades its tables when
        // it rises.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created when a class is first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // there is only version 1
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /**
     * Only primitives and String get a column here; LitePal also maps types such as Integer and
     * java.util.Date, which this stub skips.
     */
    static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class) {
            return "REAL";
        }
        return t == String.class ? "TEXT" : null;
    }

    static synchronized SQLiteDatabase tableFor(Class<?> type) {
        SQLiteDatabase db = getDatabase();
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    static ContentValues values(Object row) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(row.getClass())) {
            Object v = f.get(row);
            String column = f.getName().toLowerCase();
            if (v == null) {
                values.putNull(column);
            } else if (v instanceof Boolean) {
                values.put(column, (Boolean) v ? 1 : 0);
            } else {
                values.put(column, v.toString());
            }
        }
        return values;
    }

    /** A query: the first condition is the WHERE clause with '?' places, the rest its values. */
    public static class FluentQuery {
        private final String where;
        private final String[] args;

        FluentQuery(String... conditions) {
            where = conditions.length > 0 ? conditions[0] : null;
            args = conditions.length > 1 ? java.util.Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        }

        public int count(Class<?> type) {
            String sql = "SELECT COUNT(*) FROM " + tableName(type) + (where == null ? "" : " WHERE " + where);
            Cursor cursor = tableFor(type).rawQuery(sql, args);
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        }
    }
}
