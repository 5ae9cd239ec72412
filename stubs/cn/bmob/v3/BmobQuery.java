/*
 * Stand-in for the cloud SDK's query (see Bmob.java): reads the local table named by the
 * listener's row type and answers on the main thread after findObjects returns.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {

	private final Map<String, String> contains = new LinkedHashMap<String, String>();
	private int limit = -1;

	public void addWhereContains(String key, String value) {
		contains.put(key, value);
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void findObjects(Context context, final FindListener<T> listener) {
		final List<T> found = new ArrayList<T>();
		String error = null;
		try {
			Class<T> type = Tables.rowType(listener);
			// Unlike the real SDK, which queries the hosted service over the network, this stub
			// reads the table from a local JSON file named after the row class.
			JSONArray rows = Tables.read(type.getSimpleName());
			for (int i = 0; i < rows.length() && (limit < 0 || found.size() < limit); i++) {
				JSONObject row = rows.getJSONObject(i);
				if (matches(row))
					found.add(Tables.toObject(type, row));
			}
		} catch (Exception e) {
			error = String.valueOf(e.getMessage());
		}
		final String message = error;
		Tables.post(new Runnable() {
			@Override
			public void run() {
				if (message != null)
					listener.onError(101, message);
				else
					listener.onSuccess(found);
			}
		});
	}

	private boolean matches(JSONObject row) {
		for (Map.Entry<String, String> entry : contains.entrySet()) {
			if (!row.optString(entry.getKey()).contains(entry.getValue()))
				return false;
		}
		return true;
	}
}
