/*
 * Builds the offer wall's top bar: a close icon on the left, a scrolling title, and Rewards and
 * History buttons on the right. The constructor runs init (theme drawables, text colors and
 * sizes), then createViews, setViewsLayouts and setViewsProperties, each relying on what the
 * previous step made. The two buttons act as tabs: setRewardsSelected and setHistorySelected give
 * the chosen one the pushed background, the active color and no clicks, and restore the other.
 * After release the button fields are null and the methods using them check for null, so their
 * calls do nothing.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.w3i.common.Log;
import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.manager.DensityManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.PublisherSharedDataManager;

public class OfferwallTopBar extends RelativeLayout {
	
	/**
	 * Sibling ids used by the RelativeLayout rules in setViewsLayouts, such as the title lying
	 * RIGHT_OF ID_CLOSE and LEFT_OF ID_REWARDS.
	 */
	public final static int ID_CLOSE = 101;
	public final static int ID_TITLE = 102;
	public final static int ID_REWARDS = 103;
	public final static int ID_HISTORY = 104;
	
	private ScrollingTextView title= null;
	private ImageView closeButton= null;
	private Button rewards= null;
	private Button history = null;
		
	/**
	 * Given screen-specific values by init before setViewsLayouts reads their size.
	 */
	private ScreenDependendSize closeSize = new ScreenDependendSize(30, 30, 30, 30);
	private ScreenDependendSize buttonWidth = new ScreenDependendSize(80, 80, 80, 80);
	private ScreenDependendSize titleHorizontalMargins = new ScreenDependendSize(3, 5, 10, 10);
	
	/**
	 * Zero until init reads them from ThemeManager.
	 */
	private int inactiveColor = 0;
	private int activeColor = 0;

	/**Drawable for the pushed button**/
	private Drawable buttonPushedBackground = null;
	/**Drawable for the button when it's not pushed**/
	private Drawable buttonNormalBackground = null;
	/**Drawable for the close button**/
	private Drawable buttonCloseBackground = null;
	
	public OfferwallTopBar(Context context, DeviceScreenSize screenSize) {
		super(context);
		
		init(context, screenSize);
		createViews(context);
		setViewsLayouts();
        setViewsProperties(context);
	}


	private void createViews(Context context) {
		
		title = new ScrollingTextView(context);
		closeButton = new ImageView(context);
		rewards = new Button(context);
		history = new Button(context);
		
		title.setId(ID_TITLE);
		closeButton.setId(ID_CLOSE);
		rewards.setId(ID_REWARDS);
		history.setId(ID_HISTORY);

		addView(closeButton);
		addView(title);
		addView(rewards);
		addView(history);
	}

	private void init(Context context, DeviceScreenSize screenSize) {
		// Small screens get the small nine-patch button images and every other size the medium
		// ones; both buttons share these two Drawable instances.
		if(screenSize.getScreenSize() == DeviceScreenSize.SCREEN_SIZE.SMALL) {
			buttonNormalBackground = new ImageService().loadNinePatchDrawable(context, ThemeManager.getInstance().getButtonNormalSmall());
			buttonPushedBackground = new ImageService().loadNinePatchDrawable(context, ThemeManager.getInstance().getButtonPressedSmall());
		} else {
			buttonNormalBackground = new ImageService().loadNinePatchDrawable(context, ThemeManager.getInstance().getButtonNormalMedium());
			buttonPushedBackground = new ImageService().loadNinePatchDrawable(context, ThemeManager.getInstance().getButtonPressedMedium());
		}
		buttonCloseBackground = new ImageService().loadDrawable(context, ThemeManager.getInstance().getCloseButton());
		inactiveColor = ThemeManager.getInstance().getColor(ThemeManager.INACTIVE_BUTTON_TEXT_COLOR);
		activeColor = ThemeManager.getInstance().getColor(ThemeManager.ACTIVE_BUTTON_TEXT_COLOR);

		ScreenDependendSize.setScreensizes(screenSize, closeSize, buttonWidth, titleHorizontalMargins);
	}


    private void setViewsLayouts() {
        //Close layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                closeSize.size,
                closeSize.size);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        // A fixed 3-pixel left margin keeps the close icon off the bar's edge.
        params.setMargins(3,0,0,0);
        closeButton.setLayoutParams(params);

        //Title layout
        params = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The FILL_PARENT width is bounded by the RIGHT_OF and LEFT_OF rules, so the title fills
        // the space between the close icon and the Rewards button, less titleHorizontalMargins on
        // each side.
        params.addRule(RIGHT_OF, ID_CLOSE);
        params.addRule(LEFT_OF, ID_REWARDS);
        params.addRule(CENTER_VERTICAL);
        params.setMargins(titleHorizontalMargins.size, 0, titleHorizontalMargins.size, 0);
        title.setLayoutParams(params);
        //Button Layout
        int buttonTopBottomPaddings = DensityManager.dipToPixels(getContext(), 4);
        
        //History button
        params = new RelativeLayout.LayoutParams(
                buttonWidth.size,
                LayoutParams.FILL_PARENT);
        // History is pinned to the right edge and Rewards is placed LEFT_OF it, so they read
        // Rewards then History; the 4 dip converted to pixels above becomes their top and bottom
        // margin, insetting the full-height buttons.
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        params.setMargins(3, buttonTopBottomPaddings, 0, buttonTopBottomPaddings);
        history.setLayoutParams(params);

        //Rewards button
        params = new RelativeLayout.LayoutParams(
                buttonWidth.size,
                LayoutParams.FILL_PARENT);
        params.addRule(LEFT_OF, ID_HISTORY);
        params.addRule(CENTER_VERTICAL);
        params.setMargins(3, buttonTopBottomPaddings, 0, buttonTopBottomPaddings);
        rewards.setLayoutParams(params);
    }
    
    /**
     * Both buttons start with the normal background and inactive color until one of the select
     * methods is called.
     */
    private void setViewsProperties(Context context) {
        //Close
        closeButton.setImageDrawable(buttonCloseBackground);
        closeButton.setPadding(3, 0, 3, 0);

        //Reward
        rewards.setBackgroundDrawable(buttonNormalBackground);
        rewards.setPadding(2,2,4,2);
        rewards.setText("Rewards");
        rewards.setTypeface(Typeface.DEFAULT);
        rewards.setTextSize(13);
        rewards.setTextColor(inactiveColor);

        //History
        history.setBackgroundDrawable(buttonNormalBackground);
        history.setPadding(2,2,4,2);
        history.setText("History");
        history.setTypeface(Typeface.DEFAULT);
        history.setTextSize(13);
        history.setTextColor(inactiveColor);

        //Text
        title.setText(PublisherSharedDataManager.getApplicationName());
        title.setTextColor(ThemeManager.getInstance().getColor(ThemeManager.TITLE_COLOR));

        // The bar's background is loaded from the theme's top-bar image.
        setBackgroundDrawable(new ImageService().loadDrawable(context, ThemeManager.getInstance().getTopBarLandscapeHighResolution()));

    }

    /**
     * GONE removes the buttons from layout, not just from sight.
     */
    public void hideButton()
	{
		if(rewards!=null)
			rewards.setVisibility(GONE);
		
		if(history!=null)
			history.setVisibility(GONE);
		
	}

	public void release()
	{
		
		// Any exception is caught, logged and printed, so release never throws; the title field is
		// not nulled here.
		try{
			if(closeButton!=null)
			{
				closeButton.setImageBitmap(null);
				closeButton=null;
			}
			if(rewards!=null)
			{
				rewards.setBackgroundDrawable(null);
				rewards = null;
				
			}
			if(history!=null)
			{
				history.setBackgroundDrawable(null);
				history=null;
				
			}
			setBackgroundDrawable(null);

			buttonNormalBackground = null;
			buttonPushedBackground = null;
			buttonCloseBackground = null;
			
			removeAllViews();
		}
		catch (Exception e){
			Log.d("OfferwallTopBar: Unexpected exception caught while releasing.");
			e.printStackTrace();
		}
		
	}
	
	public void setCloseListener(View.OnClickListener listener) {
		if (closeButton != null) closeButton.setOnClickListener(listener);
	}
	
	public void setHistoryListener(View.OnClickListener listener) {
		if (history != null) history.setOnClickListener(listener);
	}

    /**
     * Making the selected button unclickable keeps its listener from firing for the tab already
     * shown, while the other button becomes normal and clickable again.
     */
    public void setHistorySelected() {
        if (rewards != null) {
            rewards.setBackgroundDrawable(buttonNormalBackground);
            rewards.setTextColor(inactiveColor);
            rewards.setClickable(true);
        }
        if (history != null) {
            history.setBackgroundDrawable(buttonPushedBackground);
            history.setTextColor(activeColor);
            history.setClickable(false);
        }
    }

	public void setRewardsListener(View.OnClickListener listener) {
		if (rewards != null) rewards.setOnClickListener(listener);
	}

    /**
     * Same swap as setHistorySelected with the roles reversed.
     */
    public void setRewardsSelected() {
        if (rewards != null) {
            rewards.setBackgroundDrawable(buttonPushedBackground);
            rewards.setTextColor(activeColor);
            rewards.setClickable(false);
        }
        if (history != null) {
            history.setBackgroundDrawable(buttonNormalBackground);
            history.setTextColor(inactiveColor);
            history.setClickable(true);
        }
    }

	public void setTitle(String name) {
		if (title != null) title.setText(name);
	}

	/**
	 * Undoes hideButton.
	 */
	public void viewButton()
	{
		if(rewards!=null)
			rewards.setVisibility(VISIBLE);

		if(history!=null)
			history.setVisibility(VISIBLE);
	}
}
