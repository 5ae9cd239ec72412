/*
 * Back button handler: steps the WebView back through its history when it can, otherwise finishes
 * the activity.
 */
package com.selvedex.wap;

import android.view.View;

final class WebContainBackListener implements View.OnClickListener {
	
	final WebContainActivity activity;
	
	WebContainBackListener(WebContainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.webView.canGoBack())activity.webView.goBack();
		else activity.finish();
	}

}
