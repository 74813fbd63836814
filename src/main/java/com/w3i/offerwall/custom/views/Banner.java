/*
 * Builds one offer row for the offer wall: an icon, a bold scrolling name and a short description
 * laid out in a RelativeLayout over a rounded, radially shaded background with a gray outline.
 * setOffer stores the offer and copies its display name, short message and small icon URL into the
 * child views. A click either opens the offer's description screen or records the click with the
 * server. release drops the bitmap, background, listener, offer and child views, and after it the
 * icon setters do nothing.
 */
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.manager.ActivityManager;

/**
 * Represents a single offer in the offer wall's list view,
 * showing its icon, name and short conversion action message.
 */
public class Banner extends RelativeLayout {

    /**
     * Passed straight to LayoutParams, so the icon is 80 by 80 raw pixels, not density-independent
     * units.
     */
    public static final int DEFAULT_ICON_SIZE       = 80;
    /**
     * Child IDs let the RelativeLayout rules in init place siblings with RIGHT_OF and BELOW;
     * changing one means checking those rules too.
     */
    public static final int ID_OFFER_ICON           = 4500;
    public static final int ID_OFFER_DESCRIPTION    = ID_OFFER_ICON + 1;
    public static final int ID_OFFER_NAME           = ID_OFFER_ICON + 2;
    public static final int ID_BANNER = ID_OFFER_ICON + 4;

    /**
     * In dp; initBackground converts it to pixels for the current screen density.
     */
    private static final int OFFER_BACKGROUND_ROUND_EDGE_RADIUS = 10;
    
    private ScrollingTextView offerName;
    private TextView offerDescription;
    private CustomImageView icon;
    
    OfferBasic offer;

    /**
     * Every constructor ends in init, so children, layout rules, click listener and background are
     * set up however the view is inflated.
     */
    public Banner(Context context) {
        super(context);
        init(context);
    }
    
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void initBackground()
    {
        // The int cast truncates, e.g. 10 dp at density 1.5 gives 15 px.
        int roundEdgeRadiusPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OFFER_BACKGROUND_ROUND_EDGE_RADIUS, getContext().getResources().getDisplayMetrics());
        // RoundRectShape takes an x/y radius pair for each of the four corners; here each x radius
        // is one pixel smaller than its y radius, e.g. 14 and 15 for a 15 px radius.
        float[] roundEdges = new float[8];
        for (int i = 0; i < 8; i+=2) {
            roundEdges[i] = roundEdgeRadiusPixels - 1;
            roundEdges[i + 1] = roundEdgeRadiusPixels;
        }
        // Null inset and inner radii make a solid rounded rectangle with no hole.
        RoundRectShape shape = new RoundRectShape(roundEdges, null, null);
        CustomShapeDrawable shapeDrawable = new CustomShapeDrawable(this, shape, Color.GRAY);
        // The factory runs whenever the drawable's size changes, so the gradient is rebuilt to fit
        // the banner: white at the centre fading to gray at a radius equal to the full width,
        // mirrored beyond it.
        ShapeDrawable.ShaderFactory shfLtoD = new ShapeDrawable.ShaderFactory() {
            public Shader resize(int width, int height) {
                Shader sLtoD = new RadialGradient(
                                                    width / 2, 
                                                    height / 2, 
                                                    width,
                                                    Color.WHITE, 
                                                    Color.GRAY , 
                                                    Shader.TileMode.MIRROR
                                                    );
                return sLtoD;
            }
        };
        shapeDrawable.setShaderFactory(shfLtoD);
        setBackgroundDrawable(shapeDrawable);
        
    }
    
    public OfferBasic getOffer() {
        return offer;
    }
    
    protected void init(Context context) {
        
        icon = new CustomImageView(getContext());
        offerName = new ScrollingTextView(getContext());
        offerDescription = new TextView(getContext());
        
        icon.setId(                 ID_OFFER_ICON);
        offerName.setId(            ID_OFFER_NAME);
        offerDescription.setId(     ID_OFFER_DESCRIPTION);
        setId(ID_BANNER);
        
        offerName.setTextSize(15);
        offerName.setTypeface(Typeface.DEFAULT_BOLD);
        offerName.setTextColor(Color.BLACK);
        
        offerDescription.setTextColor(Color.BLACK);
        offerDescription.setTextSize(12);

        // Icon sits at the left edge, centred vertically, with a 5 px margin on every side.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DEFAULT_ICON_SIZE, DEFAULT_ICON_SIZE);

        iconParams.setMargins(5, 5, 5, 5);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        icon.setLayoutParams(iconParams);
        
        // Name is pinned to the top, just right of the icon; the description below goes under the
        // name and also right of the icon.
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.setMargins(0, 0, 5, 5);
        nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nameParams.addRule(RelativeLayout.RIGHT_OF, ID_OFFER_ICON);
        offerName.setLayoutParams(nameParams);

        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        descriptionParams.setMargins(0, 0, 5, 5);
        descriptionParams.addRule(RelativeLayout.BELOW, ID_OFFER_NAME);
        descriptionParams.addRule(RelativeLayout.RIGHT_OF, ID_OFFER_ICON);
        offerDescription.setLayoutParams(descriptionParams);
        
        addView(icon);
        addView(offerName);
        addView(offerDescription);
        setPadding(10, 10, 10, 10);
        
        // Field initialisers run before the constructor body calls init, so onBannerClicked is
        // already assigned here.
        setOnClickListener(onBannerClicked);
        
        // Background is set last, once the children and padding are in place.
        initBackground();
      
    }
    
    private View.OnClickListener onBannerClicked = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            
            // Offers with a full conversion message open a description screen first; others record
            // the click with the server at once. Both paths are tagged as an incented banner.
            if (offer.hasFullConvertionActionMessage())
            {
                new ActivityManager().startOfferDescriptionActivity(getContext(),offer, W3iSDKResult.TYPE_INCENTED_BANNER);
            }
            else
            {
                ServerRequestManager.getInstance().saveOfferClick(getContext(), offer, W3iSDKResult.TYPE_INCENTED_BANNER);
            }
            
        }
    };
    
    /**
     * With a null offer nothing changes, so setOffer(null) leaves the previous name, text and icon
     * on screen.
     */
    protected void loadOffer()
    {      
        if (offer != null)
        {
            setOfferName(offer.getDisplayName());
            setOfferDescription(offer.getShortConversionActionMessage());
            
            // The icon loads asynchronously through CustomImageView's download path, so the image
            // may arrive after the text.
            setOfferIcon(offer.getSmallIconUrl());
        }        
    }

    public void release()
    {
      // The bitmap is cleared before the field is nulled so the view stops holding the image;
      // afterwards both setOfferIcon overloads and setAnimation skip the icon.
      if (icon != null)
      {
        icon.setImageBitmap(null);
        icon = null;
      }
      setBackgroundDrawable(null);
      setOnClickListener(null);
      offer = null;
      removeAllViews();
         
    }
    
    @Override
    public void setAnimation(Animation a) {
        // Changes the caller's animation to 500 ms and shares that one instance among all three
        // children; super is not called, so the banner itself gets no animation.
        a.setDuration(500);
        if (icon != null)
            icon.setAnimation(a);
        if (offerName != null)
            offerName.setAnimation(a);
        if (offerDescription != null)
            offerDescription.setAnimation(a);
    }

    public void setOffer(OfferBasic offer)
    {
        this.offer = offer;
        loadOffer();
    }

    public void setOfferDescription(String str) {
        if (offerDescription != null)
            offerDescription.setText(str);
    }

    public void setOfferIcon(Drawable iconDrawable)
    {
        if (icon != null) 
            icon.setImageDrawable(iconDrawable);
    }

    public void setOfferIcon(String uri) {
        if (icon != null) 
            icon.setImageFromInternet(uri);
    }

    public void setOfferName(String str) {
        if (offerName != null)
            offerName.setText(str);
    }

    /**
     * Custom drawable class to be used on the offer wall banner.
     * Draws a stroke around the filled shape.
     */
    public static class CustomShapeDrawable extends ShapeDrawable 
    {
        final Banner banner;
        private final Paint strokePaint = new Paint();

        public CustomShapeDrawable (Banner banner, Shape s, int strokeColor) {
            super(s);
            this.banner = banner;
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1);
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true);
        }


        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint){
            super.onDraw(shape, canvas, paint);
            // The parent's fill, which carries the radial shader, is drawn first, then the same
            // shape is outlined with the 1 px anti-aliased stroke paint.
            shape.draw(canvas, strokePaint);
        }
    }
}
