/*
 * Tests AppDataManager, a singleton over the CollDbHelper database. The tests cover saving apps,
 * loading them sorted by indexS with the sale app held apart, the installed flag taken from the
 * package manager, updates that survive rebuilding the manager, removeUnchecked, switchSale, and
 * saveBitmap when the target folder cannot be written. setUp installs a fake com.example.chat
 * package, so only chat counts as installed. tearDown resets inUse and releases the manager, so
 * the next getInstance starts fresh.
 */
package com.selvedex.wifishare.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.selvedex.storage.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {

	private AppDataManager manager;
	private CollDbHelper helper;
	/**
	 * Counts onLoaded calls, one for each loadApps call.
	 */
	private int loads;

	/** An app as the table keeps it; also used by the download service's test. */
	public static AppInfo app(String id, String sale, int index, String size) {
		AppInfo app = new AppInfo();
		app.appId = id;
		app.appName = id;
		// The package name is built from the id, so app("chat", ...) matches the package installed
		// in setUp.
		app.packageName = "com.example." + id;
		app.packageSize = size;
		app.sale = sale;
		app.indexS = index;
		return app;
	}

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		helper = new CollDbHelper(context);
		manager = AppDataManager.getInstance(helper, context);
		manager.setCallback(new AppDataCallback() {
			@Override
			public void onLoaded() {
				loads++;
			}

			@Override
			public void onProgress(int position, float progress) {
			}
		});
		PackageInfo chat = new PackageInfo();
		chat.packageName = "com.example.chat";
		chat.applicationInfo = new ApplicationInfo();
		chat.applicationInfo.packageName = chat.packageName;
		shadowOf(context.getPackageManager()).installPackage(chat);
	}

	@After
	public void tearDown() {
		AppDataManager.inUse = false;
		manager.release();
	}

	private static List<String> ids(List<AppInfo> apps) {
		List<String> ids = new ArrayList<String>();
		for (AppInfo app : apps)
			ids.add(app.appId);
		return ids;
	}

	@Test
	public void savedAppsLoadWithSaleApartOrderedByIndexAndInstalledFlag() {
		manager.saveApp(app("map", "no", 3, "10"));
		manager.saveApp(app("promo", "sale", 1, "10"));
		manager.saveApp(app("chat", "no", 2, "10"));
		manager.saveApp(app("news", "no", 2, "10"));

		List<AppInfo> apps = manager.loadApps();
		// promo is left out because it is the sale app. chat and news tie at index 2 and come out
		// in the order they were saved.
		assertEquals(List.of("chat", "news", "map"), ids(apps));
		assertEquals("promo", manager.getSaleApp().appId);
		assertTrue(manager.findAppById("chat").installed);
		assertFalse(manager.findAppById("map").installed);
		assertSame(manager.getSaleApp(), manager.findAppById("promo"));
		// Only three apps are in the list, so position 3 is out of range and gives null instead of
		// throwing.
		assertNull(manager.getApp(3));
		assertEquals(1, loads);


		// map moves to index 0 with size 20. Rebuilding the manager through tearDown and setUp
		// shows the change was written to the table: map now loads first.
		manager.updateApp(app("map", "no", 0, "20"));
		tearDown();
		setUp();
		assertEquals(List.of("map", "chat", "news"), ids(manager.loadApps()));
		assertEquals("20", manager.getApp(0).packageSize);
	}

	@Test
	public void iconIsNotSavedWhereItsFolderCannotBeWritten() throws Exception {
		StoragePaths.initFileDir(RuntimeEnvironment.getApplication());
		File folder = new File(StoragePaths.getFileDir());
		// The folder is replaced by a plain file of the same name, so saveBitmap has nowhere to
		// write and must create no icon.
		folder.delete();
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		AppDataManager.saveBitmap("chat.png", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		assertFalse(new File(folder, "chat.png").exists());
	}

	@Test
	public void removeUncheckedDropsAppsNotKeptFromListAndTable() {
		manager.saveApp(app("map", "no", 1, "10"));
		manager.saveApp(app("chat", "no", 2, "10"));
		manager.loadApps();
		manager.findAppById("chat").kept = true;

		// Returns true because map was not marked kept and was removed from both the list and the
		// table.
		assertTrue(manager.removeUnchecked());
		assertEquals(List.of("chat"), ids(manager.loadApps()));
		Cursor rows = new AppListDao(helper).queryAll();
		assertEquals(1, rows.getCount());
		rows.close();
		// chat is marked kept before the second call, so nothing is removed and the call returns
		// false.
		manager.findAppById("chat").kept = true;
		assertFalse(manager.removeUnchecked());
	}

	@Test
	public void switchSaleTakesMarkedAppAndReturnsUnmarkedOne() {
		manager.saveApp(app("promo", "sale", 1, "10"));
		manager.saveApp(app("chat", "no", 2, "10"));
		manager.loadApps();
		AppInfo promo = manager.getSaleApp();
		// Clearing the sale mark makes switchSale move promo back into the list. It lands at
		// position 1, after chat, although its index 1 is lower than chat's 2, so it is appended
		// rather than sorted in.
		promo.sale = "no";
		assertTrue(manager.switchSale());
		assertNull(manager.getSaleApp());
		assertSame(promo, manager.getApp(1));

		// A list app marked "sale" is taken as the new sale app.
		manager.findAppById("chat").sale = "sale";
		assertTrue(manager.switchSale());
		assertEquals("chat", manager.getSaleApp().appId);
	}
}
