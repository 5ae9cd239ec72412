/*
 * Runs one scheduling pass for a banner request on the banner's single-thread scheduler. When
 * refresh is disabled it only clears the refreshing flag. Otherwise it retries later when offline,
 * backs off while the screen is locked, or registers the banner in activeBanners, picks a server
 * address by adType and schedules a SchedualTaskBanner with the built request parameters.
 */
package com.jalnotra.a;

import com.jalnotra.KyAdBaseView;
import com.jalnotra.SchedualTaskBanner;
import com.jalnotra.d.AdUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * <strong>Title</strong> : Request Banner BannerScheduleTask<br>
 * <p>
 * 处理获取广告的线程池 <br>
 * 延时启动请求 <br>
 */
final class BannerScheduleTask implements Runnable {
	private BannerAdView bannerView;

	private int interval = 0;

	public BannerScheduleTask(BannerAdView bannerView, int interval) {
		this.bannerView = bannerView;
		this.interval = interval;
	}

	@Override
	public final void run() {
		// A missing or terminated scheduler is replaced so the schedule calls below have an
		// executor to run on.
		if (bannerView.scheduler == null || bannerView.scheduler.isTerminated()) {
			bannerView.scheduler = Executors.newScheduledThreadPool(1);
		}

		if (!bannerView.refreshEnabled) {
			bannerView.setRefreshing(false);
		} else {
			// An interval of -1 makes this pass do nothing.
			if (interval != -1) {
				// 获取网络状态
				if (!AdUtils.isConnectInternet(bannerView.context)) {
					int delay = interval;
					if (interval == -1) {
						delay = 15;
					}
					// Offline, BannerRetryTask calls requestAd with the same interval after that
					// many seconds, e.g. 30 seconds for an interval of 30.
					bannerView.scheduler.schedule(new BannerRetryTask(bannerView, delay), delay, TimeUnit.SECONDS);
				} else {
					// 判断屏幕锁屏状态
					if (AdUtils.isScreenLocked(bannerView.context)) {
						AdUtils.printLog("isScreenLocked");
						if (bannerView.activeBanners.contains(bannerView)) {
							// While locked, each pass doubles the delay and hands the doubled
							// value to the next task: 30 retries after 60 seconds, then 120.
							bannerView.scheduler.schedule(new BannerScheduleTask(bannerView, interval << 1), interval << 1, TimeUnit.SECONDS);
						} else {
							for (int i = 0; i < bannerView.activeBanners.size(); i++) {
								if (((KyAdBaseView) bannerView.activeBanners.get(i)).equals(bannerView)) {
									((BannerAdView) bannerView.activeBanners.get(i)).scheduler.shutdownNow();
									bannerView.activeBanners.remove(i);
								}
							}
						}
					} else {
						if (!bannerView.activeBanners.contains(bannerView)) {
							bannerView.activeBanners.add(bannerView);
						}

						// The address defaults to serverAddress; adType 996 selects
						// serverMoveAddress and 998 selects clientAddress.
						String requestAddress = AdUtils.serverAddress;
						switch (bannerView.adType) {
						case 996:
							requestAddress = AdUtils.serverMoveAddress;
							break;
						case 997:
							requestAddress = AdUtils.serverAddress;
							break;
						case 998:
							requestAddress = AdUtils.clientAddress;
							break;
						}
						boolean isTestMode = BannerAdView.isTestMode;
						// 更新状态
						bannerView.updateState(bannerView.adType, 0, 1);

						// Spaces are stripped from the parameter string before it goes into the
						// request.
						SchedualTaskBanner scheduledTask = new SchedualTaskBanner(bannerView, bannerView.buildRequestParams(bannerView.applyAdBean)
								.replace(" ", ""), requestAddress);
						// 发送广告请求
						bannerView.scheduler.schedule(scheduledTask, 0L, TimeUnit.SECONDS);
					}
				}
			}
		}

	}
}
