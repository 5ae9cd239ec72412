/*
 * Starts loading a splash ad in the background, choosing the path by ad type: type 2 fetches the
 * full-screen image, type 4 loads the HTML ad, and any other type fetches the first URL of the
 * comma-separated image list, passing true rather than false as the last flag.
 */
package com.jalnotra.a;

import android.content.Context;

/**
 * 
 * <strong>Title</strong> : Spread SpreadLoadTask<br>
 * <p>
 * 开屏广告的启动线程 <br>
 */
final class SpreadLoadTask implements Runnable {
	
	private SpreadAd spreadAd;
	private Context context = null;
	private String key = null;
	
	public SpreadLoadTask(SpreadAd spreadAd, Context context, String key) {
		this.spreadAd = spreadAd;
		this.context = context;
		this.key = key;
	}

	@Override
	public final void run() {
		switch (spreadAd.adsBean.getAdType()) {
		case 2:
			// 全屏图片
			spreadAd.fetchAdImage(context, spreadAd.adsBean.getFullImageUrl(), key, false);
			break;
		case 4:
			spreadAd.loadHtmlAd();
			break;
		default:
			String[] reqUrl = spreadAd.adsBean.getImageUrls().split(",");
			spreadAd.fetchAdImage(context, reqUrl[0], key, true);
			break;

		}
	}
}
