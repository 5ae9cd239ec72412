package com.selvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Test helper: a data folder for the cloud stand-in, files served over HTTP, and waiting on the main looper. */
public final class CloudFixture {

	public final File folder;
	private HttpServer server;
	private String files;

	public CloudFixture() throws IOException {
		folder = Files.createTempDirectory("bmob").toFile();
		System.setProperty("bmob.data", folder.getPath());
	}

	public void table(String name, String json) throws IOException {
		// Each table is the file name.json, holding a JSON array of rows.
		Files.write(new File(folder, name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	public String table(String name) throws IOException {
		return new String(Files.readAllBytes(new File(folder, name + ".json").toPath()), StandardCharsets.UTF_8);
	}

	/** Serves this body at every path and answers with the base URL. */
	public String serve(final byte[] body) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The same body is sent at every path, with its length given up front.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// wapRow reads this, so serve must run first or the icon URLs begin with "null".
		files = "http://localhost:" + server.getAddress().getPort() + "/";
		return files;
	}

	/** One row of the WapData table, its icon at id.png on the server that serve started. */
	public String wapRow(String id, String title, String indicator, int index) {
		// Values go in unescaped and must not contain quotes or backslashes. For example,
		// wapRow("b1", ...) puts its icon at files + "b1.png".
		return "{\"objectId\":\"" + id + "\",\"title\":\"" + title + "\",\"url\":\"http://localhost/" + id
				+ "\",\"indicator\":\"" + indicator + "\",\"index\":" + index + ",\"clickTimes\":0,"
				+ "\"icon\":{\"filename\":\"" + id + ".png\",\"url\":\"" + files + id + ".png\"}}";
	}

	/** The WapData table with this many banner rows, b1 first. */
	public String bannerRows(int count) {
		StringBuilder rows = new StringBuilder("[");
		for (int i = 1; i <= count; i++)
			rows.append(i > 1 ? "," : "").append(wapRow("b" + i, "b" + i, "true", i));
		return rows.append("]").toString();
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// A single event at (1, 1), with down time and event time both now.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	/** Holds a finger on the view through a 5 s turn of the pager, then expects a page a turn up to the last. */
	public static void holdThenTurnToLast(Activity activity, View view, ViewPager pager) {
		touch(view, MotionEvent.ACTION_DOWN);
		// While the finger is held, 5 s of looper time must not turn the pager.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, pager.getCurrentItem());
		touch(view, MotionEvent.ACTION_UP);
		// After release, each further 5 s turns one page, up to the last one.
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			drawFrames(activity);
			assertEquals(page, pager.getCurrentItem());
		}
	}

	public void close() {
		if (server != null)
			server.stop(0);
		// Cleared so later tests do not read this folder. The temp folder itself is left on disk.
		System.clearProperty("bmob.data");
	}

	/** A URL on this machine where nothing listens, as when the network is down. */
	public static String deadUrl(String name) throws IOException {
		// The port is free when chosen and closed on return, so nothing listens there afterwards.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://localhost:" + socket.getLocalPort() + "/" + name;
		}
	}

	public static byte[] png(int rgb) throws IOException {
		// An 8 x 8 image in a single colour.
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Draws the activity's window for 40 frames of 16 ms, as a screen does, so that scrolls run their course. */
	public static Bitmap drawFrames(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// 40 frames of 16 ms is 640 ms of looper time.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(new Canvas(frame));
		}
		return frame;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms real sleep, about 10 s, each after an idle of the looper.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One last idle and check after the loop, so a late change is still seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not met in time", condition.getAsBoolean());
	}
}
