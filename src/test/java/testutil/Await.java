package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work done on the SDK's own threads, running the main looper meanwhile. */
public final class Await {

	/**
	 * Gives up after 10 seconds. Between checks the main looper runs its posted work, then the
	 * thread sleeps 20 ms.
	 */
	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle after the condition holds, so callbacks posted by the work that made it
		// true have run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
