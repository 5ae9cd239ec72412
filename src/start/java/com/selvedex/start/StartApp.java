/*
 * A Robolectric test that boots the app through its splash activity and follows it to whatever
 * screen the splash launches. A loopback HTTP server hands out files from the data folder, and its
 * base URL is set as the bmob.files property next to bmob.data. After the main screen has had time
 * to load, the test prints the grid titles and the banner page count, and saves a PNG of the
 * window.
 */
package com.selvedex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.micong.wifishare.R;
import com.selvedex.wifishare.ui.LoaddingAcitvity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Runs the app in Robolectric, its host here: the splash, then the main screen on the cloud
 * stand-in's data in stubs/data, its files served from this machine. Prints what the main screen
 * shows and writes target/main-screen.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Defaults to stubs/data unless bmob.data was given, then writes the path back so the
		// property is set either way.
		File data = new File(System.getProperty("bmob.data", "stubs/data"));
		System.setProperty("bmob.data", data.getPath());
		// Port 0 lets the system pick a free port, which is read back from getAddress below.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(data, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// A missing path answers 404. An empty body sends length -1, which tells HttpServer
			// there is no body, so an empty existing file gets 200 with no body.
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("bmob.files", "http://localhost:" + server.getAddress().getPort() + "/");

		Activity splash = Robolectric.setupActivity(LoaddingAcitvity.class);
		// Advances the main looper 750 ms so that timed work posted by the splash runs before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(screen, next).setup().get();
		// Real sleeps let work off the main thread finish, while each looper step runs what that
		// work posted; 60 rounds come to about 3 s of wall time.
		for (int i = 0; i < 60; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		server.stop(0);

		GridView grid = (GridView) main.findViewById(R.id.gridview);
		StringBuilder titles = new StringBuilder();
		// Builds each grid cell through the adapter to read its text view, and joins the texts as
		// "a, b, c".
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			titles.append(i == 0 ? "" : ", ").append(((TextView) grid.getAdapter().getView(i, null, grid)
					.findViewById(R.id.text)).getText());
		System.out.println("Main screen: " + main.getClass().getName());
		System.out.println("Grid titles: " + titles);
		System.out.println("Banner pages: " + ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());

		View root = main.getWindow().getDecorView();
		// Sized from the decor view's laid-out size, so draw paints the whole window into it; the
		// quality of 100 has no effect on PNG.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/main-screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getPath());
	}
}
