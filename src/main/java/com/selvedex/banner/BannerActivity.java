/*
 * Screen that shows banners in a swipe-disabled pager. It prepares the storage path and Bmob,
 * registers itself as the data manager's listener, starts the banner query and binds the adapter
 * to the manager's live list. The pager then advances itself every 10 seconds. initFileDir must
 * come before loading because icons are saved under that directory, and setListener must come
 * before loadBanners because the manager calls the listener without a null check.
 */
package com.selvedex.banner;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.bmob.v3.Bmob;

import com.selvedex.storage.StoragePaths;
import com.micong.wifishare.R;

public class BannerActivity extends FragmentActivity implements BannerRefreshListener{
	
	BannerViewPager bannerPager;
	private BannerPagerAdapter bannerAdapter;
	private BannerDataManager dataManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StoragePaths.initFileDir(this);
        Bmob.initialize(getApplicationContext(), "YOUR_BMOB_APP_ID");
		setContentView(R.layout.banner);
		
		dataManager  = BannerDataManager.getInstance(this);
		dataManager.setListener(this);
		dataManager.loadBanners();
		
		bannerPager = (BannerViewPager) findViewById(R.id.banner);
		// The adapter gets the same list object that the manager appends to, so new banners appear
		// after refresh.
		bannerAdapter = new BannerPagerAdapter(getSupportFragmentManager(), dataManager.getBanners());
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.disableScroll();
		scheduleAutoScroll();
		
		View close = findViewById(R.id.close);
		close.setOnClickListener(new CloseClickListener(this));
	}
	
	final void scheduleAutoScroll(){
		// 10*1000 ms is 10 seconds; each AutoScrollTask posts the next one, so one call here
		// starts an endless chain.
		bannerPager.postDelayed(new AutoScrollTask(this), 10*1000 );
	}
	
	@Override
	public final void refresh() {
		// notifyDataSetChanged first lets the pager see the new count, then refreshFragments
		// rebinds fragments that already exist with the latest icons and data.
		bannerAdapter.notifyDataSetChanged();
		bannerAdapter.refreshFragments();
	}
}
