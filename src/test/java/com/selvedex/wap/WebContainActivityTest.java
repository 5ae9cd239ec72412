/*
 * Tests WebContainActivity, which shows a page from the uri extra under the title extra. Refresh
 * reloads the current page, home returns to the starting uri, SSL errors are cancelled, and close
 * finishes the activity. Back steps through the web history and finishes once there is no history
 * left, and a missing uri finishes the activity at once.
 */
package com.selvedex.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import com.micong.wifishare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebContainActivityTest {

	private static WebContainActivity open(String uri) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebContainActivity.class);
		intent.putExtra("uri", uri);
		intent.putExtra("title", "News");
		return Robolectric.buildActivity(WebContainActivity.class, intent).setup().get();
	}

	@Test
	public void showsTitleAndPageThenRefreshHomeAndClose() {
		WebContainActivity activity = open("http://localhost/first");
		assertEquals("News", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("http://localhost/first", shadowOf(activity.webView).getLastLoadedUrl());

		// A second page is loaded so that refresh (which stays on second) and home (which goes
		// back to first) can be told apart.
		activity.webView.loadUrl("http://localhost/second");
		activity.findViewById(R.id.web_refresh).performClick();
		assertEquals("http://localhost/second", shadowOf(activity.webView).getLastLoadedUrl());
		activity.findViewById(R.id.web_home).performClick();
		assertEquals("http://localhost/first", shadowOf(activity.webView).getLastLoadedUrl());

		final boolean[] cancelled = { false };
		// This handler only records whether cancel was called, and the SSL error argument is null.
		shadowOf(activity.webView).getWebViewClient().onReceivedSslError(activity.webView, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertTrue(cancelled[0]);

		activity.findViewById(R.id.web_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backStepsThroughHistoryBeforeClosing() {
		WebContainActivity activity = open("http://localhost/first");
		// Three history entries leave two steps back. The back button and the back key each call
		// goBack, which gives the count of 2, and the third back finishes the activity.
		for (String page : new String[] { "first", "second", "third" })
			shadowOf(activity.webView).pushEntryToHistory("http://localhost/" + page);

		activity.findViewById(R.id.web_back).performClick();
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(2, shadowOf(activity.webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.web_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutUriClosesAtOnce() {
		// A null uri extra finishes the activity during setup.
		assertTrue(open(null).isFinishing());
	}
}
