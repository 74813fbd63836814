/*
 * Builds the offer description screen in code as a vertical column: top bar, description block,
 * bottom bar. The block holds an icon/title/short-text header, a separator image, a scrolling
 * WebView with the full message and a proceed image button. The constructor runs init,
 * createViews, setupLayouts and setupViews in that order, because layouts read the
 * screen-dependent sizes set in init. setOffer copies an offer's name, messages and icon URL into
 * the widgets, and the owner attaches the proceed and close listeners. release tears down the
 * widgets and nulls their fields, so the null-guarded setters do nothing afterwards.
 */
package com.w3i.offerwall.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.ImageService;

public class OfferDescriptionLayout extends LinearLayout
{
	/**
	 * Fixed view ids. The header's RelativeLayout rules refer to ID_DESCRIPTION_ICON and
	 * ID_DESCRIPTION_TITLE, so those two must stay distinct from each other and from the rest.
	 */
	public static final int		ID_BOTTOMBAR			= 3008;
	public static final int		ID_DESCRIPTION_ICON		= 3001;
	public static final int		ID_DESCRIPTION_LAYOUT	= 3009;
	public static final int		ID_DESCRIPTION_SHORT	= 3003;
	public static final int		ID_DESCRIPTION_TITLE	= 3002;
	public static final int		ID_FULL_MESSAGE			= 3004;
	public static final int		ID_OFFER_DESCRIPTION	= 3000;
	public static final int		ID_PROCEED				= 3006;
	public static final int		ID_SEPARATOR			= 3005;
	public static final int		ID_TOPBAR				= 3007;

	private OfferwallTopBar		topBar					= null;
	private OfferDescription	description				= null;
	private ImageView			separator				= null;
	private ScrollTextView		fullDescription			= null;
	private ImageView			proceed					= null;
	private OfferwallBottomBar	bottomBar				= null;
	private LinearLayout		offerDescriptionLayout	= null;

	private OfferBasic			offer					= null;
	// params
	private int					backgroundColor			= Color.WHITE;
	/**
	 * Package-visible so the inner OfferDescription can read them in its own setupViews.
	 */
	int							titleColor				= Color.BLACK;
	int							shortDescriptionColor	= Color.GRAY;

	// images
	private Drawable			proceedBackground		= null;
	private Drawable			separatorBackground		= null;

	// progress dialog
	private ProgressDialog		progressDialog			= null;

	/**
	 * Each holds four candidate values. init passes all seven objects with the device size to
	 * ScreenDependendSize.setScreensizes, and setupLayouts and OfferDescription then read their
	 * size field.
	 */
	private ScreenDependendSize	topBarHeight			= new ScreenDependendSize(35, 40, 40, 40);
	private ScreenDependendSize	bottomBarHeight			= new ScreenDependendSize(30, 35, 35, 35);
	private ScreenDependendSize	proceedHeight			= new ScreenDependendSize(35, 40, 40, 50);
	private ScreenDependendSize	proceedWidth			= new ScreenDependendSize(140, 160, 200, 200);
	/**
	 * Read by the inner OfferDescription when it sizes the icon square, so it must hold its value
	 * before createViews builds that header.
	 */
	ScreenDependendSize			iconSize				= new ScreenDependendSize(60, 80, 100, 120);
	private ScreenDependendSize	proceedPadding			= new ScreenDependendSize(10, 10, 10, 10);
	ScreenDependendSize			descriptionPadding		= new ScreenDependendSize(10, 10, 10, 10);

	public OfferDescriptionLayout(Context context, DeviceScreenSize size)
	{
		super(context);

		// Order matters: init fills the sizes and drawables, createViews builds the header that
		// reads iconSize, setupLayouts reads the sizes, and setupViews applies the drawables.
		this.init(context, size);
		this.createViews(context, size);
		this.setupLayouts();
		this.setupViews();
	}

	public void createViews(Context context, DeviceScreenSize size)
	{

		offerDescriptionLayout = new LinearLayout(context);
		offerDescriptionLayout.setId(ID_DESCRIPTION_LAYOUT);

		topBar = new OfferwallTopBar(context, size);
		topBar.setId(ID_TOPBAR);

		description = new OfferDescription(context);
		description.setId(ID_OFFER_DESCRIPTION);

		separator = new ImageView(context);
		separator.setId(ID_SEPARATOR);

		fullDescription = new ScrollTextView(context);
		fullDescription.setId(ID_FULL_MESSAGE);

		proceed = new ImageView(context);
		proceed.setId(ID_PROCEED);

		bottomBar = new OfferwallBottomBar(context, size);
		bottomBar.setId(ID_BOTTOMBAR);

		// add widgets to layouts
		this.setOrientation(LinearLayout.VERTICAL);

		// description layout
		offerDescriptionLayout.setOrientation(LinearLayout.VERTICAL);

		// Child order is the on-screen order from top to bottom and matches the weights given in
		// setupLayouts.
		offerDescriptionLayout.addView(description);
		offerDescriptionLayout.addView(separator);
		offerDescriptionLayout.addView(fullDescription);
		offerDescriptionLayout.addView(proceed);

		// main layout
		this.addView(topBar);
		this.addView(offerDescriptionLayout);
		this.addView(bottomBar);
	}

	/**
	 * Dismisses the progress dialog if it was shown
	 */
	public void dismissProgressDialog()
	{
		// The field is nulled so the next showProgressDialog creates a fresh dialog. With no
		// dialog shown, this does nothing.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Initializes the images and the screen dependent sizes
	 */
	public void init(Context context, DeviceScreenSize size)
	{

		new ImageService();
		// Both drawables are only loaded here; setupViews applies them as backgrounds.
		proceedBackground = ImageService.loadDrawable(context, "click_here_btn.png");
		new ImageService();
		separatorBackground = ImageService.loadDrawable(context, "line.png");

		ScreenDependendSize.setScreensizes(size, bottomBarHeight, proceedHeight, proceedWidth, topBarHeight, iconSize, proceedPadding, descriptionPadding);
	}

	/**
	 * Removes all views, images and references
	 */
	public void release()
	{

		try
		{
			// Each widget is torn down and its field nulled, so a repeated release skips it. An
			// exception partway stops the remaining steps and is only logged.
			if (description != null)
			{
				description.release();
				description = null;
			}

			if (proceed != null)
			{
				proceed.setBackgroundDrawable(null);
				proceed = null;
			}

			if (separator != null)
			{
				separator.setBackgroundDrawable(null);
				separator = null;
			}

			if (topBar != null)
			{
				topBar.release();
				topBar = null;
			}

			if (fullDescription != null)
			{
				// The WebView is destroyed before its ScrollView parent drops it.
				fullDescription.release();
				fullDescription.removeAllViews();
				fullDescription = null;
			}

			if (offerDescriptionLayout != null)
			{
				offerDescriptionLayout.removeAllViews();
				offerDescriptionLayout = null;
			}

			dismissProgressDialog();
			separatorBackground = null;
			proceedBackground = null;
			// Last step: detaches the top bar, the description block and the bottom bar from this
			// layout.
			removeAllViews();
		}
		catch (Exception e)
		{
			Log.d("OfferDescriptionLayout: Unexpected exception caught in release().");
			e.printStackTrace();
		}
	}

	/**
	 * Sets the offer icon
	 */
	public void setIcon(String url)
	{
		if (description != null)
		{
			description.setIcon(url);
		}
	}

	/**
	 * Sets an offer
	 */
	public void setOffer(OfferBasic offer)
	{
		// A null offer leaves both the widgets and the stored offer unchanged.
		if (offer != null)
		{
			// Any exception while filling the widgets is logged, and the remaining fields stay as
			// they were.
			try
			{
				this.offer = offer;
				description.setTitle(this.offer.getDisplayName());
				description.setShortDescription(this.offer.getShortConversionActionMessage());
				description.setIcon(this.offer.getSmallIconUrl());
				fullDescription.setText(this.offer.getFullConversionActionMessage());
			}
			catch (Exception e)
			{
				Log.d("OfferDescriptionLayout: Unexpected exception caught in setOffer().");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the close listener
	 */
	public void setOnCloseListener(OnClickListener listener)
	{
		if (topBar != null)
		{
			topBar.setCloseListener(listener);
		}
	}

	/**
	 * Sets the proceed listener
	 */
	public void setOnProceedClicked(OnClickListener listener)
	{
		if (proceed != null)
		{
			proceed.setOnClickListener(listener);
		}
	}

	/**
	 * Sets the layout params of all widgets and sub layouts
	 */
	public void setupLayouts()
	{
		// Both sums are 100. Main column: 0.1 top bar + 99.8 block + 0.1 bottom bar = 100. Block:
		// 0.1 header + 0.1 separator + 99.7 message + 0.1 proceed = 100.
		this.setWeightSum(100);
		offerDescriptionLayout.setWeightSum(100);

		// Heights are WRAP_CONTENT or fixed, so weights only share out leftover height. Nearly all
		// spare space goes to the full message at 99.7.
		LayoutParams layout = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f);
		layout.setMargins(5, 5, 5, 5);
		description.setLayoutParams(layout);

		layout = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f);
		// The separator's top gap uses proceedPadding, not descriptionPadding.
		layout.setMargins(0, proceedPadding.size, 0, 0);
		separator.setLayoutParams(layout);

		layout = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 99.7f);
		layout.setMargins(descriptionPadding.size, 0, descriptionPadding.size, 0);
		fullDescription.setLayoutParams(layout);

		// Fixed width and height come from the screen-dependent sizes. The button is centred
		// horizontally with proceedPadding above and below.
		layout = new LayoutParams(proceedWidth.size, proceedHeight.size, 0.1f);
		layout.setMargins(0, proceedPadding.size, 0, proceedPadding.size);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		proceed.setLayoutParams(layout);

		layout = new LayoutParams(LayoutParams.FILL_PARENT, topBarHeight.size, 0.1f);
		topBar.setLayoutParams(layout);

		layout = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 99.8f);
		offerDescriptionLayout.setLayoutParams(layout);

		layout = new LayoutParams(LayoutParams.FILL_PARENT, bottomBarHeight.size, 0.1f);
		bottomBar.setLayoutParams(layout);
	}

	/**
	 * Sets the default styles of all widgets
	 */
	public void setupViews()
	{
		proceed.setBackgroundDrawable(proceedBackground);
		separator.setBackgroundDrawable(separatorBackground);

		topBar.hideButton();

		// Sets the WebView's default font size through its settings; it is not a TextView text
		// size.
		fullDescription.setTextSize(15);
		bottomBar.setBackgroundColor(Color.GRAY);

		setBackgroundColor(backgroundColor);
	}

	/**
	 * Shows a progress dialog
	 */
	public void showProgressDialog()
	{
		// Creates at most one dialog; repeated calls while one is held do nothing.
		if (progressDialog == null)
		{
			progressDialog = DialogManager.getInstance().showProgressDialog(getContext());
		}
	}

	/**
	 * Header row: the icon sits at the left, centred vertically, with the title to its right at
	 * the top and the short description below the title. As an inner class, it reads the outer
	 * iconSize, descriptionPadding and colour fields, which already hold their values when it is
	 * built.
	 */
	public class OfferDescription extends RelativeLayout
	{
		private CustomImageView	icon			= null;
		private TextView		title			= null;
		private TextView		shortDescription	= null;

		public OfferDescription(Context context)
		{
			super(context);
			this.init();
			this.createViews(context);
			this.setupLayouts();
			this.setupViews();
		}

		private void createViews(Context context)
		{
			icon = new CustomImageView(context);
			title = new TextView(context);
			shortDescription = new TextView(context);

			icon.setId(ID_DESCRIPTION_ICON);
			title.setId(ID_DESCRIPTION_TITLE);
			shortDescription.setId(ID_DESCRIPTION_SHORT);

			this.addView(icon);
			this.addView(title);
			this.addView(shortDescription);
		}

		private void init()
		{}

		private void setupLayouts()
		{
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(iconSize.size, iconSize.size);
			layout.addRule(CENTER_VERTICAL);
			layout.addRule(ALIGN_PARENT_LEFT);
			icon.setLayoutParams(layout);

			layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.setMargins(descriptionPadding.size, 0, descriptionPadding.size, 0);
			// RIGHT_OF and BELOW resolve against the sibling ids set in createViews, so the icon
			// and title must keep those ids.
			layout.addRule(RelativeLayout.RIGHT_OF, ID_DESCRIPTION_ICON);
			layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			title.setLayoutParams(layout);

			layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.setMargins(descriptionPadding.size, descriptionPadding.size, descriptionPadding.size, 0);
			layout.addRule(RelativeLayout.RIGHT_OF, ID_DESCRIPTION_ICON);
			layout.addRule(RelativeLayout.BELOW, ID_DESCRIPTION_TITLE);
			shortDescription.setLayoutParams(layout);
		}

		private void setupViews()
		{
			title.setTextColor(titleColor);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setTextSize(18);

			shortDescription.setTextColor(shortDescriptionColor);
			shortDescription.setTextSize(15);
		}

		public void release()
		{
			try
			{
				// Only detaches the three child views; the fields keep their references.
				this.removeAllViews();
			}
			catch (Exception e)
			{
				Log.d("OfferDescriptionLayout: Unexpected exception caught in OfferDescription.release().");
				e.printStackTrace();
			}
		}

		public void setIcon(String url)
		{
			icon.setImageFromInternet(url);
		}

		public void setShortDescription(String text)
		{
			shortDescription.setText(text);
		}

		public void setTitle(String text)
		{
			title.setText(text);
		}
	}

	/**
	 * Shows HTML in a WebView, with JavaScript off, inside a ScrollView. getText returns the raw
	 * text last passed to setText, not the wrapped markup.
	 */
	public class ScrollTextView extends ScrollView
	{
		private WebView	textView	= null;
		private String	text;

		public ScrollTextView(Context context)
		{
			super(context);

			textView = new WebView(context);
			textView.getSettings().setJavaScriptEnabled(false);
			this.addView(textView);
		}

		public String getText()
		{
			return text;
		}

		public void release()
		{
			// A destroyed WebView must not be used again, so release is the last call expected on
			// this view.
			textView.destroy();
		}

		public void setText(String text)
		{
			// For the text "Install", the loaded string is <font
			// color='gray'><html>Install</html></font>. It is loaded as data with null base and
			// history URLs.
			final String loadString = "<html>" + text + "</html>";
			final String contentString = "<font color='gray'>" + loadString + "</font>";
			this.text = text;
			textView.loadDataWithBaseURL(null, contentString, "text/html", "utf-8", null);
		}

		public void setTextSize(int size)
		{
			textView.getSettings().setDefaultFontSize(size);
		}
	}
}
