package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritro.BaseActivity;
import com.garritro.InternetChecker;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.billing.StoreBillingService;
import stubs.engine.NativeEngine;
import stubs.w3i.W3iServer;

/**
 * The start (README: mvn -q -Pstart test): does the host's part and no more. It starts the W3i stand-in
 * and points the settings at it, registers the store's billing stand-in, launches BaseActivity as
 * Android would (which creates BaseApplication), lets the loopers run, and prints the screen and what
 * reached the engine. The default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		W3iServer server = W3iServer.start();
		System.setProperty(InternetChecker.CHECK_URL_PROPERTY, server.url());
		StoreBillingService.register(RuntimeEnvironment.getApplication(), Map.of(
				"com.garritro.orcgame.crystals.tiny", "$0.99", "com.garritro.orcgame.crystals.small", "$1.99",
				"com.garritro.orcgame.crystals.medium", "$4.99", "com.garritro.orcgame.crystals.large", "$9.99",
				"com.garritro.orcgame.crystals.huge", "$19.99"));
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		System.out.println("== the screen as it starts");
		print(activity.getWindow().getDecorView(), "");
		// Each round runs 3.5 s of looper time, gives background threads 0.5 s of real time, then
		// runs what they posted back; two rounds cover the internet check.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== the screen after the internet check");
		print(activity.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			print(dialog.getWindow().getDecorView(), "dialog: ");
		System.out.println("== what reached the engine");
		for (String call : NativeEngine.calls())
			System.out.println(call);
		server.stop();
	}

	private static void print(View view, String indent) {
		// Hidden views are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String text = (view instanceof TextView) ? " \"" + ((TextView) view).getText() + "\"" : "";
		// For the game surface, the renderer's gameReady field is printed in place of text, read
		// by reflection.
		if (view.getClass().getSimpleName().equals("AppGLSurfaceView"))
			text = ", game ready: " + ReflectionHelpers.getField(ReflectionHelpers.getField(view, "renderer"), "gameReady");
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
