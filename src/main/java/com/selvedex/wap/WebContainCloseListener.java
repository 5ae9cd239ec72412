package com.selvedex.wap;

import android.view.View;

/**
 * Close button handler that finishes the activity at once, without stepping back through WebView
 * history.
 */
final class WebContainCloseListener implements View.OnClickListener {
	
	final WebContainActivity activity;
	
	WebContainCloseListener(WebContainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
