package com.w3i.offerwall.ui;

/**
 * What DensityManager measured of a display: its size category, density, diagonal and pixels.
 */
public class DeviceScreenSize {

	public enum SCREEN_SIZE {
		SMALL, NORMAL, LARGE, EXTRA_LARGE
	}

	/**
	 * Static and shared by all instances. Each new object overwrites it, so it holds the category
	 * of the newest object.
	 */
	private static SCREEN_SIZE lastScreenSize = SCREEN_SIZE.NORMAL;

	private final SCREEN_SIZE screenSize;
	private final float density;
	/**
	 * Physical inches, worked out from xdpi and ydpi by DensityManager.
	 */
	private final float diagonalInches;
	private final int widthPixels;
	private final int heightPixels;

	public DeviceScreenSize(SCREEN_SIZE screenSize, float density, float diagonalInches, int widthPixels, int heightPixels) {
		this.screenSize = screenSize;
		this.density = density;
		this.diagonalInches = diagonalInches;
		this.widthPixels = widthPixels;
		this.heightPixels = heightPixels;
		// Creating any instance updates the category that getDeviceScreenSize() returns.
		lastScreenSize = screenSize;
	}

	/**
	 * The category of the display measured last (NORMAL before any).
	 */
	public static SCREEN_SIZE getDeviceScreenSize() {
		return lastScreenSize;
	}

	public float getDensity() {
		return density;
	}

	public float getDiagonalInches() {
		return diagonalInches;
	}

	public int getHeightPixels() {
		return heightPixels;
	}

	public SCREEN_SIZE getScreenSize() {
		return screenSize;
	}

	public int getWidthPixels() {
		return widthPixels;
	}
}
