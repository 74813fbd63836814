package com.w3i.offerwall.custom.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * Custom drawable class to be used on the offer wall banner.
 * Draws a stroke around the filled shape.
 */
public class Banner$CustomShapeDrawable extends ShapeDrawable 
{
    final Banner banner;
    private final Paint strokePaint = new Paint();

    public Banner$CustomShapeDrawable (Banner banner, Shape s, int strokeColor) {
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
        // The shape is filled by the superclass first, then outlined with a one-pixel anti-aliased
        // stroke so the border sits on top.
        shape.draw(canvas, strokePaint);
    }
}
