/*
 * Drives the splash ad's lifecycle on its Handler thread through msg.what codes. Codes 1 (cached
 * image) and 4 (HTML) lay out and show the ad, then post code 3 after the delay time. Code 3 shows
 * the skip view when notify_type is 2, reports display and impression, and posts code 2 after the
 * display time. Codes 2, 6 and -1 end the ad, telling the listener it closed, was closed by the
 * user or failed, and clearing both static listeners; 5 updates the skip text and 0 posts 3 after
 * 3 seconds.
 */
package com.jalnotra.a;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 
 * <strong>Title</strong> : Spread SpreadHandler<br>
 */
final class SpreadHandler extends Handler {
	
	private SpreadAd spreadAd;
	
	SpreadHandler(SpreadAd spreadAd) {
		this.spreadAd = spreadAd;
	}

	@Override
	public final void handleMessage(Message msg) {
		// notify_type is read from sp_spread_info on each message, with 0 when unset.
		SharedPreferences sp = spreadAd.getContext().getSharedPreferences("sp_spread_info", 0);
		switch (msg.what) {
		case 0:
			spreadAd.handler.sendEmptyMessageDelayed(3, 3000L);
			break;
		case 1:
			// 根据调度数据显示广告
			Bitmap adImageBitmap = (Bitmap) spreadAd.bitmapCache.get(spreadAd.adsBean.getImageCacheKey());
			String textString = null;
			if (adImageBitmap != null) {

				textString = spreadAd.getNotifyText(spreadAd.adsBean);

				int hasText = 0;
				// hasText is 1 for non-empty notify text and feeds computeLayoutType with the
				// display type and image height.
				if (textString.length() > 0) {
					hasText = 1;
				}
				int height = adImageBitmap.getHeight();

				int activityWidth = adImageBitmap.getWidth();
				spreadAd.setupLayout(spreadAd.context,
						spreadAd.computeLayoutType(spreadAd.adsBean.getDisplayType().intValue(), height, hasText),
						activityWidth, height, spreadAd.adsBean.getSizeMode().intValue() == 1,
						spreadAd.adsBean.getAdType().intValue());

				// Ad type 2 shows the image as the background drawable; other types put it in
				// adImage.
				if (spreadAd.adsBean.getAdType().intValue() == 2) {
                    if (spreadAd.backgroundView != null) {
                        spreadAd.backgroundView.setBackgroundDrawable(new BitmapDrawable(spreadAd.getResources(), adImageBitmap));
                    }
                } else {
					if (spreadAd.adImage != null) {
						spreadAd.adImage.setImageBitmap(adImageBitmap);
					}
				}
				// setupNotify gets the total on-screen time, e.g. a delay of 3 plus a display time
				// of 5 gives 8 seconds.
				int delaySeconds = spreadAd.adsBean.getDelayTime().intValue()
						+ spreadAd.adsBean.getDisplayTime().intValue();
				spreadAd.setupNotify(delaySeconds, sp.getInt("notify_type", 0));
				
				spreadAd.showAdView();
				if (SpreadAd.spreadAdListener != null) {
					SpreadAd.spreadAdListener.onReceivedAd(spreadAd);
				}
			}
			spreadAd.updateNotifyText(textString);
			spreadAd.finishLoading();

			// Pending 3 and 2 messages are removed first so a repeated load restarts the timers
			// rather than stacking them.
			spreadAd.handler.removeMessages(3);
			spreadAd.handler.removeMessages(2);

			Message closeMessage = new Message();
			closeMessage.what = 3;
			closeMessage.arg1 = sp.getInt("notify_type", 0);
			// The delay time is in seconds, e.g. 3 posts code 3 after 3000 ms.
			spreadAd.handler.sendMessageDelayed(closeMessage, spreadAd.adsBean.getDelayTime().intValue() * 1000L);
			break;
		case 2:
			spreadAd.handler.removeMessages(3);
			if (SpreadAd.spreadAdListener != null) {
				SpreadAd.spreadAdListener.onAdClose(spreadAd);
			}
			SpreadAd.onAdSpreadListener = null;
			SpreadAd.spreadAdListener = null;
			break;
		case 3:
			if (msg.arg1 == 2 && spreadAd.skipView != null) {
				spreadAd.skipView.setOnTouchListener(spreadAd);
				spreadAd.skipView.setVisibility(View.VISIBLE);
			}

			// Display is reported only when all three views exist and at least one of them is
			// shown.
			if (spreadAd.backgroundView != null && spreadAd.adImage != null && spreadAd.webView != null
					&& (spreadAd.backgroundView.isShown() || spreadAd.adImage.isShown() || spreadAd.webView.isShown())) {
				if (SpreadAd.spreadAdListener != null) {
					SpreadAd.spreadAdListener.onDisplayed(spreadAd);
				}
				SpreadAd.reportImpression(spreadAd.adsBean , spreadAd.retAdBean , spreadAd.applyAdBean , spreadAd.scheduler);
			}
			// Code 2 follows after the display time, or after 1 ms when adsBean is null.
			spreadAd.handler.sendEmptyMessageDelayed(2,
					spreadAd.adsBean == null ? 1L : spreadAd.adsBean.getDisplayTime().intValue() * 1000L);
			break;
		case 4:
			// 返回的html代码
			int adHeight = (int) (spreadAd.adsBean.getAdHeight().intValue() * spreadAd.density);
			int adWidth = (int) (spreadAd.adsBean.getAdWidth().intValue() * spreadAd.density);
			String text = spreadAd.getNotifyText(spreadAd.adsBean);
			spreadAd.setupLayout(spreadAd.context,
					spreadAd.computeLayoutType(spreadAd.adsBean.getDisplayType().intValue(), adHeight, text.length() > 0 ? 1 : 0),
					adWidth, adHeight, spreadAd.adsBean.getSizeMode().intValue() == 1, spreadAd.adsBean.getAdType().intValue());
			
			if (spreadAd.webView != null) {
				spreadAd.webView.loadData(spreadAd.adsBean.getHtmlContent(), "text/html; charset=UTF-8", null);
				int delaySeconds = spreadAd.adsBean.getDelayTime().intValue()
						+ spreadAd.adsBean.getDisplayTime().intValue();
				spreadAd.setupNotify(delaySeconds, sp.getInt("notify_type", 0));
				spreadAd.showAdView();
				if (SpreadAd.spreadAdListener != null) {
					SpreadAd.spreadAdListener.onReceivedAd(spreadAd);
				}
			}
			spreadAd.updateNotifyText(text);
			spreadAd.finishLoading();
			spreadAd.handler.removeMessages(3);
			spreadAd.handler.removeMessages(2);
			Message closeHtmlMsg = new Message();
			closeHtmlMsg.what = 3;
			closeHtmlMsg.arg1 = sp.getInt("notify_type", 0);
			spreadAd.handler.sendMessageDelayed(closeHtmlMsg, spreadAd.adsBean.getDelayTime().intValue() * 1000L);
			break;
		case 5:
			// 跳过内容，展示跳过文字信息
			switch (msg.arg2) {
			case 1:
				// Countdown: each message with arg2 1 shows arg1 and reposts itself one second
				// later with arg1 minus 1, stopping once arg1 reaches 0; a start of 3 shows 3, 2,
				// 1.
				if (msg.arg1 > 0) {
					if (spreadAd.skipView != null) {
						spreadAd.skipView.setText("" + msg.arg1);
					}
					Message updateMessage = new Message();
					updateMessage.what = 5;
					updateMessage.arg1 = msg.arg1 - 1;
					updateMessage.arg2 = 1;
					spreadAd.handler.sendMessageDelayed(updateMessage, 1000L);
				}
				break;
			case 2:
				if (spreadAd.skipView != null) {
					spreadAd.skipView.setText("跳过");
				}
				break;
			case 3:
				// 自定义提示条显示样式
				if (SpreadAd.spreadAdListener != null) {
					SpreadAd.spreadAdListener.onAdNotifyCustomCallback(
							(RelativeLayout) spreadAd.container.findViewById(70009),
							spreadAd.adsBean.getDelayTime(),
							spreadAd.adsBean.getDisplayTime());
				}
				break;
			}
			break;
		case 6:
			// Removing both pending timers stops a later code 3 or 2 from firing after the user
			// closed the ad.
			spreadAd.handler.removeMessages(3);
			spreadAd.handler.removeMessages(2);
			if (SpreadAd.spreadAdListener != null) {
				SpreadAd.spreadAdListener.onAdClosedByUser(spreadAd);
			}
			SpreadAd.onAdSpreadListener = null;
			SpreadAd.spreadAdListener = null;
			break;
		case -1:
			spreadAd.handler.removeMessages(3);
			spreadAd.handler.removeMessages(2);
			
			if (SpreadAd.spreadAdListener != null) {
				SpreadAd.spreadAdListener.onConnectFailed(spreadAd, "failed");
			}
			SpreadAd.onAdSpreadListener = null;
			SpreadAd.spreadAdListener = null;
			break;
		}
	}
}
