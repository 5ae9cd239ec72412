/*
 * Pager adapter that caches one BannerFragment per position and passes each one the icon, link,
 * title, size, download value and object id of the bean at that index. refreshFragments repeats
 * that binding for every cached fragment after the data changes.
 */
package com.selvedex.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.ArrayList;

public final class BannerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragments are cached by position, so getItem and refreshFragments reach the same instance
     * for a given index.
     */
    private ArrayList<BannerFragment> fragments = new ArrayList<BannerFragment>();
	private ArrayList<BannerBean> banners;

	public BannerPagerAdapter(FragmentManager fm, ArrayList<BannerBean> banners) {
		super(fm);
		this.banners = banners;
	}

	@Override
	public final int getCount() {
		return banners != null ? banners.size() : 0;
	}

	/**
	 * Expects at least as many beans as cached fragments, and a non-null size on each bean because
	 * intValue is called on it.
	 */
	public final void refreshFragments() {
		Log.i("ouTest", "onDataChanged:" + fragments.size());
		for (int i = 0; i < fragments.size(); i++) {
			BannerFragment frag = fragments.get(i);
			BannerBean bean = banners.get(i);
			frag.setBannerData(bean.icon, bean.url, bean.title, bean.size.intValue(), bean.download
					,bean.getObjectId());
		}
	}

	@Override
	public final Fragment getItem(int index) {
		Log.i("ouTest", "getItem:" + index);
		BannerFragment frag;
		// An index inside the cache reuses that fragment; any other index appends a new fragment
		// to the end of the cache.
		if (index < fragments.size()) {
			frag = fragments.get(index);
		} else {
			frag = BannerFragment.newInstance();
			fragments.add(frag);
		}
		BannerBean bean = banners.get(index);
		frag.setBannerData(bean.icon, bean.url, bean.title, bean.size.intValue(), bean.download
				,bean.getObjectId());
		return frag;
	}

}
