/*
 * Runnable that calls refresh on the held ReadMainAcitivity each time it runs.
 */
package com.selvedex.wap;

final class ReadMainRefreshTask implements Runnable {

	final ReadMainAcitivity activity;

	ReadMainRefreshTask(ReadMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refresh();
	}

}
