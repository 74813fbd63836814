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

	private static void touch(AppGLSurfaceView view, int action, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void aTapADragAndACancelReachTheEngineWithTheirCoordinates() {
		BaseActivity activity = Shell.start().get();
		AppGLSurfaceView view = (AppGLSurfaceView) activity.fullScreenLayout.getChildAt(0);
		NativeEngine.clear();

		touch(view, MotionEvent.ACTION_DOWN, 10, 20);
		touch(view, MotionEvent.ACTION_MOVE, 12, 22);
		touch(view, MotionEvent.ACTION_UP, 12, 22);
		assertEquals(List.of("nativeTouchesBegan(0, 10.0, 20.0, 10.0, 20.0, 1)",
				"nativeTouchesMoved(0, 12.0, 22.0, 10.0, 20.0, 1)",
				"nativeTouchesEnded(0, 12.0, 22.0, 12.0, 22.0, 1)"), NativeEngine.calls());

		NativeEngine.clear();
		touch(view, MotionEvent.ACTION_DOWN, 50, 50);
		for (int step = 1; step <= 6; step++)
			touch(view, MotionEvent.ACTION_MOVE, 50 + step * 10, 50);
		touch(view, MotionEvent.ACTION_UP, 110, 50);
		assertEquals("nativeTouchesEnded(0, 110.0, 50.0, 110.0, 50.0, 0)", NativeEngine.calls().get(7));

		touch(view, MotionEvent.ACTION_CANCEL, 30, 40);
		assertEquals("nativeTouchesCancelled(0, 30.0, 40.0, 110.0, 50.0, 1)", NativeEngine.calls().get(8));
	}

	/** An event with fingers 0 and 1 (finger 1 only when two are down) at their own positions. */
	private static MotionEvent fingers(int action, int count) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 + i * 100;
			coords[i].y = 20;
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void withTwoFingersEachBeginsOnceAndEndsOnce() {
		BaseActivity activity = Shell.start().get();
		AppGLSurfaceView view = (AppGLSurfaceView) activity.fullScreenLayout.getChildAt(0);
		NativeEngine.clear();

		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1));
		view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, 2));
		view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, 2));
		view.onTouchEvent(fingers(MotionEvent.ACTION_UP, 1));
		assertEquals(List.of("nativeTouchesBegan(0, 10.0, 20.0, 10.0, 20.0, 1)",
				"nativeTouchesBegan(1, 110.0, 20.0, 110.0, 20.0, 1)",
				"nativeTouchesEnded(1, 110.0, 20.0, 110.0, 20.0, 0)",
				"nativeTouchesEnded(0, 10.0, 20.0, 10.0, 20.0, 1)"), NativeEngine.calls());
	}
}
