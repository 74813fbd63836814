package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.w3i.common.Log;
import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.manager.ImageService;

/**
 * Present the Featured dialog title and close button section.
 * This class extends {@link RelativeLayout}.
 */
public class FeaturedDialogTitle extends RelativeLayout {

    /**
     * The close size is in raw pixels; the title text size is in scaled pixels.
     */
    protected static final int DEFAULT_CLOSE_BUTTON_SIZE = 40;
    protected static final int DEFAULT_TITLE_TEXT_COLOR = Color.WHITE;
    protected static final int DEFAULT_TITLE_TEXT_SIZE = 16;

    /**
     * Identifier for the dialog close button layout view.
     */
    public static final int ID_CLOSE = 4234;

    /**
     * Identifier for the dialog title text layout view.
     */
    public static final int ID_TITLE = 4235;

    private ImageView closeButton;
    private ScrollingTextView titleText;

    /**
     * Constructs the Featured dialog title.
     *
     * @param context The constructor requires a {@link Context}.
     */
    public FeaturedDialogTitle(Context context) {
        super(context);
        init();
    }

    /**
     * Constructs the Featured dialog title.
     *
     * @param context The constructor requires a {@link Context}.
     */
    public FeaturedDialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructs the Featured dialog title.
     *
     * @param context The constructor requires a {@link Context}.
     */
    public FeaturedDialogTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initializes the default layout elements and sets their attributes.
     */
    private void init() {
        titleText = new ScrollingTextView(getContext());
        closeButton = new ImageView(getContext());

        // Ids must be set before setupViews, because the title's LEFT_OF rule finds the close
        // button by ID_CLOSE.
        titleText.setId(ID_TITLE);
        closeButton.setId(ID_CLOSE);

        addView(titleText);
        addView(closeButton);

        setupViews();
    }

    /**
     * Sets the Close button and Title text view layout parameters and sets the Close button image.
     */
    private void setupViews() {
        closeButton.setImageDrawable(new ImageService().loadDrawable(getContext(), "cta_close_x2.png"));

        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsText.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The title ends at the close button's left edge, so a long title does not run under it.
        paramsText.addRule(RelativeLayout.LEFT_OF, ID_CLOSE);
        titleText.setLayoutParams(paramsText);
        titleText.setPadding(10,10,10,10);

        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setTextSize(DEFAULT_TITLE_TEXT_SIZE);
        titleText.setTextColor(DEFAULT_TITLE_TEXT_COLOR);

        // The close button is a fixed 40 by 40 pixel square, 5 pixels in from the top and right
        // edges.
        RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(DEFAULT_CLOSE_BUTTON_SIZE, DEFAULT_CLOSE_BUTTON_SIZE);
        paramsClose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsClose.setMargins(0,5,5,0);
        closeButton.setLayoutParams(paramsClose);
    }

    /**
     * Resets all bound objects and nullifies the views.
     */
    public void release() {
        // The fields are kept, so setters called after this still reach views that are no longer
        // in the layout.
        closeButton.setOnClickListener(null);
        closeButton.setImageDrawable(null);
        this.removeAllViews();
    }

    /**
     * Sets the Close button OnClickListener implementation.
     *
     * @param listener The listener to be added for the click action.
     */
    public void setOnCloseClickListener(View.OnClickListener listener) {
        // Exceptions are logged and swallowed here, so callers never see a failure.
        try {
            if (closeButton != null) {
                closeButton.setOnClickListener(listener);
            }
        } catch (Exception e) {
            Log.e("FeaturedDialogTitle: Unexpected exception caught in setOnCloseClickListener().", e);
            e.printStackTrace();
        }
    }

    /**
     * Sets the Title text.
     *
     * @param text The Title text.
     */
    public void setTitle(String text) {
        try {
            if (titleText != null) {
                titleText.setText(text);
            }
        } catch (Exception e) {
            Log.e("FeaturedDialogTitle: Unexpected exception caught in setTitle().", e);
            e.printStackTrace();
        }
    }
}
