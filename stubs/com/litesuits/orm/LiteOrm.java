// Stand-in for LiteOrm: stores entity objects in an Android SQLite database, one table per
// entity class (name from @Table, else the class name), one column per non-static, non-transient
// field without @Ignore (superclass fields included), the @PrimaryKey field as key. Numbers and
// booleans are stored as INTEGER/REAL, strings as TEXT, other types (lists, arrays, beans) as
// fastjson text. All values travel as SQL parameters.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiteOrm {
    private static final Map<Class<?>, EntityTable> ENTITIES = new HashMap<>();

    private final SQLiteOpenHelper helper;
    private final Set<String> createdTables = new HashSet<>();

    private LiteOrm(Context context, String dbName) {
        // In this stub the schema version is fixed at 1 and onUpgrade does nothing, and tables
        // only appear lazily in database(). LiteOrm instead takes the version and an upgrade
        // listener from its database configuration.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Opens (creating if needed) the database file dbName in the app's database directory.
     */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        // Fields that hold other objects or lists are stored here as fastjson text in a single
        // column. LiteOrm's cascade mode instead keeps @Mapping relations in tables of their own.
        return new LiteOrm(context, dbName);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        EntityTable table = tableOf(builder.getQueryClass());
        WhereBuilder where = builder.getWhereBuilder();
        Cursor cursor = database(table).query(quote(table.name), null, where.getWhere(),
                where.getWhereArgs(), null, null, builder.getOrderBy(), builder.getLimit());
        return readAll(table, builder.getQueryClass(), cursor);
    }

    /**
     * The entity whose primary key equals id, or null.
     */
    public <T> T queryById(Object id, Class<T> claxx) {
        EntityTable table = tableOf(claxx);
        Cursor cursor = database(table).query(quote(table.name), null, quote(table.key.getName()) + "=?",
                new String[]{WhereBuilder.toArg(id)}, null, null, null, "1");
        List<T> list = readAll(table, claxx, cursor);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Adds a row; fails (returns -1) when the key is already stored.
     */
    public long insert(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_NONE);
    }

    /**
     * Adds the row or replaces the one with the same key; null is not stored (-1).
     */
    public long save(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int delete(WhereBuilder where) {
        EntityTable table = tableOf(where.getTableClass());
        return database(table).delete(quote(table.name), where.getWhere(), where.getWhereArgs());
    }

    public int deleteAll(Class<?> claxx) {
        EntityTable table = tableOf(claxx);
        return database(table).delete(quote(table.name), null, null);
    }

    public void close() {
        helper.close();
        synchronized (createdTables) {
            createdTables.clear();
        }
    }

    private long write(Object entity, int conflict) {
        if (entity == null) {
            return -1;
        }
        EntityTable table = tableOf(entity.getClass());
        try {
            boolean autoKey = table.assignType == AssignType.AUTO_INCREMENT
                    && ((Number) table.key.get(entity)).longValue() <= 0;
            ContentValues values = new ContentValues();
            for (Field field : table.columns) {
                if (!(autoKey && field == table.key)) {
                    putValue(values, field.getName(), field.get(entity));
                }
            }
            long rowId = database(table).insertWithOnConflict(quote(table.name), null, values, conflict);
            if (autoKey && rowId != -1) {
                setNumber(table.key, entity, rowId);
            }
            return rowId;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> ArrayList<T> readAll(EntityTable table, Class<T> claxx, Cursor cursor) {
        ArrayList<T> list = new ArrayList<>();
        try {
            Constructor<T> constructor = claxx.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, readValue(cursor, index, field));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private SQLiteDatabase database(EntityTable table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (createdTables) {
            // This stub creates a table once and never alters it, so a field added to an entity
            // later gets no column. Writes that include it fail, and readAll leaves it at its
            // default. LiteOrm adds such missing columns by itself.
            if (!createdTables.contains(table.name)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(quote(table.name)).append(" (");
                for (int i = 0; i < table.columns.size(); i++) {
                    Field field = table.columns.get(i);
                    if (i > 0) {
                        sql.append(", ");
                    }
                    sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
                    if (field == table.key) {
                        sql.append(" PRIMARY KEY");
                        if (table.assignType == AssignType.AUTO_INCREMENT) {
                            sql.append(" AUTOINCREMENT");
                        }
                    }
                }
                db.execSQL(sql.append(')').toString());
                createdTables.add(table.name);
            }
        }
        return db;
    }

    private static synchronized EntityTable tableOf(Class<?> claxx) {
        EntityTable table = ENTITIES.get(claxx);
        if (table == null) {
            table = new EntityTable(claxx);
            ENTITIES.put(claxx, table);
        }
        return table;
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class;
    }

    private static boolean isReal(Class<?> type) {
        return type == double.class || type == Double.class || type == float.class || type == Float.class;
    }

    private static String sqlType(Class<?> type) {
        if (isInteger(type)) {
            return "INTEGER";
        } else if (isReal(type)) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else {
            values.put(column, JSON.toJSONString(value));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class) type, cursor.getString(index));
        }
        return JSON.parseObject(cursor.getString(index), field.getGenericType());
    }

    private static void setNumber(Field field, Object entity, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(entity, (int) value);
        } else {
            field.set(entity, value);
        }
    }

    /**
     * How one entity class maps onto its table.
     */
    private static class EntityTable {
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field key;
        AssignType assignType;

        EntityTable(Class<?> claxx) {
            Table annotation = claxx.getAnnotation(Table.class);
            name = annotation != null ? annotation.value() : claxx.getSimpleName();
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic() || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                    if (primaryKey != null && key == null) {
                        key = field;
                        assignType = primaryKey.value();
                    }
                }
            }
            if (key == null) {
                throw new IllegalArgumentException("No @PrimaryKey in " + claxx.getName());
            }
        }
    }
}
