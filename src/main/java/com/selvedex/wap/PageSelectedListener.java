/*
 * Receives the index of the page a BannerViewPager has moved onto.
 */
package com.selvedex.wap;

public interface PageSelectedListener {
	void onPageSelected(int page);
}
