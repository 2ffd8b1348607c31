/* Part of the replacement for LitePal (org.litepal), written for this project: maps a DataSupport subclass to its table. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The table of a class is its simple name in lower case. Every table has "id INTEGER PRIMARY KEY
 * AUTOINCREMENT"; a field named id (int/long/Integer/Long) receives it. Every other non-static,
 * non-transient field of type int, long, short, boolean, float, double (or boxed) or String is a
 * column named like the field; fields of other types are not stored.
 */
final class TableInfo {

    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<>();
    private static final Map<String, Integer> READY = new HashMap<>();

    final Class<?> type;
    final String table;
    final Field idField;
    final List<Field> columns = new ArrayList<>();
    private final Map<String, Field> byName = new HashMap<>();

    private TableInfo(Class<?> type) {
        this.type = type;
        this.table = type.getSimpleName().toLowerCase(Locale.ROOT);
        Field id = null;
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                String key = field.getName().toLowerCase(Locale.ROOT);
                if (byName.containsKey(key)) {
                    continue; // a subclass field of the same name hides the superclass one
                }
                field.setAccessible(true);
                if ("id".equals(key)) {
                    Class<?> t = field.getType();
                    if (t == int.class || t == long.class || t == Integer.class || t == Long.class) {
                        id = field;
                    }
                    continue;
                }
                byName.put(key, field);
                columns.add(field);
            }
        }
        this.idField = id;
    }

    static synchronized TableInfo of(Class<?> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        // Fields of any other type, such as java.util.Date, get null here and so are never stored
        // or read back, whereas LitePal also keeps Date fields in a column.
        return null;
    }

    /** The database with this class's table present and holding every column. */
    SQLiteDatabase database() {
        synchronized (TableInfo.class) {
            SQLiteDatabase db = LitePal.getDatabase();
            Integer ready = READY.get(table);
            int generation = LitePal.getGeneration();
            if (ready == null || ready != generation) {
                createOrUpgrade(db);
                READY.put(table, generation);
            }
            return db;
        }
    }

    /**
     * Tables are created, and missing columns added, on first use, with no declaration needed.
     * LitePal instead builds tables from the classes listed in litepal.xml and changes them only
     * when the version there is raised, at which point it also drops columns whose fields were
     * removed. This code never drops a column.
     */
    private void createOrUpgrade(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns) {
            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (Field field : columns) {
            if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + ' ' + sqlType(field.getType()));
            }
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.unique()) {
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + table + "_" + field.getName() + "_unique ON "
                        + table + " (" + field.getName() + ")");
            }
        }
    }

    /** Values of the object's columns; with skipDefaults, columns holding 0, false or null are left out. */
    ContentValues values(Object object, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                Object value = field.get(object);
                if (skipDefaults && isDefault(value)) {
                    continue;
                }
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Short) {
                    values.put(name, (Short) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static boolean isDefault(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Boolean) {
            return !((Boolean) value);
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() == 0d;
        }
        return false;
    }

    void setId(Object object, long id) {
        if (object instanceof DataSupport) {
            ((DataSupport) object).baseObjId = id;
        }
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(object, (int) id);
            } else {
                idField.set(object, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds an object (through its no-argument constructor) from the cursor's current row. */
    Object read(Cursor cursor) {
        Object object;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
        try {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String key = cursor.getColumnName(i).toLowerCase(Locale.ROOT);
                if ("id".equals(key)) {
                    setId(object, cursor.getLong(i));
                    continue;
                }
                Field field = byName.get(key);
                if (field == null) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        field.set(object, null);
                    }
                } else if (t == String.class) {
                    field.set(object, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    field.set(object, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(object, cursor.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    field.set(object, cursor.getShort(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(object, cursor.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(object, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    field.set(object, cursor.getDouble(i));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    /** Runs SELECT * with the given conditions (where text first, then its bind values). */
    <T> List<T> query(String[] conditions, String order, String limit) {
        SQLiteDatabase db = database();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        String where = where(conditions);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (order != null && order.trim().length() > 0) {
            sql.append(" ORDER BY ").append(order);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql.toString(), args(conditions));
        try {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T item = (T) read(cursor);
                result.add(item);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    static String where(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null
                || conditions[0].trim().length() == 0) {
            return null;
        }
        return conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
