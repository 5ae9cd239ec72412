/*
 * Handles a click on an interstitial ad: it runs the shared AdTouchHandler click handling, then
 * tells the static interstitial listener, if one is set, which InterstitialAd was clicked.
 */
package com.jalnotra.a;

import android.content.Context;
import android.view.MotionEvent;

import com.jalnotra.c.AdBean;
import com.jalnotra.c.ApplyAdBean;
import com.jalnotra.c.RetAdBean;
import com.jalnotra.d.AdTouchHandler;

import java.util.concurrent.ScheduledExecutorService;

/**
 * <strong>Title</strong> : Interstitial AdClickHandler<br>
 */
final class AdClickHandler extends AdTouchHandler {
	
	private InterstitialAd adView;

	AdClickHandler(InterstitialAd adView, Context context,AdBean adsBean, RetAdBean retAdBean,
			ApplyAdBean applyAdBean, ScheduledExecutorService scheduler) {
		super(context,adsBean, retAdBean, applyAdBean, scheduler);
		this.adView = adView;
	}

	@Override
	public final void handleClick(MotionEvent event) {
		// The base handling runs first, so the listener is only told after it returns normally.
		super.handleClick(event);
		if (InterstitialAd.instlAdListener != null) {
			InterstitialAd.instlAdListener.onAdClicked(adView);
		}
	}

}
