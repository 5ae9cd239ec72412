/*
 * Shows a grid of entries from ReadDataHandler and a banner pager whose indicators and automatic
 * paging follow the handler's data. onCreateView wires the grid, pager, indicator views and
 * listeners, then asks the handler to load from its database. The handler reports back through
 * onStateChanged, which refreshes either the grid or the banner and starts a five-second
 * AutoScrollTask chain when more than one banner page exists. The touching flag, set by
 * PagerTouchListener, pauses page turns without stopping the chain. A failed load sets
 * pendingRefresh, and the next mobile-connected or wifi-enabled event posts a DatabaseLoadTask two
 * seconds later.
 */
package com.selvedex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.selvedex.util.NetStateListener;
import com.selvedex.util.NetUtil;
import com.selvedex.wap.BannerPagerAdapter;
import com.selvedex.wap.BannerViewPager;
import com.selvedex.wap.GridAdapter;
import com.selvedex.wap.PageSelectedListener;
import com.selvedex.wap.ReadDataCallback;
import com.selvedex.wap.ReadDataHandler;
import com.selvedex.wap.WapDataBean;
import com.selvedex.wap.WebContainActivity;
import com.micong.wifishare.R;

import java.util.ArrayList;

/**
 * 阅读主界面
 * 
 */
public final class ReadMainFragment extends Fragment implements AdapterView.OnItemClickListener,
        NetStateListener, PageSelectedListener, ReadDataCallback
{
    private GridView gridView;
    ReadDataHandler dataHandler;
    BannerViewPager bannerPager;
    BannerPagerAdapter pagerAdapter;
    private ScrollView scrollView;
    private GridAdapter adapter;

    /**
     * Step added to the current banner item, +1 or -1; scrollToNextPage flips it at either end so
     * paging bounces back and forth.
     */
    int stepDirection = 1;
    /**
     * True while a finger is down on the indicator area; scrollToNextPage skips the page turn but
     * still reschedules.
     */
    boolean touching = false;
    /**
     * Number of indicators currently shown. It starts at 4 to match the array, so the first
     * onStateChanged only changes visibility when the handler reports a different count.
     */
    private int indicatorCount = 4;
    /**
     * Prevents a second AutoScrollTask chain from being posted. It is cleared when the banner
     * drops to one page, and the running chain then ends at its next run.
     */
    boolean autoScrolling = false;
    /**
     * Set by onLoadFailed and consumed by the first qualifying network callback, so each failure
     * posts only one retry.
     */
    boolean pendingRefresh = false;

    private ImageView[] indicators = new ImageView[4];
    private View indicatorHold;

    private NetUtil netUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.read_main, null);
        gridView = (GridView) view.findViewById(R.id.gridview);
        
        // The adapter and dataHandler are handed this one list object, so both work on the same
        // contents.
        ArrayList<WapDataBean> dataList = new ArrayList<WapDataBean>();
        adapter = new GridAdapter(getActivity(), dataList);

        // init must run before getInstance; the application context is passed so the handler does
        // not hold the activity.
        ReadDataHandler.init(getActivity().getApplicationContext());
        dataHandler = ReadDataHandler.getInstance();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // viewpager
        bannerPager = (BannerViewPager) view.findViewById(R.id.pager);
        pagerAdapter = new BannerPagerAdapter(getChildFragmentManager());
        bannerPager.setAdapter(pagerAdapter);
        bannerPager.setPageListener(this);

        indicatorHold = view.findViewById(R.id.indicator_hold);
        indicatorHold.setOnTouchListener(new PagerTouchListener(this));
        // Ids in display order; the loop relies on this array and indicators both having four
        // entries.
        int[] indicatorResids = { R.id.indiate1, R.id.indicate2, R.id.indicate3, R.id.indicate4 };
        for (int i = 0; i < indicators.length; i++)
        {
            indicators[i] = (ImageView) view.findViewById(indicatorResids[i]);
        }

        // The listener and list are set before loadDataBase, so callbacks from the load reach this
        // fragment.
        dataHandler.setListener(this);
        dataHandler.setDataList(dataList);
        dataHandler.loadDataBase();

        scrollView = (ScrollView) view.findViewById(R.id.scroll);
        scrollView.smoothScrollTo(0, 0);

        netUtil = NetUtil.getInstance();
        // NetUtil.init must already have been called, since getInstance returns null until then.
        netUtil.addListener(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void scrollToTop()
    {
        if (scrollView != null)
        {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getNorBean must return a bean for every clicked position, because its title is read
        // before the uri is checked.
        WapDataBean bean = dataHandler.getNorBean(position);
        final String uri = dataHandler.getUri(position);
        String title = bean.title;

        // Entries without a uri ignore the click; otherwise the click is recorded with the handler
        // and the uri and title open in WebContainActivity.
        if (uri != null)
        {
            dataHandler.click(false, position);

            Intent intent = new Intent(getActivity(), WebContainActivity.class);
            intent.putExtra("uri", uri);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    /**
     * Runs from a View post, so on the UI thread. Example with 4 pages, item 2 and direction +1:
     * step 3 reaches count-1, so direction becomes -1 and item 3 is shown; the next run gives step
     * 2.
     */
    static void scrollToNextPage(ReadMainFragment fragment)
    {
        int count = fragment.pagerAdapter.getCount();
        // With fewer than two pages it returns before rescheduling, so the chain ends here.
        if (count < 2)
            return;

        // 手指按住时不翻页，但继续定时
        if (!fragment.touching)
        {
            int step = fragment.bannerPager.getCurrentItem() + fragment.stepDirection;
            // 到达两端时反转轮播方向
            if (step >= count - 1 || step <= 0)
                fragment.stepDirection = -fragment.stepDirection;
            fragment.bannerPager.setCurrentItem(step);
        }

        if (fragment.autoScrolling)
        {
            // Each run posts a fresh task, giving one page turn every 5000 ms until autoScrolling
            // is cleared.
            fragment.bannerPager.postDelayed(new AutoScrollTask(fragment), 5000L);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Resets every visible indicator to the normal drawable, then highlights the selected one;
        // positions past the fourth get no highlight.
        for (int i = 0; i < indicators.length && i < indicatorCount; i++)
        {
            indicators[i].setImageResource(R.drawable.indicate);
        }
        if (position < indicators.length)
            indicators[position].setImageResource(R.drawable.indecated);
    }

    @Override
    public void onStateChanged(boolean isIndicator)
    {
        // false means the grid data changed; true means the banner data changed.
        if (!isIndicator)
        {
            adapter.notifyDataSetChanged();
            return;
        }
        
        Log.i("ouTest", "mViewPageAdapter:" + pagerAdapter);
        if (pagerAdapter != null)
        {
            pagerAdapter.notifyDataSetChanged();

            int pageCount = dataHandler.getIndicatorNum();
            // Visibility is only recomputed when the count changes; for example, pageCount 2 shows
            // indicators 0 and 1 and hides 2 and 3.
            if (indicatorCount != pageCount)
            {
                for (int i = 0; i < indicators.length; i++)
                {
                    if (i < pageCount)
                    {
                        indicators[i].setVisibility(View.VISIBLE);
                    } else
                    {
                        indicators[i].setVisibility(View.GONE);
                    }
                }
                indicatorCount = pageCount;
            }

            pagerAdapter.refreshFragments();
            // More than one page starts the chain once. One page or none hides the first indicator
            // and clears autoScrolling, so a running chain stops at its next run.
            if (pageCount > 1)
            {
                if (!autoScrolling)
                {
                    autoScrolling = true;
                    bannerPager.postDelayed(new AutoScrollTask(this), 5000L);
                }
            } else
            {
                indicators[0].setVisibility(View.GONE);
                autoScrolling = false;
            }
        }
    }

    @Override
    public void onLoadFailed()
    {
        pendingRefresh = true;
    }

    @Override
    public void onWifiApStateChanged(boolean enabled)
    {
    }

    @Override
    public void onConnectivityChanged(boolean mobileConnected)
    {
        if (mobileConnected)
        {
            if (pendingRefresh)
            {
                pendingRefresh = false;
                // The retry is delayed 2000 ms after mobile data connects.
                gridView.postDelayed(new DatabaseLoadTask(this), 2000L);
            }
        }
    }

    @Override
    public void onWifiStateChanged(boolean wifiEnabled)
    {
        if (wifiEnabled)
        {
            if (pendingRefresh)
            {
                pendingRefresh = false;
                gridView.postDelayed(new DatabaseLoadTask(this), 2000L);
            }
        }
    }
}
