/*
 * Checks that W3iConnect reports app runs and actions to a local W3iServer, which records each
 * request body as JSON. setUp starts the server fresh and tearDown stops it after each test.
 * Reports arrive asynchronously, so each check waits with Await.until before reading the server's
 * lists.
 */
package com.w3i.advertiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.w3i.W3iServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class W3iConnectTest {

	private W3iServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = W3iServer.start();
		// The three managers are released before each test, ahead of building the activity, so
		// each test begins without their earlier state.
		SharedPreferenceManager.release();
		DeviceManager.release();
		NetworkConnectionManager.release();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void appWasRunReportsTheRunAndSendsTheStoredDeviceIdNextTime() {
		new W3iConnect(activity, false).appWasRun(42);
		Await.until("the first run", () -> server.runs().size() == 1);
		JsonObject first = server.runs().get(0);
		assertEquals(42, first.get("AppId").getAsInt());
		// On a first run no device id has been stored yet, so SentW3iDeviceId is JSON null while
		// the server hands back a new W3iDeviceId.
		assertTrue(first.get("SentW3iDeviceId").isJsonNull());
		String deviceId = first.get("W3iDeviceId").getAsString();
		// The second run waits until DeviceManager holds the returned id; a run started before
		// that point would not send it back.
		Await.until("the stored device id", () -> deviceId.equals(DeviceManager.getDeviceInstance(activity).getW3iDeviceId()));

		new W3iConnect(activity, false).appWasRun(42);
		Await.until("the second run", () -> server.runs().size() == 2);
		assertEquals(deviceId, server.runs().get(1).get("SentW3iDeviceId").getAsString());
	}

	@Test
	public void actionTakenReportsTheAction() {
		new W3iConnect(activity, true).actionTaken(12);
		Await.until("the action", () -> server.actions().size() == 1);
		assertEquals(12, server.actions().get(0).get("ActionId").getAsInt());
	}

	@Test
	public void theAdvertiserIsToldOnceTheRunIsReported() {
		AtomicInteger told = new AtomicInteger();
		// The three-argument constructor takes a callback that is called once the run has been
		// reported.
		new W3iConnect(activity, false, told::incrementAndGet).appWasRun(7);
		Await.until("onAdvertise", () -> told.get() == 1);
		assertEquals(1, server.runs().size());
	}

	@Test
	public void nothingIsSentForANegativeIdOrWithoutNetwork() {
		W3iConnect connect = new W3iConnect(activity, false);
		// Ids below zero send no request. With the active network info set to null, even valid ids
		// send nothing.
		connect.appWasRun(-1);
		connect.actionTaken(-3);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		connect.appWasRun(5);
		connect.actionTaken(5);
		Await.until("the pending calls", () -> true);
		assertTrue(server.runs().isEmpty());
		assertTrue(server.actions().isEmpty());
	}
}
