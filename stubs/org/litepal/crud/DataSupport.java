/*
 * Stand-in for LitePal's org.litepal.crud.DataSupport (1.x API), the base of the stored models: a
 * working store over android.database.sqlite in the database LitePal.initialize opened. A model's
 * table is its simple class name in lower case, made on first use: an "id" integer primary key plus
 * one column per non-static, non-transient field of type int, long, boolean, float, double (or their
 * boxes) or String, named by the field name in lower case, superclass fields up to DataSupport
 * included; other fields (lists, objects) are not stored. A field named "id" is the row id. Values
 * always go in as SQL parameters. Loading uses the no-argument constructor, or, as LitePal does, the
 * one with the fewest parameters fed default values, then sets the fields by reflection.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {

    private static final String ID = "id";

    private static SQLiteDatabase sDatabase;
    private static final Set<String> sTables = new HashSet<>();

    /**
     * Row id, 0 while the object is not stored. Transient so Gson leaves it out of the model's JSON.
     */
    private transient long mBaseObjId;

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> models = new ClusterQuery().order(ID).limit(1).find(modelClass);
        return models.isEmpty() ? null : models.get(0);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(table(modelClass), whereClause(conditions),
                whereArgs(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.getDatabase().update(table(modelClass), values, whereClause(conditions),
                whereArgs(conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = LitePal.getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts the object, or updates its row when it is already stored.
     */
    public boolean save() {
        String table = table(getClass());
        ContentValues values = toValues(false);
        if (mBaseObjId > 0) {
            return LitePal.getDatabase().update(table, values, ID + " = ?",
                    new String[]{String.valueOf(mBaseObjId)}) > 0;
        }
        long id = LitePal.getDatabase().insert(table, null, values);
        if (id == -1) {
            return false;
        }
        setBaseObjId(id);
        return true;
    }

    /**
     * Deletes the object's row; the object then counts as not stored.
     */
    public int delete() {
        if (mBaseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase().delete(table(getClass()), ID + " = ?",
                new String[]{String.valueOf(mBaseObjId)});
        setBaseObjId(0);
        return rows;
    }

    /**
     * As in LitePal, the object then counts as not stored: the next save inserts a new row.
     */
    public void clearSavedState() {
        mBaseObjId = 0;
    }

    /**
     * As in LitePal, writes only the fields that do not hold their default value (0, false, null)
     * into the matching rows.
     */
    public int updateAll(String... conditions) {
        ContentValues values = toValues(true);
        return values.size() == 0 ? 0 : updateAll(getClass(), values, conditions);
    }

    private ContentValues toValues(boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                if (skipDefaults && (value == null
                        || (value instanceof Number && ((Number) value).doubleValue() == 0))) {
                    continue;
                }
                String column = column(field);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Float) {
                    values.put(column, (Float) value);
                } else {
                    values.put(column, (Double) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private void setBaseObjId(long id) {
        mBaseObjId = id;
        Field idField = idField(getClass());
        try {
            if (idField != null && idField.getType() == long.class) {
                idField.setLong(this, id);
            } else if (idField != null) {
                idField.setInt(this, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static <T> T load(Class<T> modelClass, Cursor cursor) {
        try {
            T model = newInstance(modelClass);
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(column(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else {
                    field.set(model, cursor.getDouble(index));
                }
            }
            ((DataSupport) model).setBaseObjId(cursor.getLong(cursor.getColumnIndex(ID)));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> constructor = null;
        for (Constructor<?> candidate : modelClass.getDeclaredConstructors()) {
            if (constructor == null
                    || candidate.getParameterTypes().length < constructor.getParameterTypes().length) {
                constructor = candidate;
            }
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // The zero of a primitive type is what a new one-element array of it holds.
            args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
        }
        constructor.setAccessible(true);
        return modelClass.cast(constructor.newInstance(args));
    }

    static synchronized String table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != sDatabase) {
            sDatabase = db;
            sTables.clear();
        }
        String table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        if (sTables.add(table)) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                    .append(" (" + ID + " integer primary key autoincrement");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(column(field)).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return table;
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2
                ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.isSynthetic() && sqlType(field.getType()) != null
                        && !ID.equals(column(field))) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (ID.equals(column(field)) && !Modifier.isStatic(field.getModifiers())
                        && (field.getType() == long.class || field.getType() == int.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "integer";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "real";
        }
        return type == String.class ? "text" : null;
    }
}
