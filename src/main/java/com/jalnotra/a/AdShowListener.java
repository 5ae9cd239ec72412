/*
 * When the interstitial dialog appears, reports an impression, then saves the activity's requested
 * orientation and locks it to the fixed orientation matching the current display rotation.
 * AdDismissListener puts the saved value back, so the screen stays fixed only while the dialog is
 * up. Each step casts the context to Activity.
 */
package com.jalnotra.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.pm.ActivityInfo;
import android.view.Surface;

/**
 * <strong>Title</strong> : Interstitial AdShowListener<br>
 */
final class AdShowListener implements OnShowListener {
	
	private InterstitialAd adView;
	private final Context context;
	
	AdShowListener(InterstitialAd adView, Context context) {
		this.adView = adView;
		this.context = context;
	}

	@Override
	public final void onShow(DialogInterface dialog) {

		InterstitialAd.reportImpression(adView.adsBean , adView.retAdBean , adView.applyAdBean , adView.scheduler);
		
		//控制横竖屏
		adView.savedOrientation = ((Activity) context).getRequestedOrientation();
		// Each Surface rotation maps to its fixed orientation, e.g. ROTATION_90 gives
		// SCREEN_ORIENTATION_LANDSCAPE; any other value leaves the orientation unchanged, though
		// it is still saved.
		switch(((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
			{
				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			}
			case Surface.ROTATION_90:
			{//左旋
				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			}
			case Surface.ROTATION_180:
			{
				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				break;
			}
			case Surface.ROTATION_270:
			{//右旋
				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			}
		}
	}

}
