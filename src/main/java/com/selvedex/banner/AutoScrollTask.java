/*
 * Runnable that advances the activity's pager by one page and then asks the activity to post a new
 * task, which makes the scrolling repeat.
 */
package com.selvedex.banner;

final class AutoScrollTask implements Runnable{
    final BannerActivity activity;

	AutoScrollTask(BannerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.bannerPager.scrollToNext();
		activity.scheduleAutoScroll();
	}
}
