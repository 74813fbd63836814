package com.w3i.offerwall.ui;

import android.graphics.Color;

import com.w3i.common.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A class for getting theme related settings (layout images, colors, etc.)
 */
public class ThemeManager {
		
	/**
	 * These keys are arbitrary ints used only as map keys in colorSettings; any unknown key reads
	 * back as gray.
	 */
	public static final int TITLE_COLOR = 1001;
	public static final int OFFER_NAME_COLOR = 1002;
	public static final int SHORT_DESCRIPTION_COLOR = 1003;
	public static final int SPINNER_TEXT_COLOR = 1004;
	public static final int HISTORY_ROW_TEXT_COLOR = 1005;
	public static final int HISTORY_COLUMN_HEADER_COLOR = 1006;
	public static final int ACTIVE_BUTTON_TEXT_COLOR = 1007;
	public static final int INACTIVE_BUTTON_TEXT_COLOR = 1008;
	public static final int BACKGROUND_COLOR = 1009;
	
	// Java singleton
	private static ThemeManager INSTANCE;
	
	// The storage for the color settings
	private Map<Integer, Integer> colorSettings = new HashMap<Integer, Integer>();
	
	// The background image used in portrait mode
	private String backgroundPortraitImage = "white_bg.png";
	
	// The background image used in landscape mode
	private String backgroundLandscapeImage = "white_bg.png";
	
	// The offer background image used
	private String offerBackgroundImage = "content_bg.png";

	// The medium button images used
	private String buttonNormalMedium = "topbar_button_medium_normal.9.png";
	private String buttonPressedMedium = "topbar_button_medium_pressed.9.png";
	
	// The small button images used
	private String buttonNormalSmall = "topbar_button_small_normal.9.png";
	private String buttonPressedSmall = "topbar_button_small_pressed.9.png";
	
	// The close button used
	private String closeButton = "close_button.png";
	
	// The top nav bar for portrait mode for small size screen
	private String topBarPortraitLowResolution = "header_bg.png";
	
	// The top nav bar for portrait mode for larger screens
	private String topBarPortraitHighResolution = "header_bg_high.png";
	
	// The top nav bar for landscape mode for small size screen
	private String topBarLandscapeLowResolution = "header_bg_landscape.png";
	
	// The top nav bar for landscape mode for larger screens
	private String topBarLandscapeHighResolution = "header_bg_landscape_high.png";
	
	/**
	 * Instantiates a new theme manager.
	 */
	private ThemeManager() {
		// Set up the default colors
		this.setColor(TITLE_COLOR, Color.WHITE);
		this.setColor(OFFER_NAME_COLOR, Color.BLACK);
		this.setColor(SHORT_DESCRIPTION_COLOR, Color.BLACK);
		this.setColor(SPINNER_TEXT_COLOR, Color.BLACK);
		this.setColor(HISTORY_ROW_TEXT_COLOR, Color.BLACK);
		this.setColor(HISTORY_COLUMN_HEADER_COLOR, Color.BLACK);
		this.setColor(ACTIVE_BUTTON_TEXT_COLOR, Color.WHITE);
		this.setColor(INACTIVE_BUTTON_TEXT_COLOR, Color.WHITE);
		// The background default is given as a string so it goes through parseColor; a bad string
		// would fall back to gray.
		this.setColor(BACKGROUND_COLOR, "#f4f7f7");
	}
	
	/**
	 * Gets the single instance of ThemeManager.
	 *
	 * @return single instance of ThemeManager
	 */
	public static ThemeManager getInstance() {

		// The singleton is created lazily without synchronization, so it relies on being called
		// from a single thread.
		if (INSTANCE == null) {
			INSTANCE = new ThemeManager();
		}
		
		return INSTANCE;
	}
	
	/**
	 * Parses a provided color string value to an integer
	 *
	 * @param value the color string value to parse
	 * @param defaultValue the default value to use if the string value is invalid
	 * @return the actual color value
	 */
	private int parseColor(String value, int defaultValue) {
		// On a string Color.parseColor rejects, the default is returned and the error is only
		// logged.
		int colorValue = defaultValue;
		
		try {
			// Parse the color
			colorValue = Color.parseColor(value);
		}
		catch(IllegalArgumentException e) { // Thrown if color is invalid color string
			Log.e(value + " is an invalid color.");
		}
		
		return colorValue;
	}
	
	/**
	 * Protected method to get the landscape background image
	 * @return the image name
	 */
	protected String getBackgroundLandscapeImage() {
		return backgroundLandscapeImage;
	}
	
	/**
	 * Protected method to get the portrait background image
	 * @return the image name
	 */
	protected String getBackgroundPortraitImage() {
		return backgroundPortraitImage;
	}
	
	/**
	 * Gets the button image for a button that's used for medium sized devices in non pressed state 
	 *
	 * @return the button image for a medium sized devices in non pressed state
	 */
	protected String getButtonNormalMedium() {
		return buttonNormalMedium;
	}
	
	/**
	 * Gets the button image for a button that's used for small sized devices in non pressed state
	 *
	 * @return the button image for a small sized devices in non pressed state
	 */
	protected String getButtonNormalSmall() {
		return buttonNormalSmall;
	}
	
	/**
	 * Gets the button image for a button that's used for medium sized devices in a pressed state
	 *
	 * @return the button image for a medium sized devices in a pressed state
	 */
	protected String getButtonPressedMedium() {
		return buttonPressedMedium;
	}
	
	/**
	 * Gets the button image for a button that's used for small sized devices in a pressed state
	 *
	 * @return the button image for a small sized devices in a pressed state
	 */
	protected String getButtonPressedSmall() {
		return buttonPressedSmall;
	}
	
	/**
	 * Gets the close button image
	 *
	 * @return the close button image
	 */
	protected String getCloseButton() {
		return closeButton;
	}
	
	/**
	 * Gets the color.
	 *
	 * @param colorType the color type
	 * @return the color
	 */
	public int getColor(int colorType) {
		// Gray is returned for any color type that was never set, rather than failing.
		int color = Color.GRAY;
		
		if(colorSettings.containsKey(colorType)) {
			color = colorSettings.get(colorType);
		}
		
		return color;
	}
	
	/**
	 * Gets the offer background image.
	 *
	 * @return the offer background image
	 */
	protected String getOfferBackgroundImage() {
		return offerBackgroundImage;
	}
	
	/**
	 * Gets the top bar landscape high resolution image.
	 *
	 * @return the top bar landscape high resolution image
	 */
	protected String getTopBarLandscapeHighResolution() {
		return topBarLandscapeHighResolution;
	}
	
	/**
	 * Gets the top bar landscape low resolution image.
	 *
	 * @return the top bar landscape low resolution image
	 */
	protected String getTopBarLandscapeLowResolution() {
		return topBarLandscapeLowResolution;
	}
	
	/**
	 * Gets the top bar portrait high resolution image.
	 *
	 * @return the top bar portrait high resolution image
	 */
	protected String getTopBarPortraitHighResolution() {
		return topBarPortraitHighResolution;
	}
	
	/**
	 * Gets the top bar portrait low resolution image.
	 *
	 * @return the top bar portrait low resolution image
	 */
	protected String getTopBarPortraitLowResolution() {
		return topBarPortraitLowResolution;
	}
	
	/**
	 * Sets the color.
	 *
	 * @param colorType the color type
	 * @param value the value
	 */
	public void setColor(int colorType, int value) {
		colorSettings.put(colorType, value);
	}
	
	/**
	 * Sets the color.
	 *
	 * @param colorType the color type
	 * @param value the value
	 */
	public void setColor(int colorType, String value) {
		// An invalid color string stores gray, so the setting is replaced rather than left
		// unchanged.
		this.setColor(colorType, parseColor(value, Color.GRAY));
	}	
}
