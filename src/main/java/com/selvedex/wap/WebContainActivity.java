/*
 * Shows a link in a WebView, with a title bar of four buttons, each wired to its own listener. It
 * closes at once when started without an intent or a "uri" extra. Otherwise it turns on JavaScript
 * and DOM storage, loads the link and shows the passed title.
 */
package com.selvedex.wap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.micong.wifishare.R;

public class WebContainActivity extends Activity{
	String uri,url,loadedUrl;
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This comes after super.onCreate but still before setContentView, which is the latest
		// point a window feature can be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_contain);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		uri = intent.getStringExtra("uri");
		if (uri == null) {
			finish();
			return;
		}
		url = uri;
		webView = (WebView) findViewById(R.id.webcontent);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebContainViewClient(this));
		webView.loadUrl(uri);
		String title = intent.getStringExtra("title");
		((TextView)findViewById(R.id.title)).setText(title);
		findViewById(R.id.web_back).setOnClickListener(new WebContainBackListener(this));
		findViewById(R.id.web_close).setOnClickListener(new WebContainCloseListener(this));
		findViewById(R.id.web_refresh).setOnClickListener(new WebContainRefreshListener(this));
		findViewById(R.id.web_home).setOnClickListener(new WebContainReloadListener(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webView stays null when onCreate finished early, which is why it is checked here.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through page history first and leaves the screen only when there is none.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
