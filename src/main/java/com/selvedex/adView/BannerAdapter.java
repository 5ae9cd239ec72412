package com.selvedex.adView;

import android.support.v4.app.Fragment;
import android.support.v4.app.l_2;
import android.support.v4.app.q_2;

import com.selvedex.wap.BannerFragment;

import java.util.ArrayList;

public class BannerAdapter extends q_2{

	private ArrayList<BannerFragment> mFragmentList =  new ArrayList<BannerFragment>();
	private ArrayList<BannerBean> mBannerList;
	l_2 mFragmentManager;
	
	public BannerAdapter(l_2 fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return mBannerList != null? mBannerList.size():0;
	}

	public void onDataChanged(){
		for(int i = 0; i < mFragmentList.size() ; i++){
			BannerFragment frag = mFragmentList.get(i);
			BannerBean bean = mBannerList.get(i);
			frag.bind(bean.iconBitmap, bean.url, bean.title, -1);
		}
	}
	
	@Override
	public Fragment getItem(int index) {
		BannerFragment frag;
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
