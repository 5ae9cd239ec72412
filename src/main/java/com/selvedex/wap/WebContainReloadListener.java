package com.selvedex.wap;

import android.view.View;

/**
 * Reload button handler that loads the activity's url field rather than the page now shown.
 */
final class WebContainReloadListener implements View.OnClickListener {
	
	final WebContainActivity activity;
	
	WebContainReloadListener(WebContainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.webView.loadUrl(activity.url);
	}

}
