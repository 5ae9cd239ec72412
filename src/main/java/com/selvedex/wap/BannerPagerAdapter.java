/*
 * Feeds banner pages to the pager from the handler's live indicator list. It creates one
 * BannerFragment per position and keeps it for reuse. Both getItem and refreshFragments bind each
 * fragment to the bean at its position, so refreshFragments updates pages that already exist after
 * the list changes.
 */
package com.selvedex.wap;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class BannerPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private ArrayList<BannerFragment> fragments = new ArrayList<BannerFragment>();
	private ArrayList<WapDataBean> indicatorBeans;
	public BannerPagerAdapter(android.support.v4.app.FragmentManager fm) {
		super(fm);
		// The handler must already be initialised. This keeps a reference to its list, so getCount
		// follows later additions and removals.
		indicatorBeans = ReadDataHandler.getInstance().getIndicatorData();
	}

	@Override
	public final int getCount() {
		return indicatorBeans != null?indicatorBeans.size():0;
	}

	public final void refreshFragments() {
		// Stops at the shorter of the two lists; fragments past the end of a shrunk list keep
		// their old data.
		for (int i = 0; i < fragments.size() && i < indicatorBeans.size(); i++) {
			BannerFragment fragment = fragments.get(i);
			WapDataBean bean = indicatorBeans.get(i);
			fragment.bind(bean.icon, bean.url, bean.title, i);
		}
	}

	@Override
	public final Fragment getItem(int position) {
		BannerFragment fragment = null;
		// Slots up to this position are filled, so each page keeps its own fragment whatever the
		// order of the requests.
		while (position >= fragments.size()) {
			fragment = BannerFragment.newInstance();
			fragments.add(fragment);
		}
		fragment = fragments.get(position);
		WapDataBean bean = indicatorBeans.get(position);
		fragment.bind(bean.icon, bean.url, bean.title, position);
		return fragment;
	}

}
