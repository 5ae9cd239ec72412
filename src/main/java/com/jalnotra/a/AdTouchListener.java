/*
 * Handles touches on interstitial views, acting only on finger release and routing by view id. The
 * ids 20001, 20005 and 20006 register a click through processClick and open the ad's target:
 * action type 2 starts DownloadService with the ad's url, package, icon and name, and any other
 * type opens AdviewWebView on the click url. Id 20002 notifies the listener of the close and
 * clears onAdInstlListener. Both paths then dismiss the dialog if it is showing.
 */
package com.jalnotra.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.jalnotra.c.AdBean;
import com.kyview.AdviewWebView;
import com.kyview.DownloadService;

/**
 * <strong>Title</strong> : Interstitial AdTouchListener<br>
 */
final class AdTouchListener implements OnTouchListener {
	
	private InterstitialAd adView;
	
	private AdBean adsBean = null;
	
	public AdTouchListener(InterstitialAd adView, AdBean adsBean) {
		this.adView = adView;
		this.adsBean = adsBean;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any exception is printed and swallowed, and the method falls through to return true.
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
				case 20001:
				case 20005:
				case 20006:
					adView.processClick(event);
					switch (adsBean.getActionType().intValue()) {
					case 2:
						// 广告点击后直接进行下载
						Intent intentService = new Intent((Activity) adView.getContext(), DownloadService.class);
						intentService.putExtra("adview_url", adsBean.getClickUrl());
						intentService.putExtra("package", adsBean.getPackageName());
						intentService.putExtra("appicon", adsBean.getAppIcon());
						intentService.putExtra("appname", adsBean.getAppName());
						((Activity) adView.getContext()).startService(intentService);
						break;
					default:
						// 广告点击后直接打开内嵌网页
						Intent intent = new Intent((Activity) adView.getContext(), AdviewWebView.class);
						Bundle bundle = new Bundle();
						bundle.putString("adviewurl", adsBean.getClickUrl());
						intent.putExtras(bundle);
						// FLAG_ACTIVITY_NEW_TASK starts the web page in a new task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						((Activity) adView.getContext()).startActivity(intent);
						break;
					}
					if (adView.dialog != null && adView.dialog.isShowing()) {
						adView.dialog.dismiss();
					}
					// Handled releases return false and leave the event unconsumed; every other
					// event, including other actions, other ids and exceptions, returns true.
					return false;
				case 20002:
					if (InterstitialAd.instlAdListener != null) {
						InterstitialAd.instlAdListener.onAdClose(adView);
					}
					if (InterstitialAd.onAdInstlListener != null) {
						InterstitialAd.onAdInstlListener = null;
					}
					if (adView.dialog != null && adView.dialog.isShowing()) {
						adView.dialog.dismiss();
					}
					return false;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
