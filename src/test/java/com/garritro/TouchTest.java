/*
 * Drives the game's AppGLSurfaceView with synthetic MotionEvents and checks the exact calls that
 * reach NativeEngine, which keeps each call as a string. Each test starts the activity through
 * Shell and takes the GL view as the first child of its full-screen layout. It clears the recorded
 * calls before touching, so indexes into NativeEngine.calls() count from the first event sent.
 * Each string carries the pointer id, the current x and y, the previous x and y, and a final value
 * of 0 or 1.
 */
package com.garritro;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.NativeEngine;

/** Touches on the game's GL view, as the engine hears them. */
@RunWith(RobolectricTestRunner.class)
public class TouchTest {

	/**
	 * Builds a single-pointer event at (x, y) with time 0 and no meta state, and hands it straight
	 * to onTouchEvent without going through view dispatch.
	 */
	private static void touch(AppGLSurfaceView view, int action, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void aTapADragAndACancelReachTheEngineWithTheirCoordinates() {
		BaseActivity activity = Shell.start().get();
		AppGLSurfaceView view = (AppGLSurfaceView) activity.fullScreenLayout.getChildAt(0);
		NativeEngine.clear();

		// Traced: DOWN at (10, 20) gives itself as its own previous position. MOVE to (12, 22)
		// gives (10, 20) as previous. UP gives (12, 22) twice because the last move already
		// reached that point.
		touch(view, MotionEvent.ACTION_DOWN, 10, 20);
		touch(view, MotionEvent.ACTION_MOVE, 12, 22);
		touch(view, MotionEvent.ACTION_UP, 12, 22);
		assertEquals(List.of("nativeTouchesBegan(0, 10.0, 20.0, 10.0, 20.0, 1)",
				"nativeTouchesMoved(0, 12.0, 22.0, 10.0, 20.0, 1)",
				"nativeTouchesEnded(0, 12.0, 22.0, 12.0, 22.0, 1)"), NativeEngine.calls());

		// The drag goes to x = 60, 70, ..., 110, so index 0 is the DOWN, 1 to 6 are the moves and
		// 7 is the UP. After this six-step drag the final value is 0, where the short tap above
		// ended with 1.
		NativeEngine.clear();
		touch(view, MotionEvent.ACTION_DOWN, 50, 50);
		for (int step = 1; step <= 6; step++)
			touch(view, MotionEvent.ACTION_MOVE, 50 + step * 10, 50);
		touch(view, MotionEvent.ACTION_UP, 110, 50);
		assertEquals("nativeTouchesEnded(0, 110.0, 50.0, 110.0, 50.0, 0)", NativeEngine.calls().get(7));

		// No clear comes before the cancel, so it lands at index 8. Its previous position is the
		// (110, 50) of the last UP, not a point of its own.
		touch(view, MotionEvent.ACTION_CANCEL, 30, 40);
		assertEquals("nativeTouchesCancelled(0, 30.0, 40.0, 110.0, 50.0, 1)", NativeEngine.calls().get(8));
	}

	/** An event with the given fingers down, each at its own position (x 10 + id * 100, y 20 + moved). */
	private static MotionEvent fingers(int action, int moved, int... ids) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 + ids[i] * 100;
			coords[i].y = 20 + moved;
		}
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void withTwoFingersEachBeginsOnceAndEndsOnce() {
		BaseActivity activity = Shell.start().get();
		AppGLSurfaceView view = (AppGLSurfaceView) activity.fullScreenLayout.getChildAt(0);
		NativeEngine.clear();

		// Pointer index 1 is shifted into the action's index bits, so the POINTER_DOWN and
		// POINTER_UP below name the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 0, 0));
		view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, 0, 0, 1));
		view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, 0, 0, 1));
		view.onTouchEvent(fingers(MotionEvent.ACTION_UP, 0, 0));
		assertEquals(List.of("nativeTouchesBegan(0, 10.0, 20.0, 10.0, 20.0, 1)",
				"nativeTouchesBegan(1, 110.0, 20.0, 110.0, 20.0, 1)",
				"nativeTouchesEnded(1, 110.0, 20.0, 110.0, 20.0, 0)",
				"nativeTouchesEnded(0, 10.0, 20.0, 10.0, 20.0, 1)"), NativeEngine.calls());

		// The first finger lifts, so the second moves at index 0: its previous position is still its own.
		NativeEngine.clear();
		view.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 0, 0));
		view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, 0, 0, 1));
		// With no index bits, this POINTER_UP lifts the finger at index 0, which is id 0. The MOVE
		// after it carries only id 1, at y 20 + 5 = 25.
		view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 0, 0, 1));
		view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 5, 1));
		assertEquals("nativeTouchesMoved(1, 110.0, 25.0, 110.0, 20.0, 1)", NativeEngine.calls().get(3));
	}
}
