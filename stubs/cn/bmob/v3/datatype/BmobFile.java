/*
 * Stand-in for the cloud SDK's file reference (see cn.bmob.v3.Bmob): a file name and a URL,
 * a relative URL resolved against the system property "bmob.files".
 */
package cn.bmob.v3.datatype;

import android.content.Context;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class BmobFile implements Serializable {

	private final String filename;
	private final String url;

	public BmobFile(String filename, String url) {
		this.filename = filename;
		this.url = url;
	}

	public String getFilename() {
		return filename;
	}

	public String getFileUrl(Context context) {
		String base = System.getProperty("bmob.files");
		try {
			return base == null ? url : new URL(new URL(base), url).toString();
		} catch (MalformedURLException e) {
			return url;
		}
	}
}
