/*
 * Delayed retry step: when run, asks its banner to request an ad again with the interval it was
 * created with, such as the delay BannerScheduleTask used while offline.
 */
package com.jalnotra.a;

/**
 * <strong>Title</strong> : Banner BannerRetryTask<br>
 * <p>
 * 重新连接机制 <br>
 */
final class BannerRetryTask implements Runnable {
	private BannerAdView bannerView;

	private int interval = -1;

	public BannerRetryTask(BannerAdView bannerView, int interval) {
		this.bannerView = bannerView;
		this.interval = interval;
	}

	@Override
	public final void run() {
		bannerView.requestAd(interval);
	}
}
