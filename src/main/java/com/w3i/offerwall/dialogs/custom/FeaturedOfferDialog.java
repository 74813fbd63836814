/*
 * Builds a cancelable dialog that stacks a title bar above a body filling the remaining height,
 * and forwards offer text, button text and click listeners to those two views. The title's close
 * control dismisses the dialog. Dismissing releases both views and clears the background, so every
 * null-checked setter does nothing after that. Callers can also record whether the user proceeded;
 * the dialog stores that flag but does not act on it.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.manager.ImageService;

public class FeaturedOfferDialog extends BaseDialog
{
	/**
	 * Changed only through setUserProceeded, so it stays false unless a caller records the choice;
	 * dismiss leaves it untouched.
	 */
	private boolean userProceeded = false;
	private FeaturedDialogBody body;
	private FeaturedDialogTitle title;
	private OfferFull offer;

	public FeaturedOfferDialog(Context context)
	{
		super(context);
		init();
	}

	public FeaturedOfferDialog(Context context, int theme)
	{
		super(context, theme);
		init();
	}

	private void init()
	{
		new ImageService();
		setDialogBackground(ImageService.loadNinePatchDrawable(getContext(),  "cta_dialog_bg.9.png"));
		setCancelable(true);
			
		title = new FeaturedDialogTitle(getContext());
		body = new FeaturedDialogBody(getContext());
		
		title.setOnCloseClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		LinearLayout.LayoutParams titleparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(title, titleparams);
		// Weight 1 lets the body take whatever height the wrap-content title leaves over.
		LinearLayout.LayoutParams bodyparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1);
		addView(body, bodyparams);
		title.setTitle("Featured Offer Dialog");
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		// Runs after super.dismiss(), so the views are torn down once the dialog is gone; body and
		// title are null from then on.
		release();
	}

	public OfferFull getOffer()
	{
		return offer;
	}

	public void release()
	{
		if(body != null)
		{
			body.release();
			body = null;
		}
		if(title != null)
		{
			title.release();
			title = null;
		}
		setDialogBackground(null);
	}

	public void setButtonText(String text)
	{
		if(body != null)
		{
			body.setButtonText(text);
		}
	}

	public void setOffer(OfferFull offerFull)
	{
		body.setOffer(offerFull);
		// Kept so getOffer returns the same object the body was given.
		offer = offerFull;
	}

	public void setOfferDescription(String text)
	{
		if(body != null)
		{
			body.setOfferDescription(text);
		}
	}

	public void setOfferName(String text)
	{
		if(body != null)
		{
			body.setOfferName(text);
		}
	}

	public void setOnButtonClickListener(View.OnClickListener onClickListener)
	{
		if(body != null)
		{
			body.setOnButtonClickListener(onClickListener);
		}
	}

	public void setOnOfferClickListener(View.OnClickListener onClickListener)
	{
		if(body != null)
		{
			body.setOnOfferClickListener(onClickListener);
		}
	}

	/**
	 * Any CharSequence, such as a styled span, is shown as its text.
	 */
	@Override
	public void setTitle(CharSequence sequence)
	{
		if(title != null)
		{
			title.setTitle(sequence != null ? sequence.toString() : null);			
		}
	}

	public void setUserProceeded(boolean userProceeded)
	{
		this.userProceeded = userProceeded;
	}

	public boolean userDidProceed()
	{
		return userProceeded;
	}

}
