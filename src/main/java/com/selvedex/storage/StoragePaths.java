/*
 * Chooses a directory path and keeps it in a static field for icons and APKs. It uses the app's
 * external files directory when storage is mounted, falling back to the external storage root plus
 * "/selvedex/". When storage is not mounted, it uses the internal cache path plus "/selvedex/".
 * getFileDir returns null until initFileDir has run.
 */
package com.selvedex.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

public final class StoragePaths {

	private static String fileDir;
	public static void initFileDir(Context ctx) {
		String state = Environment.getExternalStorageState();
		if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
			// If getExternalFilesDir returns null, this concatenation yields "null/", which the
			// check below replaces.
			fileDir = ctx.getExternalFilesDir(null) + "/";
			if( ctx.getExternalFilesDir(null) == null ){
				fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
				if(fileDir!=null)fileDir += "/selvedex/";
			}
		} else {
			// The cache path gets the "/selvedex/" suffix below as well, giving a subfolder of the
			// cache directory.
			fileDir = ctx.getCacheDir().getPath();
			if (fileDir == null)
				fileDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			if (fileDir != null)
				fileDir += "/selvedex/";
		}
		Log.i("ouTest", "sFileDir:" + fileDir);
	}

	public static String getFileDir() {
		return fileDir;
	}
}
