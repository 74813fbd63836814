/*
 * Builds one horizontal offer row from three children added left to right: an icon, a weighted
 * title-and-description block, and a reward box that stacks the awarded amount over a FREE/PAID
 * label. The constructor fixes the order init, createViews, setViewsLayout, because every
 * screen-dependent size must be resolved before a child reads it. setOfferData then fills the
 * texts from an OfferBasic, taking the currency slot from the shared SelectedCurrencyManager
 * index, and hands the small icon URL to the icon view. release detaches the children and nulls
 * the fields, after which setOfferData can no longer be used.
 */
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

/**
 * A row showing details about an offer.
 * The row is comprised of:
 * - an icon
 * - a short description
 * - the purchase price
 * - the amount credited to the user's balance when the user
 * 	 completes the offer
 *
 */
public class OfferwallRow extends LinearLayout {
	
	/**
	 * Fixed ids for the child views; ID_OFFER_TITLE is also the anchor of the description's BELOW
	 * rule inside OfferDescriptionLayout.
	 */
	public final static int ID_OFFER_AWARDED = 2001;
	public final static int ID_OFFER_COST = 2002;
	public final static int ID_OFFER_TITLE = 2003;
	public final static int ID_OFFER_DESCRIPTION = 2004;
	public final static int ID_DESCRIPTION_LAYOUT = 2005;
	public final static int ID_OFFER_ICON = 2006;
	public final static int ID_REWARD_BOX = 2007;
	
	/**
	 * Labels for the price slot; setOfferData picks PRICE_FREE only when the purchase price parses
	 * to exactly zero.
	 */
	public final static String PRICE_FREE = "FREE";
	public final static String PRICE_PAID = "PAID";
	public static final boolean COLOR_FEATURED_OFFERS = false;

	//-----------------------------------------------------------------------------
	// Data members
	//-----------------------------------------------------------------------------

	/**Colors **/
	public static int OFFER_TITLE_COLOR = ThemeManager.getInstance().getColor(ThemeManager.OFFER_NAME_COLOR);
	/**
	 * Both text colors are read from ThemeManager once, when this class is first loaded, not per
	 * row, so the ThemeManager instance must already be usable at that point.
	 */
	public static int OFFER_DESCRIPTION_COLOR = ThemeManager.getInstance().getColor(ThemeManager.SHORT_DESCRIPTION_COLOR);
	
	public static final int BACKGROUND_FEATURED = Color.argb(80, 0, 162, 232);
	public static final int BACKGROUND_NORMAL  = Color.WHITE;
	
	// TextSize for amount awarded
	int CURRENCY_AWARDER_TEXT_SIZE = 20;
	
	// TextSize for cost of the offer
	int OFFER_COST_TEXT_SIZE = 12;
	
	// Reward Field Background Image
	private String REWARD_TOP_BG;
	/**
	 * init copies the SMALL names for small screens and the NORMAL names for every other size into
	 * REWARD_TOP_BG and REWARD_BOTTOM_BG.
	 */
	private String REWARD_TOP_BG_SMALL = "bg_reward_top.png";
	private String REWARD_TOP_BG_NORMAL = "bg_reward_top.png";
	
	private String REWARD_BOTTOM_BG;
	private String REWARD_BOTTOM_BG_SMALL = "bg_reward_bottom.png";
	private String REWARD_BOTTOM_BG_NORMAL = "bg_reward_bottom.png";
	
	/**
	 * Package-private because RewardLayout reads its size for the right padding of both reward
	 * texts.
	 */
	ScreenDependendSize rewardRightPadding = new ScreenDependendSize(10,10,10,10);
	
	private ScreenDependendSize rewardBottomHeight = new ScreenDependendSize(40, 45, 40, 30);
	private ScreenDependendSize rowPaddingHorizontal = new ScreenDependendSize(5,10,10,10);
	private ScreenDependendSize rowPaddingVertical = new ScreenDependendSize(10,10,10,10);
	private ScreenDependendSize iconSize = new ScreenDependendSize(50,80,80,80);
	private ScreenDependendSize rewardBoxWidth = new ScreenDependendSize(90,120,120,120);
	private ScreenDependendSize rewardBoxHeight = new ScreenDependendSize(60,70,80,80);
	

	/**
	 * Last offer given to setOfferData; null until then.
	 */
	private OfferBasic offer;

	private RewardLayout rewardBox;
	private CustomImageView icon;
	private OfferDescriptionLayout offerDesctiptionLayout;

	//-----------------------------------------------------------------------------
	// Methods
	//-----------------------------------------------------------------------------

	public OfferwallRow(Context context, DeviceScreenSize screenSize) {
		super(context);
		// init must run before createViews because the RewardLayout constructor reads
		// rewardRightPadding.size, and setViewsLayout needs the children that createViews makes.
		init(screenSize);
		createViews(context);
		setViewsLayout();
	}

	private void createViews(Context context) {
		rewardBox = new RewardLayout(this, context);
		icon = new CustomImageView(context);
		offerDesctiptionLayout = new OfferDescriptionLayout(this, context);

		rewardBox.setId(ID_REWARD_BOX);
		icon.setId(ID_OFFER_ICON);
		offerDesctiptionLayout.setId(ID_DESCRIPTION_LAYOUT);

		// Children are added in display order for the horizontal layout: icon first, description
		// second, reward box last.
		addView(icon);
		addView(offerDesctiptionLayout);
		addView(rewardBox);
	}

	/**
	 * Returns the amount of the selected currency, or an empty string
	 * when the offer has no currencies.
	 */
	private String getCurrency(OfferBasic offer) {
		// The index comes from the shared currency selection rather than from the offer, so every
		// row shows the same currency slot; with an empty list the ternary returns "" and the
		// index is never used.
		int selectedIndexCurrency = SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex();
		return
				(offer.getPublisherCurrencies().size() > 0 ?
						((PublisherCurrency) offer.getPublisherCurrencies().get(selectedIndexCurrency)).getAmount() :
						"");
	}

	private void init(DeviceScreenSize screenSize) {
		// Resolves every size field for this screen in one call; the switch below only chooses the
		// background file names.
		ScreenDependendSize.setScreensizes(screenSize, rowPaddingHorizontal, rowPaddingVertical, iconSize,
										   rewardBottomHeight, rewardBoxWidth, rewardBoxHeight, rewardRightPadding);
		
		//Set custom images depending on the screen size
		switch(screenSize.getScreenSize()) {
		case SMALL:
			REWARD_TOP_BG = REWARD_TOP_BG_SMALL;
			REWARD_BOTTOM_BG = REWARD_BOTTOM_BG_SMALL;
			break;
		case NORMAL:
			REWARD_TOP_BG = REWARD_TOP_BG_NORMAL;
			REWARD_BOTTOM_BG = REWARD_BOTTOM_BG_NORMAL;
			break;
		case LARGE:
			REWARD_TOP_BG = REWARD_TOP_BG_NORMAL;
			REWARD_BOTTOM_BG = REWARD_BOTTOM_BG_NORMAL;
			break;
		case EXTRA_LARGE:
			REWARD_TOP_BG = REWARD_TOP_BG_NORMAL;
			REWARD_BOTTOM_BG = REWARD_BOTTOM_BG_NORMAL;
			break;
		}
	}

	private void setViewsLayout() {

		// Weight sum 1 with weight 1 on the description gives it all the width left over after the
		// fixed-width icon and reward box.
		setWeightSum(1);

		LinearLayout.LayoutParams params;

		//Reward layout
		params = new LinearLayout.LayoutParams(
				rewardBoxWidth.size,
				rewardBoxHeight.size);
		rewardBox.setLayoutParams(params);
		// The right inset reuses the horizontal row padding, matching the icon's left inset on the
		// other side of the row.
		rewardBox.setPadding(0, 5, rowPaddingHorizontal.size, 5);

		//Icon layout
		params = new LinearLayout.LayoutParams(
				iconSize.size,
				iconSize.size);
		icon.setLayoutParams(params);
		icon.setPadding(rowPaddingHorizontal.size, 5, 0, 5);

		//Description layout
		params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT,
				(float)1);

		offerDesctiptionLayout.setLayoutParams(params);
		// The description is padded on all four sides, so its text keeps clear of both the icon
		// and the reward box.
		offerDesctiptionLayout.setPadding(	rowPaddingHorizontal.size,
											rowPaddingVertical.size,
											rowPaddingHorizontal.size,
											rowPaddingVertical.size);

		//Gravity
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public OfferBasic getOffer() {
		return offer;
	}

	public ImageView getmParsedimage() {
		return icon;
	}

	/**
	 * The null checks let release run more than once; afterwards setOfferData and
	 * setAppIconImageView dereference nulled fields, so the row must not be filled again.
	 */
	public void release() {
		if (rewardBox != null) {
			if (rewardBox.amountText != null) {
				rewardBox.amountText.setBackgroundDrawable(null);
				rewardBox.amountText = null;
			}

			if (rewardBox.priceText != null) {
				rewardBox.priceText.setBackgroundDrawable(null);
				rewardBox.priceText = null;
			}
			rewardBox.removeAllViews();
		}

		if (offerDesctiptionLayout != null)
			offerDesctiptionLayout.release();

		if (icon != null) {
			icon.clearImage();
			icon = null;
		}

		setBackgroundDrawable(null);
		removeAllViews();
	}

	/**
	 * Sets the background rather than the image, so the drawable sits behind any image loaded by
	 * setImageFromInternet.
	 */
	public void setAppIconImageView(Drawable drawable) {
		icon.setBackgroundDrawable(drawable);
	}

	public void setOfferData(OfferBasic offer) {
		this.offer = offer;

		offerDesctiptionLayout.descriptionText.setText(offer.getShortConversionActionMessage());

		// For example "0.00" parses to 0 and shows FREE, while "0.99" shows PAID; a null price
		// throws NullPointerException and non-numeric text throws NumberFormatException, leaving
		// amount, title and icon unset.
		if(Double.parseDouble(offer.getPurchasePrice()) == 0)
			rewardBox.priceText.setText(OfferwallRow.PRICE_FREE);
		else
			rewardBox.priceText.setText(OfferwallRow.PRICE_PAID);

		// The "+" is always added, so an offer without currencies shows only "+".
		rewardBox.amountText.setText("+" + getCurrency(offer));

		String title = offer.getDisplayName();

		offerDesctiptionLayout.titleText.setText(title);
		icon.setImageFromInternet(offer.getSmallIconUrl());
	}

	//-----------------------------------------------------------------------------
	// Embedded classes
	//-----------------------------------------------------------------------------
	
	/**
	 * The layout containing the text for the offer description.
	 * It is comprised of:
	 * - the offer title, on the first line
	 * - short description of the offer, on the second line
	 *
	 */
	class OfferDescriptionLayout extends RelativeLayout {
		/**
		 * the text to show for the title.
		 * the text will be set after the row is rendered empty
		 */
		ScrollingTextView titleText;
		/**The short description of the offer**/
		TextView descriptionText;

		/**The containing row**/
		final OfferwallRow row;

		/**
		 * Ids are set before the layout rules are built because the description's BELOW rule
		 * refers to ID_OFFER_TITLE.
		 */
		private OfferDescriptionLayout(OfferwallRow row, Context context) {
			super(context);
			this.row = row;
			titleText = new ScrollingTextView(context);
			descriptionText = new TextView(context);

			titleText.setId(ID_OFFER_TITLE);
			descriptionText.setId(ID_OFFER_DESCRIPTION);

			addView(titleText);
			addView(descriptionText);

			RelativeLayout.LayoutParams params;

			//Titlebox layout
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleText.setLayoutParams(params);

			//Description layout
			params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, ID_OFFER_TITLE);
			descriptionText.setLayoutParams(params);

			titleText.setTextColor(OFFER_TITLE_COLOR);
			titleText.setTypeface(Typeface.DEFAULT_BOLD);
			// The title is capped at one line and the description at two; setTextSize(float) takes
			// scaled pixels.
			titleText.setMaxLines(1);
			titleText.setTextSize(16);

			descriptionText.setTextColor(OFFER_DESCRIPTION_COLOR);
			descriptionText.setTypeface(Typeface.DEFAULT);
			descriptionText.setMaxLines(2);
			descriptionText.setTextSize(11);
		}

		/**
		 * Nulls both texts, so the row's setOfferData would fail after this.
		 */
		public final void release() {
			titleText = null;
			descriptionText = null;
			removeAllViews();
		}
	}

	class RewardLayout extends LinearLayout {


		final OfferwallRow row;

		/**View with the amount awarded to the user.**/
		ScrollingTextView amountText;
		/**The price of the offer, either "FREE" or "PAID".*/
		TextView priceText;

		/**
		 * Reads row.rewardRightPadding.size, so it must be built after the row's init, which the
		 * row constructor guarantees.
		 */
		public RewardLayout(OfferwallRow row, Context context) {
			super(context);
			this.row = row;
			amountText = new ScrollingTextView(context);
			priceText = new TextView(context);

			amountText.setId(ID_OFFER_AWARDED);
			priceText.setId(ID_OFFER_COST);

			addView(amountText);
			addView(priceText);

			// Weight sum 2 with weight 1 on each text splits the box height equally between amount
			// and price.
			setWeightSum(2);

			LinearLayout.LayoutParams params;

			//Amount box layout
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					(float)1);

			amountText.setLayoutParams(params);

			//Cost box layout
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					(float)1);

			priceText.setLayoutParams(params);

			setOrientation(VERTICAL);

			amountText.setTextSize(CURRENCY_AWARDER_TEXT_SIZE);
			amountText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			amountText.setTypeface(Typeface.DEFAULT_BOLD);
			amountText.setTextColor(Color.BLACK);
			amountText.setPadding(0,0,row.rewardRightPadding.size,0);

			priceText.setTextSize(OFFER_COST_TEXT_SIZE);
			priceText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			priceText.setTypeface(Typeface.DEFAULT_BOLD);
			priceText.setTextColor(Color.GRAY);
			priceText.setPadding(0,0,row.rewardRightPadding.size,0);
		}
	}

}
