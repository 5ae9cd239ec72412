/*
 * Click handler that sets the activity's banner pager to GONE, so it no longer takes layout space
 * while the activity stays open.
 */
package com.selvedex.banner;

import android.view.View;

final class CloseClickListener implements View.OnClickListener{
    final BannerActivity activity;

	CloseClickListener(BannerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View clicked) {
		activity.bannerPager.setVisibility(View.GONE);
	}
}
