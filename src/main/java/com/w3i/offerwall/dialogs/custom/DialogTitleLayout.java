package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.manager.ImageService;

/**
 * The default title action bar that shows the icon, title and an optional
 * Close button or a progress bar on the title bar.
 */
public class DialogTitleLayout extends LinearLayout {

    /**
     * The default image size (either width or height).
     */
    private static final int MIN_HEIGHT = 30;

    /**
     * Icon, close and progress are created on demand; null means absent, which the has methods
     * report. Child order stays progress, icon, title, close.
     */
    private CustomImageView icon;
    private ImageView close;
    private Drawable backgroundDrawable;
    private Drawable closeDrawable;
    private ProgressBar progress;
    private TextView title;


    /**
     * Construct a default title layout for the dialog.
     *
     * Creates a new title layout with a title and an optional icon.
     *
     * @param context the view base Context.
     */
    public DialogTitleLayout(Context context) {
        super(context);

        // init must run first: it loads the background that setupViews applies.
        init();
        createTitle(context);
        setupViews();
    }


    /**
     * Creates the close button view.
     *
     * @param context the view base Context.
     */
    private void createClose(Context context) {
        close = new ImageView(context);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        close.setMinimumHeight(MIN_HEIGHT);
        close.setMinimumWidth(MIN_HEIGHT);
        close.setLayoutParams(params);
        close.setClickable(true);
        // The close image is loaded once and kept when the close view is removed, so a recreated
        // close view reuses it. Release clears it.
        if (closeDrawable == null) {
            closeDrawable = new ImageService().loadDrawable(getContext(), "close_button.png");
        }
        close.setBackgroundDrawable(closeDrawable);
        this.addView(close);

    }


    /**
     * Creates the layout for the title icon.
     *
     * @param context the view base Context.
     */
    private void createIcon(Context context) {
        icon = new CustomImageView(context);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);

        icon.setLayoutParams(params);
        icon.setMinimumHeight(MIN_HEIGHT);
        icon.setMinimumWidth(MIN_HEIGHT);
        int childCount = 0;
        // The icon goes after the progress bar if there is one, otherwise first.
        if (progress != null) childCount++;

        this.addView(icon, childCount);
    }


    /**
     * Creates the layout for the progress bar.
     *
     * @param context the view base Context.
     */
    private void createProgress(Context context) {
        // Before the first layout pass the height is 0 and the bar wraps its content. After that
        // it is a square sized to the height less MIN_HEIGHT. Example: a height of 80 gives 50 by
        // 50 pixels.
        int size = LayoutParams.WRAP_CONTENT;
        if (this.getHeight() > 0)
            size = this.getHeight() - MIN_HEIGHT;

        progress = new ProgressBar(context);

        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(10, 10, 10, 10);

        progress.setLayoutParams(params);
        progress.setMinimumHeight(MIN_HEIGHT);
        progress.setMinimumWidth(MIN_HEIGHT);

        // The progress bar always goes first.
        this.addView(progress, 0);
    }


    /**
     * Creates the layout for the title text view.
     *
     * @param context the view base Context.
     */
    private void createTitle(Context context) {
        title = new TextView(context);

        // Weight 1 against the weight sum of 1 gives the title all leftover width. The other
        // children keep their wrapped size.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(10, 10, 10, 10);
        title.setLayoutParams(params);
        title.setMinHeight(MIN_HEIGHT);
        title.setMaxLines(1);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // Text size 20 is in scaled pixels. Margins and minimum sizes here are raw pixels.
        title.setTextSize(20);

        this.addView(title);

    }

    /**
     * Initializes the default attributes for the title layout.
     */
    private void init() {
        setWeightSum(1.0f);
        backgroundDrawable = new ImageService().loadDrawable(getContext(), "header_bg_high.png");
    }


    /**
     * Sets the following properties to the parent view:
     *
     * background drawable.
     * gravity center.
     */
    private void setupViews() {
        this.setBackgroundDrawable(backgroundDrawable);
        this.setGravity(Gravity.CENTER);
    }


    /**
     * Checks if the Close button is bound.
     *
     * @return Returns <code>TRUE</code> if the Close button is available, else
     *         <code>FALSE</code>.
     */
    public boolean hasCloseButton() {
        return close != null;
    }


    /**
     * Checks if the title icon is bound.
     *
     * @return Returns <code>TRUE</code> if the icon is available, else
     *         <code>FALSE</code>.
     */
    public boolean hasIcon() {
        return icon != null;
    }


    /**
     * Checks if the progress bar is bound.
     *
     * @return Returns <code>TRUE</code> if the progress bar is available, else
     *         <code>FALSE</code>.
     */
    public boolean hasProgress() {
        return progress != null;
    }


    /**
     * Removes the visibility of the Close button.
     */
    public void hideClose() {
        if (close != null)
            close.setVisibility(GONE);
    }


    /**
     * Removes the visibility of the icon.
     */
    public void hideIcon() {
        if (icon != null)
            icon.setVisibility(GONE);
    }


    /**
     * Removes the visibility of the progress bar.
     */
    public void hideProgress() {
        if (progress != null)
            progress.setVisibility(GONE);
    }


    /**
     * Resets all bound objects and nullifies the fields.
     */
    public void release() {
        // After this, title is null, so setTitle must not be called again. The icon, close and
        // progress methods recreate their own views.
        removeIcon();

        removeClose();
        removeProgress();

        if (title != null) {
            removeView(title);
            title = null;
        }

        setBackgroundDrawable(null);
        backgroundDrawable = null;
        closeDrawable = null;
        this.removeAllViews();

    }


    /**
     * Detaches the Close button view from the title.
     */
    public void removeClose() {
        if (close != null) {
            // The drawable and listener are cleared before detaching, so the view no longer holds
            // them.
            close.setBackgroundDrawable(null);
            close.setOnClickListener(null);
            this.removeView(close);
            close = null;
        }
    }


    /**
     * Detaches the icon view from the title.
     */
    public void removeIcon() {
        if (icon != null) {
            icon.setImageDrawable(null);
            this.removeView(icon);
            icon = null;
        }
    }


    /**
     * Detaches the progress bar view from the title.
     */
    public void removeProgress() {
        if (progress != null) {
            this.removeView(progress);
            progress = null;
        }
    }


    /**
     * Bind an image drawable to be shown on the title layout.
     *
     * @param drawable The icon drawable object.
     */
    public void setIcon(Drawable drawable) {
        if (icon == null) createIcon(getContext());

        icon.setImageDrawable(drawable);
    }


    /**
     * Bind an image drawable from a given path to be shown on the title layout.
     *
     * @param path The icon path.
     */
    public void setIcon(String path) {
        if (icon == null) createIcon(getContext());

        icon.setImageFromInternet(path);
    }


    /**
     * Sets the image view layout parameters with a given size.
     *
     * @param size The required icon size.
     */
    public void setIconSize(int size) {
        if (icon != null) {
            // These params replace the old ones entirely, so the 10 pixel margins are dropped.
            LayoutParams params = new LayoutParams(size, size);
            icon.setLayoutParams(params);
        }
    }


    /**
     * Sets the title text view text.
     *
     * @param text The title text.
     */
    public void setTitle(String text) {
        title.setText(text);
    }


    /**
     * Sets the Close button visibility to Visible with the given OnClickListener.
     *
     * @param listener The OnClickListener that will listen to the button click
     */
    public void showClose(View.OnClickListener listener) {
        // A new close view is visible from the start. An existing one may have been hidden, so it
        // is shown again. The listener is replaced on every call.
        if (close == null) createClose(getContext());
        else close.setVisibility(VISIBLE);
        close.setOnClickListener(listener);
    }


    /**
     * Sets the image view visibility to Visible.
     */
    public void showIcon() {
        if (icon != null)
            icon.setVisibility(VISIBLE);
    }


    /**
     * Show the progress view.
     *
     * If the progress view is not initiated (<code>null</code>) the default
     * layout will be created and bounded to the title layout.
     */
    public void showProgress() {
        // A bar hidden by hideProgress is shown again.
        if (progress == null) createProgress(getContext());
        else progress.setVisibility(VISIBLE);
    }

}
