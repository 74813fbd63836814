package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.manager.ImageService;

/**
 * Main dialog body layout for the CTA dialog type.
 */
public class FeaturedDialogBody extends LinearLayout {

    /**
     * Identifier for the CTA dialog get/install button layout view.
     */
    public static final int ID_BUTTON = 7654;

    /**
     * Both views are created in init and set to null only by release. Every setter checks for
     * null, so after release the setters do nothing.
     */
    private OfferLayout offerLayout;
    private AdvancedButton getItButton;


    public FeaturedDialogBody(Context context) {
        super(context);

        init();
    }


    public FeaturedDialogBody(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }


    /**
     * Initializes the default layout elements and sets their attributes.
     */
    private void init() {
        offerLayout = new OfferLayout(getContext());
        getItButton = new AdvancedButton(getContext());
        // ID_BUTTON lets other code find the button by id.
        getItButton.setId(ID_BUTTON);

        setOrientation(LinearLayout.VERTICAL);
        setWeightSum(1.0f);

        addView(offerLayout);
        addView(getItButton);

        // Weight 1 against the weight sum of 1 gives the offer area all the height the button
        // leaves free.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, 1.0f);
        params.setMargins(5, 5, 5, 5);
        offerLayout.setLayoutParams(params);

        LayoutParams buttonParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Side margins of 50 raw pixels keep the full-width button inset from the edges.
        buttonParams.setMargins(50, 5, 50, 5);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        getItButton.setLayoutParams(buttonParams);
        // Default label until setButtonText replaces it.
        getItButton.setText("Get It!");
        offerLayout.setBackgroundDrawable(new ImageService().loadDrawable(getContext(), "cta_offer_bg_x2.png"));

    }


    /**
     * Resets all bound objects and nullifies the views.
     */
    public void release() {
        if (offerLayout != null) {
            // The listener and background are cleared before the offer layout releases itself.
            offerLayout.setOnClickListener(null);
            offerLayout.setBackgroundDrawable(null);
            offerLayout.release();
            offerLayout = null;
        }

        if (getItButton != null) {
            getItButton.release();
            getItButton = null;
        }

        this.removeAllViews();
    }


    /**
     * Sets the get/install button text.
     *
     * @param text The button label text.
     */
    public void setButtonText(String text) {
        if (getItButton != null) {
            getItButton.setText(text);
        }
    }


    /**
     * Sets the offer to be shown.
     *
     * @param offer The offers full details (OfferFull).
     */
    public void setOffer(OfferFull offer) {
        if (offerLayout != null) {
            offerLayout.setOffer(offer);
        }
    }


    /**
     * Sets the offer description text.
     *
     * @param description The offer's description (from the offer object).
     */
    public void setOfferDescription(String description) {
        if (offerLayout != null) {
            offerLayout.setOfferDescription(description);
        }
    }


    /**
     * Sets the offer name text.
     *
     * @param name The offer's name (from the offer object).
     */
    public void setOfferName(String name) {
        if (offerLayout != null) {
            offerLayout.setOfferName(name);
        }
    }


    /**
     * Sets the get/install button OnClickListener implementation.
     *
     * @param listener The listener to be added for the click action.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        if (getItButton != null) {
            getItButton.setOnClickListener(listener);
        }
    }


    /**
     * Sets the offer layout (= entire body) OnClickListener implementation.
     *
     * @param listener The listener to be added for the click action.
     */
    public void setOnOfferClickListener(View.OnClickListener listener) {
        // The listener covers the whole offer area, separate from the button's listener.
        if (offerLayout != null) {
            offerLayout.setOnClickListener(listener);
        }
    }
}
