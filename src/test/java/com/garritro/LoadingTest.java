/*
 * Drives the loading screen and the rating prompt through BaseApplication and checks what Android
 * shows afterwards. Each test starts the shell afresh through Shell.start, then runs the main
 * looper's queue so posted UI work is done before asserting. The rating tests count earlier uses
 * with AppRater before the shell starts, so the prompt appears once loading finishes. They then
 * click its rate or cancel button and check the started store intent, the engine calls
 * NativeEngine recorded, and whether a later AppRater check shows a second dialog.
 */
package com.garritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.garritro.orcgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.NativeEngine;

/** The loading screen and the rating prompt that may follow it. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	/**
	 * Kept in a field so the rating test can read the activity's started intents through shadowOf
	 * after clicking rate.
	 */
	private BaseActivity activity;

	private static void runQueued() {
		// The shell posts its UI changes to the main looper, so assertions made before idling
		// would still see the old state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Counts uses of this version as earlier launches did, then starts the shell and finishes loading. */
	private Dialog finishLoadingAfterEarlierUses(int earlierUses) {
		// Each pass counts one use of this version; every rating test passes 2 and expects the
		// prompt once loading finishes.
		for (int i = 0; i < earlierUses; i++)
			new AppRater(RuntimeEnvironment.getApplication()).showPromptIfNeeded();
		activity = Shell.start().get();
		BaseApplication.getInstance().AppFinishedLoading();
		runQueued();
		// Null when loading ends with no prompt, as the first test checks.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theStatusShowsOnTheLoadingScreenWhichGoesWhenLoadingEnds() {
		activity = Shell.start().get();
		BaseApplication.getInstance().SetAppLoadingStatus("Loading maps");
		runQueued();
		// mLoadingInfoText is static on BaseApplication, which is why Shell.reset clears it before
		// each start.
		assertEquals("Loading maps", BaseApplication.mLoadingInfoText.getText().toString());

		BaseApplication.getInstance().AppFinishedLoading();
		runQueued();
		// The end of loading shows as the status text and spinner leaving their parents, so a null
		// parent means the view is gone from the layout.
		assertNull(BaseApplication.mLoadingInfoText.getParent());
		assertNull(BaseApplication.mLoadingProgress.getParent());
		// No earlier uses were counted here, so finishing loading brings no rating prompt.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theRatingPromptComesOnTheThirdUseAndRatingOpensTheStoreAndRewards() {
		Dialog prompt = finishLoadingAfterEarlierUses(2);
		assertTrue(prompt.isShowing());
		assertEquals("Rate Orc Game", shadowOf(prompt).getTitle());
		prompt.findViewById(R.id.appirater_rate_button).performClick();
		// Rating starts a market intent for the game's package and grants 20 Crystals through the
		// engine.
		assertEquals("market://details?id=com.garritro.orcgame", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(NativeEngine.calls().contains("nativeCurrencyWasEarned(Crystals, 20)"));
		assertFalse(prompt.isShowing());

		// A fresh AppRater after rating shows nothing more: the shown-dialog count stays at the
		// one prompt.
		new AppRater(activity).showPromptIfNeeded();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void withNoStoreToRateInThePromptClosesAndNothingIsGranted() {
		Dialog prompt = finishLoadingAfterEarlierUses(2);
		// checkActivities(true) makes Robolectric fail startActivity when no activity resolves the
		// intent, so the market link has nowhere to go.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		prompt.findViewById(R.id.appirater_rate_button).performClick();
		assertFalse(prompt.isShowing());
		// With no store opened, no currency call of any kind may reach the engine.
		assertTrue(NativeEngine.calls().stream().noneMatch(call -> call.startsWith("nativeCurrencyWasEarned")));
	}

	@Test
	public void noThanksIsRememberedAndThePromptDoesNotComeBack() {
		Dialog prompt = finishLoadingAfterEarlierUses(2);
		prompt.findViewById(R.id.appirater_cancel_button).performClick();
		assertFalse(prompt.isShowing());
		// Declining is kept past this AppRater, so a new one shows nothing and grants nothing.
		new AppRater(activity).showPromptIfNeeded();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(NativeEngine.calls().stream().noneMatch(call -> call.startsWith("nativeCurrencyWasEarned")));
	}
}
