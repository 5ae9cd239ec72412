/*
 * Runs DownLoadService under Robolectric against a file served by CloudFixture, then checks the
 * saved apk and the install request the service starts. Each test sends its intent through
 * download(url), which runs the service's handleIntent on the test thread, so the file and any
 * started activity can be checked as soon as it returns. setUp fills the served body and points
 * StoragePaths at the app's own folder, and tearDown closes the fixture.
 */
package com.selvedex.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.selvedex.CloudFixture;
import com.selvedex.storage.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

	private CloudFixture cloud;
	/**
	 * Every byte is 7, so a match after a download shows the served body was written in full and
	 * not some older file.
	 */
	private final byte[] served = new byte[3000];
	private File apk;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudFixture();
		Arrays.fill(served, (byte) 7);
		StoragePaths.initFileDir(RuntimeEnvironment.getApplication());
		apk = new File(StoragePaths.getFileDir(), "game.apk");
	}

	@After
	public void tearDown() {
		cloud.close();
	}

	private void download() throws Exception {
		// The string that serve returns is used as a prefix, with the file name appended to form
		// the download URL.
		download(cloud.serve(served) + "game.apk");
	}

	private static void download(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadService.class);
		intent.putExtra("url", url);
		intent.putExtra("name", "game");
		intent.putExtra("size", 3);
		// create().handleIntent() runs the whole download before returning, so the tests need no
		// waiting.
		Robolectric.buildIntentService(DownLoadService.class, intent).create().handleIntent();
	}

	private void assertInstallAsked() {
		// getNextStartedActivity takes the oldest started intent, so each check consumes exactly
		// one install request.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void downloadsServedFileWholeThenAsksToInstall() throws Exception {
		download();
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertInstallAsked();
	}

	@Test
	public void fileAlreadyThereWholeIsOfferedWithoutDownload() throws Exception {
		// These 3072 zero bytes differ from the 7-filled served body, so equal contents afterwards
		// prove the existing file was not overwritten.
		byte[] kept = new byte[3072];
		new File(StoragePaths.getFileDir()).mkdirs();
		Files.write(apk.toPath(), kept);
		download();
		assertArrayEquals(kept, Files.readAllBytes(apk.toPath()));
		assertInstallAsked();
	}

	@Test
	public void brokenOrFailedDownloadAsksNoInstall() throws Exception {
		// A bare file name has no scheme or host, and deadUrl gives a URL that fails; the URL is
		// passed as the assert message so a failure shows which case it was.
		for (String url : new String[] { "game.apk", CloudFixture.deadUrl("game.apk") }) {
			download(url);
			assertNull(url, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}
}
