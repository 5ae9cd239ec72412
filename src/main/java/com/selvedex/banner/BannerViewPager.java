/*
 * ViewPager that can be made to ignore touch swipes, moves back and forth between its ends when
 * advanced by code, and sets its height to that of its tallest child.
 */
package com.selvedex.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class BannerViewPager extends ViewPager {

	private boolean scrollEnabled = true;
	/**
	 * Current direction for scrollToNext: 1 moves forward, -1 moves back.
	 */
	private int scrollStep = 1;
	
	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		// When disabled, both this and the intercept method return false, so drags do nothing
		// while setCurrentItem from code still works.
		if (!scrollEnabled)
			return false;
		return super.onTouchEvent(ev);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollEnabled)
			return false;
		return super.onInterceptTouchEvent(ev);

	}

	public final void disableScroll() {
		scrollEnabled = false;
	}

	@Override
	protected final void onPageScrolled(int page, float positionOffset,
			int positionOffsetPixels) {
		super.onPageScrolled(page, positionOffset, positionOffsetPixels);
	}

	public final void scrollToNext() {	
		// Counts child views rather than adapter pages, so nothing moves until at least two page
		// views exist.
		if (getChildCount() < 2)
			return;
		int current = getCurrentItem();
		// With three pages the order is 0, 1, 2, then the step flips at 2 to give 1, 0, and flips
		// again at 0, so scrolling goes back and forth.
		if (current == getAdapter().getCount()-1) {
			scrollStep = -1;
		}
		if (current == 0) {
			scrollStep = 1;
		}
		setCurrentItem(current + scrollStep, true);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.i("ouTest", "onMeasure");
		// the pager takes the height of its tallest child
		int height = 0;
        for(int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // Each child is measured with unbounded height to get its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            Log.i("ouTest","h:"+h);
            if(h > height) height = h;
        }

        // The tallest height found is forced on the pager; with no children it becomes 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
