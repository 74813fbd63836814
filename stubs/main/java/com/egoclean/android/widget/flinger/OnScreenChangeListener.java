package com.egoclean.android.widget.flinger;

/**
 * Stand-in for the outside flinger library's page listener (no registry serves it): told the
 * index of the page that the ViewFlinger now shows.
 */
public interface OnScreenChangeListener {

	void onScreenChanged(int newScreen);
}
