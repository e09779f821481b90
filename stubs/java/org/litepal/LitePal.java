// Stand-in for LitePal's LitePal class: a tiny ORM on android.database.sqlite. Each model class
// (a LitePalSupport subclass) gets a table named after its simple name with an auto id column and
// one column per non-static field of simple type; a field named "id" maps to the id column.
// Conditions are LitePal style: {"type = ?", "1"} is a where clause followed by its arguments.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static void initialize(Context context) {
        LitePalApplication.sContext = context;
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static int count(Class<?> modelClass) {
        Cursor c = database(modelClass).rawQuery("SELECT COUNT(*) FROM " + modelClass.getSimpleName(), null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        return database(modelClass).delete(modelClass.getSimpleName(), where, args(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        return database(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        Cursor c = database(modelClass).query(modelClass.getSimpleName(), null, where,
                conditions == null ? null : args(conditions), null, null, orderBy, limit);
        List<T> result = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                T model = constructor.newInstance();
                long id = c.getLong(c.getColumnIndexOrThrow("id"));
                ((LitePalSupport) model).assignId(id);
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(model, read(c, i, f.getType()));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return result;
    }

    // ---- used by LitePalSupport ----

    public static long insert(LitePalSupport model) {
        return database(model.getClass()).insert(model.getClass().getSimpleName(), null, values(model));
    }

    public static int update(LitePalSupport model, long id) {
        // This writes every column, nulls and zeros included, whereas LitePal's update leaves out
        // fields holding Java default values unless setToDefault names them.
        return database(model.getClass()).update(model.getClass().getSimpleName(), values(model),
                "id = ?", new String[]{String.valueOf(id)});
    }

    /** Sets the "id" field of the model, when it has one. */
    public static void setIdField(LitePalSupport model, long id) {
        for (Class<?> k = model.getClass(); k != LitePalSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (isIdField(f)) {
                    f.setAccessible(true);
                    try {
                        f.set(model, read(id, f.getType()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static ContentValues values(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                String name = f.getName();
                if (v == null) values.putNull(name);
                else if (v instanceof String) values.put(name, (String) v);
                else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Integer) values.put(name, (Integer) v);
                else if (v instanceof Long) values.put(name, (Long) v);
                else if (v instanceof Double) values.put(name, (Double) v);
                else if (v instanceof Float) values.put(name, (Float) v);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> type) {
        if (type == String.class) return c.getString(i);
        if (type == int.class || type == Integer.class) return c.getInt(i);
        if (type == long.class || type == Long.class) return c.getLong(i);
        if (type == boolean.class || type == Boolean.class) return c.getInt(i) != 0;
        if (type == double.class || type == Double.class) return c.getDouble(i);
        return c.getFloat(i);
    }

    private static Object read(long id, Class<?> type) {
        return type == int.class || type == Integer.class ? (Object) (int) id : (Object) id;
    }

    /**
     * Only strings, int, long, boolean, double and float get columns here, whereas LitePal also
     * maps types such as short, char and Date.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) return "INTEGER";
        return null;
    }

    /**
     * Only a field named id counts here, whereas LitePal also takes _id as the id column.
     */
    private static boolean isIdField(Field f) {
        Class<?> t = f.getType();
        return f.getName().equalsIgnoreCase("id")
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    /** Non-static fields of simple type, from the model class up to LitePalSupport, id excluded. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = modelClass; k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()
                        && sqlType(f.getType()) != null && !isIdField(f)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        if (db == null || dbContext != LitePalApplication.getContext()) {
            // (re)opened when the application context changes, e.g. a new Application per test
            dbContext = LitePalApplication.getContext();
            // This always opens litepal.db and creates each table on first use, whereas LitePal
            // takes the database name, version and model list from its litepal.xml configuration,
            // builds the tables from that and upgrades them when the version rises.
            db = dbContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            tables.clear();
        }
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }
}
