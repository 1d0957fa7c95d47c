/*
 * Stand-in for LitePal's DataSupport (LitePal is not served by any registry): the base of the
 * app's models, storing them in Android's SQLite. The database and its tables come from
 * assets/litepal.xml (dbname, version and the mapped model classes). Each model gets a table named
 * after its class, with an auto-increment id and one column per non-static field (String TEXT;
 * long, int, short, byte and boolean INTEGER; double and float REAL). Condition strings are SQL
 * fragments with ? placeholders; their values are bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

/**
 * The static finders build a ClusterQuery, and every call goes through db(), which reopens the
 * helper whenever the LitePalApplication context changes. save() copies the String and primitive
 * fields into ContentValues and stores the new row id. toModel works the other way, matching
 * cursor columns to fields by name regardless of case. onCreate builds the tables from the same
 * field list.
 */
public class DataSupport {

	private static Context openedFor;
	private static SQLiteOpenHelper helper;

	/** Row id, filled by save(). */
	private long baseObjId;

	public static ClusterQuery where(String... conditions) {
		ClusterQuery query = new ClusterQuery();
		query.conditions = conditions;
		return query;
	}

	public static ClusterQuery select(String... columns) {
		ClusterQuery query = new ClusterQuery();
		query.columns = columns;
		return query;
	}

	public static ClusterQuery order(String column) {
		return new ClusterQuery().order(column);
	}

	public static int count(Class<?> modelClass) {
		return (int) DatabaseUtils.queryNumEntries(db(), modelClass.getSimpleName());
	}

	public static <T> T min(Class<?> modelClass, String columnName, Class<T> columnType) {
		Cursor cursor = db().rawQuery("SELECT MIN(" + columnName + ") FROM " + modelClass.getSimpleName(), null);
		try {
			return cursor.moveToFirst() && !cursor.isNull(0) ? columnType.cast(read(cursor, 0, columnType)) : null;
		} finally {
			cursor.close();
		}
	}

	public static int delete(Class<?> modelClass, long id) {
		return db().delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		if (conditions == null || conditions.length == 0) {
			return db().delete(modelClass.getSimpleName(), null, null);
		}
		return db().delete(modelClass.getSimpleName(), conditions[0], ClusterQuery.args(conditions));
	}

	public static <T extends DataSupport> void saveAll(Collection<T> collection) {
		for (T model : collection) {
			model.save();
		}
	}

	/**
	 * The rows with the given ids, or every row when no id is given.
	 */
	public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
		if (ids == null || ids.length == 0) {
			return new ClusterQuery().find(modelClass);
		}
		String[] conditions = new String[ids.length + 1];
		String[] marks = new String[ids.length];
		Arrays.fill(marks, "?");
		conditions[0] = "id IN (" + String.join(",", marks) + ")";
		for (int i = 0; i < ids.length; i++) {
			conditions[i + 1] = String.valueOf(ids[i]);
		}
		return where(conditions).find(modelClass);
	}

	/**
	 * Always inserts, so calling it again on a model already saved adds a second row. LitePal's
	 * save updates the existing row instead.
	 */
	public boolean save() {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(getClass())) {
				values.putObject(field.getName(), field.get(this));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		baseObjId = db().insert(getClass().getSimpleName(), null, values);
		return baseObjId != -1;
	}

	static <T> T toModel(Cursor cursor, Class<T> modelClass) throws ReflectiveOperationException {
		T model = modelClass.getDeclaredConstructor().newInstance();
		List<Field> fields = columns(modelClass);
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String column = cursor.getColumnName(i);
			if (column.equalsIgnoreCase("id")) {
				((DataSupport) model).baseObjId = cursor.getLong(i);
			}
			for (Field field : fields) {
				if (field.getName().equalsIgnoreCase(column) && !cursor.isNull(i)) {
					field.set(model, read(cursor, i, field.getType()));
				}
			}
		}
		return model;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}

	private static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Class<?> type = field.getType();
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
						&& (type == String.class || type.isPrimitive())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/**
	 * The database of the current application, opened (and created from litepal.xml) on first use.
	 */
	static synchronized SQLiteDatabase db() {
		Context context = LitePalApplication.getContext();
		if (helper == null || openedFor != context) {
			helper = openHelper(context);
			openedFor = context;
		}
		return helper.getWritableDatabase();
	}

	private static SQLiteOpenHelper openHelper(Context context) {
		String name = null;
		int version = 1;
		final List<Class<?>> models = new ArrayList<>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(context.getAssets().open("litepal.xml"), "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("dbname")) {
					name = parser.getAttributeValue(null, "value") + ".db";
				} else if (parser.getName().equals("version")) {
					version = Integer.parseInt(parser.getAttributeValue(null, "value"));
				} else if (parser.getName().equals("mapping")) {
					models.add(Class.forName(parser.getAttributeValue(null, "class")));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("assets/litepal.xml", e);
		}
		return new SQLiteOpenHelper(context, name, null, version) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				for (Class<?> model : models) {
					StringBuilder sql = new StringBuilder("CREATE TABLE " + model.getSimpleName()
							+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
					for (Field field : columns(model)) {
						Class<?> type = field.getType();
						sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
								: type == double.class || type == float.class ? " REAL" : " INTEGER");
					}
					db.execSQL(sql.append(")").toString());
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				for (Class<?> model : models) {
					db.execSQL("DROP TABLE IF EXISTS " + model.getSimpleName());
				}
				onCreate(db);
			}
		};
	}

}
