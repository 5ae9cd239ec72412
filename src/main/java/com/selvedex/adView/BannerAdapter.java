/*
 * Pager adapter that caches one BannerFragment per page position and binds each to the BannerBean
 * at the same index. The bean list is shared with the caller by reference, so getCount follows its
 * current size. onDataChanged rebinds every fragment created so far after the beans change.
 */
package com.selvedex.adView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvedex.wap.BannerFragment;

import java.util.ArrayList;

public class BannerAdapter extends FragmentPagerAdapter{

	private ArrayList<BannerFragment> mFragmentList =  new ArrayList<BannerFragment>();
	private ArrayList<BannerBean> mBannerList;
	FragmentManager mFragmentManager;
	
	public BannerAdapter(FragmentManager fm, ArrayList<BannerBean> banners) {
		super(fm);
		mBannerList = banners;
	}

	@Override
	public int getCount() {
		return mBannerList != null? mBannerList.size():0;
	}

	public void onDataChanged(){
		// Expects the bean list to hold at least as many items as fragments created so far.
		for(int i = 0; i < mFragmentList.size() ; i++){
			BannerFragment frag = mFragmentList.get(i);
			BannerBean bean = mBannerList.get(i);
			frag.bind(bean.iconBitmap, bean.url, bean.title, -1);
		}
	}
	
	@Override
	public Fragment getItem(int index) {
		BannerFragment frag;
		// An index inside the cache reuses that fragment; any other index appends a new fragment
		// to the end of the cache.
		if(index < mFragmentList.size()){
			frag = mFragmentList.get(index);
		} else{
			frag = BannerFragment.newInstance();
			mFragmentList.add(frag);
		}
		BannerBean bean = mBannerList.get(index);
		frag.bind(bean.iconBitmap, bean.url, bean.title, -1);
		return frag;
	}

}
