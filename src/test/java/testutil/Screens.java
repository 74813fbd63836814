package testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the SDK's screens as Android would, from the intents it starts, and closes them after a test. */
public final class Screens {

	private final Application application;
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	public Screens(Application application) {
		this.application = application;
	}

	/** The oldest activity intent started and not yet taken, waiting for one. */
	public Intent nextStarted() {
		// Peeking does not take the intent, so the wait leaves it in place. getNextStartedActivity
		// then removes it, so each intent is returned once.
		Await.until("a started activity", () -> shadowOf(application).peekNextStartedActivity() != null);
		return shadowOf(application).getNextStartedActivity();
	}

	/** Opens the screen that the next started intent names, which must be of this type. */
	public Activity open(Class<? extends Activity> type) {
		Intent intent = nextStarted();
		// An intent with no component makes getComponent() null, and this line then throws a
		// NullPointerException.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** Closes every screen opened, so that the next test's screens open afresh. */
	public void closeAll() {
		for (ActivityController<? extends Activity> screen : opened) {
			// Pause and stop come before destroy, in the order Android takes a resumed activity
			// down.
			screen.pause().stop().destroy();
		}
	}
}
