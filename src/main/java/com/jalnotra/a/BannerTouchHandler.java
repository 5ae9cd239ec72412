/*
 * Handles clicks on the splash ad: it only forwards to the shared AdTouchHandler logic, built from
 * the context, ad data and scheduler, and does not keep the SpreadAd it receives.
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
 * <strong>Title</strong> : Spread BannerTouchHandler<br>
 * <p>
 * 开屏广告的点击处理 <br>
 */
final class BannerTouchHandler extends AdTouchHandler {

	BannerTouchHandler(SpreadAd spreadAd,Context context, AdBean adsBean, RetAdBean retAdBean, ApplyAdBean applyAdBean,
                       ScheduledExecutorService schedulerService) {
		super(context,adsBean,retAdBean,applyAdBean,schedulerService);
	}

	@Override
	public final void handleClick(MotionEvent event) {
		super.handleClick(event);
	}
}
