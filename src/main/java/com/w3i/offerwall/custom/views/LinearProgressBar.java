/*
 * Draws a playback bar as three layers: the dark-gray layout is the track, and two child views are
 * stretched over it. The gray child shows the buffered position and the white one the played
 * position. Each setter stores its value and calls update, which turns the value into a child's
 * width as a share of max. A change of size reruns update, because the widths depend on the bar's
 * own width.
 */
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The video player's bar: a track with the buffered part and the played part drawn over it, each
 * as wide as its position's share of the maximum.
 */
public class LinearProgressBar extends RelativeLayout {

	private View bufferBar;
	private View positionBar;
	private int max = 100;
	private int position = 0;
	private int bufferPosition = 0;

	public LinearProgressBar(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
		bufferBar = new View(context);
		bufferBar.setBackgroundColor(Color.GRAY);
		positionBar = new View(context);
		positionBar.setBackgroundColor(Color.WHITE);
		// The buffer bar is added first, so the position bar draws over it; played time stays
		// visible inside the buffered part.
		addView(bufferBar, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(positionBar, new LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	public void setMax(int max) {
		this.max = max;
		update();
	}

	public void setPosition(int position) {
		this.position = position;
		update();
	}

	public void setBufferPosition(int bufferPosition) {
		this.bufferPosition = bufferPosition;
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted, so the requestLayout in update runs after the layout pass that reported the new
		// size, not inside it.
		post(new Runnable() {
			@Override
			public void run() {
				update();
			}
		});
	}

	private void update() {
		// positionBar is null after release, and max <= 0 would make widthOf divide by zero; in
		// both cases the widths are left as they are.
		if (positionBar == null || max <= 0) {
			return;
		}
		positionBar.getLayoutParams().width = widthOf(position);
		bufferBar.getLayoutParams().width = widthOf(bufferPosition);
		requestLayout();
	}

	private int widthOf(int value) {
		// The value is clamped to 0..max and scaled to the width, using long so that width*value
		// cannot overflow int; for example, width 200 and max 100 give 60 for position 30, 200 for
		// 150 and 0 for -5.
		return (int) ((long) getWidth() * Math.max(0, Math.min(value, max)) / max);
	}

	/**
	 * After this, the setters still store their values, but update returns at once because
	 * positionBar is null.
	 */
	public void release() {
		removeAllViews();
		bufferBar = null;
		positionBar = null;
	}
}
