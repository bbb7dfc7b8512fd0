/*
 * Stand-in for xUtils 2's com.lidroid.xutils.DbUtils, written for this project, with only the
 * members the app calls.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores beans in the SQLite database "xUtils.db": one table per class, named from the class
 * name with '.' replaced by '_', one column per non-static field of type String, int, long,
 * boolean, double, float or their wrappers. Values are always bound as parameters.
 */
public class DbUtils {
	/** The non-String column types; they are stored as INTEGER (SQLite keeps fractions). */
	private static final List<Class<?>> NUMBERS = Arrays.<Class<?>>asList(int.class,
			Integer.class, long.class, Long.class, boolean.class, Boolean.class, double.class,
			Double.class, float.class, Float.class);
	private static DbUtils instance;
	private final SQLiteDatabase db;
	private boolean debug;

	private DbUtils(Context context) {
		db = context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
	}

	/** Every caller shares one connection to "xUtils.db". */
	public static synchronized DbUtils create(Context context) {
		if (instance == null) {
			instance = new DbUtils(context.getApplicationContext());
		}
		return instance;
	}

	/** When on, every statement is logged. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/** Inserts the bean as a new row, creating its table first if needed. */
	public void save(Object entity) throws DbException {
		try {
			List<Field> fields = columns(entity.getClass());
			StringBuilder create = new StringBuilder();
			StringBuilder names = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			Object[] args = new Object[fields.size()];
			for (int i = 0; i < args.length; i++) {
				Field f = fields.get(i);
				String sep = i == 0 ? "" : ",";
				create.append(sep).append('"').append(f.getName()).append("\" ")
						.append(f.getType() == String.class ? "TEXT" : "INTEGER");
				names.append(sep).append('"').append(f.getName()).append('"');
				marks.append(sep).append('?');
				args[i] = f.get(entity);
			}
			String table = table(entity.getClass());
			exec("CREATE TABLE IF NOT EXISTS " + table + " (" + create + ")", new Object[0]);
			exec("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")", args);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** All rows of the class's table, or null when the table does not exist yet. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		try {
			if (!tableExists(entityType)) {
				return null;
			}
			String sql = "SELECT * FROM " + table(entityType);
			log(sql);
			List<T> list = new ArrayList<T>();
			Cursor c = db.rawQuery(sql, null);
			try {
				Constructor<T> ctor = entityType.getDeclaredConstructor();
				ctor.setAccessible(true);
				List<Field> fields = columns(entityType);
				while (c.moveToNext()) {
					T entity = ctor.newInstance();
					for (Field f : fields) {
						int i = c.getColumnIndex(f.getName());
						if (i >= 0 && !c.isNull(i)) {
							f.set(entity, read(c, i, f.getType()));
						}
					}
					list.add(entity);
				}
			} finally {
				c.close();
			}
			return list;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Deletes the rows matching the where clause; nothing when the table does not exist. */
	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		try {
			if (tableExists(entityType)) {
				exec("DELETE FROM " + table(entityType) + " WHERE " + where, where.getArgs());
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void exec(String sql, Object[] args) {
		log(sql);
		db.execSQL(sql, args);
	}

	private void log(String sql) {
		if (debug) {
			Log.d("DbUtils", sql);
		}
	}

	private boolean tableExists(Class<?> type) {
		Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { type.getName().replace('.', '_') });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private static String table(Class<?> type) {
		return "\"" + type.getName().replace('.', '_') + "\"";
	}

	/** The class's storable fields, its superclasses' included. */
	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				Class<?> t = f.getType();
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m)
						&& (t == String.class || NUMBERS.contains(t))) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getString(i);
	}
}
