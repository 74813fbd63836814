/*
 * Exercises W3iPublisher's session, featured offer, banner, redemption, balance, purchase, offer
 * paging, rate and upgrade features against a local W3iServer. setUp starts the server, resets SDK
 * state through Sdk.reset and builds a host activity; tearDown stops the server. Every publisher
 * made through publisher() counts SDK results in the shared results field, and several tests read
 * that count. Replies arrive asynchronously, so checks poll with Await.until, and dialogs are
 * found through ShadowDialog.getLatestDialog.
 */
package com.w3i.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.w3i.common.billingtracking.BillingInputs;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.FeaturedDialogBody;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.enums.SortOrder;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;

import java.time.Duration;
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
import testutil.Sdk;

@RunWith(RobolectricTestRunner.class)
public class W3iPublisherTest {

	private W3iServer server;
	private Activity activity;
	/**
	 * JUnit makes a new test instance for each method, so this count starts at 0 in every test.
	 * One test sets it back to 0 partway through.
	 */
	private final AtomicInteger results = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		server = W3iServer.start();
		Sdk.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private W3iPublisher publisher(int appId) {
		W3iPublisher publisher = Sdk.publisher(activity, appId);
		publisher.setSDKResultListener((result, action) -> results.incrementAndGet());
		return publisher;
	}

	/**
	 * Waits until the latest dialog is both of the given type and showing, then returns it; the
	 * class's simple name labels the wait.
	 */
	private static Dialog awaitDialog(Class<? extends Dialog> type) {
		Await.until(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Searches the view tree depth first and returns true as soon as any TextView's text contains
	 * the given substring, so a match may be part of a longer string.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Completes the featured offer the way the stand-in counts it: a saved click. */
	private void completeFeaturedOffer(W3iPublisher publisher) {
		// The featured offer has to be cached first, because the click below is built from
		// PublisherSharedDataManager's featured offer. A currency is chosen before the click is
		// saved.
		AtomicInteger cached = new AtomicInteger();
		publisher.getAndCacheFeaturedOffer(activity, cached::incrementAndGet);
		Await.until("the cached featured offer", () -> cached.get() == 1);
		OfferFull offer = PublisherSharedDataManager.getFeaturedOffer().getOfferFull();
		offer.selectDefaultCurrency();
		ServerRequestManager.getInstance().saveOfferClick(activity, offer, W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
		Await.until("the credited click", () -> shadowOf(activity).peekNextStartedActivity() != null);
		// Pops the started redirect, so later peeks in the same test see only activities started
		// after it.
		shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aSessionIsCreatedAndEndedAfterTheDelayOrAtOnceOnRelease() {
		W3iPublisher publisher = publisher(1234);
		AtomicInteger changed = new AtomicInteger();
		// changed counts calls to the session listener; one call means the server has answered.
		publisher.createSession(changed::incrementAndGet);
		Await.until("the session", () -> changed.get() == 1);
		assertEquals(server.openSessions(), List.of(publisher.getSessionId()));

		publisher.endSession();
		// endSession waits before ending the session. Idling the main looper for three seconds
		// lets that delayed end run, after which the session id reads -1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Await.until("the end of the session", () -> server.openSessions().isEmpty());
		assertEquals(-1, publisher.getSessionId());

		publisher.createSession();
		Await.until("a new session", () -> publisher.getSessionId() > 0);
		// release ends the open session without any idling of the looper.
		publisher.release();
		Await.until("the session ended by release", () -> server.openSessions().isEmpty());

		// Two ends at once each answer their own caller.
		List<String> ended = new ArrayList<>();
		// Two ends issued back to back, both with true, each get their own callback. containsAll
		// keeps the check independent of the order they answer in.
		ServerRequestManager.getInstance().endSession(response -> ended.add("first"), true);
		ServerRequestManager.getInstance().endSession(response -> ended.add("second"), true);
		Await.until("both ends", () -> ended.size() == 2);
		assertTrue(ended.containsAll(List.of("first", "second")));
	}

	@Test
	public void theFeaturedOfferIsShownAndItsButtonSavesTheClickAndOpensTheRedirect() {
		W3iPublisher publisher = publisher(1234);
		publisher.showFeaturedOffer(activity);
		Dialog first = awaitDialog(FeaturedOfferDialog.class);
		// Showing the offer again while the first dialog is up replaces that dialog. The test
		// waits for a new latest dialog, and the first must no longer be showing.
		publisher.showFeaturedOffer(activity);
		Await.until("the second featured offer", () -> ShadowDialog.getLatestDialog() != first);
		assertFalse(first.isShowing());
		Dialog dialog = awaitDialog(FeaturedOfferDialog.class);
		assertTrue(shows(dialog.getWindow().getDecorView(), "Today's featured offer"));
		// A styled CharSequence title must reach the dialog's views as well as a plain string
		// does.
		dialog.setTitle(new android.text.SpannableString("Styled title"));
		assertTrue(shows(dialog.getWindow().getDecorView(), "Styled title"));

		// The button is found by FeaturedDialogBody's id. Its click saves the offer click, which
		// the server records as owed to the device, and opens the offer's market link.
		dialog.findViewById(FeaturedDialogBody.ID_BUTTON).performClick();
		Await.until("the redirect", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent redirect = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, redirect.getAction());
		assertEquals("market://details?id=com.example.puzzle", redirect.getDataString());
		assertFalse(server.owed("W3I-DEVICE-1").isEmpty());
		// The replaced dialog's close, then the click.
		assertEquals(2, results.get());
	}

	@Test
	public void aCachedFeaturedOfferIsShownLater() {
		W3iPublisher publisher = publisher(1234);
		AtomicInteger cached = new AtomicInteger();
		publisher.getAndCacheFeaturedOffer(activity, cached::incrementAndGet);
		Await.until("the cached offer", () -> cached.get() == 1);
		// Caching alone shows no dialog; only showCachedFeaturedOffer brings it up.
		assertFalse(ShadowDialog.getLatestDialog() instanceof FeaturedOfferDialog);

		publisher.showCachedFeaturedOffer(activity);
		awaitDialog(FeaturedOfferDialog.class);
	}

	@Test
	public void redeemingHandsTheCreditedBalancesOverOnceAndShowsTheServersMessage() {
		W3iPublisher publisher = publisher(1234);
		completeFeaturedOffer(publisher);
		List<List<Balance>> received = new ArrayList<>();
		W3iCurrencyListener listener = received::add;

		// With true, the redeemed balances reach the listener and a MessageDialog shows the
		// server's text. The click saved in completeFeaturedOffer is what makes 10 GEMS available
		// here.
		publisher.redeemCurrency(activity, listener, true);
		Await.until("the balances", () -> received.size() == 1);
		assertEquals(1, received.get(0).size());
		assertEquals("GEMS", received.get(0).get(0).getId());
		assertEquals("10", received.get(0).get(0).getAmount());
		assertTrue(shows(awaitDialog(MessageDialog.class).getWindow().getDecorView(), "You received 10 GEMS."));

		List<String> receipts = new ArrayList<>();
		// The cast picks the V2 listener overload, which also receives a receipt id. Nothing is
		// left to redeem, so the balances list is empty while the receipt id is R-2.
		publisher.redeemCurrency(activity, (W3iCurrencyListenerV2) (receiptId, balances) -> {
			receipts.add(receiptId);
			received.add(balances);
		}, false);
		Await.until("the second answer", () -> received.size() == 2);
		assertTrue(received.get(1).isEmpty());
		assertEquals("R-2", receipts.get(0));
	}

	@Test
	public void availableBalancesAreCachedAndTransferredOnce() {
		W3iPublisher publisher = publisher(1234);
		completeFeaturedOffer(publisher);
		// The click saved in completeFeaturedOffer already moves the result count, so it is set
		// back to 0 to count only the balance fetch.
		results.set(0);
		AtomicInteger answered = new AtomicInteger();
		publisher.getAvailableBalances(activity, answered::incrementAndGet);
		Await.until("the cached balances", () -> answered.get() == 1);
		assertEquals(1, results.get());

		// transferBalances returns the balances cached above, but only once: a second call gets an
		// empty list. After that the server owes 0 in every currency.
		List<Balance> balances = publisher.transferBalances(activity, false);
		assertEquals(1, balances.size());
		assertEquals("10", balances.get(0).getAmount());
		assertTrue(publisher.transferBalances(activity, false).isEmpty());
		assertTrue(server.owed("W3I-DEVICE-1").values().stream().allMatch(amount -> amount == 0));
	}

	@Test
	public void anInAppPurchaseIsReported() {
		// The publisher is made only to set up the SDK before the static PublisherManager call.
		publisher(1234);
		BillingInputs purchase = new BillingInputs();
		purchase.setStoreProductId("crystals.small");
		purchase.setStoreTransactionId("GPA.1");
		purchase.setStoreTransactionTimeUTC("2026-12-13T02:00:00Z");
		purchase.setCostPerItem(0.99f);
		purchase.setCurrencyLocale("USD");
		purchase.setQuantity(1);
		purchase.setProductTitle("Small crystals");
		PublisherManager.trackInAppPurchase(purchase);
		Await.until("the purchase", () -> server.purchases().size() == 1);
		JsonObject reported = server.purchases().get(0);
		assertEquals("crystals.small", reported.get("StoreProductId").getAsString());
		assertEquals("GPA.1", reported.get("StoreTransactionId").getAsString());
		assertEquals(1, reported.get("Quantity").getAsInt());
	}

	@Test
	public void withoutASessionNoOfferIsShownAndTheFailureIsHeard() {
		// The server refuses a session for app id 99. The listener still fires, but the session id
		// stays -1.
		W3iPublisher publisher = publisher(99);
		AtomicInteger changed = new AtomicInteger();
		publisher.createSession(changed::incrementAndGet);
		Await.until("the refused session", () -> changed.get() == 1);
		assertEquals(-1, publisher.getSessionId());

		// Without a session, the featured offer fails through the result listener instead of
		// opening a dialog.
		publisher.showFeaturedOffer(activity);
		Await.until("the failure", () -> results.get() == 1);
		assertFalse(ShadowDialog.getLatestDialog() instanceof FeaturedOfferDialog);
	}

	@Test
	public void aFailedReplyIsHeardAndDeliversNoBalances() {
		W3iPublisher publisher = publisher(1234);
		// With the server stopped, the redeem request gets no reply. The result listener hears the
		// failure and the currency listener receives nothing.
		server.stop();
		List<List<Balance>> received = new ArrayList<>();
		// The cast picks the balances-only listener overload.
		publisher.redeemCurrency(activity, (W3iCurrencyListener) received::add, false);
		Await.until("the failure", () -> results.get() >= 1);
		assertTrue(received.isEmpty());
	}

	@Test
	public void offersArePagedUpToTheServersCount() {
		publisher(1234);
		OfferManager offers = OfferManager.getInstance();
		// Batch size 3 against the server's five offers: the first page holds indexes 0 to 2 and
		// still has more. The second page asks for indexes 3 to 4, the two left, after which
		// hasMore is false.
		offers.setBatchSize(3);
		AtomicInteger pages = new AtomicInteger();
		ProcessCompleteListenerCounter counter = new ProcessCompleteListenerCounter(pages);
		ServerRequestManager.getInstance().getQualifiedOffers(activity, offers.getDownloadParams(SortOrder.FEATURED), counter);
		Await.until("the first page", () -> pages.get() == 1);
		assertEquals(3, offers.getItems().size());
		assertTrue(offers.hasMore());

		ServerRequestManager.getInstance().getQualifiedOffers(activity, offers.getDownloadParams(SortOrder.FEATURED), counter);
		Await.until("the second page", () -> pages.get() == 2);
		assertEquals(5, offers.getItems().size());
		assertFalse(offers.hasMore());
		assertEquals(3, server.offerRequests().get(1).get("OfferIndexStart").getAsInt());
		assertEquals(4, server.offerRequests().get(1).get("OfferIndexStop").getAsInt());
		// Pages are appended, so the first item is still the first offer of the first page.
		assertEquals(101L, (long) offers.getItems().get(0).getId());
	}

	@Test
	public void rateMyAppShowsTheDialogWithItsIconAndOkOpensTheStorePageAndTellsTheListener() {
		W3iPublisher publisher = publisher(1234);
		DialogInputs inputs = new DialogInputs();
		inputs.setCurrencyName("Gems");
		inputs.setCurrencyAmount(50);
		android.graphics.drawable.ColorDrawable icon = new android.graphics.drawable.ColorDrawable(android.graphics.Color.GREEN);
		inputs.setIcon(icon);
		AtomicInteger clicks = new AtomicInteger();
		// The cast picks the W3iClickListener overload of rateMyApp.
		publisher.rateMyApp(activity, inputs, (W3iClickListener) clicks::incrementAndGet);
		Dialog dialog = awaitDialog(MessageDialog.class);
		View shown = dialog.getWindow().getDecorView();
		// The title uses the currency name. The body uses the application name and the amount 50.
		assertTrue(shows(shown, "Earn FREE Gems"));
		assertTrue(shows(shown, "If you like Orc Game, please rate it and earn 50 Gems."));
		assertTrue(testutil.Views.all(shown, android.widget.ImageView.class).stream().anyMatch(view -> view.getDrawable() == icon));

		// Rate opens the store page for the host's own package, calls the click listener once and
		// dismisses the dialog.
		testutil.Views.withText(shown, "Rate").performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
		assertEquals(1, clicks.get());
		assertFalse(dialog.isShowing());

		// A publisher made without an application name stores it empty.
		PublisherSharedDataManager.setApplicationName("");
		// With an empty application name, the body says "this app" instead. A null listener is
		// accepted.
		publisher.rateMyApp(activity, inputs, null);
		assertTrue(shows(awaitDialog(MessageDialog.class).getWindow().getDecorView(), "If you like this app, please rate it and earn 50 Gems."));
	}

	@Test
	public void upgradeMyAppsCloseButtonTellsTheListenerAndWithoutNetworkNothingShows() {
		W3iPublisher publisher = publisher(1234);
		AtomicInteger clicks = new AtomicInteger();
		publisher.upgradeMyApp(activity, new DialogInputs(), (W3iClickListenerV2) clicks::incrementAndGet);
		Dialog dialog = awaitDialog(MessageDialog.class);
		assertTrue(testutil.Views.texts(dialog.getWindow().getDecorView()).contains("Upgrade"));
		// The close button is taken to be the first ImageView that has a click listener.
		testutil.Views.all(dialog.getWindow().getDecorView(), android.widget.ImageView.class).stream()
				.filter(View::hasOnClickListeners).findFirst().get().performClick();
		assertEquals(1, clicks.get());
		assertFalse(dialog.isShowing());

		int failures = results.get();
		// The network info is removed and NetworkConnectionManager is released before the next
		// call. That call then adds exactly one failure and leaves the earlier dialog as the
		// latest one.
		shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		com.w3i.advertiser.NetworkConnectionManager.release();
		publisher.upgradeMyApp(activity, new DialogInputs(), null);
		assertEquals(failures + 1, results.get());
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
	}

	@Test
	public void theFeaturedOfferBannerShowsTheOfferInItsContainerAndATapSavesTheClick() {
		W3iPublisher publisher = publisher(1234);
		android.widget.FrameLayout container = new android.widget.FrameLayout(activity);
		activity.setContentView(container);
		publisher.showFeaturedOfferBanner(container, new android.widget.FrameLayout.LayoutParams(320, 50), 0);
		Await.until("the banner's offer", () -> container.getChildCount() == 1 && shows(container, "Puzzle Quest Trial"));
		// Showing the banner again replaces it instead of adding a second view, so the container
		// keeps one child.
		publisher.showFeaturedOfferBanner(container, new android.widget.FrameLayout.LayoutParams(320, 50), 0);
		Await.until("the new banner's offer", () -> shows(container, "Puzzle Quest Trial"));
		assertEquals(1, container.getChildCount());
		View banner = container.getChildAt(0);
		// These setters act on the banner already in the container: new params change its width to
		// 300, and the visibility value passes straight through to the banner.
		publisher.setFeaturedOfferBannerLayoutParams(new android.widget.FrameLayout.LayoutParams(300, 60));
		assertEquals(300, banner.getLayoutParams().width);
		publisher.setFeaturedOfferBannerVisibility(View.GONE);
		assertEquals(View.GONE, banner.getVisibility());
		publisher.setFeaturedOfferBannerVisibility(View.VISIBLE);

		// A tap saves the click, which leaves 10 GEMS owed by the server, and opens the offer's
		// market link. dismissFeaturedOfferBanner then removes the banner from the container.
		banner.performClick();
		Await.until("the redirect", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("market://details?id=com.example.puzzle", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(Long.valueOf(10), server.owed("W3I-DEVICE-1").get("GEMS"));
		publisher.dismissFeaturedOfferBanner();
		assertEquals(0, container.getChildCount());
	}

	/**
	 * Counts completed pages for getQualifiedOffers. Failures are ignored, so a failed page leaves
	 * the count unchanged.
	 */
	private static final class ProcessCompleteListenerCounter implements com.w3i.offerwall.listeners.ProcessCompleteListener {
		private final AtomicInteger pages;

		ProcessCompleteListenerCounter(AtomicInteger pages) {
			this.pages = pages;
		}

		@Override
		public void onProcessComplete() {
			pages.incrementAndGet();
		}

		@Override
		public void onProcessFailed() {
		}
	}
}
