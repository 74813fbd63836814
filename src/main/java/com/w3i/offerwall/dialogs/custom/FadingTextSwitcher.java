/*
 * A two-slot view that holds a primary and a secondary text and cross-fades between them each time
 * switchText is called. Every styling setter applies its value to both text views, so the text
 * looks the same whichever one is showing. Each public method catches any exception, logs it and
 * prints the stack trace instead of passing it to the caller.
 */
package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.w3i.common.Log;

public class FadingTextSwitcher extends ViewSwitcher {

    private TextView primaryText;
    private TextView secondaryText;

    public FadingTextSwitcher(Context context) {
        super(context);

        init(context);
        setAttributes();
    }

    /**
     * Add order fixes the child index: primary is child 0 and is the one shown first, secondary is
     * child 1.
     */
    private void init(Context context) {
        primaryText = new TextView(context);
        secondaryText = new TextView(context);

        this.addView(primaryText);
        this.addView(secondaryText);
    }

    /**
     * On each switch the leaving view plays the fade-out and the arriving view plays the fade-in,
     * both taken from the platform's built-in animation resources.
     */
    private void setAttributes() {
        Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        this.setOutAnimation(out);
        Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        this.setInAnimation(in);
    }

    /**
     * Colors the two text views, not the switcher; super is not called, so the switcher keeps its
     * own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        try {
            primaryText.setBackgroundColor(color);
            secondaryText.setBackgroundColor(color);
        } catch (Exception e) {
            Log.e("FadingTextSwitcher: Unexpected exception caught in setBackgroundColor()");
            e.printStackTrace();
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        try {
            primaryText.setBackgroundDrawable(background);
            secondaryText.setBackgroundDrawable(background);
        } catch (Exception e) {
            Log.e("FadingTextSwitcher: Unexpected exception caught in setBackgroundDrawable()");
            e.printStackTrace();
        }
    }

    /**
     * Gravity positions the text inside each text view.
     */
    public void setGravity(int gravity) {
        try {
            primaryText.setGravity(gravity);
            secondaryText.setGravity(gravity);
        } catch (Exception e) {
            Log.e("FadingTextSwitcher: Unexpected exception caught in setGravity()");
            e.printStackTrace();
        }
    }

    /**
     * Padding goes onto each text view, not onto the switcher, since super is not called.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        try {
            primaryText.setPadding(left, top, right, bottom);
            secondaryText.setPadding(left, top, right, bottom);
        } catch (Exception e) {
            Log.e("FadingTextSwitcher: Unexpected exception caught in setPadding()");
            e.printStackTrace();
        }
    }

    /**
     * The id argument is the text itself and is parsed as HTML, so markup such as bold tags shows
     * as styling; the secondary text is left unchanged.
     */
    public void setPrimaryText(String id) {
        try {
            primaryText.setText(Html.fromHtml(id));
        } catch (Exception e) {
            Log.e("FadingTextSwitcher: Unexpected exception caught in setPrimaryText()");
            e.printStackTrace();
        }
    }

    public void setSecondaryText(String id) {
        try {
            secondaryText.setText(Html.fromHtml(id));
        } catch (Exception e) {
            Log.e("FadingTextSwitcher: Unexpected exception caught in setSecondaryText()");
            e.printStackTrace();
        }
    }

    public void setTextColor(int color) {
        try {
            primaryText.setTextColor(color);
            secondaryText.setTextColor(color);

        } catch (Exception e) {
            Log.e("FadingTextSwitcher: Unexpected exception caught in setTextColor()");
            e.printStackTrace();
        }
    }

    /**
     * The int is passed to TextView.setTextSize(float), which reads it in scaled pixels.
     */
    public void setTextSize(int size) {
        try {
            primaryText.setTextSize(size);
            secondaryText.setTextSize(size);
        } catch (Exception e) {
            Log.e("FadingTextSwitcher: Unexpected exception caught in setTextSize()");
            e.printStackTrace();
        }

    }

    public void setTypeface(Typeface typeface) {
        try {
            primaryText.setTypeface(typeface);
            secondaryText.setTypeface(typeface);
        } catch (Exception e) {
            Log.e("FadingTextSwitcher: Unexpected exception caught in setTypeface()");
            e.printStackTrace();
        }
    }

    /**
     * showNext moves to the next child and wraps from the last back to the first, so with two
     * children the display alternates: primary, then secondary, then primary again.
     */
    public void switchText() {
        try {
            this.showNext();
        } catch (Exception e) {
            Log.e("FadingTextSwitcher: Unexpected exception caught in switchText()");
            e.printStackTrace();
        }
    }

}
