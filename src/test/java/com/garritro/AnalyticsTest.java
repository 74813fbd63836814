/*
 * Starts the shell under Robolectric and drives BaseApplication's analytics calls. It checks the
 * Mixpanel client's queue and its sent list, and the shared-preferences timestamp that limits the
 * daily event. The referrer test starts a local HTTP server, points Parse's server address at it,
 * and reads the recorded request, its application-id header and its JSON body. The device id
 * checks use the third comma-separated field of the first native engine call.
 */
package com.garritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.garritro.orcgame.ReferrerReceiver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.ParseObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.NativeEngine;
import testutil.Await;

/** Analytics events (Mixpanel) and the install referrer (Parse). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/** Every event the client has tracked, sent or not. */
	private static List<String> tracked(MixpanelAPI mixpanel) {
		// Sent events come before queued ones, so the list keeps the order in which the events
		// were tracked.
		List<String> events = new ArrayList<>(mixpanel.sent);
		events.addAll(mixpanel.queue);
		return events;
	}

	@Test
	public void eventsAreTrackedUnderTheDeviceIdAndSentOnPause() {
		ActivityController<BaseActivity> controller = Shell.start();
		BaseApplication application = BaseApplication.getInstance();
		application.initMixpanel("token-events");
		MixpanelAPI mixpanel = MixpanelAPI.getInstance(application, "token-events");
		// The id the engine was given at startup has to be the Mixpanel distinct id.
		String deviceId = NativeEngine.calls().get(0).split(", ")[2];
		assertEquals(deviceId, mixpanel.distinctId);

		application.SendEvent("LevelUp");
		application.SendEventArg("Bought", "Sword");
		application.SendEventArgs("Won", "level", "3");
		// A single argument becomes a key with an empty value, and a pair becomes key and value;
		// until the pause, all three stay in the queue.
		assertEquals(List.of("LevelUp", "Bought {\"Sword\":\"\"}", "Won {\"level\":\"3\"}"), mixpanel.queue);
		// Pausing the activity flushes the queue: every event moves to sent, in order.
		controller.pause();
		assertEquals(List.of("LevelUp", "Bought {\"Sword\":\"\"}", "Won {\"level\":\"3\"}"), mixpanel.sent);
		assertTrue(mixpanel.queue.isEmpty());
	}

	@Test
	public void theDailyActiveEventIsSentOnTheFirstRunAndThenOnceADay() {
		// Mixpanel is set up before the shell starts, so the daily event fired on the first start
		// goes to this client.
		BaseApplication application = BaseApplication.getInstance();
		application.initMixpanel("token-daily");
		MixpanelAPI mixpanel = MixpanelAPI.getInstance(application, "token-daily");
		ActivityController<BaseActivity> controller = Shell.start();
		assertEquals(List.of("DAU"), tracked(mixpanel));
		// A pause and resume within the same day must not send a second event.
		controller.pause().resume();
		assertEquals(List.of("DAU"), tracked(mixpanel));

		SharedPreferences preferences = application.getSharedPreferences(BaseApplication.PREFS_NAME, 0);
		long lastSent = preferences.getLong("DailyActiveStatusKey", 0);
		// Moves the stored time back by one day plus one millisecond (86400000 ms in a day), so
		// the next resume finds more than a day has passed.
		preferences.edit().putLong("DailyActiveStatusKey", lastSent - 86400001L).commit();
		controller.pause().resume();
		assertEquals(List.of("DAU", "DAU"), tracked(mixpanel));
	}

	@Test
	public void theInstallReferrerIsPublishedToParseWithItsCampaignAndThenCleared() throws Exception {
		List<String> requests = Collections.synchronizedList(new ArrayList<>());
		// Port 0 lets the system choose a free port; the real port is read back from getAddress
		// when Parse is pointed at it.
		HttpServer parse = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		parse.createContext("/", exchange -> {
			// Each request is stored as its path, its application-id header and its body, joined
			// by spaces.
			requests.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Parse-Application-Id")
					+ " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] reply = "{\"objectId\":\"r1\",\"createdAt\":\"2026-12-13T00:00:00.000Z\"}".getBytes("UTF-8");
			// The reply has a 201 status and a JSON body with an objectId.
			exchange.sendResponseHeaders(201, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		parse.start();
		try {
			BaseActivity activity = Shell.start().get();
			BaseApplication application = BaseApplication.getInstance();
			application.initParse(activity, "parse-app", "parse-client");
			// Parse's own address, pointed at this machine.
			ReflectionHelpers.setStaticField(ParseObject.class, "server", "http://127.0.0.1:" + parse.getAddress().getPort());

			application.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(application.getPackageName())
					.putExtra("referrer", "utm_source=store&utm_medium=banner&utm_campaign=spring&other=1"));
			// Running the main looper delivers the broadcast to the receiver before its stored
			// referrer is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("utm_source=store&utm_medium=banner&utm_campaign=spring&other=1", ReferrerReceiver.referrerString);

			application.PublishReferrerIfNeeded();
			// The stored referrer is cleared at once, while the upload runs on another thread;
			// that is why the request is awaited.
			assertNull(ReferrerReceiver.referrerString);
			Await.until("the referrer record", () -> requests.size() == 1);
			// A limit of 3 keeps any spaces in the JSON body inside the last field.
			String[] request = requests.get(0).split(" ", 3);
			assertEquals("/1/classes/Referrers", request[0]);
			assertEquals("parse-app", request[1]);
			JsonObject record = JsonParser.parseString(request[2]).getAsJsonObject();
			assertEquals("store", record.get("utm_source").getAsString());
			assertEquals("banner", record.get("utm_medium").getAsString());
			assertEquals("spring", record.get("utm_campaign").getAsString());
			assertEquals("1.0", record.get("appVersion").getAsString());
			assertEquals(NativeEngine.calls().get(0).split(", ")[2], record.get("udid").getAsString());
			// Only utm_source, utm_medium and utm_campaign are copied from the referrer; any other
			// parameter is dropped, and a key that was absent is not sent.
			assertTrue(!record.has("other") && !record.has("utm_term"));
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			parse.stop(0);
		}
	}
}
