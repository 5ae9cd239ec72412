/*
 * Checks the row view that AppListAdapter builds for a one-app list. The helper fills one AppInfo,
 * inflates its row and reads back five text views. The tests then compare those texts with the
 * expected name, detail, download count, formatted size and button label.
 */
package com.selvedex.wifishare.date;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.micong.wifishare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

	private static String[] row(String size, float progress, boolean installed) {
		AppInfo app = AppDataManagerTest.app("chat", "no", 1, size);
		app.detail = "Talk";
		app.downCount = "99";
		app.progress = progress;
		app.installed = installed;
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		apps.add(app);
		// Passing null as the recycled view makes getView inflate a new row, so every call reads a
		// fresh layout.
		View view = new AppListAdapter(apps, RuntimeEnvironment.getApplication()).getView(0, null,
				new FrameLayout(RuntimeEnvironment.getApplication()));
		String[] texts = new String[5];
		int[] ids = { R.id.app_name, R.id.detail, R.id.downloadcount, R.id.packagesize, R.id.down };
		for (int i = 0; i < ids.length; i++)
			texts[i] = ((TextView) view.findViewById(ids[i])).getText().toString();
		return texts;
	}

	@Test
	public void rowShowsAppWithSizeInKilobytesOrMegabytes() {
		String[] small = row("1024", 0, false);
		assertEquals("chat", small[0]);
		assertEquals("Talk", small[1]);
		assertEquals("99", small[2]);
		assertEquals("1024k", small[3]);
		// 2560 is shown in megabytes: 2560 / 1024 = 2.5, printed with two decimals as 2.50M, while
		// 1024 itself stays in kilobytes.
		assertEquals("2.50M", row("2560", 0, false)[3]);
	}

	@Test
	public void buttonReadsProgressOrInstallState() {
		assertEquals("安装", row("10", 0, false)[4]);
		assertEquals("已安装", row("10", 0, true)[4]);
		// Any progress overrides the install label: 0.1 shows the preparing text, and 42.7 shows
		// 42%, so the fraction is cut off, not rounded.
		assertEquals("准备中", row("10", 0.1f, false)[4]);
		assertEquals("42%", row("10", 42.7f, false)[4]);
	}
}
