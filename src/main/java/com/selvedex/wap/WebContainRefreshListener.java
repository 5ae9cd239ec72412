package com.selvedex.wap;

import android.view.View;

/**
 * Refresh button handler that loads the WebView's current URL again, reloading whatever page it
 * now shows.
 */
final class WebContainRefreshListener implements View.OnClickListener {
	
	final WebContainActivity activity;
	
	WebContainRefreshListener(WebContainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String url = activity.webView.getUrl();
		activity.webView.loadUrl(url);
	}

}
