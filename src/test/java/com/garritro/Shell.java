package com.garritro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.billing.StoreBillingService;
import stubs.engine.NativeEngine;

/** The game shell's process-wide state and timing, for tests that start it. */
final class Shell {

	static final String TINY = "com.garritro.orcgame.crystals.tiny";
	static final String SMALL = "com.garritro.orcgame.crystals.small";
	/** The store's prices for the products the shell asks about. */
	static final Map<String, String> CATALOGUE = Map.of(TINY, "$0.99", SMALL, "$1.99",
			"com.garritro.orcgame.crystals.medium", "$4.99", "com.garritro.orcgame.crystals.large", "$9.99",
			"com.garritro.orcgame.crystals.huge", "$19.99");

	/** Forgets what the shell keeps for the whole process, as a new process would start. */
	static void reset() {
		// BaseApplication keeps these in static fields. Without clearing them, a shell started
		// after another would see the earlier setup flag and loading views.
		BaseApplication.isSetup = false;
		BaseApplication.mLoadingInfoText = null;
		BaseApplication.mLoadingProgress = null;
		NativeEngine.clear();
	}

	/** Starts the shell as Android would, with the store's billing stand-in there. */
	static ActivityController<BaseActivity> start() {
		reset();
		// Registered before the activity is built, so the catalogue's prices are there when the
		// shell first asks.
		StoreBillingService.register(RuntimeEnvironment.getApplication(), CATALOGUE);
		return Robolectric.buildActivity(BaseActivity.class).setup();
	}

	/** Lets the internet check loop's next pass (3.5 s on) run. */
	static void nextCheck() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
	}

	/**
	 * The GL view is the first child of the full-screen layout. Its renderer's gameReady field is
	 * read by reflection.
	 */
	static boolean gameReady(BaseActivity activity) {
		AppGLSurfaceView view = (AppGLSurfaceView) activity.fullScreenLayout.getChildAt(0);
		return ReflectionHelpers.getField(view.renderer, "gameReady");
	}
}
