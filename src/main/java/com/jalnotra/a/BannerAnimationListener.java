/*
 * Drives the banner's endless title and subtitle carousel: each time a slide animation ends, it
 * builds the next one, sets the text, and restarts itself on the same TextView. The type field is
 * a four-step cycle: 0 brings the subtitle in from y plus slideOffset to y, 1 moves it back out
 * downward, 2 brings the title in from y minus slideOffset, and 3 moves it out upward before
 * returning to 0.
 */
package com.jalnotra.a;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.jalnotra.d.AdUtils;

/**
 * <strong>Title</strong> : Request Banner BannerAnimationListener<br>
 * <p>
 * 处理Banner的AnimationListener动画监听 <br>
 */
final class BannerAnimationListener implements Animation.AnimationListener {
	
	private BannerAdView bannerView;

	private TextView textView;
	private int x;
	private int y;
	private int type;
	private int color;
	private String title;
	private String subTitle;

	public BannerAnimationListener(BannerAdView bannerView, TextView textView, TextView view, String title,
			String subTitle, int color, int i, int i1, int i2) {
		this.bannerView = bannerView;
		this.textView = textView;
		this.title = title;
		this.subTitle = subTitle;
		// x and y are fixed at 0 here, so slideOffset alone sets each step's vertical distance;
		// type 0 makes the first end switch to the subtitle.
		this.x = 0;
		this.y = 0;
		this.type = 0;
		this.color = color;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		String update = "";
		AnimationSet asToDown = null;
		switch (this.type) {
		case 0:
			// Entering steps pass 100 as the last argument, leaving steps 2700 + 300 + 100 = 3100,
			// so the text stays up longer before it leaves.
			asToDown = bannerView.createSlideAnimation(this.x, this.x, this.y + BannerAdView.slideOffset, this.y, 0, 1, 300, 100);// 第一步向下展示
			update = this.subTitle;
			type = 1;
			// The text size is adjusted to the length of the string about to be shown.
			bannerView.adjustTextSize(textView, subTitle.length());
			break;
		case 1:
			asToDown = bannerView.createSlideAnimation(this.x, this.x, this.y, this.y + BannerAdView.slideOffset, 1, 0, 300, 2700 + 300 + 100);
			update = this.subTitle;
			type = 2;
			bannerView.adjustTextSize(textView, subTitle.length());
			break;
		case 2:
			asToDown = bannerView.createSlideAnimation(this.x, this.x, this.y - BannerAdView.slideOffset, this.y, 0, 1, 300, 100);
			update = this.title;
			type = 3;
			bannerView.adjustTextSize(textView, title.length());
			break;
		case 3:
			asToDown = bannerView.createSlideAnimation(this.x, this.x, this.y, this.y - BannerAdView.slideOffset, 1, 0, 300, 2700 + 300 + 100);
			update = this.title;
			type = 0;
			bannerView.adjustTextSize(textView, title.length());
			break;
		}
		// The brace pattern and keyword color go to highlightKeywords, which styles the text
		// before it is set.
		textView.setText(AdUtils.highlightKeywords(update, "\\{([^\\}]*)\\}", color));
		// Reattaching this listener keeps the cycle going; without it the carousel would stop
		// after one step.
		asToDown.setAnimationListener(this);
		textView.setAnimation(asToDown);
		textView.startAnimation(asToDown);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
