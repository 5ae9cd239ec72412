/*
 * Volley error callback for icon downloads. Failures are dropped, so the entry keeps no icon and
 * no IconGotListener is told.
 */
package com.selvedex.wap;

import com.android.volley.VolleyError;

final class IconErrorListener implements com.android.volley.Response.ErrorListener {
		final IconLoader loader;

		IconErrorListener(IconLoader loader) {
			super();
			this.loader = loader;
		}

		@Override
		public final void onErrorResponse(VolleyError error) {
			// 加载失败时不做处理
		}
	}
