/*
 * An ImageView that fades in each new bitmap over 400 ms and loads remote images through the
 * shared ImageDownloadManager. It enforces a 100 by 100 pixel minimum size.
 */
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.w3i.common.Log;
import com.w3i.offerwall.interfaces.ICustomImageView;
import com.w3i.offerwall.manager.ImageDownloadManager;

public class CustomImageView extends ImageView implements ICustomImageView {

    public CustomImageView(Context context) {
        super(context);
        initView(); 
    }
    
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        setMinimumHeight(100);
        setMinimumWidth(100);
        createFadeAnimation();
        // super is called directly to skip the override, so no fade starts while the view is being
        // built.
        super.setImageBitmap(null);
    }
    
    private Animation createFadeAnimation() {
        Animation a = new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(400);
        setAnimation(a);
        return a;
    }
    
    public final void clearImage()
    {
        setImageBitmap(null);
    }
    
    @Override
    public void setImageBitmap(Bitmap bmImage) {
        // Restarts the current animation, creating a new fade if it was cleared. Any exception is
        // logged and swallowed, so callers never learn that the image was not set.
        try
        {
            Animation a = getAnimation();
            if (a == null)
                a = createFadeAnimation();
            a.startNow();
            super.setImageBitmap(bmImage);
        }
        catch (Exception e)
        {
            Log.e( "CustomImageView: Unexpected exception in setImageBitmap");
            e.printStackTrace();
        }
    }

    public void setImageFromInternet(String url) {
        setImageFromInternet(url, null);
    }

    /**
     * The download manager is handed this view and the URL; the listener may be null, as the
     * one-argument overload passes.
     */
    public void setImageFromInternet(String url, ImageDownloadManager.OnDownloadComplete listener) {
        ImageDownloadManager.getInstance().downloadBitmapToImageView(this, url , listener);
    }

}
