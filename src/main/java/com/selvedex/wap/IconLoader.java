/*
 * Downloads icons through one Volley queue and hands each result to every registered
 * IconGotListener through IconResponseListener. One instance is shared: the context from the first
 * getInstance call builds the queue, and later contexts are ignored.
 */
package com.selvedex.wap;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public final class IconLoader {
	private Context context;
	private RequestQueue requestQueue;
	private static IconLoader instance;
	ArrayList<IconGotListener> listeners = new ArrayList<IconGotListener>();
	
	
	public static IconLoader getInstance(Context context){
		if(instance == null)
			instance = new IconLoader(context);
		return instance;
	}
	private IconLoader(Context context){
		this.context = context;
		requestQueue = Volley.newRequestQueue(this.context);
	}
	public final void loadIcon(String uri) {
		// Max width and height of 0 leave the image unscaled. RGB_565 drops alpha, using two bytes
		// per pixel.
		ImageRequest imageRequest = new ImageRequest(uri, new IconResponseListener(this, uri), 
				0, 0, Bitmap.Config.RGB_565, new IconErrorListener(this));
		requestQueue.add(imageRequest);
	}
	public final void clear() {
		// Only the context and listeners are dropped; the queue and the shared instance stay.
		context = null;
		listeners.clear();
	}
	public final void addListener(IconGotListener listener) {
		listeners.add(listener);
	}

}
