/*
 * Tests ReadMainAcitivity against a WapData table with one grid row and two banners, with a PNG
 * served for icons. The tests check that a row already in the database shows right after create
 * and is then replaced by the fetched one, that a tap opens WebContainActivity, that the banner
 * loop turns the pages, and that BannerPagerAdapter returns a separate fragment for each position.
 * tearDown destroys the ReadDataHandler singleton so each test builds its own.
 */
package com.selvedex.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.micong.wifishare.R;
import com.selvedex.CloudFixture;
import com.selvedex.wifishare.date.CollDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadMainAcitivityTest {

	private CloudFixture cloud;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudFixture();
		cloud.serve(CloudFixture.png(0x00FF00));
		// All three rows share index 1, and each title equals its id so titles identify rows.
		cloud.table("WapData", "[" + cloud.wapRow("g1", "g1", "false", 1) + "," + cloud.wapRow("b1", "b1", "true", 1)
				+ "," + cloud.wapRow("b2", "b2", "true", 1) + "]");
	}

	@After
	public void tearDown() {
		ReadDataHandler.getInstance().onDestroy();
		cloud.close();
	}

	/**
	 * Only create() is run here, so a test can check the screen before start and resume.
	 */
	private static ActivityController<ReadMainAcitivity> create() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadMainAcitivity.class);
		return Robolectric.buildActivity(ReadMainAcitivity.class, intent).create();
	}

	@Test
	public void showsSavedThenFetchedRowsAndTapOpensBrowser() throws Exception {
		// This row is written straight into the database before the activity exists, with no
		// matching cloud row.
		ContentValues saved = new ContentValues();
		saved.put(WapTableDao.titleColumn, "Saved");
		saved.put(WapTableDao.indicatorColumn, "false");
		saved.put(WapTableDao.indexColumn, 2);
		new WapTableDao(new CollDbHelper(RuntimeEnvironment.getApplication())).insert(saved);

		ActivityController<ReadMainAcitivity> controller = create();
		GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
		// Right after create, before any fetch result, the grid already shows the saved row.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Saved", ReadDataHandler.getInstance().getNorBean(0).title);
		ReadMainAcitivity activity = controller.start().resume().visible().get();
		// After resume, the fetched g1 takes the saved row's place with its icon loaded, and the
		// count stays at 1, so the saved row is not kept.
		CloudFixture.waitFor(() -> grid.getAdapter().getCount() == 1
				&& ReadDataHandler.getInstance().getNorBean(0).title.equals("g1")
				&& ReadDataHandler.getInstance().getNorBean(0).icon != null);

		grid.performItemClick(null, 0, 0);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebContainActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://localhost/g1", browser.getStringExtra("uri"));
	}

	@Test
	public void bannerLoopTurnsToNextPageAndBack() throws Exception {
		ReadMainAcitivity activity = create().start().resume().visible().get();
		CloudFixture.waitFor(() -> activity.pagerAdapter.getCount() == 2);
		// Each five seconds of looper time turns the pager one page, wrapping from the last banner
		// back to the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, activity.bannerPager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, activity.bannerPager.getCurrentItem());

		// A new adapter on the same fragment manager. Position 1 gives the second banner row, b2,
		// as a separate fragment from position 0.
		BannerPagerAdapter adapter = new BannerPagerAdapter(activity.getSupportFragmentManager());
		BannerFragment second = (BannerFragment) adapter.getItem(1);
		assertNotSame(second, adapter.getItem(0));
		assertEquals("b2", second.title);
	}

	@Test
	public void heldBannerWaitsThenLoopGoesPastFourDots() throws Exception {
		cloud.table("WapData", cloud.bannerRows(5));
		ReadMainAcitivity activity = create().start().resume().visible().get();
		CloudFixture.waitFor(() -> activity.pagerAdapter.getCount() == 5);
		CloudFixture.holdThenTurnToLast(activity, activity.findViewById(R.id.indicator_hold), activity.bannerPager);
	}
}
