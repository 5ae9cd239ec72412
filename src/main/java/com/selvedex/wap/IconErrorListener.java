package com.selvedex.wap;

import com.android.volley.aa;

final class IconErrorListener implements com.android.volley.u_2 {
		final IconLoader loader;

		/**
		 * Failed loads are ignored, so the entry simply keeps no icon.
		 */
		IconErrorListener(IconLoader loader) {
			super();
			this.loader = loader;
		}

		@Override
		public final void a(aa error) {
			// 加载失败时不做处理
		}
	}
