/*
 * Checks the non-incented ads that W3iPublisher serves from the local W3iServer. It covers banners
 * placed in a parent or handed to a callback, interstitial screens and their links, and the
 * non-incented featured offer. setUp builds a host whose content is a LinearLayout with id
 * PARENT_ID and two TextViews, then a publisher already in a session. tearDown destroys any banner
 * through MAAPManager, closes the screens opened through Screens and stops the server. Ad HTML is
 * read back from each WebView's last loadDataWithBaseURL call.
 */
package com.w3i.offerwall.maap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.W3iPublisher;
import com.w3i.offerwall.dialogs.custom.FeaturedDialogBody;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.ui.OfferDescriptionActivity;
import com.w3i.offerwall.ui.OfferDescriptionLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.w3i.W3iServer;
import testutil.Await;
import testutil.Screens;
import testutil.Sdk;
import testutil.Views;

/** Non-incented ads through W3iPublisher: the banner, the interstitial and the non-incented featured offer. */
@RunWith(RobolectricTestRunner.class)
public class NonIncentedTest {

	/**
	 * Id given to the parent LinearLayout, which createNonIncentedBanner looks up in the host.
	 */
	private static final int PARENT_ID = 4242;

	private W3iServer server;
	private Activity host;
	private LinearLayout parent;
	private W3iPublisher publisher;
	private Screens screens;

	@Before
	public void setUp() throws Exception {
		server = W3iServer.start();
		Sdk.reset();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		screens = new Screens(host.getApplication());
		parent = new LinearLayout(host);
		parent.setId(PARENT_ID);
		parent.addView(new TextView(host));
		parent.addView(new TextView(host));
		host.setContentView(parent);
		publisher = Sdk.publisherInSession(host);
	}

	@After
	public void tearDown() {
		MAAPManager.destroyBanner();
		screens.closeAll();
		server.stop();
	}



	/**
	 * Returns the data of the last loadDataWithBaseURL call recorded for the view.
	 */
	private static String html(WebView view) {
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void theBannerIsAddedToItsParentAtTheIndexWithItsThemeAndDestroyed() {
		publisher.setNonIncentedBannerThemeId(7);
		// Index 1 places the banner between the two TextViews, giving three children. The theme id
		// set first ends up in the ad request as ThemeId=7.
		assertTrue(publisher.createNonIncentedBanner(host, PARENT_ID, new LinearLayout.LayoutParams(320, 50), 1));
		Await.until("the banner", () -> parent.getChildAt(1) instanceof NonIncentedBanner);
		NonIncentedBanner banner = (NonIncentedBanner) parent.getChildAt(1);
		assertEquals(3, parent.getChildCount());
		assertTrue(html(banner).contains("Puzzle Quest Trial"));
		assertTrue(server.adRequests().get(0).endsWith("&AdUnitId=Banner&ThemeId=7"));

		publisher.destroyNonIncentedBanner();
		assertEquals(2, parent.getChildCount());
	}

	@Test
	public void aBannerForACallbackIsHandedToItAndBadArgumentsThrow() {
		List<View> created = new ArrayList<>();
		// The callback form hands the banner over without attaching it, so its parent is null.
		assertTrue(publisher.createNonIncentedBanner(host, created::add));
		Await.until("the banner", () -> created.size() == 1);
		assertTrue(created.get(0) instanceof NonIncentedBanner);
		assertNull(created.get(0).getParent());

		// The first TextView gets id 77, so one bad case names an existing view that is not the
		// LinearLayout parent.
		parent.getChildAt(0).setId(77);
		for (Runnable bad : List.<Runnable>of(
				() -> publisher.createNonIncentedBanner((Activity) null, PARENT_ID, null, 0),
				() -> publisher.createNonIncentedBanner(host, 999, null, 0),
				() -> publisher.createNonIncentedBanner(host, 77, null, 0))) {
			// fail throws an AssertionError, which this catch does not match, so an accepted
			// argument fails the test instead of being swallowed.
			try {
				bad.run();
				fail("accepted");
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void aBannerAndAnInterstitialDownloadedAtOnceEachReachTheirListener() {
		List<View> created = new ArrayList<>();
		AtomicInteger downloaded = new AtomicInteger();
		assertTrue(publisher.createNonIncentedBanner(host, created::add));
		// The banner and the interstitial are requested together and each reaches its own
		// listener. With false, the interstitial is downloaded without being opened.
		assertTrue(publisher.showNonIncentedInterstitial(host, downloaded::incrementAndGet, false));
		Await.until("both downloads", () -> created.size() == 1 && downloaded.get() == 1);
		assertTrue(created.get(0) instanceof NonIncentedBanner);
	}

	@Test
	public void aReplyThatIsNoAdOrNoReplyFailsTheBanner() throws Exception {
		List<View> created = new ArrayList<>();
		List<String> failed = new ArrayList<>();
		publisher.setSDKResultListener((result, action) -> failed.add(result + " " + action));
		// The server is restarted before the request. Its reply carries no ad, so the callback
		// receives null, one ad request is logged and the result listener hears ACTION_FAILED for
		// TYPE_NON_INCENTED_BANNER.
		server.stop();
		server = W3iServer.start();
		assertTrue(publisher.createNonIncentedBanner(host, created::add));
		Await.until("the plain-text answer", () -> created.size() == 1);
		assertNull(created.get(0));
		assertEquals(1, server.adRequests().size());
		assertEquals(List.of(W3iSDKResult.ACTION_FAILED + " " + W3iSDKResult.TYPE_NON_INCENTED_BANNER), failed);

		// With the server down there is no reply at all, and the callback still receives null.
		server.stop();
		assertTrue(publisher.createNonIncentedBanner(host, created::add));
		Await.until("the failed download", () -> created.size() == 2);
		assertNull(created.get(1));
	}

	@Test
	public void theInterstitialOpensItsScreenWhoseLinksCloseItOrOpenTheOffer() {
		// The theme id is sent as ThemeId=3, after AdUnitId=Interstitial.
		publisher.setNonIncentedInterstitialThemeId(3);
		assertTrue(publisher.showNonIncentedInterstitial(host));
		Activity interstitial = screens.open(NonIncentedInterstitialActivity.class);
		assertTrue(server.adRequests().get(0).endsWith("&AdUnitId=Interstitial&ThemeId=3"));
		WebView view = Views.all(interstitial.getWindow().getDecorView(), WebView.class).get(0);
		assertTrue(html(view).contains("w3imaap:dismissView"));
		// shouldOverrideUrlLoading returns true for the dismiss link, so the WebView does not load
		// it, and the screen finishes.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "w3imaap:dismissView"));
		assertTrue(interstitial.isFinishing());

		assertTrue(publisher.showNonIncentedInterstitial(host));
		Activity second = screens.open(NonIncentedInterstitialActivity.class);
		WebView secondView = Views.all(second.getWindow().getDecorView(), WebView.class).get(0);
		// A market link is opened as an ACTION_VIEW intent and also finishes the interstitial.
		shadowOf(secondView).getWebViewClient().shouldOverrideUrlLoading(secondView, "market://details?id=com.example.puzzle");
		Intent store = screens.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.puzzle", store.getDataString());
		assertTrue(second.isFinishing());
	}

	@Test
	public void aKeptInterstitialIsShownOnceLater() {
		AtomicInteger downloaded = new AtomicInteger();
		// With false the interstitial is only downloaded; the null peek shows that no screen was
		// started.
		assertTrue(publisher.showNonIncentedInterstitial(host, downloaded::incrementAndGet, false));
		Await.until("the download", () -> downloaded.get() == 1);
		assertNull(shadowOf(host.getApplication()).peekNextStartedActivity());

		// The kept interstitial starts once, with its HTML in an intent extra. A second call finds
		// nothing pending and returns false.
		assertTrue(publisher.showNonIncentedPendingInterstitial(host));
		assertTrue(screens.nextStarted().getStringExtra(NonIncentedInterstitialActivity.INTENT_EXTRA_HTML_DATA).contains("Puzzle Quest Trial"));
		assertFalse(publisher.showNonIncentedPendingInterstitial(host));
	}

	@Test
	public void theNonIncentedFeaturedOfferIsDescribedAndItsClickOpensTheOfferAndCloses() {
		publisher.showNonIncentedFeaturedOffer(host);
		Await.until("the featured offer", () -> ShadowDialog.getLatestDialog() instanceof FeaturedOfferDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Views.texts(dialog.getWindow().getDecorView()).contains("Space Miner"));
		// The button leads to the offer description. Its proceed button opens the offer's store
		// page, and the description then finishes.
		dialog.findViewById(FeaturedDialogBody.ID_BUTTON).performClick();

		Activity description = screens.open(OfferDescriptionActivity.class);
		description.findViewById(OfferDescriptionLayout.ID_PROCEED).performClick();
		assertEquals("market://details?id=com.example.miner", screens.nextStarted().getDataString());
		Await.until("the description closes", description::isFinishing);
	}
}
