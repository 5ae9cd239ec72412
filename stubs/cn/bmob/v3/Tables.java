/*
 * Part of the cloud SDK's stand-in (see Bmob.java): the local JSON tables and the mapping of
 * their rows onto objects, fields set by name.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.FindListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;

final class Tables {

	private static File file(String table) {
		return new File(System.getProperty("bmob.data", "."), table + ".json");
	}

	static synchronized JSONArray read(String table) throws IOException, JSONException {
		File file = file(table);
		if (!file.isFile())
			throw new FileNotFoundException("table " + table + " not found");
		return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	static synchronized boolean increment(String table, String objectId, Map<String, Integer> counts) {
		try {
			JSONArray rows = read(table);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				if (!row.optString("objectId").equals(objectId))
					continue;
				for (Map.Entry<String, Integer> count : counts.entrySet())
					row.put(count.getKey(), row.optLong(count.getKey()) + count.getValue());
				// Rewrites the whole local file after adding to the matching row, where the real
				// SDK sends the increment to the hosted service. A missing column counts up from 0
				// through optLong.
				Files.write(file(table).toPath(), rows.toString(2).getBytes(StandardCharsets.UTF_8));
				return true;
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	/** The class that the listener's type argument names, as in FindListener<WapData>. */
	@SuppressWarnings("unchecked")
	static <T> Class<T> rowType(FindListener<T> listener) {
		for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType
					&& ((ParameterizedType) type).getRawType() == FindListener.class)
				return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
		}
		throw new IllegalArgumentException("no row type on " + listener.getClass());
	}

	static <T> T toObject(Class<T> type, JSONObject row) throws Exception {
		Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		T object = constructor.newInstance();
		for (Iterator<String> keys = row.keys(); keys.hasNext();) {
			String key = keys.next();
			Field field = field(type, key);
			if (field != null && !row.isNull(key)) {
				field.setAccessible(true);
				field.set(object, value(field.getType(), row, key));
			}
		}
		return object;
	}

	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static Object value(Class<?> type, JSONObject row, String key) throws JSONException {
		if (type == BmobFile.class) {
			JSONObject file = row.getJSONObject(key);
			return new BmobFile(file.optString("filename"), file.optString("url"));
		}
		if (type == int.class || type == Integer.class)
			return row.getInt(key);
		if (type == long.class || type == Long.class)
			return row.getLong(key);
		if (type == boolean.class || type == Boolean.class)
			return row.getBoolean(key);
		if (type == Number.class || type == double.class || type == Double.class) {
			Object number = row.get(key);
			return number instanceof Number ? number : row.getDouble(key);
		}
		return row.getString(key);
	}
}
