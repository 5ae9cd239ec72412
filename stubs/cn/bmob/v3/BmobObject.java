/*
 * Stand-in for the cloud SDK's row class (see Bmob.java): update and increment work on the
 * local table of the object's class.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class BmobObject implements Serializable {

	private String objectId;
	private final Map<String, Integer> increments = new LinkedHashMap<String, Integer>();

	public String getObjectId() {
		return objectId;
	}

	/** Adds one to the stored number of this column on the next update. */
	public void increment(String key) {
		Integer count = increments.get(key);
		increments.put(key, count == null ? 1 : count + 1);
	}

	/** Applies the pending increments to the row with this objectId; the answer comes later on the main thread. */
	public void update(Context context, String objectId, final UpdateListener listener) {
		final boolean found = Tables.increment(getClass().getSimpleName(), objectId, increments);
		increments.clear();
		Tables.post(new Runnable() {
			@Override
			public void run() {
				if (found)
					listener.onSuccess();
				else
					listener.onFailure(101, "object not found");
			}
		});
	}
}
