/*
 * Checks that NetUtil's receiver turns connectivity, wifi state and hotspot broadcasts into
 * listener calls in that order, sets the static mobileConnected flag, and switches wifi on and
 * off. NetUtil.init must run before getInstance is used, and tearDown destroys the instance so the
 * next test starts fresh.
 */
package com.selvedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

	@After
	public void tearDown() {
		NetUtil.getInstance().destroy();
	}

	@Test
	public void receiverTellsListenersOfConnectivityAndWifiChanges() {
		Context context = RuntimeEnvironment.getApplication();
		NetUtil.init(context);
		final List<String> told = new ArrayList<String>();
		NetUtil.getInstance().addListener(new NetStateListener() {
			@Override
			public void onConnectivityChanged(boolean connected) {
				told.add("mobile " + connected);
			}

			@Override
			public void onWifiStateChanged(boolean connected) {
				told.add("wifi " + connected);
			}

			@Override
			public void onWifiApStateChanged(boolean connected) {
				told.add("ap " + connected);
			}
		});
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow reports a connected mobile network, so the connectivity broadcast yields
		// true.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Wifi is switched off before its broadcast, so the listener is told false.
		NetUtil.getInstance().setWifiEnabled(false);
		context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		// The hotspot action is given as a plain string, and the listener is expected to receive
		// false for it.
		context.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED"));
		// Idling delivers the broadcasts queued on the main looper before the calls are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of("mobile true", "wifi false", "ap false"), told);
		assertTrue(NetUtil.mobileConnected);
		assertFalse(NetUtil.getInstance().isWifiEnabled());
		NetUtil.getInstance().setWifiEnabled(true);
		assertTrue(NetUtil.getInstance().isWifiEnabled());
	}
}
