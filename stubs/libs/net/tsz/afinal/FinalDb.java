// Stand-in for afinal's net.tsz.afinal.FinalDb (afinal is not on Maven Central): keeps objects in a
// real SQLite database. A class maps to the table of its @Table (else its name with dots turned into
// underscores); its key is the @Id field (else a field named id or _id), autoincrement for int/long;
// every other field of a simple type (String, int, long, boolean, double, float, Date) is a column,
// @Transient, static and other fields are not stored.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

	private static final HashMap<String, FinalDb> daoMap = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final Set<String> checkedTables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** One FinalDb per database file, shared by all its callers. */
	public static synchronized FinalDb create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		FinalDb dao = daoMap.get(path);
		if (dao == null || !dao.db.isOpen()) {
			dao = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			daoMap.put(path, dao);
		}
		return dao;
	}

	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field id = idField(clazz);
		ContentValues values = values(entity);
		boolean autoId = isAutoId(id);
		if (!autoId) {
			put(values, idColumn(id), get(id, entity));
		}
		long rowId = db.insert(tableName(clazz), null, values);
		if (autoId && rowId != -1) {
			try {
				Class<?> t = id.getType();
				if (t == int.class || t == Integer.class) {
					id.set(entity, (int) rowId);
				} else {
					id.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(tableName(clazz), null, strWhere, null, null, null, null);
		try {
			while (c.moveToNext()) {
				list.add(read(clazz, c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		checkTable(clazz);
		db.delete(tableName(clazz), strWhere, null);
	}

	/** Writes the object's non-null column values (not its key) into the rows strWhere picks. */
	public void update(Object entity, String strWhere) {
		checkTable(entity.getClass());
		db.update(tableName(entity.getClass()), values(entity), strWhere, null);
	}

	private synchronized void checkTable(Class<?> clazz) {
		String table = tableName(clazz);
		if (checkedTables.contains(table)) {
			return;
		}
		Field id = idField(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
				.append("\" (\"").append(idColumn(id)).append('"')
				.append(isAutoId(id) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
		for (Field f : columns(clazz)) {
			sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
		}
		sql.append(')');
		db.execSQL(sql.toString());
		checkedTables.add(table);
	}

	private static String tableName(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		if (t != null && t.name().length() > 0) {
			return t.name();
		}
		return clazz.getName().replace('.', '_');
	}

	private static Field idField(Class<?> clazz) {
		Field byName = null;
		for (Field f : clazz.getDeclaredFields()) {
			if (f.getAnnotation(Id.class) != null) {
				f.setAccessible(true);
				return f;
			}
			if (byName == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
				byName = f;
			}
		}
		if (byName == null) {
			throw new IllegalStateException(clazz.getName() + " has no @Id, id or _id field");
		}
		byName.setAccessible(true);
		return byName;
	}

	private static String idColumn(Field id) {
		Id a = id.getAnnotation(Id.class);
		return a != null && a.column().length() > 0 ? a.column() : id.getName();
	}

	private static boolean isAutoId(Field id) {
		Class<?> t = id.getType();
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	/** The stored fields other than the key. */
	private static List<Field> columns(Class<?> clazz) {
		Field id = idField(clazz);
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (f.equals(id) || Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
					|| f.getAnnotation(Transient.class) != null || sqlType(f.getType()) == null) {
				continue;
			}
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class || t == Date.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			Object v = get(f, entity);
			if (v != null) {
				put(values, f.getName(), v);
			}
		}
		return values;
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void put(ContentValues values, String column, Object v) {
		if (v == null) {
			values.putNull(column);
		} else if (v instanceof String) {
			values.put(column, (String) v);
		} else if (v instanceof Integer) {
			values.put(column, (Integer) v);
		} else if (v instanceof Long) {
			values.put(column, (Long) v);
		} else if (v instanceof Boolean) {
			values.put(column, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Double) {
			values.put(column, (Double) v);
		} else if (v instanceof Float) {
			values.put(column, (Float) v);
		} else if (v instanceof Date) {
			values.put(column, ((Date) v).getTime());
		}
	}

	private static <T> T read(Class<T> clazz, Cursor c) {
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			T entity = ctor.newInstance();
			Field id = idField(clazz);
			set(entity, id, c, c.getColumnIndex(idColumn(id)));
			for (Field f : columns(clazz)) {
				set(entity, f, c, c.getColumnIndex(f.getName()));
			}
			return entity;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Object entity, Field f, Cursor c, int i) throws IllegalAccessException {
		if (i < 0 || c.isNull(i)) {
			return;
		}
		Class<?> t = f.getType();
		if (t == String.class) {
			f.set(entity, c.getString(i));
		} else if (t == int.class || t == Integer.class) {
			f.set(entity, c.getInt(i));
		} else if (t == long.class || t == Long.class) {
			f.set(entity, c.getLong(i));
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(entity, c.getInt(i) != 0);
		} else if (t == double.class || t == Double.class) {
			f.set(entity, c.getDouble(i));
		} else if (t == float.class || t == Float.class) {
			f.set(entity, c.getFloat(i));
		} else if (t == Date.class) {
			f.set(entity, new Date(c.getLong(i)));
		}
	}
}
