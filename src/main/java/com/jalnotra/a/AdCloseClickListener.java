/*
 * Handles a click on the interstitial's close button: it tells the static listener the ad closed,
 * clears the static onAdInstlListener, and dismisses the ad's dialog if it is still showing.
 */
package com.jalnotra.a;

import android.view.View;

/**
 * <strong>Title</strong> : Interstitial AdCloseListener<br>
 */
final class AdCloseClickListener implements View.OnClickListener {
	
	private InterstitialAd adView;
	
	AdCloseClickListener(InterstitialAd adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		if (InterstitialAd.instlAdListener != null) {
			InterstitialAd.instlAdListener.onAdClose(adView);
		}
		if (InterstitialAd.onAdInstlListener != null) {
			InterstitialAd.onAdInstlListener = null;
		}
		if (adView.dialog != null&& adView.dialog.isShowing()) {
			adView.dialog.dismiss();
		}
	}
}
