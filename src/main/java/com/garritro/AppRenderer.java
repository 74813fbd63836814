/*
 * Drives native rendering from the GLSurfaceView callbacks. onSurfaceChanged forwards every size
 * change and, on the first call only, creates the native controller and sets up the loading
 * screen. onDrawFrame skips the first frame and paces frames to about 20 ms. It draws the loading
 * screen at least once and keeps drawing it until setGameReady(true). It then initializes the game
 * once and afterwards draws the game while ready, or the loading screen otherwise.
 */
package com.garritro;

import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

// Wrapper for native library
class AppRenderer implements GLSurfaceView.Renderer 
{
	private Boolean gameInitialized = false;
	private Boolean firstFrameSkipped = false;
	private ApplicationHolder controller = null;
	private boolean controllerCreated = false;
	private boolean loadingSetupDone = false;
	private boolean isGameInitialized = false;
	private boolean loadingScreenRenderedOnce = false;
	private boolean loadingScreenSetupDone = false;
	private boolean surfaceReady = false;
	private long lastFrameTimeMs = 0;
	
   private boolean gameReady = false;
   public final void setGameReady(boolean isReady) { gameReady = isReady; }
	
   private static native void nativeInitGame();
   private static native void nativeResize( int w, int h );
   private static native void nativeRender();
   private static native void nativeCreateAppController( ApplicationHolder controller );
   private static native void nativeLoadingScreenSetup();
   private static native void nativeLoadingScreenRender();
   
   public AppRenderer(ApplicationHolder GameController)
   {
   	 controller = GameController;
   	 lastFrameTimeMs = System.currentTimeMillis();
   }
   
   @Override
   public void onDrawFrame(GL10 gl) {
   	
   	// Delay one whole frame before starting to process actual game frames
   	if(!firstFrameSkipped) {
   		firstFrameSkipped = true;
   		return;
   	}
   	
      // Handle the timer
   	final long now = System.currentTimeMillis();
   	final long timeElapsedMs = now - lastFrameTimeMs;
   	final long idealFrameTimeMs = 20;  //50 fps
		// Sleeps off the rest of the 20 ms budget. For example, 8 ms elapsed gives a 12 ms sleep,
		// while 25 ms elapsed gives none.
		if (timeElapsedMs < idealFrameTimeMs)
		{
			try {
				Thread.sleep(idealFrameTimeMs - timeElapsedMs);
			} catch (Exception e) {}
		}
		
		// Taken after the sleep, so the next frame's elapsed time counts from when this frame's
		// work starts. An interrupted sleep is ignored.
		lastFrameTimeMs = System.currentTimeMillis();

		if (gameInitialized) {
			if (gameReady)
				nativeRender();
			else
				nativeLoadingScreenRender();
		} else {
			// The loading screen is always drawn on at least one frame before initialization. So
			// the game starts at the earliest on the second processed frame, which is the third
			// onDrawFrame call.
			if (loadingScreenRenderedOnce) {
				if (gameReady) {
					// Create a frame buffer before initializing the game
					IntBuffer frameBuffer = IntBuffer.allocate(1);
					((GL11ExtensionPack) gl).glGenFramebuffersOES(1, frameBuffer);
					System.out.println("Frame buffer at: " + frameBuffer.get(0));					
					nativeInitGame();
					// Never reset, so nativeInitGame runs once per renderer.
					gameInitialized = true;
				} else
					nativeLoadingScreenRender();
			} else {
				nativeLoadingScreenRender();
				loadingScreenRenderedOnce = true;
			}
		}
   	
   }
   
   @Override
   public void onSurfaceChanged(GL10 gl, int width, int height) {
       gl.glViewport(0, 0, width, height);
       
       // Runs on every size change. On the first call it comes before the controller is created.
       nativeResize( width, height );
       
       // onSurfaceChanged can run many times, so these flags keep controller creation and loading
       // setup to a single call each, in that order.
       if( !controllerCreated ) {
       	nativeCreateAppController( controller );
       	controllerCreated = true;
       }
       
       if( !loadingSetupDone ) {
       	nativeLoadingScreenSetup();
       	loadingSetupDone = true;
       }
   }
   
   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
       /*
        * Some one-time OpenGL initialization can be made here
        * probably based on features of this particular context
        */
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
                GL10.GL_FASTEST);

        gl.glClearColor(0,0,0,1);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
       
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_LIGHTING);
        
        // MODULATE multiplies texture colour by the current colour, so vertex colours tint
        // textures.
        gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
   }

}
