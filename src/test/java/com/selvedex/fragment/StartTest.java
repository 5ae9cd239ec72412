/*
 * Checks that the splash activity starts MainActivity and finishes itself between 700 and 760 ms
 * of main-looper time, with nothing started at 700 ms.
 */
package com.selvedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selvedex.wifishare.ui.LoaddingAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashHandsOverToMainScreenAfter750ms() {
		LoaddingAcitvity splash = Robolectric.setupActivity(LoaddingAcitvity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		// The extra 60 ms brings the clock to 760, just past the 750 ms in the test name.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
