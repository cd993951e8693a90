// Stand-in for LitePal (not served here): a small working ORM over SQLite for the calls this app
// makes. ModelTable (internal): maps one model class to its table by reflection, creates the
// table, and turns objects into column values and rows back into objects.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ModelTable {

    /** One stored field. A link is a field holding another model, stored as that row's id. */
    private static final class Col {
        final Field field;
        final String name;
        final String sqlType;
        final String constraints;
        final boolean link;

        Col(Field field, String name, String sqlType, String constraints, boolean link) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
            this.constraints = constraints;
            this.link = link;
        }
    }

    private static final Map<Class<?>, ModelTable> TABLES = new ConcurrentHashMap<>();
    /** Models whose table has been checked in {@link #createdIn}. */
    private static final Set<Class<?>> created = new HashSet<>();
    private static SQLiteDatabase createdIn;

    final Class<?> type;
    final String table;
    private final List<Col> cols = new ArrayList<>();

    private ModelTable(Class<?> type) {
        this.type = type;
        this.table = type.getSimpleName();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                Column column = f.getAnnotation(Column.class);
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || (column != null && column.ignore())) {
                    continue;
                }
                String constraints = "";
                if (column != null && column.unique()) {
                    constraints += " UNIQUE";
                }
                if (column != null && !column.nullable()) {
                    constraints += " NOT NULL";
                }
                f.setAccessible(true);
                if (DataSupport.class.isAssignableFrom(f.getType())) {
                    // The foreign key column is named after the field, where LitePal names it
                    // after the linked table.
                    cols.add(new Col(f, f.getName() + "_id", "INTEGER", "", true));
                } else {
                    String sqlType = sqlType(f.getType());
                    // List and byte[] fields get no column and are not stored, although LitePal
                    // maps them to association or generic tables and BLOB columns.
                    if (sqlType != null) {
                        cols.add(new Col(f, f.getName(), sqlType, constraints, false));
                    }
                }
            }
        }
    }

    static ModelTable of(Class<?> type) {
        return TABLES.computeIfAbsent(type, ModelTable::new);
    }

    /** SQLite type of a supported field type; null for types that are not stored. */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    /** The database, with this model's table created (or given its missing columns) first. */
    SQLiteDatabase db() {
        SQLiteDatabase db = Connector.getDatabase();
        synchronized (ModelTable.class) {
            if (db != createdIn) {
                createdIn = db;
                created.clear();
            }
            if (!created.contains(type)) {
                createTable(db);
                created.add(type);
            }
        }
        return db;
    }

    private void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Col col : cols) {
            sql.append(", ").append(quote(col.name)).append(' ').append(col.sqlType)
                    .append(col.constraints);
        }
        db.execSQL(sql.append(')').toString());
        // A table made by an earlier version of the model (or a same-named model) gets the
        // columns it lacks.
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (c.moveToNext()) {
                existing.add(c.getString(1).toLowerCase(Locale.ROOT));
            }
        }
        // Columns are only ever added here; LitePal's upgrade also drops the columns of removed
        // fields when the database version is raised.
        for (Col col : cols) {
            if (!existing.contains(col.name.toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(col.name) + " "
                        + col.sqlType);
            }
        }
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    /**
     * All column values of a row. A link is written only when its object is saved; otherwise
     * the stored link is left as it is (null for a new row).
     */
    ContentValues values(DataSupport row) {
        ContentValues values = new ContentValues();
        for (Col col : cols) {
            Object value = get(col.field, row);
            if (col.link) {
                if (value != null && ((DataSupport) value).isSaved()) {
                    values.put(col.name, ((DataSupport) value).getBaseObjId());
                }
            } else {
                put(values, col.name, value);
            }
        }
        return values;
    }

    /** Only the values that differ from those of a newly constructed object of the model. */
    ContentValues changedValues(DataSupport row) {
        Object fresh = newInstance();
        ContentValues values = new ContentValues();
        for (Col col : cols) {
            Object value = get(col.field, row);
            if (col.link) {
                if (value != null && ((DataSupport) value).isSaved()) {
                    values.put(col.name, ((DataSupport) value).getBaseObjId());
                }
            } else if (!Objects.equals(value, get(col.field, fresh))) {
                put(values, col.name, value);
            }
        }
        return values;
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(name, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else {
            values.put(name, value.toString());
        }
    }

    /** Rows matching the conditions (clause first, then its ? arguments), as model objects. */
    <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit,
            boolean eager) {
        SQLiteDatabase db = db();
        List<T> rows = new ArrayList<>();
        try (Cursor c = db.query(quote(table), null, where(conditions), args(conditions), null,
                null, orderBy, limit)) {
            int idIndex = c.getColumnIndexOrThrow("id");
            int[] indexes = new int[cols.size()];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = c.getColumnIndex(cols.get(i).name);
            }
            while (c.moveToNext()) {
                T row = modelClass.cast(newInstance());
                ((DataSupport) row).baseObjId = c.getLong(idIndex);
                for (int i = 0; i < indexes.length; i++) {
                    Col col = cols.get(i);
                    if (indexes[i] < 0 || c.isNull(indexes[i])) {
                        if (!col.field.getType().isPrimitive() && !col.link) {
                            set(col.field, row, null);
                        }
                    } else if (col.link) {
                        if (eager) {
                            List<?> linked = of(col.field.getType()).query(col.field.getType(),
                                    new String[] {"id = ?", c.getString(indexes[i])}, null, null,
                                    false);
                            set(col.field, row, linked.isEmpty() ? null : linked.get(0));
                        }
                    } else {
                        set(col.field, row, read(c, indexes[i], col.field.getType()));
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == Date.class) {
            return new Date(c.getLong(i));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        }
        return c.getString(i);
    }

    /** Ids of the rows matching the conditions, in id order. */
    List<Long> ids(String[] conditions) {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = db().query(quote(table), new String[] {"id"}, where(conditions),
                args(conditions), null, null, "id")) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    int count(String[] conditions) {
        return (int) DatabaseUtils.queryNumEntries(db(), quote(table), where(conditions),
                args(conditions));
    }

    int update(ContentValues values, String[] conditions) {
        if (values.size() == 0) {
            return 0;
        }
        return db().update(quote(table), values, where(conditions), args(conditions));
    }

    int delete(String[] conditions) {
        // "1" makes SQLite report the number of rows removed when every row goes.
        String where = where(conditions);
        return db().delete(quote(table), where == null ? "1" : where, args(conditions));
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2
                ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private Object newInstance() {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
