/*
 * Callback that reports a failed load or a change in indicator state.
 */
package com.selvedex.wap;

public interface ReadDataCallback {
	public void onLoadFailed();
	public void onStateChanged(boolean isIndicator);

}
