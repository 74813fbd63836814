package stubs.w3i;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.w3i.common.ServerConfig;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Stand-in for the W3i server, which can't be had: a plain HTTP server on 127.0.0.1 that answers
 * the calls of shared/W3I-PROTOCOL.md from small in-memory state and its offers data file
 * (offers.json in stubs/test/resources). {@link #start()} binds a free port and points the SDK's
 * setting ({@link ServerConfig#SERVER_URL_PROPERTY}) at it. A saved offer click credits the offer's
 * payout to the device's balance: that is how an offer counts as completed here.
 */
public final class W3iServer {

	private static final String TRACKING = "PublicServices/MobileTrackingApiRestV1.svc/";
	private static final String AFPP = "PublicServices/AfppApiRestV1.svc/";
	private static final String CTA = "PublicServices/CtaApiRestV1.svc/";
	private static final String MAAP = "PublicServices/MaapApiRestV1.svc/";

	private final HttpServer http;
	private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();

	/** Each known "Type=Value" UDID, to the W3iDeviceId given to its device. */
	private final Map<String, String> deviceIds = new HashMap<>();
	private final List<JsonObject> runs = new ArrayList<>();
	private final List<JsonObject> actions = new ArrayList<>();
	private final List<JsonObject> purchases = new ArrayList<>();
	private final List<JsonObject> offerRequests = new ArrayList<>();
	private final List<String> videoActions = new ArrayList<>();
	private final List<String> adRequests = new ArrayList<>();
	/** Each device's saved clicks, oldest first: offer id, currency id and time. */
	private final Map<String, List<JsonObject>> clicks = new HashMap<>();
	private final JsonObject data;
	/** Open sessions, to the W3iDeviceId of their device. */
	private final Map<Long, String> sessions = new HashMap<>();
	/** What each device is owed, by currency id. */
	private final Map<String, Map<String, Long>> owed = new HashMap<>();
	/** The balances handed out by Balance/Available, by their BalanceDateTime, until redeemed. */
	private final Map<String, Map<String, Long>> quoted = new HashMap<>();
	private long nextSessionId = 1000;
	private long lastBalanceTime = 0;
	private int nextReceipt = 1;

	private W3iServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		// The game's internet check (InternetChecker's setting points here) asks for the root.
		routes.put("", request -> new JsonObject());
		routes.put(TRACKING + "AppWasRunV2/Put", this::appWasRun);
		routes.put(TRACKING + "ActionTaken/Put", this::actionTaken);
		routes.put(TRACKING + "Session/Get", this::createSession);
		routes.put(TRACKING + "Session/End/Put", this::endSession);
		routes.put(TRACKING + "InAppPurchase/Put", this::inAppPurchase);
		routes.put(AFPP + "Offer/Qualified/Get", this::qualifiedOffers);
		routes.put(AFPP + "Offer/Featured/Get", this::featuredOffer);
		routes.put(AFPP + "Device/Offer/Click/Put", this::saveOfferClick);
		routes.put(AFPP + "Device/Balance/Available/Get", this::availableBalance);
		routes.put(AFPP + "Device/Balance/Redeem/Put", this::redeemBalance);
		routes.put(AFPP + "Device/Offer/History/Get", this::history);
		routes.put(CTA + "Offer/Qualified/Get", this::ctaOffers);
		routes.put(CTA + "Device/Offer/Click/Put", this::ctaClick);
		routes.put(MAAP + "Offer/Featured/Get", this::maapFeaturedOffer);
		routes.put(MAAP + "Device/Offer/Click/Put", this::ctaClick);
		try (InputStream in = W3iServer.class.getResourceAsStream("offers.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	public static W3iServer start() throws IOException {
		W3iServer server = new W3iServer();
		server.http.start();
		System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.url());
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The runs reported: AppId, the W3iDeviceId the device is known by, SentW3iDeviceId if it sent one. */
	public synchronized List<JsonObject> runs() {
		return new ArrayList<>(runs);
	}

	/** The actions reported: ActionId and the device's W3iDeviceId. */
	public synchronized List<JsonObject> actions() {
		return new ArrayList<>(actions);
	}

	/** The in-app purchases reported, as their bodies. */
	public synchronized List<JsonObject> purchases() {
		return new ArrayList<>(purchases);
	}

	/** The qualified-offer pages asked for: OfferIndexStart, OfferIndexStop and SortColumn as sent. */
	public synchronized List<JsonObject> offerRequests() {
		return new ArrayList<>(offerRequests);
	}

	/** The ids of the sessions open now. */
	public synchronized List<Long> openSessions() {
		return new ArrayList<>(sessions.keySet());
	}

	/** Adds an offer to the catalogue, with its payout in each currency and its store page. */
	public synchronized void addOffer(long id, String name, long gems) {
		JsonObject offer = new JsonObject();
		offer.addProperty("Id", id);
		offer.addProperty("DisplayName", name);
		offer.addProperty("IsFeatured", false);
		JsonObject payouts = new JsonObject();
		payouts.addProperty("GEMS", String.valueOf(gems));
		payouts.addProperty("COINS", String.valueOf(gems * 10));
		offer.add("Payouts", payouts);
		offer.addProperty("PublisherPayoutAmount", "0.10");
		offer.addProperty("PurchasePrice", "0.00");
		offer.addProperty("ShortConversionActionMessage", "Install and open");
		offer.addProperty("RedirectUrl", "market://details?id=com.example.offer" + id);
		data.getAsJsonArray("Offers").add(offer);
	}

	/** The ad units asked for (#17), as their queries. */
	public synchronized List<String> adRequests() {
		return new ArrayList<>(adRequests);
	}

	/** The video offers' action URLs called (#16), as their paths. */
	public synchronized List<String> videoActions() {
		return new ArrayList<>(videoActions);
	}

	/** What the device with this W3iDeviceId is owed, by currency id. */
	public synchronized Map<String, Long> owed(String deviceId) {
		return new HashMap<>(owed.getOrDefault(deviceId, new HashMap<>()));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		if (!routes.containsKey(path) && exchange.getRequestMethod().matches("GET|HEAD")) {
			page(exchange, path);
			return;
		}
		Function<JsonObject, JsonObject> route = routes.get(path);
		byte[] reply;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (route == null) {
				status = 404;
				reply = new byte[0];
			} else {
				JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				synchronized (this) {
					reply = route.apply(request).toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (RuntimeException e) {
			status = 400;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/**
	 * What is fetched by address rather than posted: an offer's icon (#19, a square in a colour of its
	 * own), a video offer's video (#20: the address redirects to the file) and action URL (#16), and the
	 * web offerwalls (#18).
	 */
	private void page(HttpExchange exchange, String path) throws IOException {
		byte[] body = new byte[0];
		String type = "text/html; charset=utf-8";
		int status = 200;
		if (path.matches("icons/\\d+-(small|large)\\.png")) {
			long id = Long.parseLong(path.substring(6, path.indexOf('-')));
			BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = icon.createGraphics();
			graphics.setColor(Color.getHSBColor((id * 0.17f) % 1f, 0.6f, 0.8f));
			graphics.fillRect(0, 0, 48, 48);
			graphics.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(icon, "png", png);
			body = png.toByteArray();
			type = "image/png";
		} else if (path.matches("videos/\\d+")) {
			status = 302;
			exchange.getResponseHeaders().set("Location", url() + path + ".mp4");
		} else if (path.matches("videos/\\d+\\.mp4")) {
			type = "video/mp4";
		} else if (path.matches("actions/\\d+")) {
			synchronized (this) {
				videoActions.add(path);
			}
		} else if (path.equals("MaapApi/GetFeaturedOffer.aspx")) {
			String query = exchange.getRequestURI().getQuery();
			synchronized (this) {
				adRequests.add(query);
			}
			String adUnit = query.replaceAll(".*AdUnitId=([A-Za-z]*).*", "$1");
			if (!adUnit.equals("Banner") && !adUnit.equals("Interstitial")) {
				status = 400;
			} else if (!sessionOpen(query.replaceAll("&.*", ""))) {
				// A closed session is told in plain text, which is no ad.
				type = "text/plain; charset=utf-8";
				body = "The session is not open.".getBytes(StandardCharsets.UTF_8);
			} else {
				body = adUnit(adUnit).getBytes(StandardCharsets.UTF_8);
			}
		} else if ((path.equals("Afpp") || path.equals("Maap")) && sessionOpen(exchange.getRequestURI().getQuery())) {
			body = webOfferwall(path).getBytes(StandardCharsets.UTF_8);
		} else {
			status = 404;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		boolean head = exchange.getRequestMethod().equals("HEAD");
		exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (!head) {
				out.write(body);
			}
		}
	}

	private synchronized boolean sessionOpen(String query) {
		return query != null && query.startsWith("SessionId=") && sessions.containsKey(Long.parseLong(query.substring(10)));
	}

	/**
	 * A web offerwall: its offers as links to their store pages, the video offers as complexvideo links,
	 * and the offerwall's own links to close it and to send feedback.
	 */
	private synchronized String webOfferwall(String kind) {
		StringBuilder html = new StringBuilder("<html><body><h1>" + kind + " offers</h1><ul>");
		for (JsonElement element : data.getAsJsonArray("Offers")) {
			JsonObject offer = element.getAsJsonObject();
			String link = offer.has("RedirectUrl") ? offer.get("RedirectUrl").getAsString()
					: "complexvideo://" + cvoParams(offer).toString().replace("\"", "&quot;");
			html.append("<li><a href=\"").append(link).append("\">").append(offer.get("DisplayName").getAsString())
					.append("</a></li>");
		}
		return html.append("</ul><a href=\"w3i:sendFeedback\">Feedback</a> <a href=\"w3i:dismissView\">Close</a>")
				.append("</body></html>").toString();
	}

	/** A non-incented ad unit (#17): the featured offer with a link to its store page and a close link. */
	private synchronized String adUnit(String adUnit) {
		JsonObject offer = storedOffer(data.get("FeaturedOfferId").getAsLong());
		return "<html><body class=\"" + adUnit + "\"><a href=\"" + offer.get("RedirectUrl").getAsString() + "\">"
				+ offer.get("DisplayName").getAsString() + "</a> <a href=\"w3imaap:dismissView\">Close</a></body></html>";
	}

	/** What a video offer's links and click replies carry: its video and action addresses. */
	private JsonObject cvoParams(JsonObject offer) {
		long id = offer.get("Id").getAsLong();
		JsonObject params = new JsonObject();
		params.addProperty("OfferId", id);
		params.addProperty("CurrencyId", defaultCurrency());
		params.addProperty("VideoUrl", url() + "videos/" + id);
		params.addProperty("ActionUrl", url() + "actions/" + id);
		return params;
	}

	/** The W3iDeviceId of the device whose UDIDs these are; a device never seen gets a new one. */
	private String deviceOf(JsonArray udids) {
		String id = null;
		for (JsonElement udid : udids) {
			JsonObject pair = udid.getAsJsonObject();
			String type = pair.get("Type").getAsString();
			String value = pair.get("Value").getAsString();
			if (type.equals("W3iDeviceId") && deviceIds.containsValue(value)) {
				id = value;
			} else if (id == null) {
				id = deviceIds.get(type + "=" + value);
			}
		}
		if (id == null) {
			id = "W3I-DEVICE-" + (deviceIds.size() + 1);
		}
		for (JsonElement udid : udids) {
			JsonObject pair = udid.getAsJsonObject();
			deviceIds.put(pair.get("Type").getAsString() + "=" + pair.get("Value").getAsString(), id);
		}
		deviceIds.put("W3iDeviceId=" + id, id);
		return id;
	}

	private static String sentDeviceId(JsonArray udids) {
		for (JsonElement udid : udids) {
			if (udid.getAsJsonObject().get("Type").getAsString().equals("W3iDeviceId")) {
				return udid.getAsJsonObject().get("Value").getAsString();
			}
		}
		return null;
	}

	private JsonObject appWasRun(JsonObject request) {
		JsonArray udids = request.getAsJsonArray("UDIDs");
		String deviceId = deviceOf(udids);
		JsonObject run = new JsonObject();
		run.addProperty("AppId", request.get("AppId").getAsInt());
		run.addProperty("W3iDeviceId", deviceId);
		run.addProperty("SentW3iDeviceId", sentDeviceId(udids));
		runs.add(run);
		JsonObject reply = new JsonObject();
		reply.addProperty("W3iDeviceId", deviceId);
		reply.addProperty("SessionId", nextSessionId++);
		return reply;
	}

	private JsonObject actionTaken(JsonObject request) {
		JsonObject action = new JsonObject();
		action.addProperty("ActionId", request.get("ActionId").getAsInt());
		action.addProperty("W3iDeviceId", deviceOf(request.getAsJsonArray("UDIDs")));
		actions.add(action);
		return new JsonObject();
	}

	private static JsonObject reply() {
		JsonObject reply = new JsonObject();
		reply.add("Log", new JsonArray());
		reply.add("Messages", new JsonArray());
		reply.add("Violations", new JsonArray());
		return reply;
	}

	private static JsonObject violation(JsonObject reply, String entity, String message) {
		JsonObject violation = new JsonObject();
		violation.addProperty("Entity", entity);
		violation.addProperty("Message", message);
		reply.getAsJsonArray("Violations").add(violation);
		return reply;
	}

	/** The device of the request's session, or null when the session is not open. */
	private String sessionDevice(JsonObject request) {
		JsonElement session = request.get("Session");
		if (session == null || !session.isJsonObject() || !session.getAsJsonObject().has("SessionId")) {
			return null;
		}
		return sessions.get(session.getAsJsonObject().get("SessionId").getAsLong());
	}

	private JsonObject createSession(JsonObject request) {
		JsonObject reply = reply();
		long appId = request.get("AppId").getAsLong();
		boolean known = false;
		for (JsonElement app : data.getAsJsonArray("Apps")) {
			known |= app.getAsLong() == appId;
		}
		reply.addProperty("IsAfppOfferwallEnabled", known);
		if (!known) {
			return violation(reply, "AppId", "Application " + appId + " is not registered.");
		}
		String deviceId = deviceOf(request.getAsJsonArray("UDIDs"));
		long sessionId = nextSessionId++;
		sessions.put(sessionId, deviceId);
		JsonObject session = new JsonObject();
		session.addProperty("SessionId", sessionId);
		reply.add("Session", session);
		reply.addProperty("W3iDeviceId", deviceId);
		return reply;
	}

	private JsonObject endSession(JsonObject request) {
		sessions.remove(request.get("SID").getAsLong());
		return new JsonObject();
	}

	private JsonObject inAppPurchase(JsonObject request) {
		purchases.add(request);
		JsonObject reply = reply();
		JsonElement session = request.get("PublisherSessionId");
		boolean open = session != null && !session.isJsonNull() && sessions.containsKey(session.getAsLong());
		reply.addProperty("IsSuccessful", open);
		return open ? reply : violation(reply, "Session", "The session is not open.");
	}

	/** An offer as the client reads it (OfferFull), with its payout in each currency. */
	private JsonObject offer(JsonObject stored) {
		JsonObject offer = stored.deepCopy();
		offer.remove("RedirectUrl");
		offer.remove("Payouts");
		offer.remove("CtaOfferIds");
		JsonArray currencies = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("Currencies")) {
			JsonObject currency = element.getAsJsonObject().deepCopy();
			currency.add("DevicePayoutAmount", stored.getAsJsonObject("Payouts").get(currency.get("Id").getAsString()));
			currencies.add(currency);
		}
		offer.add("Currencies", currencies);
		offer.addProperty("SmallIconUrl", url() + "icons/" + stored.get("Id").getAsLong() + "-small.png");
		offer.addProperty("LargeIconUrl", url() + "icons/" + stored.get("Id").getAsLong() + "-large.png");
		return offer;
	}

	private JsonObject storedOffer(long id) {
		for (JsonElement offer : data.getAsJsonArray("Offers")) {
			if (offer.getAsJsonObject().get("Id").getAsLong() == id) {
				return offer.getAsJsonObject();
			}
		}
		return null;
	}

	/** The id of the data's default currency, which the payout sort uses. */
	private String defaultCurrency() {
		for (JsonElement currency : data.getAsJsonArray("Currencies")) {
			if (currency.getAsJsonObject().get("IsDefault").getAsBoolean()) {
				return currency.getAsJsonObject().get("Id").getAsString();
			}
		}
		return null;
	}

	private long payout(JsonObject offer) {
		return offer.getAsJsonObject("Payouts").get(defaultCurrency()).getAsLong();
	}

	private JsonObject qualifiedOffers(JsonObject request) {
		JsonObject reply = reply();
		reply.addProperty("TotalOfferCount", "0");
		reply.add("Offers", new JsonArray());
		if (sessionDevice(request) == null) {
			return violation(reply, "Session", "The session is not open.");
		}
		JsonObject inputs = request.getAsJsonObject("GetQualifiedOffersInputs");
		int start = inputs.get("OfferIndexStart").getAsInt();
		int stop = inputs.get("OfferIndexStop").getAsInt();
		JsonObject asked = new JsonObject();
		asked.addProperty("OfferIndexStart", start);
		asked.addProperty("OfferIndexStop", stop);
		asked.add("SortColumn", inputs.get("SortColumn"));
		offerRequests.add(asked);
		List<JsonObject> offers = new ArrayList<>();
		data.getAsJsonArray("Offers").forEach(offer -> offers.add(offer.getAsJsonObject()));
		Comparator<JsonObject> order;
		switch (inputs.get("SortColumn").getAsInt()) {
			case 1:
				order = Comparator.comparingLong(this::payout).reversed();
				break;
			case 2:
				order = Comparator.comparing(offer -> offer.get("DisplayName").getAsString());
				break;
			default:
				order = Comparator.comparing((JsonObject offer) -> !offer.get("IsFeatured").getAsBoolean());
		}
		offers.sort(inputs.get("SortDirection").getAsInt() == 1 ? order.reversed() : order);
		for (int i = Math.max(0, start); i <= stop && i < offers.size(); i++) {
			reply.getAsJsonArray("Offers").add(offer(offers.get(i)));
		}
		reply.addProperty("TotalOfferCount", String.valueOf(offers.size()));
		return reply;
	}

	private JsonObject featuredOffer(JsonObject request) {
		JsonObject reply = reply();
		if (sessionDevice(request) == null) {
			return violation(reply, "Session", "The session is not open.");
		}
		reply.addProperty("MessageBoxTitle", data.get("MessageBoxTitle").getAsString());
		reply.addProperty("MessageBoxDescription", data.get("MessageBoxDescription").getAsString());
		reply.add("OfferFull", offer(storedOffer(data.get("FeaturedOfferId").getAsLong())));
		return reply;
	}

	private JsonObject saveOfferClick(JsonObject request) {
		JsonObject reply = reply();
		String deviceId = sessionDevice(request);
		if (deviceId == null) {
			return violation(reply, "Session", "The session is not open.");
		}
		JsonObject offer = storedOffer(request.get("OfferId").getAsLong());
		JsonElement currency = request.get("PublisherCurrencyId");
		if (offer == null || currency == null || !offer.getAsJsonObject("Payouts").has(currency.getAsString())) {
			return violation(reply, "Offer", "There is no such offer or currency.");
		}
		long payout = offer.getAsJsonObject("Payouts").get(currency.getAsString()).getAsLong();
		owed.computeIfAbsent(deviceId, device -> new LinkedHashMap<>()).merge(currency.getAsString(), payout, Long::sum);
		JsonObject click = new JsonObject();
		click.add("OfferId", offer.get("Id"));
		click.add("CurrencyId", currency);
		click.addProperty("Time", System.currentTimeMillis());
		clicks.computeIfAbsent(deviceId, device -> new ArrayList<>()).add(click);
		if (offer.has("CtaOfferIds")) {
			JsonObject video = cvoParams(offer);
			reply.add("VideoUrl", video.get("VideoUrl"));
			reply.add("ActionUrl", video.get("ActionUrl"));
		}
		reply.add("RedirectUrl", offer.get("RedirectUrl"));
		reply.add("FullConversionActionMessage", offer.get("FullConversionActionMessage"));
		reply.add("ShortConversionActionMessage", offer.get("ShortConversionActionMessage"));
		return reply;
	}

	private JsonObject availableBalance(JsonObject request) {
		JsonObject reply = reply();
		String deviceId = sessionDevice(request);
		if (deviceId == null) {
			return violation(reply, "Session", "The session is not open.");
		}
		lastBalanceTime = Math.max(System.currentTimeMillis(), lastBalanceTime + 1);
		String balanceTime = "/Date(" + lastBalanceTime + ")/";
		Map<String, Long> balance = new LinkedHashMap<>(owed.getOrDefault(deviceId, new HashMap<>()));
		balance.values().removeIf(amount -> amount <= 0);
		quoted.put(deviceId + balanceTime, balance);
		JsonArray balances = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("Currencies")) {
			JsonObject currency = element.getAsJsonObject();
			Long amount = balance.get(currency.get("Id").getAsString());
			if (amount != null) {
				JsonObject entry = new JsonObject();
				entry.add("Id", currency.get("Id"));
				entry.add("DisplayName", currency.get("DisplayName"));
				entry.add("ExternalCurrencyId", currency.get("ExternalCurrencyId"));
				entry.addProperty("Amount", String.valueOf(amount));
				balances.add(entry);
			}
		}
		reply.addProperty("BalanceDateTime", balanceTime);
		reply.add("Balances", balances);
		return reply;
	}

	private JsonObject redeemBalance(JsonObject request) {
		JsonObject reply = reply();
		String deviceId = sessionDevice(request);
		if (deviceId == null) {
			return violation(reply, "Session", "The session is not open.");
		}
		JsonElement balanceTime = request.get("BalanceDateTime");
		Map<String, Long> balance = balanceTime == null ? null : quoted.remove(deviceId + balanceTime.getAsString());
		if (balance == null) {
			return violation(reply, "BalanceDateTime", "No balance was handed out at that time.");
		}
		Map<String, Long> account = owed.computeIfAbsent(deviceId, device -> new LinkedHashMap<>());
		StringBuilder text = new StringBuilder();
		balance.forEach((currency, amount) -> {
			account.merge(currency, -amount, Long::sum);
			text.append(text.length() == 0 ? "" : ", ").append(amount).append(' ').append(currency);
		});
		if (text.length() > 0) {
			JsonObject message = new JsonObject();
			message.addProperty("ReferenceName", "CurrencyRedeemed");
			message.addProperty("DisplayName", "Congratulations");
			message.addProperty("DisplayText", "You received " + text + ".");
			reply.getAsJsonArray("Messages").add(message);
		}
		reply.addProperty("ReceiptId", "R-" + nextReceipt++);
		return reply;
	}

	/** The device's clicked offers, newest first, paged like the offers (#8). */
	private JsonObject history(JsonObject request) {
		JsonObject reply = reply();
		reply.add("Offers", new JsonArray());
		reply.add("Earnings", new JsonArray());
		reply.addProperty("TotalOfferCount", 0);
		String deviceId = sessionDevice(request);
		if (deviceId == null) {
			return violation(reply, "Session", "The session is not open.");
		}
		List<JsonObject> clicked = new ArrayList<>(clicks.getOrDefault(deviceId, new ArrayList<>()));
		java.util.Collections.reverse(clicked);
		int start = request.get("OfferIndexStart").getAsInt();
		int stop = request.get("OfferIndexStop").getAsInt();
		for (int i = Math.max(0, start); i <= stop && i < clicked.size(); i++) {
			JsonObject click = clicked.get(i);
			JsonObject stored = storedOffer(click.get("OfferId").getAsLong());
			JsonObject entry = new JsonObject();
			entry.addProperty("Id", String.valueOf(click.get("Time").getAsLong() * 1000 + i));
			entry.addProperty("ClickDateUtc", "/Date(" + click.get("Time").getAsLong() + ")/");
			entry.add("DisplayName", stored.get("DisplayName"));
			entry.addProperty("DisplayStatus", "Pending");
			entry.addProperty("Status", "0");
			entry.add("PurchasePrice", stored.get("PurchasePrice"));
			entry.add("ShortDesciption", stored.get("ShortConversionActionMessage"));
			entry.addProperty("SmallIconUrl", url() + "icons/" + stored.get("Id").getAsLong() + "-small.png");
			for (JsonElement currency : offer(stored).getAsJsonArray("Currencies")) {
				if (currency.getAsJsonObject().get("Id").equals(click.get("CurrencyId"))) {
					entry.add("DevicePayoutCurrency", currency);
				}
			}
			reply.getAsJsonArray("Offers").add(entry);
		}
		reply.addProperty("TotalOfferCount", clicked.size());
		return reply;
	}

	/** The non-incented featured offer (#11), with views left unlimited. */
	private JsonObject maapFeaturedOffer(JsonObject request) {
		JsonObject reply = featuredOffer(request);
		if (reply.has("OfferFull")) {
			reply.add("OfferFull", offer(storedOffer(data.get("MaapFeaturedOfferId").getAsLong())));
		}
		reply.addProperty("RemainingViewCount", -1);
		return reply;
	}

	/** The follow-up offers of a video offer (#9). */
	private JsonObject ctaOffers(JsonObject request) {
		JsonObject reply = reply();
		reply.add("Offers", new JsonArray());
		JsonObject parent = storedOffer(request.get("OfferId").getAsLong());
		if (sessionDevice(request) == null || parent == null || !parent.has("CtaOfferIds")) {
			return violation(reply, "Offer", "There is no such video offer in an open session.");
		}
		for (JsonElement id : parent.getAsJsonArray("CtaOfferIds")) {
			JsonObject offer = offer(storedOffer(id.getAsLong()));
			JsonObject cta = new JsonObject();
			for (String key : new String[] {"Id", "DisplayName", "ShortConversionActionMessage", "PurchasePrice", "SmallIconUrl", "LargeIconUrl"}) {
				cta.add(key, offer.get(key));
			}
			reply.getAsJsonArray("Offers").add(cta);
		}
		return reply;
	}

	/** A follow-up offer's (#10) or non-incented offer's (#12) click: its store page. */
	private JsonObject ctaClick(JsonObject request) {
		JsonObject reply = reply();
		JsonObject offer = storedOffer(request.get("OfferId").getAsLong());
		if (sessionDevice(request) == null || offer == null) {
			return violation(reply, "Offer", "There is no such offer in an open session.");
		}
		reply.add("RedirectUrl", offer.get("RedirectUrl"));
		return reply;
	}
}
