package stubs.w3i;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the W3i server, which can't be had: a plain HTTP server on 127.0.0.1 that answers
 * the calls of shared/W3I-PROTOCOL.md from small in-memory state. {@link #start()} binds a free
 * port and points the SDK's setting {@code w3i.serverUrl} at it.
 */
public final class W3iServer {

	private static final String TRACKING = "PublicServices/MobileTrackingApiRestV1.svc/";

	private final HttpServer http;
	private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();

	/** Each known "Type=Value" UDID, to the W3iDeviceId given to its device. */
	private final Map<String, String> deviceIds = new HashMap<>();
	private final List<JsonObject> runs = new ArrayList<>();
	private final List<JsonObject> actions = new ArrayList<>();
	private long nextSessionId = 1000;

	private W3iServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		routes.put(TRACKING + "AppWasRunV2/Put", this::appWasRun);
		routes.put(TRACKING + "ActionTaken/Put", this::actionTaken);
	}

	public static W3iServer start() throws IOException {
		W3iServer server = new W3iServer();
		server.http.start();
		System.setProperty("w3i.serverUrl", server.url());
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

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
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
}
