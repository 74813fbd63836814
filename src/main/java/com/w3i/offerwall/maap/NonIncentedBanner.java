/*
 * A web view banner that stays hidden until it has been marked loaded. Its setVisibility override
 * forces GONE while the loaded flag is false, and loadUrl and setLoaded set the flag before they
 * change visibility. If a parent was recorded with setParent, destroy removes the banner from that
 * parent before the base teardown.
 */
package com.w3i.offerwall.maap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.w3i.offerwall.enums.W3iSDKResult;

public class NonIncentedBanner extends MAAPWebView {

    /**
     * Every instance gets this same view id in init.
     */
    public static final int ID_BANNER = 324243;

    private boolean loaded;

    private ViewGroup parent;

    public NonIncentedBanner(Context context) {
        super(context);
        init();
    }

    public NonIncentedBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NonIncentedBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        type = W3iSDKResult.TYPE_NON_INCENTED_BANNER;
        // This goes through the override below, so the result is GONE whatever the flag holds.
        setVisibility(GONE);
        loaded = false;
        setId(ID_BANNER);
    }

    @Override
    public void destroy() {
        if (parent != null) {
            parent.removeView(this);
            parent = null;
        }
        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        // The flag must be set before setVisibility, or the override would turn VISIBLE into GONE.
        loaded = true;
        setVisibility(VISIBLE);
        super.loadUrl(url);
    }

    /**
     * Sets the loaded flag to true and shows or hides the banner.
     * 
     * @param visible
     *           boolean indicating whether the banner should be visible right
     *           now.
     */
    public void setLoaded(boolean visible) {
        loaded = true;
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public void setVisibility(int visibility) {
        // Until loadUrl or setLoaded has run, any request, VISIBLE included, ends as GONE.
        if (loaded) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(GONE);
        }
    }
}
