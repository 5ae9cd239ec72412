/*
 * Stand-in for the hosted cloud table service's SDK, which can't be had here (see README).
 * Data lives in local files: one JSON table per class in the folder that the system property
 * "bmob.data" names; relative file URLs resolve against the property "bmob.files".
 */
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

	/** The stand-in needs no application key: its tables are local files. */
	public static void initialize(Context context, String applicationId) {
	}
}
