/*
 * Robolectric tests of the sync screen. openSync clicks btnSync on a fresh MainActivity and builds
 * SyncActivity from the intent that click started, so the screen gets the same intent as in the
 * app. The tests check the Wi-Fi address label and how notify_finish ends the screen. Each
 * notify_finish call is followed by idling the main looper before checking, since its effects are
 * expected to be posted there.
 */
package com.dalmenix.fbsync;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	private SyncActivity openSync() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.btnSync).performClick();
		return Robolectric.buildActivity(SyncActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static String wifiInfo(SyncActivity sync) {
		return ((TextView) sync.findViewById(R.id.lbWifiInfo)).getText().toString();
	}

	@Test
	public void syncShowsWifiAddress() throws Exception {
		assertEquals("No Wi-Fi connection.", wifiInfo(openSync()));

		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Only screens opened after the address is set show it; the first screen was built while
		// the connection had no address.
		shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("192.168.1.23"));
		assertEquals("Wi-Fi address: 192.168.1.23", wifiInfo(openSync()));
	}

	@Test
	public void notifyFinishClosesSyncScreen() {
		// This screen is built without a starting intent and taken through pause, stop, restart
		// and resume; a non-empty message must still show exactly one dialog.
		ActivityController<SyncActivity> controller = Robolectric.buildActivity(SyncActivity.class).setup();
		controller.pause().stop().restart().resume();
		SyncActivity.notify_finish(controller.get(), "no peer");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Clearing the recorded dialogs lets the null check below see only what the next calls
		// show.
		ShadowAlertDialog.reset();

		SyncActivity sync = openSync();
		// An empty message finishes the screen with no alert, while the non-empty one below
		// finishes it and shows the message after a fixed prefix.
		SyncActivity.notify_finish(sync, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sync.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		sync = openSync();
		SyncActivity.notify_finish(sync, "no peer");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sync.isFinishing());
		assertEquals("An error occurred: no peer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
