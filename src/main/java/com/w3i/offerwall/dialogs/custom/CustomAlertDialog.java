package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.ui.DeviceScreenSize;

public class CustomAlertDialog extends BaseDialog {

    DeviceScreenSize device;

    private LinearLayout dialogLayout;
    private DialogTitleLayout titleLayout;
    private DialogButtonsLayout buttonsLayout;
    private TextView message;

    public CustomAlertDialog(Context context) {
        super(context);

        // The order matters: setupLayout and setupViews use the views that createViews constructs.
        createViews(context);
        setupLayout();
        setupViews();

    }


    private void createViews(Context context) {
        dialogLayout = new LinearLayout(context);
        titleLayout = new DialogTitleLayout(context);
        buttonsLayout = new DialogButtonsLayout(context);
        message = new TextView(context);

        // The add order fixes the vertical order: title on top, message in the middle, buttons at
        // the bottom.
        dialogLayout.addView(titleLayout);
        dialogLayout.addView(message);
        dialogLayout.addView(buttonsLayout);

        this.setContentView(dialogLayout);
    }


    private void init() {


    }


    /**
     * Sets the Dialogs layout structure
     *
     */
    private void setupLayout() {


        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(titleParams);

        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsLayout.setLayoutParams(buttonsParams);

        // Weight 1 against the parent's weight sum of 1 gives the message all leftover height.
        // Title and buttons keep their wrapped size.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        // Margins are raw pixels, not scaled for screen density.
        messageParams.setMargins(5, 5, 5, 5);
        message.setLayoutParams(messageParams);

    }


    private void setupViews() {
        dialogLayout.setWeightSum(1f);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        // The minimum width of 200 and the message's minimum height of 70 are raw pixels too.
        dialogLayout.setMinimumWidth(200);

        message.setGravity(Gravity.CENTER_VERTICAL);
        message.setMinHeight(70);
    }


    /**
     * Releases the title and button children before the base dismiss. The instance is single-use:
     * the title's text view is dropped, so setTitle must not be called after this.
     */
    @Override
    public void dismiss() {

        titleLayout.release();
        buttonsLayout.release();
        dialogLayout.removeAllViews();

        super.dismiss();
    }


    /**
     * Sets the Negative button OnClickListener implementation.
     *
     * @param text     The button text.
     * @param listener The listener to be added for the button click action.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        buttonsLayout.setNegativeButton(text, listener);
    }


    /**
     * Sets the Neutral button OnClickListener implementation.
     *
     * @param text     The button text.
     * @param listener The listener to be added for the button click action.
     */
    public void setNeutralButton(String text, View.OnClickListener listener) {
        buttonsLayout.setNeutralButton(text, listener);
    }


    /**
     * Sets the Positive button OnClickListener implementation.
     *
     * @param text     The button text.
     * @param listener The listener to be added for the button click action.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        buttonsLayout.setPositiveButton(text, listener);
    }


    /**
     * Sets the text to be shown in the main text area.
     *
     * @param text The string to be shown.
     */
    public void setText(String text) {
        message.setText(text);
    }


    /**
     * Sets the title text.
     *
     * @param title The string to be shown.
     */
    public void setTitle(String title) {
        titleLayout.setTitle(title);
    }


    /**
     * Optional close button display on the upper right side of the title layout.
     *
     * @param showClose True if we need to show the close button, else false.
     */
    public void showCloseButton(boolean showClose) {
        // The close listener calls this dialog's dismiss, so closing also runs the release above.
        // Hiding keeps the close view and its listener, and showing it again replaces the
        // listener.
        if (showClose)
            titleLayout.showClose(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismiss();

                }
            });

        else
            titleLayout.hideClose();

    }
}
