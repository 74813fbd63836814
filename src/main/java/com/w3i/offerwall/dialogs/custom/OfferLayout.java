/*
 * Builds one offer row: a bold white name line, hidden until a name is set, sits above a white
 * description, both left-aligned in a relative layout with a minimum height. Either setOffer
 * overload stores its offer for the matching getter and copies the name, description and icon into
 * the views. The icon view is created only when the first non-null icon arrives, and creating it
 * moves both text lines to its right. release drops the icon and removes every child view, and the
 * download callback clears an image that arrives after that.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.manager.ImageDownloadManager.OnDownloadComplete;

public class OfferLayout extends RelativeLayout{
	public static final int OFFER_MIN_HEIGHT = 150;
	public static final int ICON_SIZE = 100;
	
	/**
	 * The child IDs follow in sequence: title is 1001, description 1002 and icon 1003. The
	 * relative rules below find siblings by these values.
	 */
	public static final int ID_OFFER = 1000;
	public static final int ID_TITLE = ID_OFFER + 1;
	public static final int ID_DESCRIPTION = ID_TITLE + 1;
	public static final int ID_ICON = ID_DESCRIPTION + 1;
	
	/**
	 * Null until an icon is set, and null again after release; both setOfferIcon overloads use
	 * that null to decide whether to build the view.
	 */
	CustomImageView icon = null;
	
	private TextView title = null;
	private TextView description = null;
	private OfferBasic offerBasic;
	private CTAOffer offerCTA;
	
	public OfferLayout(Context context) {
		super(context);
		init();
		// The order matters: views must exist before their attributes and layouts are applied, and
		// createIcon later relies on title and description already being present.
		createViews(context);
		setViewAttributes();
		setViewLayouts();
	}
	
	private void createIcon() {
		icon = new CustomImageView(getContext());
		RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
		iconLayout.addRule(RelativeLayout.ALIGN_LEFT);
		icon.setPadding(5, 10, 0, 5);
		icon.setLayoutParams(iconLayout);
		icon.setId(ID_ICON);
		
		addView(icon);
		icon.setAdjustViewBounds(true);
		// Title
		iconLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Replaces the parent-left rule from setViewLayouts, so with an icon the title sits beside
		// it with top edges aligned.
		iconLayout.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
		iconLayout.addRule(RelativeLayout.ALIGN_TOP, ID_ICON);
		title.setPadding(10, 5, 5, 5);
		title.setLayoutParams(iconLayout);
		
		iconLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconLayout.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
		iconLayout.addRule(RelativeLayout.BELOW, ID_TITLE);
		description.setPadding(10, 5, 5, 5);
		description.setLayoutParams(iconLayout);
	}

	private void createViews(Context context) {
		title = new ScrollingTextView(context);
		description = new TextView(context);
		addView(title);
		addView(description);		
	}

	private void init() {
	}

	private void setViewAttributes() {
		setId(ID_OFFER);
		title.setId(ID_TITLE);
		description.setId(ID_DESCRIPTION);
		setClickable(true);

		// Stays hidden so an offer with no name leaves no empty line; setOfferName makes it
		// visible.
		title.setVisibility(View.GONE);
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		title.setTypeface(Typeface.DEFAULT_BOLD);
        // Draws a black shadow of radius 1, shifted 2 pixels up because dy is -2.
        title.setShadowLayer(1, 0, -2, Color.BLACK);

		description.setTextSize(16);
		description.setTextColor(Color.WHITE);
        description.setShadowLayer(1, 0, -2, Color.BLACK);
        
        setMinimumHeight(OFFER_MIN_HEIGHT);
	}
	
	private void setViewLayouts() {
		// Title
		RelativeLayout.LayoutParams layoutConfig = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutConfig.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutConfig.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutConfig.setMargins(10, 5, 5, 5);
		title.setLayoutParams(layoutConfig);
		
		layoutConfig = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutConfig.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutConfig.addRule(RelativeLayout.BELOW, ID_TITLE);
		layoutConfig.setMargins(10, 5, 5, 5);
		description.setLayoutParams(layoutConfig);
	}

	public OfferBasic getBasicOffer() {
		return offerBasic;
	}

	public CTAOffer getCTAOffer() {
		return offerCTA;
	}

	public void release() {
		if(icon != null) {
			icon.setImageDrawable(null);
			icon = null;
		}
		removeAllViews();
	}

	public void setOffer(CTAOffer shortOffer) {
		if(shortOffer != null) {
			offerCTA = shortOffer;
			setOfferDescription(shortOffer.getShortMessage());
			setOfferName(shortOffer.getDisplayName());
			// The URL wins when both are present. The drawable is used only without a URL, and a
			// null drawable leaves the icon unset.
			if(shortOffer.getSmallIconUrl() != null) {
				setOfferIcon(shortOffer.getSmallIconUrl());
			} else {
				setOfferIcon(shortOffer.getSmallIconDrawable());
			}
		}
	}

	public void setOffer(OfferBasic offer) {
		if(offer != null) {
			offerBasic = offer;
			setOfferDescription(offer.getShortConversionActionMessage());
			setOfferName(offer.getDisplayName());
			// Unlike the call-to-action overload, this one has no drawable fallback, so a missing
			// URL means no icon.
			if(offer.getSmallIconUrl() != null) {
				setOfferIcon(offer.getSmallIconUrl());
			}
		}
	}

	public void setOfferDescription(String text) {
		if(description != null) {
			description.setText(text);
			description.setVisibility(View.VISIBLE);
		}
	}

	public void setOfferIcon(Drawable smallIconDrawable) {
		if(smallIconDrawable != null)
		{
			if(icon == null)
			{					
				createIcon();
			}
			icon.setImageDrawable(smallIconDrawable);
		}

	}

	public void setOfferIcon(String iconUrl)
	{
		if(iconUrl != null)
		{
			if(icon == null)
			{					
				createIcon();
			}
			icon.setImageFromInternet(iconUrl, new OnDownloadComplete() {
				
				// Reads the icon field when the download finishes, not when it started. Only a
				// successful download is cleared, and only when the returned view is an ImageView.
				@Override
				public void onComplete(View view, boolean downloaded) {
					// the layout was released while the image was loading
					if(downloaded && icon == null) {
						if(view instanceof ImageView) {
							((ImageView)view).setImageBitmap(null);
						}
					}
					
				}
			});
		}
	}

	public void setOfferName(String text)
	{
		if(title != null)
		{
			title.setText(text);
			title.setVisibility(View.VISIBLE);
		}

	}
}
