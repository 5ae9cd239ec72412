/*
 * Runs util.DownLoadService for an app held by AppDataManager. The service downloads the app,
 * reports progress through the manager's callback, marks the app finished and asks for the
 * install. setUp saves one app, chat, and loads the list, so the intent's index 0 addresses it.
 * tearDown resets the static inUse and pinned flags and releases the manager, because the manager
 * is a singleton shared across tests.
 */
package com.selvedex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.selvedex.CloudFixture;
import com.selvedex.storage.StoragePaths;
import com.selvedex.wifishare.date.AppDataCallback;
import com.selvedex.wifishare.date.AppDataManager;
import com.selvedex.wifishare.date.AppDataManagerTest;
import com.selvedex.wifishare.date.CollDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

	private CloudFixture cloud;
	private AppDataManager manager;
	/**
	 * Collects every onProgress value in order. The callback asserts position 0, because the only
	 * loaded app sits there.
	 */
	private final List<Float> progress = new ArrayList<Float>();
	private final byte[] served = new byte[3000];
	private File apk;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudFixture();
		Arrays.fill(served, (byte) 9);
		StoragePaths.initFileDir(RuntimeEnvironment.getApplication());
		apk = new File(StoragePaths.getFileDir(), "chat.apk");
		manager = AppDataManager.getInstance(new CollDbHelper(RuntimeEnvironment.getApplication()),
				RuntimeEnvironment.getApplication());
		manager.setCallback(new AppDataCallback() {
			@Override
			public void onLoaded() {
			}

			@Override
			public void onProgress(int position, float value) {
				assertEquals(0, position);
				progress.add(value);
			}
		});
		// The app is saved with indexS 1, but after loadApps it sits at list position 0, which is
		// what the service's index extra refers to.
		manager.saveApp(AppDataManagerTest.app("chat", "no", 1, "3"));
		manager.loadApps();
	}

	@After
	public void tearDown() {
		AppDataManager.inUse = false;
		AppDataManager.pinned = false;
		manager.release();
		cloud.close();
	}

	private static void download(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadService.class);
		intent.putExtra("url", url);
		// This index is a position in the loaded list, not the app's indexS.
		intent.putExtra("index", 0);
		Robolectric.buildIntentService(DownLoadService.class, intent).create().handleIntent();
	}

	private void download() throws Exception {
		download(cloud.serve(served) + "chat.apk");
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		// The app's progress is back at 0 once the install is requested, both after a fresh
		// download and when the file is kept.
		assertEquals(0f, manager.getApp(0).progress, 0f);
	}

	@Test
	public void downloadsServedAppReportingProgressThenAsksToInstall() throws Exception {
		download();
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		// More than one report, with the last one above the first, shows that progress rose while
		// the 3000-byte body was written.
		assertTrue(progress.size() > 1);
		assertTrue(progress.get(progress.size() - 1) > progress.get(0));
		assertTrue(manager.getApp(0).finished);
	}

	@Test
	public void appAlreadyThereWholeIsOfferedWithoutDownload() throws Exception {
		// 3072 zero bytes that differ from the served body. The empty progress list below shows
		// that no download step ran.
		byte[] kept = new byte[3072];
		new File(StoragePaths.getFileDir()).mkdirs();
		Files.write(apk.toPath(), kept);
		download();
		assertArrayEquals(kept, Files.readAllBytes(apk.toPath()));
		assertEquals(List.of(), progress);
	}

	@Test
	public void failedDownloadAsksNoInstallAndLeavesAppUnfinished() throws Exception {
		// A failing URL must not request an install and must leave the app's finished flag false.
		download(CloudFixture.deadUrl("chat.apk"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(manager.getApp(0).finished);
	}
}
