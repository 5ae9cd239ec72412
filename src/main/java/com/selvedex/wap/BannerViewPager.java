/*
 * A ViewPager that reports page changes to one PageSelectedListener and can refuse swipes. It
 * reports from onPageScrolled rather than through a page-change listener, so the callback fires as
 * soon as the scroll position crosses into another page, before the scroll settles.
 */
package com.selvedex.wap;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 页面变化时回调PageSelectedListener的ViewPager
 */

public class BannerViewPager extends ViewPager {
	
	/**
	 * Holds the last reported page. It starts at 0, so being on the first page right after
	 * creation is not reported.
	 */
	private int currentPage = 0;
	private boolean swipeEnabled = true;
	private int step = 1;
	private PageSelectedListener pageListener;
	public BannerViewPager(Context context, AttributeSet attrs) {
		
		super(context, attrs);
	}

	public final void setPageListener(PageSelectedListener listener) {
		this.pageListener = listener;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	public void removeView(View view) {
		super.removeView(view);
	}
	
	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swipeEnabled)
			return super.onTouchEvent(ev);
		// With swiping off, the touch is consumed here, so the pager never moves under the finger.
		return true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeEnabled)
			return super.onInterceptTouchEvent(ev);
		return true;
	}
	
	
	@Override
	protected final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		// position is the page at the left edge; dragging from page 2 back toward page 1 makes it
		// 1 at once, so this fires before the drag ends.
		if (position != currentPage) {
			currentPage = position;
			if (pageListener != null)
				pageListener.onPageSelected(currentPage);
		}
	}
}
