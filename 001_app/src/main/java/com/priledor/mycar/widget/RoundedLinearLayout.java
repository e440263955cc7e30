/*
 * LinearLayout with the same rounded fill-and-clip drawing, defaulting to a 10 dp radius and a
 * fully transparent fill. bgColor mirrors the paint color set through setBgColor.
 */
package com.priledor.mycar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.video.device.DeviceUtils;

public class RoundedLinearLayout extends LinearLayout {

    public Paint paint;
    public Path clipPath;
    public RectF bounds;
    public int radius;

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        clipPath = new Path();
        bounds = new RectF();
        radius = DeviceUtils.dpToPx(10.0f);
        // Alpha is 0, so the fill stays invisible until setBgColor supplies a visible color.
        bgColor=0x00FFFFFF;
        paint.setColor(0x00FFFFFF);
        // onDraw paints the rounded fill, so it must run without a background too.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt from the current size on each draw, so it follows resizes without
        // onSizeChanged.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawRect(bounds,paint);
        super.onDraw(canvas);
    }


    public int bgColor;
    public void setBgColor(int color){
        bgColor = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * radius is in pixels; only the constructor's default goes through dpToPx.
     */
    public void setRadius(int radius){
        this.radius = radius;
        invalidate();
    }
}
