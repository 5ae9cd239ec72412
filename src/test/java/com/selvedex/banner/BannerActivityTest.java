/*
 * Robolectric tests of BannerActivity against a BannerBean table of three rows, game, map and
 * chat, whose icons are one single-colour PNG served over loopback HTTP. They cover the pager's
 * page count and first icon, its timed turns, closing it, opening twice without doubled rows,
 * using icons already in storage instead of fetching them, and the download that a tap starts.
 */
package com.selvedex.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.micong.wifishare.R;
import com.selvedex.CloudFixture;
import com.selvedex.storage.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerActivityTest {

	private CloudFixture cloud;
	private BannerActivity activity;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudFixture();
		String files = cloud.serve(CloudFixture.png(0x0000FF));
		// Each row points its url at id.apk and its icon at id.png on that server, and sets size
		// to the id's length, so game has size 4.
		StringBuilder rows = new StringBuilder("[");
		for (String id : new String[] { "game", "map", "chat" })
			rows.append(rows.length() > 1 ? "," : "").append("{\"objectId\":\"o-").append(id).append("\",\"title\":\"")
					.append(id).append("\",\"url\":\"").append(files).append(id).append(".apk\",\"size\":").append(id.length())
					.append(",\"iconFile\":{\"filename\":\"").append(id).append(".png\",\"url\":\"").append(files)
					.append(id).append(".png\"}}");
		cloud.table("BannerBean", rows.append("]").toString());
	}

	@After
	public void tearDown() {
		// Releases the BannerDataManager the activity used, before the data folder is removed.
		BannerDataManager.getInstance(activity).release();
		cloud.close();
	}

	/**
	 * Each pager child is a container whose first child is the page's ImageView.
	 */
	private ImageView page(int index) {
		return (ImageView) ((ViewGroup) activity.bannerPager.getChildAt(index)).getChildAt(0);
	}

	/**
	 * The top-left pixel of a page's icon, alpha included.
	 */
	private int icon(int index) {
		return ((BitmapDrawable) page(index).getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void showsPagePerCloudRowWithIconsTurningEveryTenSeconds() throws Exception {
		activity = Robolectric.setupActivity(BannerActivity.class);
		// Waits until both the first and the last icon have been written to storage, which shows
		// that the fetches finished.
		CloudFixture.waitFor(() -> new File(StoragePaths.getFileDir(), "game.png").length() > 0
				&& new File(StoragePaths.getFileDir(), "chat.png").length() > 0);
		assertEquals(3, activity.bannerPager.getAdapter().getCount());
		assertEquals(0xFF0000FF, icon(0));

		// Every 10 s the pager advances, going 1, 2, then back through 1 to 0 and on to 1, so it
		// turns back at each end instead of wrapping. drawFrames lets each scroll finish.
		int[] turns = { 1, 2, 1, 0, 1 };
		for (int expected : turns) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			CloudFixture.drawFrames(activity);
			assertEquals("turn to " + expected, expected, activity.bannerPager.getCurrentItem());
		}
		// The close button hides the pager.
		activity.findViewById(R.id.close).performClick();
		assertEquals(View.GONE, activity.bannerPager.getVisibility());
	}

	@Test
	public void openedAgainShowsEachRowOnce() throws Exception {
		// Opens the activity twice in one test. Each opening must show three pages, because each
		// answer replaces the manager's earlier rows instead of adding to them.
		for (int opening = 1; opening <= 2; opening++) {
			activity = Robolectric.setupActivity(BannerActivity.class);
			CloudFixture.waitFor(() -> activity.bannerPager.getChildCount() > 0);
			assertEquals("opening " + opening, 3, activity.bannerPager.getAdapter().getCount());
		}
	}

	@Test
	public void iconsSavedOnStorageAreShownWithoutFetching() throws Exception {
		// Icons in a different colour from the served one are put into storage first, so the
		// colour shown tells which source was used.
		StoragePaths.initFileDir(RuntimeEnvironment.getApplication());
		new File(StoragePaths.getFileDir()).mkdirs();
		for (String id : new String[] { "game", "map", "chat" })
			Files.write(new File(StoragePaths.getFileDir(), id + ".png").toPath(), CloudFixture.png(0xFF00FF));
		activity = Robolectric.setupActivity(BannerActivity.class);
		// Waits for the first two pages, then gives any fetch half a second to land before
		// checking that the stored colour still shows.
		CloudFixture.waitFor(() -> activity.bannerPager.getChildCount() == 2);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFFFF00FF, icon(0));
		assertEquals(0xFFFF00FF, icon(1));
	}

	@Test
	public void tapOnPageStartsDownloadWithRowsUrlNameAndSize() throws Exception {
		activity = Robolectric.setupActivity(BannerActivity.class);
		CloudFixture.waitFor(() -> activity.bannerPager.getChildCount() > 0);
		// Tapping the first page must start DownLoadService with game's url, its title as name,
		// and size 4.
		page(0).performClick();
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getStringExtra("url").endsWith("/game.apk"));
		assertEquals("game", download.getStringExtra("name"));
		assertEquals(4, download.getIntExtra("size", 0));
	}
}
