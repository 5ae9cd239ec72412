/*
 * WebViewClient that loads every followed link inside the same WebView, records it in the
 * activity's loadedUrl for other code to read, and cancels any page load that raises an SSL error.
 */
package com.selvedex.wap;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebContainViewClient extends WebViewClient{
	
	final WebContainActivity activity;
	
	WebContainViewClient(WebContainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		activity.loadedUrl = url;
		return false;
	}
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling stops the page with the certificate error instead of proceeding.
		handler.cancel();
	}
	

}
