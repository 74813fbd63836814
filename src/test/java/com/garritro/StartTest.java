/*
 * Starts BaseActivity as Android would and checks the loading screen, the engine set-up and the
 * internet check that makes the game ready. setUp resets the shell's process-wide state, points
 * InternetChecker at a local W3iServer through a system property and registers the billing
 * service; tearDown stops the server and clears the property. The check repeats on the main looper
 * every 3.5 s, so tests move the clock with Shell.nextCheck and then wait with Await.until for its
 * result.
 */
package com.garritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.billing.StoreBillingService;
import stubs.engine.NativeEngine;
import stubs.w3i.W3iServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private W3iServer server;

	@Before
	public void setUp() throws Exception {
		Shell.reset();
		server = W3iServer.start();
		// Points the check at the local server, so the internet looks present unless a test
		// changes the property.
		System.setProperty(InternetChecker.CHECK_URL_PROPERTY, server.url());
		StoreBillingService.register(RuntimeEnvironment.getApplication(), Shell.CATALOGUE);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty(InternetChecker.CHECK_URL_PROPERTY);
	}

	@Test
	public void theGameStartsBehindTheLoadingScreenAndIsReadyOnceTheInternetIsThere() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Application application = activity.getApplication();
		assertTrue(application instanceof BaseApplication);
		assertTrue(activity.fullScreenLayout.getChildAt(0) instanceof AppGLSurfaceView);
		assertEquals("Please Wait...", BaseApplication.mLoadingInfoText.getText().toString());
		assertNotNull(BaseApplication.mLoadingProgress.getParent());
		String setup = NativeEngine.calls().get(0);
		// nativeSetup gets the APK path and the files directory first and the screen size last,
		// expected here as 320 by 470.
		assertTrue(setup, setup.startsWith("nativeSetup(" + application.getApplicationInfo().sourceDir + ", "
				+ application.getFilesDir().getAbsolutePath() + ", "));
		assertTrue(setup, setup.endsWith(", 320, 470)"));
		assertFalse(Shell.gameReady(activity));

		Shell.nextCheck();
		Await.until("the internet check", () -> Shell.gameReady(activity));
		assertEquals(0, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void withoutTheInternetTheAlertShowsAndTheChecksWaitForResume() throws Exception {
		// Binding and then closing a socket on port 0 gives a free local port with nothing
		// listening, so the check fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty(InternetChecker.CHECK_URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		Shell.nextCheck();
		Await.until("the missing-network alert", () -> ShadowDialog.getShownDialogs().size() == 1);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertTrue(((String) shadowOf(alert).getMessage()).contains("internet connection"));
		assertFalse(Shell.gameReady(controller.get()));

		// With the internet back, two more passes and a wait still leave the game not ready: after
		// the alert, checks wait until the activity resumes.
		System.setProperty(InternetChecker.CHECK_URL_PROPERTY, server.url());
		Shell.nextCheck();
		Shell.nextCheck();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Shell.gameReady(controller.get()));

		controller.pause().resume();
		Shell.nextCheck();
		Await.until("the check after resume", () -> Shell.gameReady(controller.get()));
		// The earlier alert stays the only dialog; the check after resume shows no new one.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aRecreatedActivityTakesOverTheGlViewAndTheEngineIsNotSetUpAgain() {
		BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
		AppGLSurfaceView view = (AppGLSurfaceView) first.fullScreenLayout.getChildAt(0);
		// The second activity, built while the first exists, takes the same GL view, which leaves
		// the first layout empty.
		BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
		assertSame(view, second.fullScreenLayout.getChildAt(0));
		assertEquals(0, first.fullScreenLayout.getChildCount());
		List<String> calls = NativeEngine.calls();
		// nativeSetup runs only once across both activities; the engine is told of the recreation
		// instead.
		assertEquals(1, calls.stream().filter(call -> call.startsWith("nativeSetup(")).count());
		assertTrue(calls.contains("nativeActivityRecreated()"));
		assertEquals(320, view.getLayoutParams().width);
	}
}
