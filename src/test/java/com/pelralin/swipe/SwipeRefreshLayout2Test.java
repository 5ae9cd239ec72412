/*
 * Robolectric tests of SwipeRefreshLayout2, driven by synthetic touch streams. They cover a pull
 * far enough to refresh, a short pull that springs back, and a layout given only a list, which
 * gains a default header. They check the order of listener callbacks, where the target sits after
 * each animation, and the header text each step shows.
 */
package com.pelralin.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.micong.wifishare.R;
import com.selvedex.CloudFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLayout2Test {

	/**
	 * Sends the ys as one gesture at x 100: the first is DOWN, the last is UP, and the ones
	 * between are MOVEs, 16 ms apart. Callers repeat the last y so that the release happens
	 * without further movement.
	 */
	private static void pull(View layout, int... ys) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, action, 100, ys[i], 0));
		}
	}

	private static String headerText(SwipeRefreshLayout2 layout) {
		return ((TextView) layout.headerView.findViewById(R.id.pull_to_refresh_text)).getText().toString();
	}

	@Test
	public void pullPastThresholdRefreshesThenListGoesBackUp() {
		// Records each callback in order; onRefreshing also records the target's top at that
		// moment.
		final List<String> steps = new ArrayList<String>();
		XmlAddHeadViewActivity activity = Robolectric.setupActivity(XmlAddHeadViewActivity.class);
		final SwipeRefreshLayout2 layout = activity.refreshLayout;
		layout.setRefreshListener(new OnRefreshListener() {
			public void onPulling(View header) {
				steps.add("pulling");
				activity.onPulling(header);
			}

			public void onCanRefreshing(View header) {
				steps.add("can refresh");
				activity.onCanRefreshing(header);
			}

			public void onRefreshing(View header) {
				steps.add("refreshing " + layout.target.getTop());
				activity.onRefreshing(header);
			}
		});
		int header = layout.headerView.getHeight();
		assertTrue(header > 0);
		// The target follows half the finger's travel: 2 * header + 80 puts it at header + 40,
		// which the test treats as far enough to refresh on release.
		pull(layout, 0, 30, 2 * header + 40, 2 * header + 80, 2 * header + 80);
		assertEquals(List.of("pulling", "can refresh", "refreshing " + (header + 40)), steps);
		assertEquals(activity.getString(R.string.refreshing) + "...", headerText(layout));

		// Once the frames have run, the refresh animation has settled with the target exactly one
		// header height down, directly under the header's bottom.
		CloudFixture.drawFrames(activity);
		assertEquals(header, layout.target.getTop());
		assertEquals(0, layout.target.getTop() - layout.headerView.getBottom());
		// The refresh ends within two seconds of looper time, and the list returns to the top.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, layout.target.getTop());

		// A small pull after that must fire no new callback, so the step count stays at three.
		pull(layout, 0, 30, 30);
		assertEquals(3, steps.size());
	}

	@Test
	public void shortPullGoesBackToTopWithoutRefresh() {
		XmlAddHeadViewActivity activity = Robolectric.setupActivity(XmlAddHeadViewActivity.class);
		SwipeRefreshLayout2 layout = activity.refreshLayout;
		int header = layout.headerView.getHeight();
		// Pulling by the header's height moves the target by half of it, short of a refresh. The
		// frames then carry it back to 0, with the pull text restored.
		pull(layout, 0, 30, header, header);
		assertEquals(header / 2, layout.target.getTop());
		CloudFixture.drawFrames(activity);
		assertEquals(0, layout.target.getTop());
		assertEquals(activity.getString(R.string.pullToRefresh) + "...", headerText(layout));

		// Turning refreshing on and off without a pull, then laying out again, must still leave
		// the target at the top.
		layout.setRefreshing(true);
		layout.setRefreshing(false);
		layout.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, layout.target.getTop());
	}

	@Test
	public void loneChildGetsDefaultHeaderShowingTheSteps() {
		// A bare layout with one ListView child adds its own header, so it holds two children once
		// it is attached and laid out.
		Activity activity = Robolectric.setupActivity(Activity.class);
		SwipeRefreshLayout2 layout = new SwipeRefreshLayout2(activity);
		layout.addView(new ListView(activity));
		activity.setContentView(layout);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.headerView.findViewById(R.id.pull_to_refresh_sub_text) != null);

		int header = layout.headerView.getHeight();
		long down = SystemClock.uptimeMillis();
		// The events share one time and are sent one by one so that each step's header text can be
		// checked; 60 px of travel stays short of a refresh.
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 0, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 100, 30, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 100, 60, 0));
		// The default header shows the plain strings, while XmlAddHeadViewActivity's handlers in
		// the other tests add "...".
		assertEquals(activity.getString(R.string.pullToRefresh), headerText(layout));
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 100, 2 * header + 40, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 100, 2 * header + 80, 0));
		assertEquals(activity.getString(R.string.loosenToRefresh), headerText(layout));
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 100, 2 * header + 80, 0));
		assertEquals(activity.getString(R.string.refreshing), headerText(layout));
		assertEquals(View.VISIBLE, layout.headerView.findViewById(R.id.pull_to_refresh_progress).getVisibility());
	}
}
