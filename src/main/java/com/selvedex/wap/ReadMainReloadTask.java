/*
 * Runnable that calls refresh on the held activity, the same call ReadMainRefreshTask makes.
 */
package com.selvedex.wap;

final class ReadMainReloadTask implements Runnable {

	final ReadMainAcitivity activity;

	ReadMainReloadTask(ReadMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refresh();
	}

}
