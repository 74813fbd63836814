package stubs.engine;

import com.garritro.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the game's native engine, which is not part of this code: Robolectric shadows of the
 * native methods of BaseApplication, AppRenderer and AppGLSurfaceView (named in robolectric.properties).
 * Each call is recorded with its arguments and printed, and does nothing else.
 */
public final class NativeEngine {

	private static final List<String> calls = new ArrayList<>();

	/** The calls that reached the engine, as "name(arguments)", oldest first. */
	public static synchronized List<String> calls() {
		return new ArrayList<>(calls);
	}

	public static synchronized void clear() {
		calls.clear();
	}

	static synchronized void record(String name, Object... arguments) {
		String call = name + Arrays.toString(arguments).replace('[', '(').replace(']', ')');
		calls.add(call);
		System.out.println("engine <- " + call);
	}

	@Implements(value = BaseApplication.class, isInAndroidSdk = false)
	public static class ShadowBaseApplication extends ShadowApplication {

		@Implementation
		protected void nativeSetup(String sourcePath, String filePath, String deviceId, int screenWidth, int screenHeight) {
			record("nativeSetup", sourcePath, filePath, deviceId, screenWidth, screenHeight);
		}

		@Implementation
		protected static void nativeActivityRecreated() {
			record("nativeActivityRecreated");
		}

		@Implementation
		protected static void nativeCurrencyWasEarned(String currencyType, String amount) {
			record("nativeCurrencyWasEarned", currencyType, amount);
		}

		@Implementation
		protected static void nativeGetUpdatedRMT(String currencyType, String amount) {
			record("nativeGetUpdatedRMT", currencyType, amount);
		}

		@Implementation
		protected static void nativeResume() {
			record("nativeResume");
		}

		@Implementation
		protected static void nativePause() {
			record("nativePause");
		}

		@Implementation
		protected static void nativeStop() {
			record("nativeStop");
		}

		@Implementation
		protected static void nativeKeyboardUpdated(String text) {
			record("nativeKeyboardUpdated", text);
		}

		@Implementation
		protected static void nativeKeyboardReturn() {
			record("nativeKeyboardReturn");
		}

		@Implementation
		protected static void nativeKeyboardDismissed() {
			record("nativeKeyboardDismissed");
		}

		@Implementation
		protected static void nativePurchaseContextCancelled(String sku, String payload, String json, String signature) {
			record("nativePurchaseContextCancelled", sku, payload, json, signature);
		}

		@Implementation
		protected static void nativePurchaseContextConsumed(String sku, String payload, String json, String signature) {
			record("nativePurchaseContextConsumed", sku, payload, json, signature);
		}

		@Implementation
		protected static void nativePurchaseContextFailed(String sku, String payload, String json, String signature) {
			record("nativePurchaseContextFailed", sku, payload, json, signature);
		}

		@Implementation
		protected static void nativePurchaseContextVerify(String sku, String payload, String json, String signature) {
			record("nativePurchaseContextVerify", sku, payload, json, signature);
		}

		@Implementation
		protected static void nativeTextInputFinished(String text) {
			record("nativeTextInputFinished", text);
		}

		@Implementation
		protected static void nativeOnBackPressed() {
			record("nativeOnBackPressed");
		}

		@Implementation
		protected static void nativeOnSystemAlertDismissed() {
			record("nativeOnSystemAlertDismissed");
		}
	}

	@Implements(className = "com.garritro.AppRenderer", isInAndroidSdk = false)
	public static class ShadowAppRenderer {

		@Implementation
		protected static void nativeInitGame() {
			record("nativeInitGame");
		}

		@Implementation
		protected static void nativeResize(int width, int height) {
			record("nativeResize", width, height);
		}

		@Implementation
		protected static void nativeRender() {
			record("nativeRender");
		}

		@Implementation
		protected static void nativeCreateAppController(@ClassName("com.garritro.ApplicationHolder") Object controller) {
			record("nativeCreateAppController", controller);
		}

		@Implementation
		protected static void nativeLoadingScreenSetup() {
			record("nativeLoadingScreenSetup");
		}

		@Implementation
		protected static void nativeLoadingScreenRender() {
			record("nativeLoadingScreenRender");
		}
	}

	@Implements(className = "com.garritro.AppGLSurfaceView", isInAndroidSdk = false)
	public static class ShadowAppGLSurfaceView extends ShadowGLSurfaceView {

		@Implementation
		protected static void nativeTouchesBegan(int id, float x, float y, float previousX, float previousY, int numPoints) {
			record("nativeTouchesBegan", id, x, y, previousX, previousY, numPoints);
		}

		@Implementation
		protected static void nativeTouchesMoved(int id, float x, float y, float previousX, float previousY, int numPoints) {
			record("nativeTouchesMoved", id, x, y, previousX, previousY, numPoints);
		}

		@Implementation
		protected static void nativeTouchesEnded(int id, float x, float y, float previousX, float previousY, int numPoints) {
			record("nativeTouchesEnded", id, x, y, previousX, previousY, numPoints);
		}

		@Implementation
		protected static void nativeTouchesCancelled(int id, float x, float y, float previousX, float previousY, int numPoints) {
			record("nativeTouchesCancelled", id, x, y, previousX, previousY, numPoints);
		}
	}
}
