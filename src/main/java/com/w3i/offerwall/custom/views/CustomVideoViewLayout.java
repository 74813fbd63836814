/*
 * Wraps a VideoView in a RelativeLayout with a control overlay (close button, progress bar,
 * elapsed and total time) that appears on a tap and hides after a timeout. The ICustomVideoView
 * calls are forwarded to the VideoView. The first start builds the overlay and begins sampling the
 * buffer percentage. One Handler runs three message jobs on the looper of the thread that builds
 * the view: refreshing progress while the overlay shows, hiding the overlay, and sampling the
 * buffer. Completion and errors both end in the same handler, which resets the MediaPlayer and
 * reports whether an error occurred. release drops pending messages, the dialog and all child
 * views.
 */
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.w3i.common.Log;
import com.w3i.offerwall.dialogs.CustomAlertDialog;
import com.w3i.offerwall.interfaces.ICustomVideoView;
import com.w3i.offerwall.listeners.OnDialogButtonClick;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.ui.DeviceScreenSize;
import com.w3i.offerwall.ui.ScreenDependendSize;

public class CustomVideoViewLayout extends RelativeLayout implements ICustomVideoView{
		
	/**
	 * View ids for this layout and its children, so RelativeLayout rules and callers can look the
	 * children up.
	 */
	public static final int ID_CUSTOM_VIDEO_VIEW = 1001;
	public static final int ID_CHILD_VIDEO_VIEW = 1000;
	public static final int ID_CONTROLS = 1002;
	public static final int ID_CLOSE = 1003;
	public static final int ID_PROGRESS_CONTAINER = 1007;
	public static final int ID_PROGRESS_BAR = 1004;
	public static final int ID_TIME_ELAPSED = 1005;
	public static final int ID_TIME_DURATION = 1006;
	
	/**
	 * Handler message codes; they only need to differ from one another.
	 */
	private static final int MSG_HIDE = 1001;
	private static final int MSG_UPDATE_PROGRESS = 1000;
	private static final int PROGRESS_UPDATE_PERIOD = 500;
	
	/**
	 * Delay in milliseconds before a shown overlay hides itself.
	 */
	private static final int CONTROLS_DEFAULT_TIMEOUT = 3000;
	
	private static final int MARGIN_CONTROLS_TOP = 10;
	private static final int MARGIN_CONTROLS_RIGHT = 10;
	private static final int MARGIN_CONTROLS_BOTTOM = 10;
	private static final int MARGIN_CONTROLS_LEFT = 10;
	
	private static final int MSG_UPDATE_BUFFER = 1002;
	
	
	VideoView videoView = null;	
	private Controls controls = null;
	private String videoURI = null;

	/**
	 * updateProgress does nothing while this is false, so the progress refresh chain stops once
	 * the overlay is hidden.
	 */
	private boolean controlsAreDisplayed = false;	
	
	/**
	 * Last sampled buffer percentage (0 to 100), refreshed every 5 seconds and logged on
	 * completion.
	 */
	int buffered = 0;
	/**
	 * Set by the error handler and cleared by replay; it is passed to the completion listener.
	 */
	boolean errorOccured = false;
	
	CustomAlertDialog errorDialog = null;
	
	/**
	 * Formatted total duration, cached once the player reports a positive duration and cleared
	 * when the controls are rebuilt.
	 */
	private String videoDuration = null;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_PROGRESS:
					// Dropping queued refreshes first keeps a single progress chain, because
					// updateProgress queues the next refresh itself while the video plays.
					removeMessages(MSG_UPDATE_PROGRESS);
					updateProgress();
					break;
				case MSG_HIDE:
					hideControls();
					break;
				case MSG_UPDATE_BUFFER:
					if(videoView != null){
						buffered =  videoView.getBufferPercentage();
					}
					// Buffer sampling reschedules itself every 5 seconds until release removes
					// MSG_UPDATE_BUFFER.
					sendEmptyMessageDelayed(MSG_UPDATE_BUFFER, 5000);
					break;
			}
		}
	};
	
	/**
	 * Close button edge length for each screen size class; setParams resolves its size field
	 * before Controls reads it.
	 */
	static ScreenDependendSize closeButtonSize = new ScreenDependendSize(
		25,
		30,
		30,
		40);

	public interface OnVideoCompleted{
		public void onCompleted(boolean errorOccurred);
	}
	OnVideoCompleted userSetOnCompletionListener = null;
	MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			

			// Every listener is detached and the player is reset, so no further callbacks arrive
			// and replay has to set the path again.
			mp.setOnCompletionListener(null);
			mp.setOnBufferingUpdateListener(null);
			mp.setOnErrorListener(null);
			mp.setOnInfoListener(null);
			mp.setOnPreparedListener(null);
			mp.setOnSeekCompleteListener(null);
			mp.setOnVideoSizeChangedListener(null);
			mp.reset();
			
			Log.d("VideoLayout: buffered " + buffered);
			
			if(userSetOnCompletionListener != null){
				userSetOnCompletionListener.onCompleted(errorOccured);
			}
		}
	};

	/**
	 * setParams must run before any Controls are built, because it fixes closeButtonSize.size; the
	 * controls themselves wait until the first start.
	 */
	public CustomVideoViewLayout(Context context, DeviceScreenSize screenSize) {
		super(context);
		
		setParams(screenSize);
		createVideoView(context);
		
	}
	
	/**
	 * Formats milliseconds as [h:]mm:ss. For example, 3725000 ms gives 3725 s, so 1 hour, 2
	 * minutes and 5 seconds, shown as "1:02:05"; 65000 ms gives "01:05", without an hour part.
	 */
	private String convertTime(int ms){
		
		// Sub-second remainders are dropped.
		int totalSeconds = ms / 1000;
		
		int hours = totalSeconds / 3600;
		int minutes = totalSeconds / 60 % 60;
		int seconds = totalSeconds % 60;
		
		StringBuilder timeStr = new StringBuilder((hours > 0 ? hours + ":" : ""))
			.append(minutes > 9 ? minutes : "0" + minutes)
			.append(":")
			.append(seconds > 9 ? seconds : "0" + seconds);
		
		return timeStr.toString();
		
	}
	
	/**
	 * Builds the overlay controls (close button, progress bar and time texts),
	 * hidden until the layout is clicked.
	 */
	private void createControls() {
		
		videoDuration = null;
		controls = new Controls(getContext());
		
		controls.setVisibility(View.INVISIBLE);
		controls.setId(ID_CONTROLS);
		addView(controls);
		
		// A close listener set before the controls existed is applied here.
		if (onClose != null){
			controls.closeButton.setOnClickListener(onClose);
		}
		
		setOnClickListener(onLayoutClick);
	}
	
	
	private void createVideoView(Context context) {

		RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		{
			videoView = new VideoView(context);
			videoView.setLayoutParams(videoViewLayoutParams);
			videoView.setId(ID_CHILD_VIDEO_VIEW);
			addView(videoView);
			// Keeps the video surface under the window, so the overlay added later can be drawn
			// above it.
			videoView.setZOrderOnTop(false);
		}
		videoView.setOnErrorListener(onError);
		videoView.setOnCompletionListener(onCompletionListener);

	}

	
	
	final void hideControls() {
		// Stopping the refresh chain as well means no progress work runs while the overlay is
		// hidden.
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		if (controls != null) {
			controls.setVisibility(View.INVISIBLE);
			controlsAreDisplayed = false;
		}
	}

	private void setParams(DeviceScreenSize screenSize){
		
		ScreenDependendSize.setScreensizes(screenSize,
				closeButtonSize);
		
		setId(ID_CUSTOM_VIDEO_VIEW);
	}
	
	private OnClickListener onLayoutClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showControls(CONTROLS_DEFAULT_TIMEOUT);
			
		}
	};
	
	private OnClickListener onClose = null;

	final void showControls(long timeout) {
		
		if (controls != null) {
			// Set before updateProgress, which would otherwise return at once.
			controlsAreDisplayed = true;

			updateProgress();
			controls.setVisibility(View.VISIBLE);
			controls.bringToFront();
						
			// A positive timeout replaces any pending hide message, so each tap restarts the
			// countdown.
			if (timeout > 0) {
								
				handler.removeMessages(MSG_HIDE);
				handler.sendEmptyMessageDelayed(MSG_HIDE, CONTROLS_DEFAULT_TIMEOUT);
			}
		}
	}
	
	final void updateProgress(){
		
		if(controlsAreDisplayed && videoView != null && controls != null){
			
			int currentPosition = videoView.getCurrentPosition();
			int duration = videoView.getDuration();
			// Position is scaled to 0..1000 to match the progress bar's maximum; for example,
			// 30000 of 120000 ms gives 250. The long multiply avoids int overflow, which would
			// start past about 2147483 ms.
			int elapsed = duration > 0 ? (int) (1000L * currentPosition / duration) : 0;
			// A buffer percentage of 0 to 100 is multiplied by 10 to reach the same 0..1000 scale.
			int bufferNormalized = videoView.getBufferPercentage() * 10; // scale to 1000
			String durationText;
			
			if(duration > 0){
				if(videoDuration == null){
					videoDuration = convertTime(duration);
				}
				durationText = videoDuration;
			} else{
				// Shows "00:00" until the player reports a duration.
				durationText = convertTime(0);
			}
			
			controls.progressBar.setPosition(elapsed);
			controls.progressBar.setBufferPosition(bufferNormalized);
			controls.elapsedText.setText(convertTime(currentPosition));
			controls.durationText.setText(durationText);
			
			// The next refresh is queued only while playing, so a pause or the end of playback
			// stops the chain until the next show or seek.
			if(videoView.isPlaying()){
				if(handler != null){
					handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
				}
			}
		}
	}
	
	@Override
	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return videoView.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	@Override
	public void pause() {
		if(videoView != null)
			videoView.pause();
	}

	public void release(){
		
		// The controls are released before removeAllViews, so their listener and drawables are
		// cleared first.
		if(controls != null){
			controls.release();
			controls = null;
		}
		
		if(errorDialog != null){
			errorDialog.dismiss();
			errorDialog = null;
		}

		// Removing all three message kinds keeps delayed jobs from touching views after release.
		handler.removeMessages(MSG_HIDE);
		handler.removeMessages(MSG_UPDATE_PROGRESS);
		handler.removeMessages(MSG_UPDATE_BUFFER);
		
		setOnClickListener(null);
		removeAllViews();
		
	}
	
	@Override
	public void replay() {		
		// Setting the path again is needed because the completion and error handlers reset the
		// MediaPlayer; an earlier error does not count against the new playback.
		errorOccured = false;
		videoView.setVideoPath(videoURI);
		videoView.start();
	}

	@Override
	public void seekTo(int ms) {
		// Refreshes at once so the bar shows the new position; updateProgress is a no-op while the
		// overlay is hidden.
		videoView.seekTo(ms);
		updateProgress();
	}

	@Override
	public void setOnCloseListener(OnClickListener onCloseClick) {
		// Stored so createControls can attach it when the controls are built later.
		this.onClose = onCloseClick;
		if(controls != null){
			controls.closeButton.setOnClickListener(onCloseClick);
		}
		
	}
	
	@Override
	public void setOnCompletionListener(OnVideoCompleted onCompletedListener) {
		userSetOnCompletionListener = onCompletedListener;
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener prepareListener) {
		if(videoView != null){
			videoView.setOnPreparedListener(prepareListener);
		}
		
	}

	private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Default text for error codes other than the two handled below.
			String errorMessage = "This video cannot be played";
			
			Log.d("CustomVideoView Error Code: " + extra);
			Log.d("CustomVideoView What Code: " + what);
			
			switch (what) {
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					errorMessage = "Server error.";
					Log.d("CustomVideoView: MediaPlayer server died error.");
					
					break;
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					errorMessage = "Unknown error.";
					Log.d("CustomVideoView: MediaPlayer unknown error. Error Code: " + extra);
					
					break;
			}
			
			// The flag is cleared again by replay, so only a completion after this error reports
			// errorOccurred as true.
			errorOccured = true;
			
			// The dialog is built once and shown again on later errors.
			if(errorDialog == null){
				errorDialog = new CustomAlertDialog(getContext(), 
						"Media Player Error", 
						errorMessage, 
						null, 
						"Ok", 
						null, 
						new OnDialogButtonClick() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_NEGATIVE:
										dialog.dismiss();
										// Closing the dialog runs the shared completion handler,
										// which reports errorOccurred as true.
										onCompletionListener.onCompletion(mp);
										break;
								}
								
							}
						});
				// Not cancelable, so the button handler is the only path to completion.
				errorDialog.setCancelable(false);
			}
			errorDialog.show();
			
			mp.reset();			

			// Returning true marks the error as handled by this listener.
			return true;
		}
	};

	@Override
	public void setVideoSource(String uri) {
		videoURI = uri;
		videoView.setVideoPath(videoURI);
	}

	@Override
	public void start() {
		videoView.start();

		// The controls are built only on the first start; later starts reuse them.
		if(controls == null){			
			createControls();
	
		}		
		
		// The buffer count restarts at zero, and the first sample follows 500 ms later.
		buffered = 0;
		handler.sendEmptyMessageDelayed(MSG_UPDATE_BUFFER, 500);
		
	}

	@Override
	public void stopPlayback() {
		videoView.stopPlayback();
		
	}

	/**
	 * Overlay with 10-pixel margins: the close button sits top right, and a bottom row holds the
	 * elapsed time, the bar and the duration.
	 */
	class Controls extends RelativeLayout{
		
		Button closeButton = null;
		LinearProgressBar progressBar = null;
		TextView elapsedText = null;
		TextView durationText = null;
		private LinearLayout progressContainer = null;
				

		public Controls(Context context) {
			super(context);
			
			RelativeLayout.LayoutParams controlsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			controlsLayoutParams.setMargins(MARGIN_CONTROLS_LEFT, MARGIN_CONTROLS_TOP, MARGIN_CONTROLS_RIGHT, MARGIN_CONTROLS_BOTTOM);
			setLayoutParams(controlsLayoutParams);

			RelativeLayout.LayoutParams closeButtonLayoutParams;

			closeButtonLayoutParams = new RelativeLayout.LayoutParams(CustomVideoViewLayout.closeButtonSize.size, CustomVideoViewLayout.closeButtonSize.size);
			closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			closeButton = new Button(context);
			closeButton.setLayoutParams(closeButtonLayoutParams);

			ImageService imageService = new ImageService();
			closeButton.setBackgroundDrawable(imageService.loadDrawable(getContext(), "close_button.png"));
			closeButton.setId(ID_CLOSE);
			addView(closeButton);
			
			{
				progressContainer = new LinearLayout(context);

				RelativeLayout.LayoutParams progressContainerParams;

				progressContainerParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 
					LayoutParams.WRAP_CONTENT);
				progressContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				progressContainerParams.setMargins(5, 5, 5, 5);
				
				progressContainer.setLayoutParams(progressContainerParams);
				progressContainer.setId(ID_PROGRESS_CONTAINER);
				addView(progressContainer);

				// The bar has a weight of 100 out of a weight sum of 100, so it takes all the
				// width the two time texts leave free.
				progressContainer.setWeightSum(100);
				progressContainer.setGravity(Gravity.CENTER_VERTICAL);
				
				{
					
					LinearLayout.LayoutParams progressBarLayoutParams;
					progressBarLayoutParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 
							LayoutParams.WRAP_CONTENT, 
							100);
					
					progressBar = new LinearProgressBar(context);
					progressBar.setLayoutParams(progressBarLayoutParams);
					// A maximum of 1000 matches the 0..1000 scale that updateProgress feeds in.
					progressBar.setMax(1000);
					progressBar.setId(ID_PROGRESS_BAR);

				}
								
				{
					LinearLayout.LayoutParams elapsedTextParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 
							LayoutParams.WRAP_CONTENT);
					
					elapsedText = new TextView(context);
					elapsedText.setLayoutParams(elapsedTextParams);
					elapsedText.setId(ID_TIME_ELAPSED);  
					elapsedText.setMaxLines(1);
				}
				
				{
					LinearLayout.LayoutParams durationTextParams= new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, 
							LayoutParams.WRAP_CONTENT);
					
					durationText = new TextView(context);
					durationText.setLayoutParams(durationTextParams);
					durationText.setId(ID_TIME_DURATION);
					durationText.setMaxLines(1);
				}
				
				// The order in which views are added sets their left-to-right order: elapsed, bar,
				// duration.
				progressContainer.addView(elapsedText);
				progressContainer.addView(progressBar);
				progressContainer.addView(durationText);
				
			}
			
		}
		
		public final void release(){
			// Clears the close listener and the drawable before removing the children, so the
			// overlay holds no references after release.
			closeButton.setOnClickListener(null);
			closeButton.setBackgroundDrawable(null);
			progressBar.release();
			
			removeAllViews();
		}
	}

}
