/*
 * Exercises the calls the engine makes on BaseApplication for stored settings, notifications,
 * dialogs, the keyboard, links, music and lifecycle, and what reaches the engine in return. Every
 * test starts the shell anew in setUp and reads the engine's side through NativeEngine's recorded
 * calls, text such as "nativeKeyboardUpdated(abc)". UI work is posted to the main looper, so tests
 * run its queue before asserting. Notifications go through Robolectric's alarm and notification
 * shadows, and the AppLovin ping goes to a local HTTP server, so no real service is reached.
 */
package com.garritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.engine.NativeEngine;
import testutil.Await;

/** What the engine asks of the platform through BaseApplication, and what Android tells it back. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	/**
	 * Kept so the lifecycle test can drive pause, stop, restart, resume and destroy itself.
	 */
	private ActivityController<BaseActivity> controller;
	private BaseActivity activity;
	private BaseApplication application;

	@Before
	public void setUp() {
		controller = Shell.start();
		activity = controller.get();
		application = BaseApplication.getInstance();
	}

	private static void runQueued() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Shortens NativeEngine.calls() in assertions; the list holds every call since the last clear.
	 */
	private static List<String> engine() {
		return NativeEngine.calls();
	}

	@Test
	public void configValuesAndTokensAreStoredForTheNextRun() throws Exception {
		application.OS_SetAppConfig("level", "7");
		application.OS_SetSessionToken("session-1");
		application.OS_SetCookieToken("cookie-1");
		assertEquals("7", application.OS_GetAppConfig("level"));
		// An unknown key reads as the empty string, not null.
		assertEquals("", application.OS_GetAppConfig("unknown"));
		assertEquals("session-1", application.OS_GetSessionToken());
		assertEquals("cookie-1", application.OS_GetCookieToken());

		// SharedPreferences keeps each file at shared_prefs/<name>.xml under the data directory,
		// so reading it proves the values were written out for the next run.
		File stored = new File(application.getDataDir(), "shared_prefs/" + BaseApplication.PREFS_NAME + ".xml");
		String onDisk = new String(Files.readAllBytes(stored.toPath()), "UTF-8");
		assertTrue(onDisk, onDisk.contains("<string name=\"level\">7</string>"));
		assertTrue(onDisk, onDisk.contains("<string name=\"SessionToken\">session-1</string>"));
		assertTrue(onDisk, onDisk.contains("<string name=\"CookieToken\">cookie-1</string>"));
	}

	@Test
	public void aScheduledNotificationFiresShowsTheMessageReopensTheGameAndIsCancelled() throws Exception {
		long now = System.currentTimeMillis();
		// For 90.7 seconds the trigger must land in [now + 90000, now + 91000) ms, so the fraction
		// may be kept or dropped.
		application.OS_ScheduleUserNotification("Your orcs are rested", 90.7f);
		ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= now + 90000 && alarm.triggerAtTime < now + 91000);

		// Sending the alarm's PendingIntent does what the alarm would do when it fires.
		alarm.operation.send();
		runQueued();
		NotificationManager notifications = application.getSystemService(NotificationManager.class);
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("League of Shadows", shadowOf(posted).getContentTitle());
		assertEquals("Your orcs are rested", shadowOf(posted).getContentText());
		// The notification's content intent reopens BaseActivity.
		Intent reopen = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(BaseActivity.class.getName(), reopen.getComponent().getClassName());

		application.OS_CancelUserNotifications();
		// Cancelling removes the posted notification.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void theSystemAlertShowsTheMessageAndItsDismissalReachesTheEngine() {
		application.OS_SystemAlert("The server is busy");
		runQueued();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The server is busy", shadowOf(alert).getMessage());
		// The engine hears of the alert only when it is dismissed, not when it shows.
		assertFalse(engine().contains("nativeOnSystemAlertDismissed()"));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runQueued();
		assertTrue(engine().contains("nativeOnSystemAlertDismissed()"));
	}

	@Test
	public void theTextInputDialogGivesTheTextUpToItsLimitAndCancelGivesNothing() {
		// The last argument limits the text: "Grommash" typed with a limit of 5 reaches the engine
		// as "Gromm".
		application.ShowTextInputDialog("Name", "Name your orc", "Grom", "Done", 5);
		runQueued();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Name", shadowOf(dialog).getTitle());
		assertEquals("Name your orc", shadowOf(dialog).getMessage());
		assertEquals("Done", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("Grom", input.getText().toString());
		input.setText("Grommash");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runQueued();
		assertTrue(engine().contains("nativeTextInputFinished(Gromm)"));

		// Cancelling this second dialog must send nothing, so the count of text input calls stays
		// at the one from the first.
		application.ShowTextInputDialog("Name", "Name your orc", "", "Done", 0);
		runQueued();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Thrall");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runQueued();
		assertEquals(1, engine().stream().filter(call -> call.startsWith("nativeTextInputFinished")).count());
	}

	@Test
	public void thePasswordDialogMasksTheInputAndGivesItOnOk() {
		application.ShowPasswordInputDialog("Sign in", "Your password", "OK");
		runQueued();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		// The password variation of the text class masks what is typed.
		assertEquals(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType());
		input.setText("s3cret");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runQueued();
		assertTrue(engine().contains("nativeTextInputFinished(s3cret)"));
	}

	@Test
	public void theKeyboardSendsWhatIsTypedAndItsReturnKey() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		int children = content.getChildCount();
		// Showing the keyboard twice must add the hidden field once and leave it holding the
		// latest text, "abc".
		application.ShowKeyboard("ab");
		application.ShowKeyboard("abc");
		runQueued();
		EditText field = application.mHiddenKeyboardEditText;
		assertNotNull(field.getParent());
		// The field is added to the content view, one child more than before.
		assertEquals(children + 1, content.getChildCount());
		assertTrue(field.hasFocus());
		assertTrue(engine().contains("nativeKeyboardUpdated(abc)"));

		field.append("d");
		assertTrue(engine().contains("nativeKeyboardUpdated(abcd)"));
		// A typed newline counts as the return key: it is not kept in the text and sends
		// nativeKeyboardReturn.
		field.append("\n");
		assertEquals("abcd", field.getText().toString());
		assertTrue(engine().contains("nativeKeyboardReturn()"));
		// The Done editor action sends a second return.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(2, Collections.frequency(engine(), "nativeKeyboardReturn()"));

		application.DismissKeyboard();
		runQueued();
		assertNull(field.getParent());
		assertEquals(children, content.getChildCount());
		InputMethodManager keyboard = application.getSystemService(InputMethodManager.class);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// Dismissed again while hidden, it stays hidden.
		application.ShowKeyboard("");
		runQueued();
		// Hiding the soft input first means DismissKeyboard runs while nothing is shown.
		keyboard.hideSoftInputFromWindow(content.getWindowToken(), 0);
		application.DismissKeyboard();
		runQueued();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void linksOpenInTheBrowserAndTheAppLovinPingReachesItsServer() throws Exception {
		application.OS_OpenBrowser("https://example.com/news");
		Intent browser = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.com/news", browser.getDataString());
		// FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
		// context rather than an activity.
		assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		application.OS_FollowTwitterUser("garritro");
		assertEquals("https://twitter.com/intent/user?source=webclient&screen_name=garritro",
				shadowOf(application).getNextStartedActivity().getDataString());

		List<String> pings = Collections.synchronizedList(new ArrayList<>());
		// Port 0 lets the system pick a free port; the property set below points the AppLovin ping
		// at it.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			pings.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// The property overrides where the ping goes and is cleared in finally so later tests
			// are not affected.
			System.setProperty(BaseApplication.APPLOVIN_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
			application.NotifyAppLovin("com.example.game");
			// The ping is sent off the test thread, so the test waits for the server to log it.
			Await.until("the AppLovin ping", () -> pings.size() == 1);
			assertTrue(pings.get(0), pings.get(0).startsWith("/conv?aid=1000&did="));
			assertTrue(pings.get(0), pings.get(0).endsWith("&pkg=com.example.game"));
		} finally {
			System.clearProperty(BaseApplication.APPLOVIN_URL_PROPERTY);
			server.stop(0);
		}
	}

	@Test
	public void backPauseResumeFocusCloseAndDestroyReachTheEngineAndTheMusic() {
		// Every media source gets a 1000 ms duration and no preparation delay, so the music player
		// can prepare and start under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		application.PlayBackgroundMusic("Sounds/Music/theme.ogg");
		// Clears the engine's calls so the list checked below holds only lifecycle calls.
		NativeEngine.clear();
		activity.onBackPressed();
		controller.pause();
		assertFalse(application.IsBackgroundMusicPlaying());
		controller.stop().restart().start().resume();
		controller.windowFocusChanged(true);
		// After restart, resume and regained focus the music plays again, and the engine has seen
		// back, pause and resume in that order and nothing else.
		assertTrue(application.IsBackgroundMusicPlaying());
		assertEquals(List.of("nativeOnBackPressed()", "nativePause()", "nativeResume()"), engine());

		// Closing the application moves the task to the back; destroying the activity afterwards
		// stops the music.
		application.OnCloseApplication();
		runQueued();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		controller.pause().stop().destroy();
		assertFalse(application.IsBackgroundMusicPlaying());
	}

	@Test
	public void theCountryTheLocalAddressTheTagAndCrashReportingAreTheDevicesOwn() throws Exception {
		// The country code comes from the SIM's ISO code.
		shadowOf(application.getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
		assertEquals("fr", application.OS_GetLocaleCountryCode());

		// The expected address is the first non-loopback IPv4 address of the machine, or empty if
		// there is none.
		String address = "";
		for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
				if (address.isEmpty() && !inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
					address = inetAddress.getHostAddress();
			}
		}
		assertEquals(address, application.getLocalIpAddress());

		// TAG is static, so the old value is put back to keep other tests unchanged.
		String tag = BaseApplication.TAG;
		application.setApplicationTag("OrcGame", "OrcGame_Log");
		assertEquals("OrcGame", BaseApplication.TAG);
		BaseApplication.TAG = tag;

		// initCrittercism replaces the process-wide default handler, so the old one is saved and
		// restored in finally.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		try {
			// An app id that is not well formed leaves the handler as it was; a well-formed one
			// installs a handler from the crittercism package.
			application.initCrittercism("not an app id");
			assertEquals(handler, Thread.getDefaultUncaughtExceptionHandler());
			application.initCrittercism("51f8a1b2c3d4e5f6a7b8c9d0");
			assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("crittercism."));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}
}
