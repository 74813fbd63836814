/*
 * Drives the native offerwall, offer descriptions, follow-up dialogs, the click history, the web
 * offerwalls and video offers against the local W3iServer. Each test builds a host activity after
 * Sdk.reset. Screens opens the activities the SDK starts and closes them in tearDown, before the
 * server stops. Views are found by walking the tree with Views, and requests are read back from
 * the server's logs. Activities a test builds itself are paused, stopped and destroyed explicitly,
 * in finally blocks where a wait may fail.
 */
package com.w3i.offerwall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.w3i.offerwall.W3iPublisher;
import com.w3i.offerwall.enums.SortOrder;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.OfferManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.w3i.W3iServer;
import testutil.Await;
import testutil.Screens;
import testutil.Sdk;
import testutil.Views;

/** The native offerwall, the offer description and the history, opened through W3iPublisher. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {

	private W3iServer server;
	private Activity host;
	private Screens screens;

	@Before
	public void setUp() throws Exception {
		server = W3iServer.start();
		Sdk.reset();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		screens = new Screens(host.getApplication());
	}

	@After
	public void tearDown() {
		screens.closeAll();
		server.stop();
	}



	/**
	 * Waits until exactly count OfferwallRow views are in the wall's tree, then returns them in
	 * tree order.
	 */
	private static List<OfferwallRow> rows(Activity wall, int count) {
		Await.until(count + " offers", () -> Views.all(wall.getWindow().getDecorView(), OfferwallRow.class).size() == count);
		return Views.all(wall.getWindow().getDecorView(), OfferwallRow.class);
	}

	private static List<String> texts(android.view.View view) {
		return Views.texts(view);
	}

	@Test
	public void theOfferwallListsTheOffersWithTheirPayoutInTheChosenCurrencyAndSorts() {
		Sdk.publisherInSession(host).showOfferWall();
		Activity wall = screens.open(OfferwallActivity.class);
		List<OfferwallRow> rows = rows(wall, 5);
		// A row's texts are the name, a description, the payout in the chosen currency with a plus
		// sign, and a FREE or PAID label.
		assertEquals(List.of("Puzzle Quest Trial", "Install and open", "+10", "FREE"), texts(rows.get(0)));
		assertEquals(List.of("Rally Cup", "Buy the game", "+15", "PAID"), texts(rows.get(3)));

		List<Spinner> spinners = Views.all(wall.getWindow().getDecorView(), Spinner.class);
		// Each spinner's background drawable has that spinner as its callback.
		assertSame(spinners.get(0), spinners.get(0).getBackground().getCallback());
		assertSame(spinners.get(1), spinners.get(1).getBackground().getCallback());
		// The second spinner picks the currency. In the second currency the first offer pays +100,
		// where it paid +10 before.
		spinners.get(1).setSelection(1);
		assertEquals("+100", texts(rows(wall, 5).get(0)).get(2));

		// The first spinner picks the sort order by SortOrder ordinal. The change sends a new
		// request whose SortColumn is that order's value.
		spinners.get(0).setSelection(SortOrder.NAME.ordinal());
		Await.until("the offers by name", () -> rows(wall, 5).get(0).getOffer().getDisplayName().equals("Dragon Saga Trailer"));
		List<com.google.gson.JsonObject> asked = server.offerRequests();
		assertEquals(SortOrder.NAME.getSortOrderValue(), asked.get(asked.size() - 1).get("SortColumn").getAsInt());
	}

	@Test
	public void loadMoreFetchesTheNextPagesUntilTheServersCount() {
		// Twelve extra offers make 17 in all, so the first page shows 10 and one more page is
		// needed.
		for (int id = 201; id <= 212; id++) {
			server.addOffer(id, "Extra offer " + id, 1);
		}
		Sdk.publisherInSession(host).showOfferWall();
		Activity wall = screens.open(OfferwallActivity.class);
		rows(wall, 10);
		PullToLoadMoreView list = Views.all(wall.getWindow().getDecorView(), PullToLoadMoreView.class).get(0);
		PullToLoadMoreView.LoadMoreView loadMore = Views.all(list, PullToLoadMoreView.LoadMoreView.class).get(0);
		// The load-more view is set refreshing before its listener runs, as a pull would leave it.
		loadMore.refreshing();
		list.loadMoreListener.onClick(list);
		// A touch without a pull while the load runs leaves it loading.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
		assertTrue(loadMore.refreshing);
		// The second page asks from index 10 and brings the 7 offers left. With none left, no
		// load-more view is shown.
		rows(wall, 17);
		assertEquals(10, server.offerRequests().get(1).get("OfferIndexStart").getAsInt());
		assertTrue(Views.all(wall.getWindow().getDecorView(), PullToLoadMoreView.LoadMoreView.class).stream()
				.noneMatch(view -> view.isShown()));

		// Measured again at its size, then at another width, the list keeps the user's place.
		int width = list.getWidth();
		int height = list.getHeight();
		list.scrollTo(0, 100);
		// forceLayout makes the next measure pass run instead of reusing the last result. The list
		// is measured at its own size, then 10 pixels wider, and laid out at the wider size; the
		// scroll of 100 must survive.
		list.forceLayout();
		list.measure(exactly(width), exactly(height));
		list.measure(exactly(width + 10), exactly(height));
		list.layout(0, 0, width + 10, height);
		assertEquals(100, list.getScrollY());
	}

	@Test
	public void clicksStayOffForAFullSecondAfterTheLastTap() {
		// Traced: clicks are disabled at 0 ms and again at 600 ms. They are still off at 1200 ms,
		// only 600 ms after the last tap, and on again at 1800 ms, 1200 ms after it.
		com.w3i.offerwall.manager.OfferClickManager.disableClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		com.w3i.offerwall.manager.OfferClickManager.disableClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(com.w3i.offerwall.manager.OfferClickManager.isClickDisabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(com.w3i.offerwall.manager.OfferClickManager.isClickDisabled());
	}

	/**
	 * Builds a follow-up offer with only an id and a display name of the form "Offer <id>".
	 */
	private static com.w3i.offerwall.business.CTAOffer followUp(long id) {
		com.w3i.offerwall.business.CTAOffer offer = new com.w3i.offerwall.business.CTAOffer();
		offer.setOfferId(id);
		offer.setDisplayName("Offer " + id);
		return offer;
	}

	/**
	 * A dot counts as lit when its image alpha is 255, fully opaque.
	 */
	private static boolean lit(android.view.ViewGroup dots, int index) {
		return ((android.widget.ImageView) dots.getChildAt(index)).getImageAlpha() == 255;
	}

	@Test
	public void theFollowUpPagesAndTheirDotsStayInStepAroundAKeptProgressPage() {
		com.w3i.offerwall.dialogs.custom.CTADialog dialog = new com.w3i.offerwall.dialogs.custom.CTADialog(host);
		dialog.show();
		// Each idle lets queued main-looper work run before the next step.
		dialog.startProgress();
		shadowOf(Looper.getMainLooper()).idle();
		dialog.addOffer(followUp(1));
		dialog.stopProgress();
		shadowOf(Looper.getMainLooper()).idle();
		com.w3i.offerwall.business.CTAOffer second = followUp(2);
		dialog.addOffer(second);
		com.egoclean.android.widget.flinger.ViewFlinger pages = dialog.findViewById(com.w3i.offerwall.dialogs.custom.CTADialogBody.ID_VIEW_FLIPPER);
		com.w3i.offerwall.dialogs.custom.ViewFlingerScroller dots = dialog.findViewById(com.w3i.offerwall.dialogs.custom.CTADialogBody.ID_SCROLLER);
		// Screen 2 lights dot 1, so here the page index runs one ahead of the dot index.
		pages.snapToScreen(2);
		assertTrue(lit(dots, 1));
		// Starting progress again goes back to screen 0. Removing the second offer then leaves a
		// single dot.
		dialog.startProgress();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pages.getCurrentScreen());
		dialog.removeOffer(second);
		assertEquals(1, dots.getChildCount());
		dialog.dismiss();

		// A dot chosen before the dots exist lights when it comes, and follows the dots before it.
		dots = new com.w3i.offerwall.dialogs.custom.ViewFlingerScroller(host);
		// A selection made before any dot exists is kept and applied when three dots are added.
		dots.setSelected(2);
		dots.addItems(3);
		assertTrue(lit(dots, 2));
		// Removing dot 0 shifts the others down; selecting 0 afterwards leaves dot 1 unlit.
		dots.removeItem(0);
		dots.setSelected(0);
		assertFalse(lit(dots, 1));
	}

	private static int exactly(int size) {
		return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
	}

	@Test
	public void aSecondWallFinishesAtOnceAndLeavesTheOpenOneAndItsOffersAlone() {
		W3iPublisher publisher = Sdk.publisherInSession(host);
		publisher.showOfferWall();
		Activity wall = screens.open(OfferwallActivity.class);
		rows(wall, 5);
		// A second OfferwallActivity created while one is open finishes in onCreate. Destroying it
		// and idling six seconds must leave the shared OfferManager items in place.
		ActivityController<OfferwallActivity> second = Robolectric.buildActivity(OfferwallActivity.class).create();
		assertTrue(second.get().isFinishing());
		second.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(5, OfferManager.getInstance().getItems().size());

		assertTrue(publisher.showIncentOfferWall());
		Intent web = screens.nextStarted();
		// The same holds for WebOfferwallActivity. With the first one set up, a second is made and
		// destroyed, and a third still finishes at once. The first is torn down before the assert,
		// so a failure does not leave it open.
		ActivityController<WebOfferwallActivity> first = Robolectric.buildActivity(WebOfferwallActivity.class, web).setup();
		Robolectric.buildActivity(WebOfferwallActivity.class, web).create().destroy();
		ActivityController<WebOfferwallActivity> third = Robolectric.buildActivity(WebOfferwallActivity.class, web).create();
		boolean thirdFinishes = third.get().isFinishing();
		third.destroy();
		first.pause().stop().destroy();
		assertTrue(thirdFinishes);
	}

	@Test
	public void theWallAndTheHistoryMadeAgainFromTheirSavedStateDownloadAfresh() throws Exception {
		W3iPublisher publisher = Sdk.publisherInSession(host);
		publisher.showOfferWall();
		// The wall is built from the intent the SDK started, so recreate goes through its saved
		// state. The wait checks that the recreated wall asks the server for offers again.
		ActivityController<OfferwallActivity> wall = Robolectric.buildActivity(OfferwallActivity.class, screens.nextStarted()).setup();
		rows(wall.get(), 5);
		int asked = server.offerRequests().size();
		wall.recreate();
		try {
			Await.until("the offers asked for again", () -> server.offerRequests().size() > asked);
		} finally {
			wall.pause().stop().destroy();
		}

		// Clicks are saved straight on the server between openings, so the recreated history can
		// only show Space Miner by downloading again.
		click(publisher, 101);
		ActivityManager.startHistoryActivity(host);
		ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class, screens.nextStarted()).setup();
		Await.until("the first click", () -> texts(history.get().getWindow().getDecorView()).contains("Puzzle Quest Trial"));
		click(publisher, 102);
		history.recreate();
		try {
			Await.until("the second click", () -> texts(history.get().getWindow().getDecorView()).contains("Space Miner"));
		} finally {
			history.pause().stop().destroy();
		}
	}

	@Test
	public void anOfferWithoutAFullMessageSavesTheClickAndOpensItsStorePage() {
		W3iPublisher publisher = Sdk.publisherInSession(host);
		publisher.showOfferWall();
		Activity wall = screens.open(OfferwallActivity.class);
		rows(wall, 5).get(0).performClick();
		Intent store = screens.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.puzzle", store.getDataString());
		assertEquals(Long.valueOf(10), server.owed("W3I-DEVICE-1").get("GEMS"));
	}

	@Test
	public void anOfferWithAFullMessageIsDescribedFirstAndItsButtonSavesTheClick() {
		Sdk.publisherInSession(host).showOfferWall();
		Activity wall = screens.open(OfferwallActivity.class);
		rows(wall, 5).get(1).performClick();
		Activity description = screens.open(OfferDescriptionActivity.class);
		assertTrue(texts(description.getWindow().getDecorView()).contains("Space Miner"));
		android.webkit.WebView message = Views.all(description.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
		assertTrue(shadowOf(message).getLastLoadDataWithBaseURL().data.contains("Install Space Miner and reach level 5 to earn your reward."));
		description.findViewById(OfferDescriptionLayout.ID_PROCEED).performClick();
		Intent store = screens.nextStarted();
		assertEquals("market://details?id=com.example.miner", store.getDataString());
		Await.until("the description closes", description::isFinishing);
		assertEquals(Long.valueOf(25), server.owed("W3I-DEVICE-1").get("GEMS"));
	}

	@Test
	public void theTopBarOpensTheHistoryAndTheBottomBarItsLinks() {
		Sdk.publisherInSession(host).showOfferWall();
		Activity wall = screens.open(OfferwallActivity.class);
		rows(wall, 5);
		Views.withText(wall.getWindow().getDecorView(), "Privacy").performClick();
		assertEquals("http://api.offerwall.example/AfppApi/PrivacyPolicy.aspx?PlatformType=2", screens.nextStarted().getDataString());
		Views.withText(wall.getWindow().getDecorView(), "History").performClick();
		assertTrue(wall.isFinishing());
		assertEquals(HistoryActivity.class.getName(), screens.nextStarted().getComponent().getClassName());
	}

	/** Saves a click on the offer in the publisher's session, as the SDK's own click does. */
	private void click(W3iPublisher publisher, long offerId) throws Exception {
		// Posts the JSON of a click save, with the GEMS currency and the publisher's session id,
		// and expects status 200.
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.url()
				+ "PublicServices/AfppApiRestV1.svc/Device/Offer/Click/Put").openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(("{\"OfferId\":" + offerId + ",\"PublisherCurrencyId\":\"GEMS\",\"Session\":{\"SessionId\":"
				+ publisher.getSessionId() + "}}").getBytes("UTF-8"));
		assertEquals(200, post.getResponseCode());
		// Sleeps 2 ms so that consecutive clicks are not saved within the same millisecond.
		Thread.sleep(2);
	}

	@Test
	public void theHistoryListsTheClickedOffersNewestFirstAndLoadsMore() throws Exception {
		W3iPublisher publisher = Sdk.publisherInSession(host);
		click(publisher, 101);
		click(publisher, 102);
		click(publisher, 103);
		// Batch size 2 against three clicks: the first page shows the two newest, 103 and 102, and
		// leaves 101 for load-more.
		com.w3i.offerwall.manager.HistoryManager.getInstance().setBatchSize(2);
		ActivityManager.startHistoryActivity(host);
		Activity history = screens.open(HistoryActivity.class);
		// Today's date as a two-digit month, day and year, the format a history row uses.
		String today = String.format("%1$tm/%1$td/%1$ty", new java.util.Date());
		Await.until("two clicks", () -> texts(history.getWindow().getDecorView()).contains("Space Miner"));
		List<String> shown = texts(history.getWindow().getDecorView());
		// One row's texts appear in order: name, date, payout and status. The message shows the
		// full list if the check fails.
		assertTrue(shown.toString(), java.util.Collections.indexOfSubList(shown, List.of("Word Garden", today, "5 Gems", "Pending")) >= 0);
		assertTrue(shown.indexOf("Word Garden") < shown.indexOf("Space Miner"));
		assertFalse(shown.contains("Puzzle Quest Trial"));

		// The first child of the load-more row is clicked. After it the third click appears, and
		// the earlier ones are not repeated.
		Views.all(history.getWindow().getDecorView(), HistoryTable.LoadMore.class).get(0).getChildAt(0).performClick();
		Await.until("the third click", () -> texts(history.getWindow().getDecorView()).contains("Puzzle Quest Trial"));
		assertEquals(1, java.util.Collections.frequency(texts(history.getWindow().getDecorView()), "Word Garden"));
	}

	@Test
	public void aHistoryEntryFetchedAgainIsKeptOnce() {
		com.w3i.offerwall.manager.HistoryManager history = com.w3i.offerwall.manager.HistoryManager.getInstance();
		String entry = "{\"Id\":\"7\",\"DisplayName\":\"Space Miner\"}";
		com.google.gson.Gson gson = new com.google.gson.Gson();
		// Two entries with the same Id, parsed separately, are kept only once.
		history.add(gson.fromJson(entry, com.w3i.offerwall.business.GetOfferHistoryResponseData.class));
		history.add(gson.fromJson(entry, com.w3i.offerwall.business.GetOfferHistoryResponseData.class));
		assertEquals(1, history.getItems().size());
	}

	@Test
	public void theWebOfferwallsLoadTheirPageAndRouteItsLinks() throws Exception {
		W3iPublisher publisher = Sdk.publisherInSession(host);
		assertTrue(publisher.showIncentOfferWall());
		Activity web = screens.open(WebOfferwallActivity.class);
		android.webkit.WebView view = Views.all(web.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
		String page = server.url() + "Afpp?SessionId=" + publisher.getSessionId();
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		// Fetches the page itself and gathers its href values, turning &quot; back into quotes, so
		// the links passed to the WebViewClient are exactly the page's links.
		String html = new String(new java.net.URL(page).openStream().readAllBytes(), "UTF-8");
		List<String> links = new java.util.ArrayList<>();
		java.util.regex.Matcher href = java.util.regex.Pattern.compile("href=\"([^\"]*)\"").matcher(html);
		while (href.find()) {
			links.add(href.group(1).replace("&quot;", "\""));
		}
		android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();

		// A link to another page of the wall returns false, so the WebView loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(view, server.url() + "Afpp?page=2"));
		assertTrue(client.shouldOverrideUrlLoading(view, links.get(0)));
		assertEquals("market://details?id=com.example.puzzle", screens.nextStarted().getDataString());
		// The fifth link opens the video offer activity, with IsFeatured set to
		// TYPE_INCENTED_WEB_OFFERWALL.
		assertTrue(client.shouldOverrideUrlLoading(view, links.get(4)));
		Intent video = screens.nextStarted();
		assertEquals(ComplexVideoOfferActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(com.w3i.offerwall.enums.W3iSDKResult.TYPE_INCENTED_WEB_OFFERWALL, video.getSerializableExtra("IsFeatured"));
		// The write permission and mounted storage let the feedback link write its log file under
		// the app's external files directory. It then opens a chooser for a plain-text mail with
		// that file attached.
		shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		assertTrue(client.shouldOverrideUrlLoading(view, "w3i:sendFeedback"));
		Intent chooser = screens.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", mail.getType());
		android.net.Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(log.getPath(), log.getPath().startsWith(host.getExternalFilesDir(null).getPath()));
		assertTrue(client.shouldOverrideUrlLoading(view, "w3i:dismissView"));
		assertTrue(web.isFinishing());

		// The non-incented wall starts with its Maap address in the WebOfferwallUrl extra.
		assertTrue(publisher.showNonIncentOfferWall());
		assertEquals(server.url() + "Maap?SessionId=" + publisher.getSessionId(), screens.nextStarted().getStringExtra("WebOfferwallUrl"));
	}

	@Test
	public void withoutASessionTheWebOfferwallStartsOneAndOpensNothing() {
		W3iPublisher publisher = Sdk.publisherInSession(host);
		// After the session is cleared, showIncentOfferWall returns false and starts a new
		// session, the second one open on the server, while starting no activity.
		com.w3i.offerwall.manager.SessionManager.clearSession();
		assertFalse(publisher.showIncentOfferWall());
		Await.until("a new session", () -> server.openSessions().size() == 2);
		assertEquals(null, shadowOf(host.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void aVideoAddressIsResolvedThroughARelativeRedirectAndARedirectCycleEnds() throws Exception {
		// Port 0 lets the system choose a free port on the loopback address.
		com.sun.net.httpserver.HttpServer redirects = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		redirects.createContext("/", exchange -> {
			// /relative redirects with a relative Location, and /a and /b redirect to each other.
			// Any other path answers 200 with no body, since the length is -1.
			String to = java.util.Map.of("/relative", "/videos/105.mp4", "/a", "/b", "/b", "/a").get(exchange.getRequestURI().getPath());
			if (to != null) {
				exchange.getResponseHeaders().set("Location", to);
			}
			exchange.sendResponseHeaders(to != null ? 302 : 200, -1);
			exchange.close();
		});
		redirects.start();
		try {
			String base = "http://127.0.0.1:" + redirects.getAddress().getPort();
			com.w3i.offerwall.communication.HttpRedirectResolver relative = new com.w3i.offerwall.communication.HttpRedirectResolver(null);
			relative.execute(android.net.Uri.parse(base + "/relative"));
			// The relative Location is resolved against the request's host and port.
			assertEquals(base + "/videos/105.mp4", relative.get(5, java.util.concurrent.TimeUnit.SECONDS).toString());
			com.w3i.offerwall.communication.HttpRedirectResolver cycle = new com.w3i.offerwall.communication.HttpRedirectResolver(null);
			cycle.execute(android.net.Uri.parse(base + "/a"));
			// The redirect cycle still ends, at one of its two paths.
			assertTrue(cycle.get(5, java.util.concurrent.TimeUnit.SECONDS).getPath().matches("/[ab]"));
		} finally {
			redirects.stop(0);
		}
	}

	@Test
	public void aVideoOfferPlaysThenReportsItsActionRedeemsAndOffersWhatFollows() {
		W3iPublisher publisher = Sdk.publisherInSession(host);
		publisher.showOfferWall();
		Activity wall = screens.open(OfferwallActivity.class);
		// The fifth row is the video offer. Its address is resolved through the server's redirects
		// before the path reaches the VideoView.
		rows(wall, 5).get(4).performClick();
		Activity player = screens.open(ComplexVideoOfferActivity.class);
		android.widget.VideoView video = Views.all(player.getWindow().getDecorView(), android.widget.VideoView.class).get(0);
		Await.until("the resolved video", () -> (server.url() + "videos/105.mp4").equals(shadowOf(video).getVideoPath()));
		assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		// Completion reports the action for offer 105 and redeems, leaving 0 GEMS owed. It then
		// shows a CTADialog holding the follow-up offers, a Replay entry and one ViewFlinger.
		shadowOf(video).getOnCompletionListener().onCompletion(new android.media.MediaPlayer());
		Await.until("the action and the redemption", () -> server.videoActions().equals(List.of("actions/105"))
				&& server.owed("W3I-DEVICE-1").get("GEMS") == 0L);
		com.w3i.offerwall.dialogs.custom.CTADialog followUps = (com.w3i.offerwall.dialogs.custom.CTADialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		Await.until("the follow-up offers", () -> texts(followUps.getWindow().getDecorView()).containsAll(List.of("Space Miner", "Rally Cup", "Replay")));
		assertTrue(Views.all(followUps.getWindow().getDecorView(), com.egoclean.android.widget.flinger.ViewFlinger.class).size() == 1);

		View spaceMiner = Views.withText(followUps.getWindow().getDecorView(), "Space Miner");
		// Walks up from the label to the ancestor that holds the click listener.
		while (!spaceMiner.hasOnClickListeners()) {
			spaceMiner = (View) spaceMiner.getParent();
		}
		spaceMiner.performClick();
		// A follow-up offer opens its store page and starts nothing else.
		assertEquals("market://details?id=com.example.miner", screens.nextStarted().getDataString());
		assertEquals(null, shadowOf(host.getApplication()).peekNextStartedActivity());

		View replay = Views.withText(followUps.getWindow().getDecorView(), "Replay");
		while (!replay.hasOnClickListeners()) {
			replay = (View) replay.getParent();
		}
		// Playback is stopped first, so the START state checked after Replay comes from the replay
		// itself. Replay also closes the dialog.
		video.stopPlayback();
		replay.performClick();
		assertFalse(followUps.isShowing());
		assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		// Follow-up offers that fail to come after the dialog closed are let go.
		((ComplexVideoOfferActivity) player).onGetCTAOffersResponse.onCTAOffersCompleted(false, null);

		// A playback error is shown; played again, the video completes as a success.
		shadowOf(video).getOnErrorListener().onError(new android.media.MediaPlayer(), android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// The error shows a CustomAlertDialog. After it is dismissed, the layout's replay followed
		// by a completion leaves the player open.
		android.app.Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(error instanceof com.w3i.offerwall.dialogs.CustomAlertDialog && error.isShowing());
		error.dismiss();
		Views.all(player.getWindow().getDecorView(), com.w3i.offerwall.custom.views.CustomVideoViewLayout.class).get(0).replay();
		shadowOf(video).getOnCompletionListener().onCompletion(new android.media.MediaPlayer());
		assertFalse(player.isFinishing());
	}
}
