// Stand-in for xUtils 2's com.lidroid.xutils.DbUtils: a small reflection ORM over SQLite (database
// "xUtils.db"). An entity class maps to the table named after its full class name with '.' as '_';
// each non-static, non-transient field of a storable type (numbers, boolean, char, String, byte[],
// Date, or a type with a registered ColumnConverter) is a column named after the field; a field
// named "id" or "_id" is the key, autoincrementing when it is an int or long. Other fields are not
// stored.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one instance per database path, and per instance caches the mapping of each entity class
 * and the names of the tables known to exist; a table is created on the first save, while a delete
 * or findAll on a table never created returns without touching the database.
 */
public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();
    private final Set<String> createdTables = new HashSet<String>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = appContext.getDatabasePath(DB_NAME).getAbsolutePath();
        DbUtils dao = instances.get(path);
        if (dao == null) {
            dao = new DbUtils(appContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
            instances.put(path, dao);
        }
        return dao;
    }

    /** Inserts the entity as a new row and writes the generated key back into its id field. */
    public synchronized void saveBindingId(Object entity) throws DbException {
        Table table = table(entity.getClass());
        createTableIfNotExist(table);
        try {
            long rowId = database.insertOrThrow(table.name, null, table.values(entity, !table.autoIncrement));
            if (table.autoIncrement) {
                table.setId(entity, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** A new entity (autoincrement id still 0 or null) is inserted, any other replaces its row. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        if (table.autoIncrement && table.isNew(entity)) {
            saveBindingId(entity);
            return;
        }
        createTableIfNotExist(table);
        try {
            database.insertWithOnConflict(table.name, null, table.values(entity, true),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes the entity's row, found by its id. */
    public synchronized void delete(Object entity) throws DbException {
        Table table = table(entity.getClass());
        if (!tableExists(table)) {
            return;
        }
        if (table.id == null) {
            throw new DbException("no id field in " + entity.getClass().getName());
        }
        try {
            Object id = table.id.get(entity);
            database.delete(table.name, "\"" + table.id.getName() + "\" = ?",
                    new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Every row of the entity's table as entities, or null when the table does not exist yet. */
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) selector.getEntityType();
        Table table = table(type);
        if (!tableExists(table)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The selector adds no conditions here, so every row of the table is read, unlike
            // xUtils's findAll, which builds its query from the selector's conditions, order and
            // limit.
            cursor = database.query(table.name, null, null, null, null, null, null);
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                table.fill(entity, cursor);
                result.add(entity);
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private Table table(Class<?> type) {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(type);
            tables.put(type, table);
        }
        return table;
    }

    private boolean tableExists(Table table) throws DbException {
        if (createdTables.contains(table.name)) {
            return true;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.name});
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            if (exists) {
                createdTables.add(table.name);
            }
            return exists;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void createTableIfNotExist(Table table) throws DbException {
        if (tableExists(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        boolean first = true;
        if (table.id != null) {
            sql.append('"').append(table.id.getName()).append("\" ")
                    .append(table.autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : dbType(table.id) + " PRIMARY KEY");
            first = false;
        }
        for (Field column : table.columns) {
            if (!first) {
                sql.append(", ");
            }
            sql.append('"').append(column.getName()).append("\" ").append(dbType(column));
            first = false;
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        createdTables.add(table.name);
    }

    private static ColumnDbType dbType(Field field) {
        Class<?> type = field.getType();
        ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(type);
        if (converter != null) {
            return converter.getColumnDbType();
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return ColumnDbType.REAL;
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return ColumnDbType.TEXT;
        }
        if (type == byte[].class) {
            return ColumnDbType.BLOB;
        }
        return ColumnDbType.INTEGER;
    }

    private static boolean isStorable(Class<?> type) {
        return type.isPrimitive() || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class || type == Float.class || type == Double.class
                || type == Character.class || type == String.class || type == byte[].class
                || Date.class.isAssignableFrom(type)
                || ColumnConverterFactory.getColumnConverter(type) != null;
    }

    /** The mapping of one entity class. */
    private static final class Table {
        final String name;
        final Field id;
        final boolean autoIncrement;
        final List<Field> columns = new ArrayList<Field>();

        Table(Class<?> type) {
            name = type.getName().replace('.', '_');
            Field idField = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic() || !isStorable(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    // Only the field name marks the key here; the xUtils annotations @Id, @Column,
                    // @Transient and @Table are not read by this stub, while xUtils uses them to
                    // choose the key, the column and table names and the skipped fields.
                    if (idField == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        idField = field;
                    } else {
                        columns.add(field);
                    }
                }
            }
            id = idField;
            Class<?> idType = id == null ? null : id.getType();
            autoIncrement = idType == int.class || idType == Integer.class || idType == long.class
                    || idType == Long.class;
        }

        boolean isNew(Object entity) throws DbException {
            try {
                Object value = id.get(entity);
                return value == null || ((Number) value).longValue() == 0;
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void setId(Object entity, long rowId) throws DbException {
            try {
                Class<?> type = id.getType();
                if (type == int.class || type == Integer.class) {
                    id.set(entity, (int) rowId);
                } else {
                    id.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        ContentValues values(Object entity, boolean withId) throws DbException {
            ContentValues values = new ContentValues();
            try {
                if (withId && id != null) {
                    put(values, id, id.get(entity));
                }
                for (Field column : columns) {
                    put(values, column, column.get(entity));
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
            return values;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static void put(ContentValues values, Field field, Object value) {
            String key = field.getName();
            ColumnConverter converter = ColumnConverterFactory.getColumnConverter(field.getType());
            if (value != null && converter != null) {
                value = converter.fieldValue2ColumnValue(value);
            }
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(key, ((Date) value).getTime());
            } else if (value instanceof Character) {
                values.put(key, value.toString());
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(key, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).longValue());
            } else {
                values.put(key, value.toString());
            }
        }

        void fill(Object entity, Cursor cursor) throws Exception {
            if (id != null) {
                read(entity, id, cursor);
            }
            for (Field column : columns) {
                read(entity, column, cursor);
            }
        }

        private static void read(Object entity, Field field, Cursor cursor) throws Exception {
            int index = cursor.getColumnIndex(field.getName());
            // A column missing from an older table, or a NULL, leaves the field as constructed.
            if (index < 0 || cursor.isNull(index)) {
                return;
            }
            Class<?> type = field.getType();
            ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(type);
            Object value;
            if (converter != null) {
                value = converter.getFieldValue(cursor, index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == char.class || type == Character.class) {
                String s = cursor.getString(index);
                value = s.isEmpty() ? null : s.charAt(0);
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == byte[].class) {
                value = cursor.getBlob(index);
            } else if (type == java.sql.Date.class) {
                value = new java.sql.Date(cursor.getLong(index));
            } else {
                value = new Date(cursor.getLong(index));
            }
            if (value != null) {
                field.set(entity, value);
            }
        }
    }
}
