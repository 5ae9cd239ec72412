/*
 * When the interstitial dialog is dismissed, restores the activity's requested orientation to the
 * value AdShowListener stored in savedOrientation. The context must be an Activity, or the cast
 * throws.
 */
package com.jalnotra.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * <strong>Title</strong> : Interstitial AdDismissListener<br>
 */
final class AdDismissListener implements OnDismissListener {
	
	private final Context context;
	
	private InterstitialAd adView;

	AdDismissListener(InterstitialAd adView, Context context) {
		this.adView = adView;
		this.context = context;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// 恢复展示前的屏幕方向
		((Activity) context).setRequestedOrientation(adView.savedOrientation);
	}
}
