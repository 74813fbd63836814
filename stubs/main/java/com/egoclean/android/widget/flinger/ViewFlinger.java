package com.egoclean.android.widget.flinger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the outside flinger library (no registry serves it): a ViewGroup that lays its
 * children side by side, one page wide each, and shows one page at a time. A horizontal drag pages
 * to the neighbour unless paging is locked; the listener is told each new page.
 */
public class ViewFlinger extends ViewGroup {

	private OnScreenChangeListener listener;
	private int currentScreen = 0;
	private boolean locked = false;
	private float downX;

	public ViewFlinger(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.listener = listener;
	}

	/** The page shown now. */
	public int getCurrentScreen() {
		return currentScreen;
	}

	/** Snaps to the page, within the children's range, and tells the listener. */
	public void snapToScreen(int screen) {
		int page = Math.max(0, Math.min(screen, getChildCount() - 1));
		boolean changed = page != currentScreen;
		currentScreen = page;
		scrollTo(page * getWidth(), 0);
		if (changed && listener != null) {
			listener.onScreenChanged(page);
		}
	}

	/** Locks paging: drags no longer change the page. */
	public void lock() {
		locked = true;
	}

	/** Unlocks paging. */
	public void unlock() {
		locked = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = getSuggestedMinimumHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return !locked && event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				return true;
			case MotionEvent.ACTION_UP:
				float dragged = event.getX() - downX;
				if (!locked && Math.abs(dragged) > getWidth() / 4f) {
					snapToScreen(currentScreen + (dragged < 0 ? 1 : -1));
				}
				return true;
			default:
				return true;
		}
	}
}
