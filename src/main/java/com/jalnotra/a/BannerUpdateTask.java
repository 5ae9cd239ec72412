/*
 * Rebuilds the banner's content for a newly received ad, then starts the next request cycle. It
 * clears the banner, picks a random color set, creates the ad view and finds its children by id.
 * Ad type 4 loads HTML into the web view; other types fill the gif and title views and start the
 * title and subtitle carousel when a subtitle is present.
 */
package com.jalnotra.a;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.jalnotra.b.GifView;
import com.jalnotra.c.AdBean;
import com.jalnotra.d.AdUtils;
import com.jalnotra.d.AdWebView;

import java.util.HashMap;

/**
 * <strong>Title</strong> : Banner BannerUpdateTask<br>
 * <p>
 * 刷新Banner广告内容 <br>
 */
final class BannerUpdateTask implements Runnable {

	private BannerAdView bannerView;

	private AdBean adsBean = null;

	private String title = null;
	private String subTitle = null;
	private AdWebView webView = null;
	private GifView gifView = null;
	private TextView titleView = null;
	private TextView subTitleView = null;

	public BannerUpdateTask(BannerAdView bannerView, AdBean adsBean) {
		this.bannerView = bannerView;
		this.adsBean = adsBean;
	}

	@Override
	public final void run() {
		bannerView.removeAllViews();
		// Math.random() * 10 lies in [0, 10) and % 7 folds it into [0, 7); e.g. 8.4 gives 1.4,
		// which the cast turns into 1.
		int colorType = (int) (Math.random() * 10 % 7);
		HashMap<String, Object> color = bannerView.getColorSet(colorType);
		View adView = bannerView.createAdView(adsBean, color);
		bannerView.setupBannerView(bannerView);

		webView = (AdWebView) adView.findViewById(20003);
		gifView = (GifView) adView.findViewById(10001);
		titleView = (TextView) adView.findViewById(10002);
		subTitleView = (TextView) adView.findViewById(10003);

		// Type 1 uses title and subtitle, type 2 only the ad text as title; other types leave both
		// null.
		switch (adsBean.getAdType().intValue()) {
		case 1:
			title = adsBean.getAdTitle();
			subTitle = adsBean.getSubTitle();
			break;
		case 2:
			title = adsBean.getAdText();
			break;
		}
		if (adsBean.getAdType().intValue() == 4) {
			if (webView != null && adsBean.getHtmlContent() != null) {
				if (!adsBean.getHtmlContent().startsWith("http://") && !adsBean.getHtmlContent().startsWith("https://")) {
					webView.loadData(adsBean.getHtmlContent(), "text/html; charset=UTF-8", null);
				} else {
					webView.loadUrl(adsBean.getHtmlContent());
				}
			}
		} else {
			if (gifView != null && bannerView.gifIs != null) {
				gifView.setGifStream(bannerView.gifIs);
			}
			if (title != null) {
				if (titleView != null && title.length() > 0) {
					bannerView.adjustTextSize(titleView, title.length());

					int linkcolor = Color.parseColor((String) color.get("keyword"));
					titleView.setText(AdUtils.highlightKeywords(title, "\\{([^\\}]*)\\}", linkcolor));

					if (subTitle != null && subTitle.trim().length() > 0) {
						// slideOffset is static, so this sets the slide distance used by every
						// banner's carousel to the ad height minus 1.
						BannerAdView.slideOffset = (int) (bannerView.adHeight - 1);
						AnimationSet asToUp = bannerView.createSlideAnimation(0, 0, 0, 0 - BannerAdView.slideOffset, 1,
								0, 300, 3000);
						asToUp.setAnimationListener(new BannerAnimationListener(bannerView, titleView, subTitleView, title, subTitle,
								Color.parseColor((String) color.get("keyword")), 0, 0, 0));
						titleView.setAnimation(asToUp);
						titleView.startAnimation(asToUp);
					}
				}
			}
		}
		// These run after every update, even when no text was set, so the next request is
		// scheduled with refreshInterval.
		bannerView.setRefreshing(false);
		bannerView.requestAd(bannerView.refreshInterval);
		bannerView.invalidate();// 刷新canvas
	}
}
