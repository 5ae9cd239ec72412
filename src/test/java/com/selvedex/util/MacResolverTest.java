/*
 * Checks that MacResolver finds a device maker in the MacMapping table, writes the matched prefix
 * into DeviceInfo.remark, tells the listener, and answers later lookups from a cache. The resolver
 * is obtained through getInstance, so tearDown clears its cache to keep tests apart. resolve()
 * idles the main looper because the answer is only delivered once the looper runs.
 */
package com.selvedex.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvedex.CloudFixture;
import com.selvedex.wifishare.date.DeviceInfo;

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
public class MacResolverTest {

	private static final String MAC = "aa:bb:cc:11:22:33";
	private CloudFixture cloud;
	private MacResolver resolver;
	private final List<String> answers = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		cloud = new CloudFixture();
		resolver = MacResolver.getInstance(RuntimeEnvironment.getApplication());
		resolver.setResolveListener((mac, factory) -> answers.add(mac + "=" + factory));
	}

	@After
	public void tearDown() {
		resolver.clearCache();
		cloud.close();
	}

	private DeviceInfo resolve() {
		DeviceInfo device = new DeviceInfo(MAC, null);
		resolver.resolveFactory(MAC, device);
		shadowOf(Looper.getMainLooper()).idle();
		return device;
	}

	@Test
	public void makerFoundInTableByMacPrefixThenAnsweredFromCache() throws Exception {
		// The matching row is stored as "AA-BB-CC " with a trailing space and still matches the
		// lowercase, colon-separated MAC. Both the remark and the first listener call carry the
		// prefix "AA-BB-CC".
		cloud.table("MacMapping", "[{\"objectId\":\"m2\",\"mac\":\"00-11-22\",\"factory\":\"Other\"},"
				+ "{\"objectId\":\"m1\",\"mac\":\"AA-BB-CC \",\"factory\":\"Acme\"}]");
		assertEquals("AA-BB-CC", resolve().remark);
		assertEquals(List.of("AA-BB-CC=Acme"), answers);

		// With the table file gone, the second answer can only come from the cache. That answer
		// reports the full MAC, not the prefix.
		new File(cloud.folder, "MacMapping.json").delete();
		resolve();
		assertEquals(List.of("AA-BB-CC=Acme", MAC + "=Acme"), answers);
	}

	@Test
	public void pendingMacIsNotAskedTwiceAndFailedQueryIsAskedAgain() throws Exception {
		DeviceInfo device = new DeviceInfo(MAC, null);
		// Two requests for the same MAC are made before any table exists. Nothing is answered, and
		// the later successful lookup shows that the failed query was not cached.
		resolver.resolveFactory(MAC, device);
		resolver.resolveFactory(MAC, device);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), answers);

		cloud.table("MacMapping", "[{\"objectId\":\"m1\",\"mac\":\"AA-BB-CC\",\"factory\":\"Acme\"}]");
		resolve();
		assertEquals(List.of("AA-BB-CC=Acme"), answers);
	}
}
