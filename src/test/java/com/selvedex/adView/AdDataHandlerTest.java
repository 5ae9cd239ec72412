/*
 * Robolectric tests of AdDataHandler and BannerAdapter. Each test writes an AdSwitch table into
 * the CloudFixture folder and starts the handler with a listener that records every state change
 * as "kind state". The checks cover the order of those records: the states saved in the adState
 * preferences come first, then, once the main looper runs, one message for each cloud row that
 * changes a state. A last test checks that BannerAdapter gives one page for each bean and returns
 * the same page again.
 */
package com.selvedex.adView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.selvedex.CloudFixture;
import com.selvedex.wap.BannerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDataHandlerTest {

	private CloudFixture cloud;
	/**
	 * Messages in the order they arrive, kept across reloads within one test.
	 */
	private final List<String> told = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		cloud = new CloudFixture();
	}

	@After
	public void tearDown() {
		// Destroys the handler when one exists, and clears bmob.data through close.
		if (AdDataHandler.getInstance() != null)
			AdDataHandler.getInstance().onDestroy();
		cloud.close();
	}

	/**
	 * The saved states reach the listener at once, but the cloud's answer only arrives when the
	 * main looper is idled.
	 */
	private void load() {
		AdDataHandler.init(RuntimeEnvironment.getApplication());
		AdDataHandler.getInstance().setListener(new AdDataHandler.AdListener() {
			public void onAppWallStateChanged(String state) {
				told.add("appWall " + state);
			}

			public void onAdViewStateChanged(String state) {
				told.add("adView " + state);
			}

			public void onBannerStateChanged(String state) {
				told.add("banner " + state);
			}

			public void onPannelStateChanged(String state) {
				told.add("pannel " + state);
			}
		});
		AdDataHandler.getInstance().loadAdStates();
	}

	@Test
	public void savedStateToldAtOnceThenCloudRowSwitchesAndSavesIt() throws Exception {
		// Only appWall has a saved state, so the first four messages are appWall on followed by
		// the others off.
		RuntimeEnvironment.getApplication().getSharedPreferences("adState", Context.MODE_PRIVATE).edit()
				.putString("appWall", "on").commit();
		cloud.table("AdSwitch", "[{\"id\":\"2BannerV1.11\",\"state\":\"on\"},{\"id\":\"2AppWallV1.11\",\"state\":\"off\"}]");
		load();
		// Before idling, only the saved and default states have been told; the two rows then turn
		// banner on and appWall off, in row order.
		assertEquals(List.of("appWall on", "adView off", "banner off", "pannel off"), told);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("appWall on", "adView off", "banner off", "pannel off", "banner on", "appWall off"), told);

		// With the table gone, a fresh load still has the states the cloud gave, so they must have
		// been saved and read back into the static fields.
		AdDataHandler.getInstance().onDestroy();
		new java.io.File(cloud.folder, "AdSwitch.json").delete();
		load();
		assertEquals("on", AdDataHandler.mBannerState);
		assertEquals("off", AdDataHandler.mAppWallState);
	}

	@Test
	public void rowsWithUnknownIdOrNoneArePassedOver() throws Exception {
		// A row with an unknown version, a row with no id, and a valid pannel row: only the last
		// produces a message, and adView stays off.
		cloud.table("AdSwitch", "[{\"id\":\"2PannelV9\",\"state\":\"on\"},{\"state\":\"on\"},{\"id\":\"2PannelV1.11\",\"state\":\"on\"}]");
		load();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("appWall off", "adView off", "banner off", "pannel off", "pannel on"), told);
		assertEquals("off", AdDataHandler.mAdViewState);
	}

	@Test
	public void answerAfterDestroyIsStillSaved() throws Exception {
		// Destroying before the looper runs must still let the answer write pannel = on to the
		// preferences.
		cloud.table("AdSwitch", "[{\"id\":\"2PannelV1.11\",\"state\":\"on\"}]");
		load();
		AdDataHandler.getInstance().onDestroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("on", RuntimeEnvironment.getApplication().getSharedPreferences("adState", Context.MODE_PRIVATE)
				.getString("pannel", null));
	}

	@Test
	public void bannerAdapterGivesPagePerBannerBoundToIt() throws Exception {
		// Two beans, each with a title, a url and a 2x2 bitmap. Each page's private title and url
		// are read by reflection, and asking twice for the same position must yield the same
		// fragment.
		ArrayList<BannerBean> banners = new ArrayList<BannerBean>();
		for (String title : new String[] { "First", "Second" }) {
			BannerBean bean = new BannerBean();
			bean.title = title;
			bean.url = "http://localhost/" + title;
			bean.iconBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
			banners.add(bean);
		}
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		BannerAdapter adapter = new BannerAdapter(activity.getSupportFragmentManager(), banners);
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < 2; i++) {
			BannerFragment page = (BannerFragment) adapter.getItem(i);
			assertEquals(banners.get(i).title, field(page, "title"));
			assertEquals(banners.get(i).url, field(page, "url"));
			assertSame(page, adapter.getItem(i));
		}
	}

	/**
	 * Reads a private field of the page by name; an unknown name throws NoSuchFieldException.
	 */
	private static Object field(BannerFragment page, String name) throws Exception {
		Field field = BannerFragment.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(page);
	}
}
