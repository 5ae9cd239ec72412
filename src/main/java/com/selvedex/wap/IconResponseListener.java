/*
 * Forwards a downloaded bitmap to every listener on the loader, together with the URI it was
 * requested for; a null bitmap is dropped.
 */
package com.selvedex.wap;

import android.graphics.Bitmap;

final class IconResponseListener implements com.android.volley.Response.Listener<Bitmap>{
	private final String url;
	final IconLoader loader;
	IconResponseListener(IconLoader loader, String uri) {
		this.loader = loader;
		this.url = uri;
	}
	@Override
	public final void onResponse(Bitmap response) {
		if (response != null && loader.listeners != null) {
			for (IconGotListener listener : loader.listeners) 
				listener.onIconGot(url, response);
		}
	}	
}
