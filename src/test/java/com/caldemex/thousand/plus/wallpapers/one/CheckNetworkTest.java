/*
 * Checks CheckNetwork against three states of the active network, set in turn on Robolectric's
 * shadow ConnectivityManager: none, connecting and connected. The assertions require
 * isInternetAvailable to count a connecting network as available, while the static noInternet flag
 * stays 1 until the state is connected. They also require getNetworkStatus to give a distinct
 * message for each state.
 */
package com.caldemex.thousand.plus.wallpapers.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CheckNetworkTest {

	/**
	 * The three steps run in order in one test, so noInternet carries over from each step to the
	 * next.
	 */
	@Test
	public void tellsNoneConnectingAndConnectedApart() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null active NetworkInfo stands for no network at all.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(CheckNetwork.isInternetAvailable(context));
		assertEquals(1, CheckNetwork.noInternet);
		assertEquals("No Internet Connection", CheckNetwork.getNetworkStatus(context));

		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertTrue(CheckNetwork.isInternetAvailable(context));
		// Even though a connecting network counts as available, the flag must still read 1 here.
		assertEquals(1, CheckNetwork.noInternet);
		assertEquals("Connecting to Internet", CheckNetwork.getNetworkStatus(context));

		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(CheckNetwork.isInternetAvailable(context));
		// Only the fully connected state brings the flag down to 0.
		assertEquals(0, CheckNetwork.noInternet);
		assertEquals("Connected to Internet", CheckNetwork.getNetworkStatus(context));
	}
}
