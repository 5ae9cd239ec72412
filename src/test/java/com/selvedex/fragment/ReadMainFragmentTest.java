/*
 * Drives ReadMainFragment inside MainActivity against WapData rows from CloudFixture. The tests
 * check the grid of non-banner rows, the banner pager that turns by itself with its dot
 * indicators, click counting, rows kept in the database for a start when the cloud fails,
 * replacing rows by title, and a retry after a network change. Background loads are awaited with
 * CloudFixture.waitFor, and then the main looper is advanced by hand. tearDown destroys the
 * ReadDataHandler and NetUtil singletons, so each test starts from fresh instances.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.micong.wifishare.R;
import com.selvedex.CloudFixture;
import com.selvedex.storage.StoragePaths;
import com.selvedex.util.NetUtil;
import com.selvedex.wap.ReadDataHandler;
import com.selvedex.wap.WapTableDao;
import com.selvedex.wap.WebContainActivity;
import com.selvedex.wifishare.date.CollDbHelper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadMainFragmentTest {

	private CloudFixture cloud;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudFixture();
		// One PNG is served so the icon fetches have an image body to save.
		cloud.serve(CloudFixture.png(0xFF0000));
	}

	@After
	public void tearDown() {
		// These singletons may never have been created, for example when a test fails early, so
		// each is checked for null before it is destroyed.
		if (ReadDataHandler.getInstance() != null)
			ReadDataHandler.getInstance().onDestroy();
		if (NetUtil.getInstance() != null)
			NetUtil.getInstance().destroy();
		cloud.close();
	}

	private ReadMainFragment start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fragment is looked up in android.R.id.content, where MainActivity places it.
		return (ReadMainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static List<String> gridTitles(ReadMainFragment fragment) {
		GridView grid = (GridView) fragment.getView().findViewById(R.id.gridview);
		List<String> titles = new ArrayList<String>();
		// Each cell is built through the adapter's getView, so titles are read even for cells the
		// grid has not laid out.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text)).getText().toString());
		return titles;
	}

	@Test
	public void cloudRowsShowAsGridAndTurningBannersWithIconsSaved() throws Exception {
		// The wapRow arguments are id, title, banner flag and index. Rows arrive out of order (g2
		// at index 2 before g1 at index 1), so the expected grid [News, Mail] shows the rows
		// sorted by index, with the two banner rows kept out of the grid.
		cloud.table("WapData", "[" + cloud.wapRow("g2", "Mail", "false", 2) + "," + cloud.wapRow("g1", "News", "false", 1)
				+ "," + cloud.wapRow("b1", "Sale", "true", 1) + "," + cloud.wapRow("b2", "Games", "true", 2) + "]");
		ReadMainFragment fragment = start();
		// Waits until both banners are in the pager and the g1 icon file has been written with
		// some content.
		CloudFixture.waitFor(() -> fragment.pagerAdapter.getCount() == 2
				&& new File(StoragePaths.getFileDir() + "g1.png").length() > 0);

		assertEquals(List.of("News", "Mail"), gridTitles(fragment));
		assertTrue(fragment.autoScrolling);
		assertEquals(0, fragment.bannerPager.getCurrentItem());
		// Five seconds of looper time turn the pager once: from 0 to 1 here, then from 1 back to 0
		// after the next five seconds, so with two banners the loop wraps around.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		CloudFixture.drawFrames(fragment.getActivity());
		assertEquals(1, fragment.bannerPager.getCurrentItem());
		// The dot for the current page uses the indecated drawable and the other dot uses
		// indicate.
		assertEquals(R.drawable.indecated, dot(fragment, R.id.indicate2));
		assertEquals(R.drawable.indicate, dot(fragment, R.id.indiate1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		CloudFixture.drawFrames(fragment.getActivity());
		assertEquals(0, fragment.bannerPager.getCurrentItem());
		assertEquals(R.drawable.indecated, dot(fragment, R.id.indiate1));
	}

	@Test
	public void heldBannerWaitsThenLoopGoesPastFourDots() throws Exception {
		// Five banner rows, one more than the four dots in the test name.
		cloud.table("WapData", cloud.bannerRows(5));
		ReadMainFragment fragment = start();
		CloudFixture.waitFor(() -> fragment.pagerAdapter.getCount() == 5);
		// The hold view and the pager are handed to CloudFixture.holdThenTurnToLast, which carries
		// this test's checks.
		CloudFixture.holdThenTurnToLast(fragment.getActivity(), fragment.getView().findViewById(R.id.indicator_hold),
				fragment.bannerPager);
	}

	private static int dot(ReadMainFragment fragment, int id) {
		// getCreatedFromResId gives the resource a drawable was loaded from, so dots can be
		// compared by resource id.
		return shadowOf(((ImageView) fragment.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tapOnGridEntryOrBannerCountsClickAndOpensBrowser() throws Exception {
		cloud.table("WapData", "[" + cloud.wapRow("g1", "News", "false", 1) + ","
				+ cloud.wapRow("b1", "Sale", "true", 1) + "]");
		ReadMainFragment fragment = start();
		CloudFixture.waitFor(() -> fragment.pagerAdapter.getCount() == 1);
		GridView grid = (GridView) fragment.getView().findViewById(R.id.gridview);
		// A click on position 0 with a null view must open WebContainActivity with the row's uri
		// and title as extras.
		grid.performItemClick(null, 0, 0);
		Intent browser = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals(WebContainActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://localhost/g1", browser.getStringExtra("uri"));
		assertEquals("News", browser.getStringExtra("title"));

		// Idling lets the pager build its page views before child 0 of the first page is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) fragment.bannerPager.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("Sale", shadowOf(fragment.getActivity()).getNextStartedActivity().getStringExtra("title"));
		// The table is read back from the fixture, in the order it was written (g1, then b1), so
		// each row's clickTimes shows that the click was counted on the cloud table.
		JSONArray rows = new JSONArray(cloud.table("WapData"));
		assertEquals(1, rows.getJSONObject(0).getInt("clickTimes"));
		assertEquals(1, rows.getJSONObject(1).getInt("clickTimes"));
	}

	@Test
	public void savedRowsWithBannerShowOnSecondStartWhenCloudFails() throws Exception {
		cloud.table("WapData", "[" + cloud.wapRow("b1", "Sale", "true", 1) + ","
				+ cloud.wapRow("g1", "News", "false", 1) + "]");
		ReadMainFragment first = start();
		CloudFixture.waitFor(() -> first.pagerAdapter.getCount() == 1);
		// Destroying the handler makes the second start build a new one, and deleting WapData.json
		// makes its cloud fetch fail, so whatever it shows must come from the database.
		ReadDataHandler.getInstance().onDestroy();
		new File(cloud.folder, "WapData.json").delete();

		ReadMainFragment again = start();
		assertEquals(List.of("News"), gridTitles(again));
		assertEquals(1, again.pagerAdapter.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// After the failed fetch, a refresh is left pending.
		assertTrue(again.pendingRefresh);
	}

	@Test
	public void knownTitleIsUpdatedAndGoneTitleDeletedFromTableAndScreen() throws Exception {
		cloud.table("WapData", "[" + cloud.wapRow("g1", "News", "false", 1) + ","
				+ cloud.wapRow("g2", "Old", "false", 2) + "]");
		ReadMainFragment first = start();
		CloudFixture.waitFor(() -> gridTitles(first).size() == 2);
		ReadDataHandler.getInstance().onDestroy();
		// The new row has a new id, g3, but reuses the title News with index 7, and Old is gone.
		// The one expected database row shows that rows are matched by title: the match is updated
		// and the missing title is deleted.
		cloud.table("WapData", "[" + cloud.wapRow("g3", "News", "false", 7) + "]");

		ReadMainFragment again = start();
		CloudFixture.waitFor(() -> gridTitles(again).equals(List.of("News")));
		Cursor rows = new WapTableDao(new CollDbHelper(RuntimeEnvironment.getApplication())).queryAll();
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("News", rows.getString(rows.getColumnIndex("title")));
		assertEquals(7, rows.getInt(rows.getColumnIndex("indexS")));
		rows.close();
	}

	@Test
	public void failedFetchIsRetriedTwoSecondsAfterNetworkComesBack() throws Exception {
		ReadMainFragment fragment = start();
		// No table has been served, so the first fetch fails and leaves pendingRefresh set.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment.pendingRefresh);
		cloud.table("WapData", "[" + cloud.wapRow("g1", "News", "false", 1) + "]");

		// The wifi broadcast starts the retry. At 1900 ms the grid is still empty and by 2100 ms
		// it shows News, so the delay falls between those two times.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(List.of(), gridTitles(fragment));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(List.of("News"), gridTitles(fragment));
		assertFalse(fragment.pendingRefresh);
	}
}
