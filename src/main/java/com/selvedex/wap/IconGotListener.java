/*
 * Callback for a finished icon download, given the requested URI and the decoded bitmap.
 */
package com.selvedex.wap;

import android.graphics.Bitmap;

public interface IconGotListener {
	void onIconGot(String uri, Bitmap icon);
}
