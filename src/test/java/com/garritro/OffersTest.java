/*
 * Tests offer walls, action reports and banner ads as BaseApplication and BaseActivity reach them,
 * under the W3i and Tapjoy offer styles. Before each test a local W3iServer from the test stubs
 * starts, the SDK stubs are reset and the shell starts; the server is stopped after each test. W3i
 * work finishes off the test thread, so those tests wait with Await.until on what the server or
 * the engine records, while Tapjoy is checked through the recorded call list of its TapjoyConnect
 * instance. Banner tests check the layout params and parent of activity.bannerAdView.
 */
package com.garritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.tapjoy.TapjoyConnect;
import com.w3i.offerwall.dialogs.custom.FeaturedDialogBody;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.ui.OfferwallActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.NativeEngine;
import stubs.w3i.W3iServer;
import testutil.Await;
import testutil.Sdk;

/** Offers, actions and banner ads as the engine reaches them, through both offer styles. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	/**
	 * Records the sessions, runs and actions the W3i SDK sends, so tests can assert on what
	 * reached it.
	 */
	private W3iServer server;
	private ActivityController<BaseActivity> controller;
	private BaseActivity activity;
	private BaseApplication application;

	@Before
	public void setUp() throws Exception {
		server = W3iServer.start();
		Sdk.reset();
		controller = Shell.start();
		activity = controller.get();
		application = BaseApplication.getInstance();
	}

	@After
	public void tearDown() {
		// Stopping here means no server outlives its test.
		server.stop();
	}

	private static void runQueued() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts engine calls whose recorded text starts with prefix; count("nativeCurrencyWasEarned")
	 * is 1 after a single redemption.
	 */
	private static long count(String prefix) {
		return NativeEngine.calls().stream().filter(call -> call.startsWith(prefix)).count();
	}

	private void initW3i() {
		activity.initW3i(1234, "player-1", "Orc Game", activity.getPackageName());
		// initW3i returns before the SDK has reached the server, so this waits until exactly one
		// session is open and one run reported.
		Await.until("the session and the run", () -> server.openSessions().size() == 1 && server.runs().size() == 1);
	}

	@Test
	public void initW3iStartsASessionAndReportsTheRun() {
		initW3i();
		// The only open session is the one the SDK instance holds, and the run carries the app id
		// given to initW3i.
		assertEquals(List.of(activity.w3iInstance.getSessionId()), server.openSessions());
		assertEquals(1234, server.runs().get(0).get("AppId").getAsInt());
	}

	@Test
	public void aW3iStartThatFailsIsOnlyLogged() {
		// App id 0 makes the start fail; w3iInstance stays null and a later redeem under the W3i
		// style sends the server nothing.
		activity.initW3i(0, "player-1", "Orc Game", activity.getPackageName());
		assertNull(activity.w3iInstance);
		activity.SetOfferStyle(OfferStyle.W3I_OFFER_STYLE);
		application.RedeemOfferCurrency();
		runQueued();
		assertTrue(server.openSessions().isEmpty() && server.runs().isEmpty());
	}

	@Test
	public void theW3iStyleShowsItsOffersAndHandsWhatAClickEarnedToTheEngineOnce() {
		initW3i();
		activity.SetOfferStyle(OfferStyle.W3I_OFFER_STYLE);
		application.ShowOffersMenu();
		runQueued();
		// Under the W3i style the offers menu opens the offer wall activity, started from the
		// application context.
		assertEquals(OfferwallActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());

		application.ShowFeaturedAd();
		Await.until("the featured offer", () -> ShadowDialog.getLatestDialog() instanceof FeaturedOfferDialog);
		// Clicking the featured offer's button is the click the server credits; crediting opens an
		// activity, which the next wait watches for.
		ShadowDialog.getLatestDialog().findViewById(FeaturedDialogBody.ID_BUTTON).performClick();
		Await.until("the credited click", () -> shadowOf(activity).peekNextStartedActivity() != null);

		// Finishing loading redeems what was credited: the engine gets 10 gems, exactly once.
		application.AppFinishedLoading();
		Await.until("the redeemed currency", () -> count("nativeCurrencyWasEarned") == 1);
		assertTrue(NativeEngine.calls().contains("nativeCurrencyWasEarned(gems, 10)"));
		Await.until("the server's message", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog);

		AtomicInteger answered = new AtomicInteger();
		// Counts the SDK's answers, so the redeem that pause and resume bring about can be waited
		// for.
		activity.w3iInstance.setSDKResultListener((result, action) -> answered.incrementAndGet());
		controller.pause().resume();
		Await.until("the answer that nothing is owed", () -> answered.get() == 1);
		// The redeem after resume found nothing owed, so the engine still saw only the one
		// currency call.
		assertEquals(1, count("nativeCurrencyWasEarned"));
	}

	@Test
	public void theTapjoyStyleGoesToTapjoyWhosePointsReachTheEngineAndAreSpent() {
		application.initTapjoy("tapjoy-app", "tapjoy-secret");
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		application.ShowOffersMenu();
		application.ShowFeaturedAd();
		application.RedeemOfferCurrency();
		// The list shows the order Tapjoy was reached: listening for points and fetching the
		// featured app at init, then one call each for offers, the featured ad and the redeem.
		assertEquals(List.of("listenForEarnedPoints", "getFeaturedApp", "showOffers", "showFeaturedApp", "getPoints"), tapjoy.calls);

		// Zero credited points must not reach the engine at all.
		tapjoy.creditPoints(0);
		assertEquals(0, count("nativeGetUpdatedRMT"));
		tapjoy.creditPoints(15);
		// The latest engine call is the 15 points handed over as RMT.
		assertEquals(List.of("nativeGetUpdatedRMT(RMT, 15)"), NativeEngine.calls().subList(NativeEngine.calls().size() - 1, NativeEngine.calls().size()));
		List<Integer> balance = new ArrayList<>();
		TapjoyConnect.getTapPoints(new com.tapjoy.TapjoyNotifier() {
			public void getUpdatePoints(String currency, int points) {
				balance.add(points);
			}

			public void getUpdatePointsFailed(String error) {
			}
		});
		// After the engine got the points the Tapjoy balance reads 0, so credited points were
		// spent.
		assertEquals(List.of(0), balance);
	}

	@Test
	public void actionsReachTapjoyAndW3iOnlyUnderItsStyle() throws Exception {
		initW3i();
		application.initTapjoy("tapjoy-app", "tapjoy-secret");
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		// Before the W3i style is set, actions 7 and 8 must not reach the W3i server; only 9 and
		// 10 are expected there later, while Tapjoy gets the keyed actions either way.
		activity.actionComplete("decision-1", 7);
		activity.w3iActionComplete(8);
		activity.tapjoyActionComplete("key-2");
		runQueued();
		assertTrue(tapjoy.calls.containsAll(List.of("actionComplete decision-1", "actionComplete key-2")));

		activity.SetOfferStyle(OfferStyle.W3I_OFFER_STYLE);
		activity.actionComplete("decision-3", 9);
		activity.w3iActionComplete(10);
		runQueued();
		assertTrue(tapjoy.calls.contains("actionComplete decision-3"));
		// W3i actions reach the server off the test thread and in either order, so the ids are
		// sorted before comparing.
		Await.until("the W3i actions", () -> server.actions().size() == 2);
		List<Integer> actions = new ArrayList<>();
		for (JsonObject action : server.actions())
			actions.add(action.get("ActionId").getAsInt());
		Collections.sort(actions);
		assertEquals(List.of(9, 10), actions);
	}

	@Test
	public void theBannerAdShowsAtTheBottomOfTheGameAndHides() {
		application.initTapjoy("tapjoy-app", "tapjoy-secret");
		application.initTapjoyDisplayAds();
		View ad = activity.bannerAdView;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
		assertEquals(320, params.width);
		assertEquals(50, params.height);
		// getRule returns 0 for a rule that is not set, so a nonzero value means the banner is
		// pinned to the parent's bottom.
		assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);

		application.ShowBannerAd();
		runQueued();
		assertSame(activity.fullScreenLayout, ad.getParent());
		// Calling init again keeps the same banner view rather than making another.
		application.initTapjoyDisplayAds();
		assertSame(ad, activity.bannerAdView);

		application.HideBannerAd();
		runQueued();
		assertNull(ad.getParent());
		// Hiding both takes the view out of the layout and clears the showingBanner flag.
		assertFalse(activity.showingBanner);
	}

	/**
	 * Builds a bare view of the given size, as an ad response hands over.
	 */
	private static View ad(int width, int height) {
		View ad = new View(BaseApplication.getInstance());
		ad.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return ad;
	}

	@Test
	public void theBannerIsSizedByTheGamesOrientationToFitTheScreen() {
		// In the default orientation an ad up to 320 wide keeps its size, and a wider one is
		// scaled to 320 wide keeping its ratio: 480 by 75 becomes 320 by 50, both 6.4 to 1.
		activity.ShowDisplayAdResponse(ad(300, 50));
		assertEquals(300, activity.bannerAdView.getLayoutParams().width);
		activity.ShowDisplayAdResponse(ad(480, 75));
		assertEquals(320, activity.bannerAdView.getLayoutParams().width);
		assertEquals(50, activity.bannerAdView.getLayoutParams().height);

		// Setting the private orientation field switches sizing to portrait, where 320 by 50
		// shrinks to 288 by 45 and 480 by 75 to 281 by 43.
		ReflectionHelpers.setField(application, "mOrientation", BaseApplication.kPortraitOrientation);
		activity.ShowDisplayAdResponse(ad(320, 50));
		assertEquals(288, activity.bannerAdView.getLayoutParams().width);
		assertEquals(45, activity.bannerAdView.getLayoutParams().height);
		activity.ShowDisplayAdResponse(ad(480, 75));
		assertEquals(281, activity.bannerAdView.getLayoutParams().width);
		assertEquals(43, activity.bannerAdView.getLayoutParams().height);
	}

	@Test
	public void chartboostStartsOncePerProcess() {
		// The second init must not start another session on the shared Chartboost instance.
		application.initChartboost(activity, "chartboost-app", "chartboost-signature");
		application.initChartboost(activity, "chartboost-app", "chartboost-signature");
		com.chartboost.sdk.Chartboost chartboost = com.chartboost.sdk.Chartboost.sharedChartboost(activity);
		assertEquals(1, chartboost.sessionsStarted);
		assertEquals("chartboost-app", chartboost.appId);
		assertEquals("chartboost-signature", chartboost.appSignature);
	}
}
