/*
 * Declares position, duration and playing-state queries, start, pause, seek, replay and stop
 * controls, a URI string source, and prepared, completion and close callbacks.
 */
package com.w3i.offerwall.interfaces;

import android.media.MediaPlayer;
import android.view.View;

import com.w3i.offerwall.custom.views.CustomVideoViewLayout.OnVideoCompleted;

/**
 * The video player's controls, as the video offer drives them.
 */
public interface ICustomVideoView {

	int getCurrentPosition();

	int getDuration();

	boolean isPlaying();

	void pause();

	void replay();

	void seekTo(int ms);

	void setOnCloseListener(View.OnClickListener onCloseClick);

	void setOnCompletionListener(OnVideoCompleted onCompletedListener);

	void setOnPreparedListener(MediaPlayer.OnPreparedListener prepareListener);

	void setVideoSource(String uri);

	void start();

	void stopPlayback();
}
