/*
 * Runs the read screen: a grid of links and an auto-scrolling banner, both fed by ReadDataHandler.
 * onCreate wires the views and adapters, registers as the handler's callback and hands over the
 * grid's list before loading data, so every onStateChanged finds both adapters ready.
 * onStateChanged refreshes whichever part changed and starts the timed banner scroll once there
 * are two or more banner pages. Page changes light the matching dot.
 */
package com.selvedex.wap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.bmob.v3.Bmob;

import com.micong.wifishare.R;

import java.util.ArrayList;

public class ReadMainAcitivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, PageSelectedListener, ReadDataCallback {
	

	private GridView gridView;
	private GridAdapter gridAdapter;
	private ReadDataHandler dataHandler;
	BannerViewPager bannerPager;
	BannerPagerAdapter pagerAdapter;
	private View indicatorHold;
	/**
	 * Either +1 or -1; scrollToNextPage flips it at either end, so the banner moves back and
	 * forth.
	 */
	int scrollDirection = 1;
	boolean userTouching = false;
	private ImageView[] indicatorViews = new ImageView[4];
	boolean autoPlaying = false;
	/**
	 * Starts equal to the number of dot views, so onStateChanged changes dot visibility only when
	 * the banner count differs from four.
	 */
	private int shownIndicatorCount = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_main);
		Bmob.initialize(this, "YOUR_BMOB_APPLICATION_ID");

		gridView = (GridView) findViewById(R.id.gridview);

		int[] indicatorIds = { R.id.indiate1, R.id.indicate2, R.id.indicate3, R.id.indicate4 };

		for (int i = 0; i < indicatorViews.length; i++) {
			indicatorViews[i] = (ImageView) findViewById(indicatorIds[i]);
		}
		ArrayList<WapDataBean> values = new ArrayList<WapDataBean>();
		gridAdapter = new GridAdapter(this, values);
		// init must run before getInstance, which returns null until then, and before
		// BannerPagerAdapter, whose constructor reads the handler's banner list.
		ReadDataHandler.init(this.getApplicationContext());
		dataHandler = ReadDataHandler.getInstance();
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);

		bannerPager = (BannerViewPager) findViewById(R.id.pager);
		pagerAdapter = new BannerPagerAdapter(getSupportFragmentManager());
		bannerPager.setAdapter(pagerAdapter);
		bannerPager.setPageListener(this);

		dataHandler.setListener(this);
		// The handler now writes into the same list the grid adapter shows.
		dataHandler.setDataList(values);
		dataHandler.loadDataBase();

		indicatorHold = findViewById(R.id.indicator_hold);
		indicatorHold.setOnTouchListener(new ReadMainTouchListener(this));
	}

	// 轮播图翻到下一页，到达两端时反转方向；自动播放时继续定时翻页
	static void scrollToNextPage(ReadMainAcitivity activity) {
		int count = activity.pagerAdapter.getCount();
		if (!activity.userTouching && count >= 2) {
			int next = activity.bannerPager.getCurrentItem() + activity.scrollDirection;
			// Example with 4 pages: moving forward from page 2, next is 3, which reaches count - 1
			// and flips the direction, so later calls visit 2, 1 and 0 and then turn again. With 2
			// pages the direction flips on every step.
			if (next >= count - 1 || next <= 0)
				activity.scrollDirection = -activity.scrollDirection;
			activity.bannerPager.setCurrentItem(next);
		}
		// a finger on the banner only skips this turn
		if (activity.autoPlaying && count >= 2)
			activity.bannerPager.postDelayed(new ReadMainRefreshTask(activity), 5000);
	}

	final void refresh() {
		scrollToNextPage(this);
	}

	@Override
	public final void onStateChanged(boolean isIndicator) {
		if (!isIndicator)
			gridAdapter.notifyDataSetChanged();
		else{
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
				int needIndics = dataHandler.getIndicatorNum();
				
				// Dots below the banner count are shown and the rest hidden; for example, 3
				// banners show dots 0 to 2 and hide dot 3.
				if (shownIndicatorCount != needIndics) {
					for (int i = 0; i < indicatorViews.length; i++) {
						if (i < needIndics)
							indicatorViews[i].setVisibility(View.VISIBLE);
						else
							indicatorViews[i].setVisibility(View.GONE);
					}
					shownIndicatorCount = needIndics;
				}
				pagerAdapter.refreshFragments();
				if (needIndics > 1) {
					// The flag keeps repeated notifications from starting a second timer chain.
					if (!autoPlaying) {
						autoPlaying = true;
						bannerPager.postDelayed(new ReadMainRefreshTask(this), 5000);
					}
				} else {
					// With a single banner, its lone dot is hidden too, and the timer stops
					// reposting.
					indicatorViews[0].setVisibility(View.GONE);
					autoPlaying = false;
				}
			}
		}
	}
	
	
	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
		WapDataBean bean = dataHandler.getNorBean(position);
		String uri = dataHandler.getUri(position);
		String title = bean.title;
		// Entries without a link ignore taps and are not counted.
		if(uri != null){
			dataHandler.click(false, position);
			Intent intent = new Intent(this,WebContainActivity.class);
			intent.putExtra("uri", uri);
			intent.putExtra("title", title);
			startActivity(intent);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		// Resets only the dots that can be shown, then marks the current one.
		for(int i=0;i<indicatorViews.length&&i<shownIndicatorCount;i++){
			indicatorViews[i].setImageResource(R.drawable.indicate);
		}
		// Only four dots exist, so pages from index 4 on mark none.
		if (position < indicatorViews.length)
			indicatorViews[position].setImageResource(R.drawable.indecated);
	}
	
	@Override
	public final void onLoadFailed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataHandler.removeListener(this);
		autoPlaying = false;
	}

}
