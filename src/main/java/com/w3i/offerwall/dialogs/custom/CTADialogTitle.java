package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.custom.views.FadingViewSwitcher;
import com.w3i.offerwall.manager.ImageService;

/**
 * A horizontal row: the Title switcher takes the remaining width and the close button sits at top
 * right.
 */
public class CTADialogTitle extends LinearLayout {	
	public static final int ID_TITLE 					= 89585;
	
	public static final int ID_CLOSE 					= 1004;
	public static final int ID_REWARD_TITLE				= 6780;
	public static final int ID_THANKS_TITLE_TEXT		= 6781;
	public static final int ID_REWARD_TITLE_EARNED		= 6782;
	public static final int ID_REWARD_TITLE_QUANTITY	= 6783;
	public static final int ID_REWARD_TITLE_CURRENCY	= 6784;
	public static final int ID_THANKS_TITLE				= 6789;
	
	/**
	 * Width and height of the close button in pixels.
	 */
	public static final int CLOSE_BUTTON_SIZE			= 40;
	
	// Text sizes and colors shown in the reward title
	static int EARNED_TEXT_SIZE		= 16;
	/**
	 * A light grey, fully opaque colour for the "You've earned" label.
	 */
	static int EARNED_TEXT_COLOR	= Color.argb(255, 208, 213, 221);
	static int QUANTITY_TEXT_SIZE	= 32;
	static int QUANTITY_TEXT_COLOR	= Color.WHITE;
	static int CURRENCY_TEXT_SIZE	= 18;
	static int CURRENCY_TEXT_COLOR	= Color.WHITE;
	
	// Text size and color of the primary (thanks) title
	static int THANKS_TEXT_SIZE		= 25;
	static int THANKS_TEXT_COLOR	= Color.WHITE;
	
	private Button close;
	private Title title;
	
	/**
	 * Class that encapsulates the title and the X displayed in the upper right hand
	 * corner of the dialog.
	 */
	public CTADialogTitle(Context context) {
		super(context);
		
		init();
		createViews(context);
		setViewAttributes();
		setViewLayoutParams();
	}
	
	private void createViews(Context context)
	{
		title = new Title(context);
		close = new Button(context);
		
		// Set layout IDs for view retrieval later
		title.setId(ID_TITLE);
		close.setId(ID_CLOSE);
		
		addView(title);
		addView(close);
	}
	
	private void init()
	{
		
	}
	
	private void setViewAttributes()
	{
		// A weight sum of 1, with the title's weight of 1, gives the title all width not taken by
		// the 40 px close button.
		setWeightSum(1);
		close.setBackgroundDrawable((new ImageService()).loadDrawable(getContext(), "cta_close_x2.png"));
	}
	
	private void setViewLayoutParams()
	{
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(CLOSE_BUTTON_SIZE, CLOSE_BUTTON_SIZE);
		// Keeps the X 5 px from the top and right edges.
		closeParams.setMargins(0, 5, 5, 0);
		closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
		close.setLayoutParams(closeParams);

		LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		txtParams.setMargins(10, 5, 0, 5);
		txtParams.gravity = Gravity.CENTER_VERTICAL;
		title.setLayoutParams(txtParams);
	}
	
	/**
	 * Releases all drawables and click listeners.
	 */
	public void release()
	{
		try {
			if (title != null) {
				// The title is nulled so setPrimaryText, setSecondaryText and switchText become
				// no-ops after release.
				title.clear();
				title = null;
			}
			
			// The close button is kept, so setOnCloseListener still works after release.
			if (close != null) {
				close.setBackgroundDrawable(null);
				close.setOnClickListener(null);
			}
			
			setBackgroundDrawable(null);
		} catch (Exception e) {
			Log.d("CTADialogTitle: Caught unexpected exception in release().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the listener called when the user clicks on the X.
	 * 
	 * @param listener	A click listener that is called when the user clicks on the X.
	 */
	public void setOnCloseListener(View.OnClickListener listener)
	{
		try {
			if (close != null) {
				close.setOnClickListener(listener);
			}
		} catch (Exception e) {
			Log.e("CTADialogTitle: Unexpected exception caught in setOnCloseListener()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the text of the primary title.
	 * 
	 * @param text
	 */
	public void setPrimaryText(String text)
	{
		try {
			if (title != null) {
				title.setPrimaryText(text);
			}
		} catch (Exception e) {
			Log.e("CTADialogTitle: Unexpected exception caught in setPrimaryText()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates the secondary text with the earned balance.
	 * 
	 * @param qty		The quantity that the user earned for completing the offers
	 * @param currency	The name of the currency.
	 */
	public void setSecondaryText(String qty, String currency)
	{
		try {
			if (title != null) {
				title.setSecondaryText(qty, currency);
			}
		} catch (Exception e) {
			Log.e("CTADialogTitle: Unexpected exception caught in setSecondaryText()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Switch between the primary and secondary text.
	 */
	public void switchText()
	{
		try {
			if (title != null) {
				// Moves between the two children added in the Title constructor, thanks title
				// first and reward title second.
				title.showNext();
			}
		} catch (Exception e) {
			Log.e("CTADialogTitle: Unexpected exception caught in switchText()");
			e.printStackTrace();
		}
	}
	
	/**
	 * View switcher that fades between the thanks title and the reward title.
	 *
	 */
	class Title extends FadingViewSwitcher {
		ThanksTitle thanksTitle;
		RewardTitle rewardTitle;
		
		public Title(Context c) {
			super(c);
			
			thanksTitle = new ThanksTitle(getContext());
			rewardTitle = new RewardTitle(getContext());
			
			// Set layout IDs for view retrieval later
			thanksTitle.setId(ID_THANKS_TITLE);
			rewardTitle.setId(ID_REWARD_TITLE);
			
			// The order of adding decides the order showNext steps through: thanks first, then
			// reward.
			addView(thanksTitle);
			addView(rewardTitle);
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Both titles are aligned to the bottom, so their baselines line up when they
			// cross-fade.
			params.gravity = Gravity.BOTTOM;
			thanksTitle.setLayoutParams(params);
			
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			rewardTitle.setLayoutParams(params);
		}
		
		public final void clear()
		{
			if (thanksTitle != null) {
				thanksTitle.clear();
				thanksTitle = null;
			}
			
			if (rewardTitle != null) {
				rewardTitle.clear();
				rewardTitle = null;
			}
			
			removeAllViews();
		}
		
		public final void setPrimaryText(String text)
		{
			if (thanksTitle != null) {
				thanksTitle.text.setText(text);
			}
		}
	
		public final void setSecondaryText(String qty, String currency)
		{
			if (rewardTitle != null) {
				rewardTitle.setQuantityAndCurrency(qty, currency);
			}
		}
	}
	
	/**
	 * Primary title text (Initially, the text will read "Thanks for Watching", however when the 
	 * user has completed and submitted credit for at least one offer, the dialog will display the
	 * balance they've earned).
	 *
	 */
	class ThanksTitle extends LinearLayout {
		TextView text;
		
		public ThanksTitle(Context context)
		{
			super(context);
			text = new TextView(getContext());
			addView(text);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			text.setLayoutParams(params);
			
			text.setId(ID_THANKS_TITLE_TEXT);
			text.setTextSize(THANKS_TEXT_SIZE);
			text.setTextColor(THANKS_TEXT_COLOR);
		}
		
		public final void clear()
		{
			removeAllViews();
		}
	}
	
	/**
	 * Secondary title text, this is shown when the user has completed and submitted
	 * at least one offer as a call to action. The dialog will display the 
	 * balance that the user has earned.
	 *
	 */
	class RewardTitle extends LinearLayout {
		private TextView earnedText;
		private TextView quantityText;
		private TextView currencyText;
		
		public RewardTitle(Context context)
		{
			super(context);
			earnedText = new TextView(getContext());
			quantityText = new TextView(getContext());
			currencyText = new TextView(getContext());
			
			// Set layout IDs for view retrieval later
			earnedText.setId(ID_REWARD_TITLE_EARNED);
			quantityText.setId(ID_REWARD_TITLE_QUANTITY);
			currencyText.setId(ID_REWARD_TITLE_CURRENCY);
			
			addView(earnedText);
			addView(quantityText);
			addView(currencyText);
			// With a weight sum of 1, the currency text (weight 1) takes the leftover width,
			// keeping the label and quantity at their natural size.
			setWeightSum(1);

			LinearLayout.LayoutParams eParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			eParams.gravity = Gravity.BOTTOM;
			eParams.setMargins(0, 0, 10, 0);
			earnedText.setLayoutParams(eParams);
			
			LinearLayout.LayoutParams qParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			qParams.setMargins(0, 0, 10, 0);
			quantityText.setLayoutParams(qParams);
			
			LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			currencyText.setLayoutParams(cParams);
		
			earnedText.setTextSize(EARNED_TEXT_SIZE);
			// A 1 px black shadow offset 2 px upward, shared by all three texts.
			earnedText.setShadowLayer(1, 0, -2, Color.BLACK);
			earnedText.setTextColor(EARNED_TEXT_COLOR);
			earnedText.setText("You've\nearned");
			earnedText.setGravity(Gravity.CENTER_VERTICAL);
			
			quantityText.setTextSize(QUANTITY_TEXT_SIZE);
			quantityText.setTextColor(QUANTITY_TEXT_COLOR);
			quantityText.setShadowLayer(1, 0, -2, Color.BLACK);
			quantityText.setTypeface(Typeface.DEFAULT_BOLD);
			quantityText.setGravity(Gravity.CENTER_VERTICAL);
			
			currencyText.setTextSize(CURRENCY_TEXT_SIZE);
			currencyText.setTextColor(CURRENCY_TEXT_COLOR);
			currencyText.setShadowLayer(1, 0, -2, Color.BLACK);
			currencyText.setGravity(Gravity.CENTER_VERTICAL);
		}
		
		public final void clear()
		{
			removeAllViews();
		}
		
		public final void setQuantityAndCurrency(String quantity, String currency)
		{
			quantityText.setText(quantity);
			// An exclamation mark is appended, for example "coins" is shown as "coins!".
			currencyText.setText((new StringBuilder()).append(currency).append("!").toString());
		}
	}
}
