/*
 * Checks that DeviceListAdapter shows one device's MAC and maker in its row. It also checks that
 * UserPreferences gives default values first and reads saved values back after a reload.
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

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

	@Test
	public void rowShowsDeviceMacAndMaker() {
		ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		devices.add(new DeviceInfo("aa:bb:cc:11:22:33", "Acme"));
		DeviceListAdapter adapter = new DeviceListAdapter(devices, RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals(1, adapter.getCount());
		assertEquals("aa:bb:cc:11:22:33", ((TextView) row.findViewById(R.id.mac)).getText().toString());
		assertEquals("Acme", ((TextView) row.findViewById(R.id.factory)).getText().toString());
	}

	/**
	 * Clears the private static instance field so getInstance builds a new object that reads the
	 * stored values again. Without this, the cached object from the last call would come back.
	 */
	private static UserPreferences fresh() throws Exception {
		Field instance = UserPreferences.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return UserPreferences.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void userPreferencesDefaultThenSavedValuesReadBack() throws Exception {
		UserPreferences preferences = fresh();
		assertEquals(android.os.Build.MODEL, preferences.name);
		assertEquals("66668888", preferences.code);
		assertEquals(true, preferences.codeEnabled);

		preferences.save("Home", "12345678", false);
		// Reloading after save proves the values reached storage, not only the fields of the old
		// object.
		preferences = fresh();
		assertEquals("Home", preferences.name);
		assertEquals("12345678", preferences.code);
		assertEquals(false, preferences.codeEnabled);
	}
}
