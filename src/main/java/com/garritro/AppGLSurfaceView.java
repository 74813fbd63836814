package com.garritro;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * GL surface that forwards each touch pointer to native code and owns the renderer; lastX/lastY
 * keep each pointer id's previous position.
 */
class AppGLSurfaceView extends GLSurfaceView
{
	final int maxPointers = 10;
	float[] lastX = new float[maxPointers];
	float[] lastY = new float[maxPointers];
	/**
	 * Static, so the move count is shared by every view instance; it resets on any down and is
	 * read on up to tell a tap from a drag.
	 */
	static int moveCount = 0;
	
    AppRenderer renderer = null;
   
    private static native void nativeTouchesBegan(int id, float x, float y, float prev_x, float prev_y, int numPoints);
    private static native void nativeTouchesMoved(int id, float x, float y, float prev_x, float prev_y, int numPoints);
    private static native void nativeTouchesEnded(int id, float x, float y, float prev_x, float prev_y, int numPoints);
    private static native void nativeTouchesCancelled(int id, float x, float y, float prev_x, float prev_y, int numPoints);
   
	public AppGLSurfaceView(Context context, ApplicationHolder appController)
	{
		super(context);
		
		// Setup transparency - we draw on a 32 bit surface so we need to set it up
		setEGLConfigChooser(8,8,8,8, 0,0);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		
		renderer = new AppRenderer(appController);
		setRenderer(renderer);
	}
	
	public final void setGameReady(boolean isReady) {
		renderer.setGameReady(isReady);
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {

		// Pointers past the tenth, and pointers whose id is past the tenth, are ignored so ids stay
		// inside lastX and lastY.
		for(int i = 0; i < event.getPointerCount() && i < maxPointers; i++) {
			boolean skipTouch = false;
		 
			int action = event.getActionMasked();
			switch(action) {
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_UP:
					skipTouch = true;
					break;
				default:
					break;
			}
		 
			// A pointer-down or pointer-up is reported only for the pointer that changed.
			if((skipTouch && i != event.getActionIndex()) || event.getPointerId(i) >= maxPointers)
				continue;
			
			// Coordinates and id come from index i.
			final float x = event.getX(i);
			final float y = event.getY(i);
			final int numPoints = event.getHistorySize();
			int id = event.getPointerId(i);
			action = event.getActionMasked();
			switch(action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN: {
					moveCount = 0;
					// On a down the previous position is the current one, since there is no
					// earlier sample.
					nativeTouchesBegan(id, x, y, x, y, 1); 
					break;
				}
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_OUTSIDE: {
					// Previous position is whatever this pointer id held after the last event;
					// for an id never touched before it is 0,0.
					nativeTouchesMoved(id, x, y, lastX[id], lastY[id], 1); 
					moveCount++;
					break;
				}
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_UP: {
						// A single pointer that barely moved is reported as a tap
						if (moveCount <= 5 && event.getPointerCount() == 1)
							nativeTouchesEnded(id, x, y, lastX[id], lastY[id], 1);
						else
							nativeTouchesEnded(id, x, y, lastX[id], lastY[id], 0);
					// The last argument is 1 for a tap (at most five moves with one pointer) and 0
					// otherwise.
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					nativeTouchesCancelled(id, x, y, lastX[id], lastY[id], 1);
					break;
				}
			}

			// Always true inside the loop; the stored position becomes the "previous" value for
			// the next event.
			if (i < maxPointers) {
				lastX[id] = x;
				lastY[id] = y;
			}
		}
		
	    return true;
	} 
	
	
}
